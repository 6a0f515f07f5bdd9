/*
 * Maps one red packet row from the server's JSON through Gson, with plain getters over public
 * fields.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One red packet record: a packet I sent or received (records list), or one claim of a packet
 * (detail list).
 */
public class RedPackData {
    /**
     * Gson leaves int fields at 0 when their key is absent, so a type of 0 is neither personal nor
     * group.
     */
    @SerializedName("hongbaoid")
    public int redPackId;
    /** 1 personal, 2 group. */
    @SerializedName("leixing")
    public int type;
    @SerializedName("nicheng")
    public String userName;
    @SerializedName("lingqunicheng")
    public String receiverName;
    @SerializedName("lingqutouxiang")
    public String receiverAvatar;
    /**
     * Read through isMost, which returns the raw int rather than a boolean.
     */
    @SerializedName("shouqizuijia")
    public int most;
    @SerializedName("lingqudate")
    public String receiveDate;
    @SerializedName("createdate")
    public String createDate;
    /**
     * Kept as a string, so the amount appears as the server formatted it. The two dates above are
     * likewise unparsed strings.
     */
    @SerializedName("money")
    public String money;

    public int getRedPackId() {
        return redPackId;
    }

    public int getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverAvatar() {
        return receiverAvatar;
    }

    /** 1 for the best-luck claim of a group packet. */
    public int isMost() {
        return most;
    }

    public String getReceiveDate() {
        return receiveDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getMoney() {
        return money;
    }
}
