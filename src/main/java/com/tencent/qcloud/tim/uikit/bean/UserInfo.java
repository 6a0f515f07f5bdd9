package com.tencent.qcloud.tim.uikit.bean;

/**
 * The signed-in user's own profile, as /appuser/info returns it.
 */
public class UserInfo extends LocalUserInfo {
}
