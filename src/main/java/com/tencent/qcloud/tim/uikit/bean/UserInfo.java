package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's own profile, as /appuser/info returns it.
 */
public class UserInfo extends LocalUserInfo {
    /** The background of the user's moments page. */
    @SerializedName("dongtaibeijing")
    public String dynamicBgUrl;
}
