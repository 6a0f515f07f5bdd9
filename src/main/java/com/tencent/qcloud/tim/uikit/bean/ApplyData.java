/*
 * Gson-mapped record of one application, carrying either person fields or group fields, plus a
 * local isGroup flag that decides which set toString prints. Several person fields accept two JSON
 * keys through alternate names, so one class can read two payload shapes; when both keys appear in
 * one object, Gson keeps the last value it reads. Only mState and isGroup have setters, so they
 * are the values meant to change after parsing; the rest are public fields read as parsed.
 */
package com.tencent.qcloud.tim.uikit.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, so whole instances can travel in an Intent extra or Bundle; every field here is a
 * String, int or boolean.
 */
public class ApplyData implements Serializable {

    @SerializedName("quncode")
    public String mGroupCode;
    @SerializedName("qunid")
    public String mGroupId;
    @SerializedName("qunpic")
    public String mGroupFace;
    @SerializedName("qunming")
    public String mGroupName;
    @SerializedName("quntxcode")
    public String mGroupTxCode;
    @SerializedName("id")
    public String mId;
    /**
     * Either key fills mUserCode; the same two-key pattern holds for mUserPhone, mUserId,
     * mUserAvatar and mUserName.
     */
    @SerializedName(value = "haoyoucode", alternate = "usercode")
    public String mUserCode;
    @SerializedName(value = "haoyouphone", alternate = "userphone")
    public String mUserPhone;
    @SerializedName("shenqingdate")
    public String mApplyDate;
    @SerializedName(value = "haoyouid", alternate = "userid")
    public String mUserId;
    @SerializedName(value = "haoyoutouxiang", alternate = "userpic")
    public String mUserAvatar;
    @SerializedName(value = "haoyounicheng", alternate = "nicheng")
    public String mUserName;
    @SerializedName("message")
    public String mMessage;
    @SerializedName("state")
    public int mState;
    /**
     * Has no key annotation, so it stays false after parsing unless the payload has a key spelled
     * isGroup or setGroup is called.
     */
    public boolean isGroup;

    public String getGroupCode() {
        return mGroupCode;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public String getGroupFace() {
        return mGroupFace;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public String getGroupTxCode() {
        return mGroupTxCode;
    }

    public String getId() {
        return mId;
    }

    public String getUserCode() {
        return mUserCode;
    }

    public String getUserPhone() {
        return mUserPhone;
    }

    public String getApplyDate() {
        return mApplyDate;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserAvatar() {
        return mUserAvatar;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getMessage() {
        return mMessage;
    }

    public int getState() {
        return mState;
    }

    public boolean isGroup() {
        return isGroup;
    }

    /**
     * Overwrites the parsed state in place, so every holder of this same instance sees the new
     * value.
     */
    public void setState(int state) {
        this.mState = state;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    @Override
    @NonNull
    public String toString() {
        final StringBuilder builder = new StringBuilder("ApplyData{");
        builder.append("mId='").append(mId).append('\'');
        builder.append(", mMessage='").append(mMessage).append('\'');
        builder.append(", mApplyDate='").append(mApplyDate).append('\'');
        builder.append(", mState=").append(mState);
        builder.append(", mUserId='").append(mUserId).append('\'');
        builder.append(", mUserCode='").append(mUserCode).append('\'');
        builder.append(", mUserName='").append(mUserName).append('\'');
        builder.append(", mUserPhone='").append(mUserPhone).append('\'');
        builder.append(", mUserAvatar='").append(mUserAvatar).append('\'');
        // Group fields are appended only for group records; for a person record the output goes
        // from mUserAvatar straight to isGroup=false.
        if (isGroup) {
            builder.append(", mGroupCode='").append(mGroupCode).append('\'');
            builder.append(", mGroupId='").append(mGroupId).append('\'');
            builder.append(", mGroupName='").append(mGroupName).append('\'');
            builder.append(", mGroupFace='").append(mGroupFace).append('\'');
        }
        builder.append(", isGroup=").append(isGroup);
        builder.append('}');
        return builder.toString();
    }
}
