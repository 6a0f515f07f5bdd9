/*
 * Carries a bizid and token pair read from a response, each readable as a public field or through
 * its getter.
 */
package com.tencent.qcloud.tim.uikit.component.network.result;

import com.google.gson.annotations.SerializedName;

public class AuthToken {

    @SerializedName("bizid")
    public String mBizid;
    @SerializedName("token")
    public String mToken;

    public String getBizid() {
        return mBizid;
    }

    public String getToken() {
        return mToken;
    }
}
