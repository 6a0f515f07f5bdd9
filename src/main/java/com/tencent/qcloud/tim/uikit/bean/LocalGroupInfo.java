/*
 * Holds a group's server record, filled from JSON by Gson through the @SerializedName keys and
 * passed between components as a Parcelable. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them. CREATOR uses that constructor to rebuild instances.
 */
package com.tencent.qcloud.tim.uikit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A group as the server gives it in a search or a scan: parsed by Gson and passed as a
 * Parcelable.
 */
public class LocalGroupInfo implements Parcelable {

    @SerializedName("qunid")
    public String localId;
    @SerializedName("quncode")
    public String groupCode;
    @SerializedName("qunming")
    public String groupName;
    @SerializedName("qunpic")
    public String groupAvatar;
    @SerializedName("txquncode")
    public String txCode;
    /**
     * Gson leaves this at 0 when the key is absent.
     */
    @SerializedName("shuliang")
    public int memberCount;

    /**
     * Gson uses this constructor, as do callers that fill the fields directly.
     */
    public LocalGroupInfo() {
    }

    /**
     * Reads must follow writeToParcel's order exactly. Swapping two readString calls would
     * silently exchange those fields.
     */
    public LocalGroupInfo(Parcel in) {
        localId = in.readString();
        groupCode = in.readString();
        groupName = in.readString();
        groupAvatar = in.readString();
        txCode = in.readString();
        memberCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localId);
        dest.writeString(groupCode);
        dest.writeString(groupName);
        dest.writeString(groupAvatar);
        dest.writeString(txCode);
        dest.writeInt(memberCount);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<LocalGroupInfo> CREATOR = new Creator<LocalGroupInfo>() {
        @Override
        public LocalGroupInfo createFromParcel(Parcel in) {
            return new LocalGroupInfo(in);
        }

        @Override
        public LocalGroupInfo[] newArray(int size) {
            return new LocalGroupInfo[size];
        }
    };
}
