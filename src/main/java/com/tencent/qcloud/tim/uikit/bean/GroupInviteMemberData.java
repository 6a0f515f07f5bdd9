package com.tencent.qcloud.tim.uikit.bean;

/**
 * A friend who is not in the group yet (/appqunchengyuan/haoyounotqun); the user keys of
 * LocalUserInfo.
 */
public class GroupInviteMemberData extends LocalUserInfo {
}
