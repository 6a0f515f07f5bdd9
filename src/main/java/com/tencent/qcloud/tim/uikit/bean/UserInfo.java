package com.tencent.qcloud.tim.uikit.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's own profile, as /appuser/info returns it.
 */
public class UserInfo extends LocalUserInfo {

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

    /** The bound Alipay account and the address of its receiving QR code. */
    @SerializedName("zhifubao")
    public String alipay;
    @SerializedName("zhifubaoerweima")
    public String alipayQRCode;

    public boolean isAlipayBinded() {
        return !TextUtils.isEmpty(alipay);
    }

    public boolean isAuthenticated() {
        return authState == 1;
    }
}
