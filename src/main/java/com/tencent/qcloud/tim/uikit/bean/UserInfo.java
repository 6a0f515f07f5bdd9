package com.tencent.qcloud.tim.uikit.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's own profile, as /appuser/info returns it.
 */
public class UserInfo extends LocalUserInfo {

    /** The Alipay binding: real name, account and receiving QR code image URL. */
    @SerializedName("xingming")
    public String realName;
    @SerializedName("zhifubao")
    public String alipay;
    @SerializedName("zhifubaoerweima")
    public String alipayQRCode;

    public boolean isAlipayBinded() {
        return !TextUtils.isEmpty(alipay);
    }
}
