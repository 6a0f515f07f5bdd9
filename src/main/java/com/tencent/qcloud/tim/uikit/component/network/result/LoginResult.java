/*
 * Holds three strings that Gson fills from the JSON keys named in @SerializedName. The public
 * fields and the getters give the same values, which are null where the reply left a key out.
 */
package com.tencent.qcloud.tim.uikit.component.network.result;

import com.google.gson.annotations.SerializedName;

/**
 * A sign-in's result: the session token and the IM account with its signature.
 */
public class LoginResult {

    @SerializedName("token")
    public String token;
    @SerializedName("tengxuncode")
    public String txCode;
    @SerializedName("usersig")
    public String userSig;

    public String getToken() {
        return token;
    }

    public String getTXCode() {
        return txCode;
    }

    public String getUserSig() {
        return userSig;
    }
}
