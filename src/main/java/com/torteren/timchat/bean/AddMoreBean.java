/*
 * Holds a list of LocalUserInfo entries that Gson reads from the JSON key "list", looks entries up
 * by id, and carries the list between Android components as a Parcelable. The list is the only
 * value parcelled, so writeToParcel and the Parcel constructor must keep handling just that one
 * typed list.
 */
package com.torteren.timchat.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;

import java.util.List;

public class AddMoreBean implements Parcelable {
    @SerializedName("list")
    public List<LocalUserInfo> userList;

    /**
     * Scans the list in order and returns the first user whose id matches. TextUtils.equals treats
     * two nulls as equal, so a null id finds a user whose id is also null. The method returns null
     * when the list is null, empty or has no match.
     */
    public LocalUserInfo findUserById(String id) {
        if (userList != null && !userList.isEmpty()) {
            for (LocalUserInfo user : userList) {
                if (TextUtils.equals(user.id, id)) {
                    return user;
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
        dest.writeTypedList(this.userList);
    }

    public AddMoreBean() {
    }

    public AddMoreBean(Parcel in) {
        // Rebuilds each element through LocalUserInfo.CREATOR, which pairs with writeTypedList in
        // writeToParcel.
        this.userList = in.createTypedArrayList(LocalUserInfo.CREATOR);
    }

    public static final Parcelable.Creator<AddMoreBean> CREATOR = new Parcelable.Creator<AddMoreBean>() {
        @Override
        public AddMoreBean createFromParcel(Parcel source) {
            return new AddMoreBean(source);
        }

        @Override
        public AddMoreBean[] newArray(int size) {
            return new AddMoreBean[size];
        }
    };
}
