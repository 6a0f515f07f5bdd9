/*
 * User profile that Gson fills from JSON and Android passes between components as a Parcelable,
 * with a local isFriend flag kept beside the parsed fields. The Parcel constructor and
 * writeToParcel share one field order, different from the declaration order, that ends with
 * isFriend written as a single byte. toString covers the parsed fields but not isFriend.
 */
package com.tencent.qcloud.tim.uikit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class LocalUserInfo implements Parcelable {


    /**
     * Starts false and has no key annotation; it survives a Parcel round trip as one byte.
     */
    public boolean isFriend = false;

    @SerializedName("beizhu")
    public String remark;
    @SerializedName("createdate")
    public String createDate;
    /**
     * Parsed as a number, so a missing key leaves 0.0.
     */
    @SerializedName("money")
    public float money;
    @SerializedName("nicheng")
    public String nickname;
    @SerializedName("touxiang")
    public String avatarUrl;
    @SerializedName("usercode")
    public String userCode;
    @SerializedName("erweima")
    public String qrCode;
    @SerializedName("id")
    public String id;
    @SerializedName("tengxuncode")
    public String txCode;
    @SerializedName("gexingqianming")
    public String signature;
    @SerializedName("userphone")
    public String userPhone;

    /**
     * Lets Gson build an instance before filling its fields.
     */
    public LocalUserInfo() {
    }

    /**
     * Each read mirrors one write in writeToParcel, in the same sequence. A reordered or added
     * field must change both methods together, or later values land in the wrong fields.
     */
    public LocalUserInfo(Parcel in) {
        remark = in.readString();
        createDate = in.readString();
        qrCode = in.readString();
        signature = in.readString();
        id = in.readString();
        money = in.readFloat();
        nickname = in.readString();
        txCode = in.readString();
        avatarUrl = in.readString();
        userCode = in.readString();
        userPhone = in.readString();
        // Any non-zero byte counts as true; writeToParcel only ever writes 1 or 0.
        isFriend = in.readByte() != 0;
    }

    @Override
    @NonNull
    public String toString() {
        final StringBuilder builder = new StringBuilder("LocalUserInfo{");
        builder.append("remark='").append(remark).append('\'');
        builder.append(", createDate='").append(createDate).append('\'');
        builder.append(", qrCode='").append(qrCode).append('\'');
        builder.append(", signature='").append(signature).append('\'');
        builder.append(", id='").append(id).append('\'');
        builder.append(", money=").append(money);
        builder.append(", nickname='").append(nickname).append('\'');
        builder.append(", txCode='").append(txCode).append('\'');
        builder.append(", avatarUrl='").append(avatarUrl).append('\'');
        builder.append(", userCode='").append(userCode).append('\'');
        builder.append(", userPhone='").append(userPhone).append('\'');
        builder.append('}');
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(remark);
        dest.writeString(createDate);
        dest.writeString(qrCode);
        dest.writeString(signature);
        dest.writeString(id);
        dest.writeFloat(money);
        dest.writeString(nickname);
        dest.writeString(txCode);
        dest.writeString(avatarUrl);
        dest.writeString(userCode);
        dest.writeString(userPhone);
        // Encoded as byte 1 for true and 0 for false, matching the non-zero test on read.
        dest.writeByte((byte) (isFriend ? 1 : 0));
    }

    /**
     * The framework calls this to rebuild users and typed arrays from a Parcel on the receiving
     * side.
     */
    public static final Creator<LocalUserInfo> CREATOR = new Creator<LocalUserInfo>() {
        @Override
        public LocalUserInfo createFromParcel(Parcel in) {
            return new LocalUserInfo(in);
        }

        @Override
        public LocalUserInfo[] newArray(int size) {
            return new LocalUserInfo[size];
        }
    };
}
