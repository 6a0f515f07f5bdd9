package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's own profile, as /appuser/info returns it.
 */
public class UserInfo extends LocalUserInfo {
    /** The background of the user's moments page. */
    @SerializedName("dongtaibeijing")
    public String dynamicBgUrl;

    /** The name and id number that the real-name verification found. */
    @SerializedName("xingming")
    public String realName;
    @SerializedName("shenfenzhenghao")
    public String idNumber;
    /** 1 once the real-name verification has passed. */
    @SerializedName("shimingstate")
    public int authState;
    /** The address of my receipt QR code's image. */
    @SerializedName("shoukuanerweima")
    public String receiptQRCode;

    public boolean isAuthenticated() {
        return authState == 1;
    }
}
