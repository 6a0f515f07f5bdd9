/*
 * Gson-mapped payload of a custom chat message. It covers several kinds, told apart by the string
 * code in mMsgType and matched against the TYPE_ constants. Most members are getters over public
 * fields. needSkip is the one decision: it compares the message's mTXCode with the user currently
 * logged in to TIMManager, so its answer depends on login state at call time.
 */
package com.tencent.qcloud.tim.uikit.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.tencent.imsdk.TIMManager;

import java.io.Serializable;

public class CustomMessageBean implements Serializable {
    /**
     * Static, so one value is shared by every instance in the process rather than stored per
     * message.
     */
    public static boolean sPresentCustomAsText;

    /**
     * Type codes are compared with equals against mMsgType, so they must match the payload text
     * exactly and are strings, not numbers.
     */
    public static final String TYPE_PACK_SENT = "1";
    public static final String TYPE_PACK_RECEIVED = "2";
    public static final String TYPE_GROUP_NOTIFICATION = "4";
    public static final String TYPE_TRANSFER_CASH = "6";
    public static final String TYPE_PACK_CLAIMED = "7";

    @SerializedName("xiaoxileixing")
    public String mMsgType;
    @SerializedName("tengxuncode")
    public String mTXCode;
    @SerializedName("msg")
    public String mMsg;
    @SerializedName("hongbaoid")
    public int mId;
    @SerializedName("jishounihceng")
    public String mReceiverName;
    @SerializedName("jishouid")
    public int mReceiverId;
    @SerializedName("datetime")
    public long mDateTime;
    @SerializedName("name")
    public String mName;
    @SerializedName("nicheng")
    public String mNickname;
    @SerializedName("touxiang")
    public String mAvatarUrl;
    @SerializedName("content")
    public String mContent;
    @SerializedName("money")
    public String mMoney;
    @SerializedName("zhuanzhangid")
    public int mTransferId;



    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public String getContent() {
        return mContent;
    }

    public long getDateTime() {
        return mDateTime;
    }

    public int getId() {
        return mId;
    }

    public String getMoney() {
        return mMoney;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getMsgType() {
        return mMsgType;
    }

    public String getName() {
        return mName;
    }

    public String getNickname() {
        return mNickname;
    }

    public int getReceiverId() {
        return mReceiverId;
    }

    public String getReceiverName() {
        return mReceiverName;
    }

    public String getTXCode() {
        return mTXCode;
    }

    public int getTransferId() {
        return mTransferId;
    }

    /**
     * True only for types "2" and "7" whose mTXCode differs from the login user. For example, type
     * "7" with mTXCode "a" and login user "b" gives true, while the same message with "a" logged
     * in gives false; type "1" is never skipped. TextUtils.equals treats two nulls as equal, so a
     * null mTXCode with no login user is not skipped, while a null on only one side is.
     */
    public boolean needSkip(){
        final String user = TIMManager.getInstance().getLoginUser();
        return (TYPE_PACK_RECEIVED.equals(mMsgType) || TYPE_PACK_CLAIMED.equals(mMsgType))
                && !TextUtils.equals(mTXCode, user);
    }

    @Override
    @NonNull
    public String toString() {
        final StringBuilder builder = new StringBuilder("CustomMessageBean{");
        builder.append("mAvatarUrl='").append(mAvatarUrl).append('\'');
        builder.append(", mNickname='").append(mNickname).append('\'');
        builder.append(", mReceiverId=").append(mReceiverId);
        builder.append(", mReceiverName='").append(mReceiverName).append('\'');
        builder.append(", mDateTime=").append(mDateTime);
        builder.append(", mName='").append(mName).append('\'');
        builder.append(", mId=").append(mId);
        builder.append(", mMsgType='").append(mMsgType).append('\'');
        builder.append(", mTXCode='").append(mTXCode).append('\'');
        builder.append(", mMsg='").append(mMsg).append('\'');
        builder.append(", mContent='").append(mContent).append('\'');
        builder.append(", mMoney='").append(mMoney).append('\'');
        builder.append(", mTransferId=").append(mTransferId);
        builder.append('}');
        return builder.toString();
    }
}
