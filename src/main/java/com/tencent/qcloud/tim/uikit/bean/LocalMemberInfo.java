/*
 * Gson-mapped group membership row combining user fields and group fields, with role held as the
 * server's small integer code. getMemberRole turns that code into the larger numbers the IM side
 * uses. toString labels each value by its JSON key rather than its Java field name.
 */
package com.tencent.qcloud.tim.uikit.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class LocalMemberInfo {
    /**
     * The three codes the server sends in role; getMemberRole matches exactly these.
     */
    public static final int GROUP_ROLE_TYPE_OWNER = 1;
    public static final int GROUP_ROLE_TYPE_ADMIN = 2;
    public static final int GROUP_ROLE_TYPE_MEMBER = 3;
    @SerializedName("createdate")
    public String joinDate;
    /**
     * int, so an absent key parses to 0.
     */
    @SerializedName("hongbaostate")
    public int receiveState;
    @SerializedName("id")
    public String id;
    @SerializedName("jinyan")
    public String muteState;
    @SerializedName("miandarao")
    public String undisturbed;
    @SerializedName("quncode")
    public String groupCode;
    @SerializedName("qunid")
    public String groupId;
    @SerializedName("qunming")
    public String groupName;
    @SerializedName("qunmingpian")
    public String nameCard;
    @SerializedName("qunpic")
    public String groupAvatar;
    /**
     * Gson leaves this at 0 when the key is missing, which falls through every case in
     * getMemberRole.
     */
    @SerializedName("shenfen")
    public int role;
    @SerializedName("tengxuncode")
    public String txCode;
    @SerializedName("touxiang")
    public String avatar;
    @SerializedName("usercode")
    public String useCode;
    @SerializedName("userid")
    public String userId;
    @SerializedName("userphone")
    public String userPhone;
    @SerializedName("nicheng")
    public String nickname;
    @SerializedName("txquncode")
    public String groupTXCode;

    // Maps the server role to the IM SDK member role value
    public int getMemberRole() {
        // Example: role 1 gives 400, 2 gives 300 and 3 gives 200. Zero, a negative number or any
        // other code falls out of the switch and returns 0, so callers get an unmatched value
        // rather than an exception.
        switch (role) {
            case GROUP_ROLE_TYPE_OWNER:
                return 400;
            case GROUP_ROLE_TYPE_ADMIN:
                return 300;
            case GROUP_ROLE_TYPE_MEMBER:
                return 200;
        }
        return 0;
    }

    @Override
    @NonNull
    public String toString() {
        final StringBuilder builder = new StringBuilder("QueryList{");
        builder.append("createdate='").append(joinDate).append('\'');
        builder.append(", hongbaostate=").append(receiveState);
        builder.append(", id='").append(id).append('\'');
        builder.append(", jinyan='").append(muteState).append('\'');
        builder.append(", miandarao='").append(undisturbed).append('\'');
        builder.append(", quncode='").append(groupCode).append('\'');
        builder.append(", qunid='").append(groupId).append('\'');
        builder.append(", qunming='").append(groupName).append('\'');
        builder.append(", qunmingpian='").append(nameCard).append('\'');
        builder.append(", qunpic='").append(groupAvatar).append('\'');
        builder.append(", shenfen=").append(role);
        builder.append(", tengxuncode='").append(txCode).append('\'');
        builder.append(", touxiang='").append(avatar).append('\'');
        builder.append(", usercode='").append(useCode).append('\'');
        builder.append(", userid='").append(userId).append('\'');
        builder.append(", userphone='").append(userPhone).append('\'');
        builder.append('}');
        return builder.toString();
    }
}
