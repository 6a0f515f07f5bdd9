/*
 * Wraps a list of LocalGroupInfo entries that Gson reads from the JSON key "list", finds a group
 * by its local id, and passes the list between Android components as a Parcelable. The typed list
 * is written and read as the single parcelled value, so both sides must stay matched if fields are
 * added.
 */
package com.torteren.timchat.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;

import java.util.List;

public class AddMoreGroupBean implements Parcelable {
    @SerializedName("list")
    public List<LocalGroupInfo> groupList;

    /**
     * Returns the first group whose localId equals the argument; other id fields of the group are
     * not checked. TextUtils.equals counts null and null as a match. The method returns null for a
     * null or empty list, or when nothing matches.
     */
    public LocalGroupInfo findGroupById(String id) {
        if (groupList != null && !groupList.isEmpty()) {
            for (LocalGroupInfo groupInfo : groupList) {
                if (TextUtils.equals(groupInfo.localId, id)) {
                    return groupInfo;
                }
            }
        }
        return null;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.groupList);
    }

    public AddMoreGroupBean() {
    }

    public AddMoreGroupBean(Parcel in) {
        // Uses LocalGroupInfo.CREATOR to rebuild each entry that writeTypedList wrote.
        this.groupList = in.createTypedArrayList(LocalGroupInfo.CREATOR);
    }

    public static final Parcelable.Creator<AddMoreGroupBean> CREATOR = new Parcelable.Creator<AddMoreGroupBean>() {
        @Override
        public AddMoreGroupBean createFromParcel(Parcel source) {
            return new AddMoreGroupBean(source);
        }

        @Override
        public AddMoreGroupBean[] newArray(int size) {
            return new AddMoreGroupBean[size];
        }
    };
}
