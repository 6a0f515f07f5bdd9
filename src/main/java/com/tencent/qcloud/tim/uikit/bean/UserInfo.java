/*
 * Extends LocalUserInfo with the fields only the signed-in user's own record carries, plus two
 * derived checks.
 */
package com.tencent.qcloud.tim.uikit.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's own profile, as /appuser/info returns it.
 */
public class UserInfo extends LocalUserInfo {
    /** The background of the user's moments page. */
    @SerializedName("dongtaibeijing")
    public String dynamicBgUrl;

    /** The name and id number that the real-name verification found (the Alipay binding's name too). */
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
    /** The Alipay binding: account and receiving QR code image URL. */
    @SerializedName("zhifubao")
    public String alipay;
    @SerializedName("zhifubaoerweima")
    public String alipayQRCode;

    /**
     * Any state other than 1 counts as not verified, including the 0 that Gson leaves when the key
     * is absent.
     */
    public boolean isAuthenticated() {
        return authState == 1;
    }

    /**
     * Bound means a non-empty alipay string. Null or empty gives false, whatever alipayQRCode
     * holds.
     */
    public boolean isAlipayBinded() {
        return !TextUtils.isEmpty(alipay);
    }
}
