/*
 * A serializable value object passed between the group screens. role answers what the logged-in
 * user may do through isOwner and canManage, and GroupInfoFragment hides or disables its controls
 * from these two answers.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

import java.util.ArrayList;

/**
 * A group chat (type 2) with its profile: getId() is the IM group id, getGroupId() the server's
 * qunid that GroupAPI takes. Role is the IM role of the logged-in user (400 owner, 300 admin, 200
 * member). The three switches are invite confirmation, mute all and no adding friends.
 */
public class GroupInfo extends ChatInfo {

    /**
     * Fixed, so a GroupInfo written into a Bundle by one screen reads back in another built from
     * the same class.
     */
    private static final long serialVersionUID = 1L;

    private String groupId;
    private String groupCode;
    private String faceUrl;
    private String notice;
    /**
     * Compared with the literal role codes in isOwner and canManage; any other value, including
     * the default 0 before setRole runs, is neither owner nor manager.
     */
    private int role;
    private int memberCount;
    private boolean needConfirm;
    private boolean allMute;
    private boolean blockingAccount;
    /**
     * Null until set; GroupInfoFragment treats null as no members.
     */
    private ArrayList<ContactItemBean> memberInfos;
    /**
     * The logged-in user's own member entry; GroupInfoFragment shows its remark as the name card.
     */
    private ContactItemBean selfInfo;

    public GroupInfo() {
        // Set in the constructor, so an instance counts as a group chat before any setter runs.
        setType(2);
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public boolean needConfirm() {
        return needConfirm;
    }

    public void setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
    }

    public boolean isAllMute() {
        return allMute;
    }

    public void setAllMute(boolean allMute) {
        this.allMute = allMute;
    }

    public boolean isBlockingAccount() {
        return blockingAccount;
    }

    public void setBlockingAccount(boolean blockingAccount) {
        this.blockingAccount = blockingAccount;
    }

    public ArrayList<ContactItemBean> getMemberInfos() {
        return memberInfos;
    }

    public void setMemberInfos(ArrayList<ContactItemBean> memberInfos) {
        this.memberInfos = memberInfos;
    }

    public ContactItemBean getSelfInfo() {
        return selfInfo;
    }

    public void setSelfInfo(ContactItemBean selfInfo) {
        this.selfInfo = selfInfo;
    }

    public boolean isOwner() {
        return role == 400;
    }

    /** The owner or an admin: may change the group's profile and manage it. */
    public boolean canManage() {
        // For example, role 300 gives true and role 200 gives false.
        return role == 400 || role == 300;
    }

    @Override
    public String toString() {
        // Includes only the ids, name, role and count, leaving out members, notice and the
        // switches.
        return "GroupInfo{id=" + getId() + ", groupId=" + groupId + ", name=" + getChatName() + ", role=" + role
                + ", memberCount=" + memberCount + "}";
    }
}
