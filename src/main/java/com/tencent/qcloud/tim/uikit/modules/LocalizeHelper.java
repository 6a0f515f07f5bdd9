/*
 * Every converter keys the ContactItemBean by the IM id and puts the server id, where known, in
 * localId. Friend and group flags and the remark are set through chained setters. Beans built from
 * the IM SDK come from its profiles, and the others come from the server's Local*Info beans.
 * convertTIMGroupInfo instead fills an existing GroupInfo from an IM group result.
 */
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

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Turns the server's and the IM SDK's users and groups into ContactItemBeans. The IM profile
 * carries the server id in its custom field "id".
 */
public class LocalizeHelper {

    public static final String CUSTOM_SERVER_ID = "id";

    public static ContactItemBean convertTIMUser(V2TIMUserFullInfo info) {
        // This is absent when the profile has no "id" field, which leaves localId null. The bytes
        // are decoded with the platform's default charset.
        byte[] localId = info.getCustomInfo().get(CUSTOM_SERVER_ID);
        return new ContactItemBean(info.getUserID())
                .setLocalId(localId == null ? null : new String(localId))
                .setNickname(info.getNickName())
                .setAvatarurl(info.getFaceUrl());
    }

    public static ContactItemBean convertTIMFriend(V2TIMFriendInfo info) {
        // Starts from the friend's user profile, so the local id and name come from there, then
        // adds the remark and the friend flag.
        return convertTIMUser(info.getUserProfile())
                .setRemark(info.getFriendRemark())
                .setFriend(true);
    }

    public static ContactItemBean convertTIMGroup(V2TIMGroupInfo info) {
        // IM groups carry no server id here, so localId is left unset.
        return new ContactItemBean(info.getGroupID())
                .setNickname(info.getGroupName())
                .setAvatarurl(info.getFaceUrl())
                .setGroup(true);
    }

    public static ContactItemBean convertFriendInfo(LocalUserInfo info) {
        // The IM id txCode keys the bean, and the friend state follows the server's isFriend.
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
        // Members show their group name card as the remark and keep the group's IM code.
        return new ContactItemBean(info.txCode)
                .setLocalId(info.userId)
                .setNickname(info.nickname)
                .setAvatarurl(info.avatar)
                .setRemark(info.nameCard)
                .setGroupTXCode(info.groupTXCode);
    }

    /**
     * Fills the group from its IM profile: name, face, notice, my role, member count, mute of all,
     * and from the custom fields the server's qunid and quncode and the switches ("1" on).
     */
    public static void convertTIMGroupInfo(GroupInfo group, V2TIMGroupInfoResult result) {
        V2TIMGroupInfo info = result.getGroupInfo();
        // Without group info the GroupInfo is left untouched.
        if (info == null) {
            return;
        }
        Map<String, byte[]> custom = info.getCustomInfo();
        group.setChatName(info.getGroupName());
        group.setFaceUrl(info.getFaceUrl());
        group.setNotice(info.getNotification());
        group.setRole(info.getRole());
        group.setMemberCount(info.getMemberCount());
        group.setAllMute(info.isAllMuted());
        group.setGroupId(text(custom.get("qunid")));
        group.setGroupCode(text(custom.get("quncode")));
        // Only the exact text "1" turns a switch on. A missing field decodes to null and leaves
        // the switch off.
        group.setNeedConfirm("1".equals(text(custom.get("yaoqingstate"))));
        group.setBlockingAccount("1".equals(text(custom.get("tianjiastate"))));
    }

    /**
     * Returns null for an absent custom field and UTF-8 text otherwise.
     */
    private static String text(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }
}
