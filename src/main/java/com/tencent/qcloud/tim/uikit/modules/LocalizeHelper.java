package com.tencent.qcloud.tim.uikit.modules;

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;

/**
 * Turns the server's and the IM SDK's users and groups into ContactItemBeans. The IM profile
 * carries the server id in its custom field "id".
 */
public class LocalizeHelper {

    public static final String CUSTOM_SERVER_ID = "id";

    public static ContactItemBean convertTIMUser(V2TIMUserFullInfo info) {
        byte[] localId = info.getCustomInfo().get(CUSTOM_SERVER_ID);
        return new ContactItemBean(info.getUserID())
                .setLocalId(localId == null ? null : new String(localId))
                .setNickname(info.getNickName())
                .setAvatarurl(info.getFaceUrl());
    }

    public static ContactItemBean convertTIMFriend(V2TIMFriendInfo info) {
        return convertTIMUser(info.getUserProfile())
                .setRemark(info.getFriendRemark())
                .setFriend(true);
    }

    public static ContactItemBean convertTIMGroup(V2TIMGroupInfo info) {
        return new ContactItemBean(info.getGroupID())
                .setNickname(info.getGroupName())
                .setAvatarurl(info.getFaceUrl())
                .setGroup(true);
    }

    /** Fills info with the group's IM profile; the server's group id comes from custom field "qunid". */
    public static void convertTIMGroupInfo(GroupInfo info, V2TIMGroupInfoResult result) {
        V2TIMGroupInfo g = result.getGroupInfo();
        if (result.getResultCode() != 0 || g == null) {
            return;
        }
        info.setChatName(g.getGroupName());
        info.setFaceUrl(g.getFaceUrl());
        info.setMemberCount(g.getMemberCount());
        byte[] id = g.getCustomInfo().get("qunid");
        info.setGroupId(id == null ? null : new String(id, java.nio.charset.StandardCharsets.UTF_8));
    }

    public static ContactItemBean convertFriendInfo(LocalUserInfo info) {
        return new ContactItemBean(info.txCode)
                .setLocalId(info.id)
                .setNickname(info.nickname)
                .setAvatarurl(info.avatarUrl)
                .setRemark(info.remark)
                .setFriend(info.isFriend);
    }

    public static ContactItemBean convertGroupInfo(LocalGroupInfo info) {
        return new ContactItemBean(info.txCode)
                .setLocalId(info.localId)
                .setNickname(info.groupName)
                .setAvatarurl(info.groupAvatar)
                .setGroup(true);
    }

    public static ContactItemBean convertLocalMemberInfo(LocalMemberInfo info) {
        return new ContactItemBean(info.txCode)
                .setLocalId(info.userId)
                .setNickname(info.nickname)
                .setAvatarurl(info.avatar)
                .setGroupTXCode(info.groupTXCode);
    }
}
