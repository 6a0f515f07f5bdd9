/*
 * Maps a red packet's detail response through Gson. The header fields describe the packet, and
 * list holds one RedPackData per claim.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A red packet's detail: its sender and greeting, my share, how many of how many are claimed, and
 * the claims.
 */
public class RedPackRecords {
    @SerializedName("touxiang")
    public String avatar;
    @SerializedName("nicheng")
    public String nickname;
    @SerializedName("name")
    public String title;
    /**
     * My share is a float, while totalMoney stays the server's string.
     */
    @SerializedName("money")
    public float money;
    /**
     * With num 5 and receivedNum 3, three of five shares are claimed.
     */
    @SerializedName("lingqushuliang")
    public int receivedNum;
    @SerializedName("shuliang")
    public int num;
    @SerializedName("zongjine")
    public String totalMoney;
    /**
     * Gson builds the object through its no-argument constructor, so a missing list key leaves
     * this empty list, while an explicit null replaces it with null.
     */
    @SerializedName("list")
    public List<RedPackData> list = new ArrayList<>();

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTitle() {
        return title;
    }

    public float getMoney() {
        return money;
    }

    public int getReceivedNum() {
        return receivedNum;
    }

    public int getNum() {
        return num;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public List<RedPackData> getList() {
        return list;
    }
}
