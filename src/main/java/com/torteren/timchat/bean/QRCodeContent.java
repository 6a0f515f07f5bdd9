/*
 * Holds the fields carried by a scanned QR code. Gson fills them from JSON keys that differ from
 * the field names, and the object passes between Android components as a Parcelable. Two int
 * constants are provided for the type field, but nothing here checks that type holds either of
 * them. writeToParcel and the Parcel constructor must keep their seven values in the same order.
 */
package com.torteren.timchat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QRCodeContent implements Parcelable {
    /**
     * Candidate values for type, which Gson reads from the key "leixing". Any other int in the
     * JSON is kept unchanged.
     */
    public static final int TYPE_USER = 1;
    public static final int TYPE_GROUP = 2;

    @SerializedName(value = "leixing")
    public int type;
    @SerializedName(value = "userphone")
    public String userPhone;
    @SerializedName(value = "usercode")
    public String userCode;
    @SerializedName(value = "userid")
    public int userId;
    @SerializedName(value = "tengxuncode")
    public String tencentCode;
    @SerializedName(value = "qunid")
    public int groupId;
    @SerializedName(value = "quncode")
    public String groupCode;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints and strings alternate in this order, and the Parcel constructor must repeat it
        // exactly.
        dest.writeInt(this.type);
        dest.writeString(this.userPhone);
        dest.writeString(this.userCode);
        dest.writeInt(this.userId);
        dest.writeString(this.tencentCode);
        dest.writeInt(this.groupId);
        dest.writeString(this.groupCode);
    }

    public QRCodeContent() {
    }

    /**
     * Reads the values back in writeToParcel's order. Swapping any pair would misplace every later
     * value, since an int would be read where a string was written.
     */
    public QRCodeContent(Parcel in) {
        this.type = in.readInt();
        this.userPhone = in.readString();
        this.userCode = in.readString();
        this.userId = in.readInt();
        this.tencentCode = in.readString();
        this.groupId = in.readInt();
        this.groupCode = in.readString();
    }

    public static final Creator<QRCodeContent> CREATOR = new Creator<QRCodeContent>() {
        @Override
        public QRCodeContent createFromParcel(Parcel source) {
            return new QRCodeContent(source);
        }

        @Override
        public QRCodeContent[] newArray(int size) {
            return new QRCodeContent[size];
        }
    };
}
