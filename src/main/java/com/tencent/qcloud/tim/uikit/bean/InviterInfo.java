package com.tencent.qcloud.tim.uikit.bean;

/**
 * Who invited a user into a group (/appqunchengyuan/qunYaoQingInFo); the user keys of
 * LocalUserInfo.
 */
public class InviterInfo extends LocalUserInfo {
}
