/*
 * A Parcelable value holder for a friend application, so it can travel in intents and bundles; the
 * Parcel constructor reads back exactly what writeToParcel writes.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * A friend application the IM service told of: who asks, with what words, and how many are
 * waiting unread. The contacts tab shows it on its "new friends" row.
 */
public class ApplyMessage implements Parcelable {

    public String userID;
    public String wording;
    public int unreadCount;

    public ApplyMessage(String userID, String wording, int unreadCount) {
        this.userID = userID;
        this.wording = wording;
        this.unreadCount = unreadCount;
    }

    /**
     * Reads in the order writeToParcel writes: userID, wording, then unreadCount; changing one
     * without the other mis-reads the fields.
     */
    public ApplyMessage(Parcel in) {
        userID = in.readString();
        wording = in.readString();
        unreadCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userID);
        dest.writeString(wording);
        dest.writeInt(unreadCount);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "ApplyMessage{userID='" + userID + "', wording='" + wording + "', unreadCount=" + unreadCount + '}';
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ApplyMessage> CREATOR = new Creator<ApplyMessage>() {
        @Override
        public ApplyMessage createFromParcel(Parcel in) {
            return new ApplyMessage(in);
        }

        @Override
        public ApplyMessage[] newArray(int size) {
            return new ApplyMessage[size];
        }
    };
}
