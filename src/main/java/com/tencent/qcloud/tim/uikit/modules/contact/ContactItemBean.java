/*
 * A serializable value for one contact-list row. Setters return the bean so calls can chain.
 * getDisplayName picks the text a row shows. equals and hashCode identify a row by id and index
 * together.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One row of the contact lists and the subject of a profile: a user or a group, by its IM id
 * (getId) and its server id (getLocalId). The fixed rows at the head of the contacts tab carry
 * their view id in index.
 */
public class ContactItemBean implements Serializable {

    public String id;
    public String localId;
    public String remark;
    public String nickname;
    public String avatarurl;
    /** For a member seen in a group: the group's IM id. */
    public String groupTXCode;
    public boolean isGroup;
    public boolean isFriend;
    /**
     * ContactAdapter flips this in place when a row is tapped in select mode.
     */
    public boolean isSelected;
    /**
     * 0 for ordinary contacts; ContactAdapter treats any other value as a head row.
     */
    public int index;

    public ContactItemBean() {
    }

    public ContactItemBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getLocalId() {
        return localId;
    }

    public String getRemark() {
        return remark;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public int getIndex() {
        return index;
    }

    public ContactItemBean setLocalId(String localId) {
        this.localId = localId;
        return this;
    }

    public ContactItemBean setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public ContactItemBean setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public ContactItemBean setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
        return this;
    }

    public ContactItemBean setGroupTXCode(String groupTXCode) {
        this.groupTXCode = groupTXCode;
        return this;
    }

    public ContactItemBean setGroup(boolean group) {
        isGroup = group;
        return this;
    }

    public ContactItemBean setFriend(boolean friend) {
        isFriend = friend;
        return this;
    }

    public ContactItemBean setIndex(int index) {
        this.index = index;
        return this;
    }

    /** The name to show: the remark, else the nickname, else the id. */
    public String getDisplayName() {
        // TextUtils.isEmpty treats null and "" alike, so a remark of "" with nickname "nick" gives
        // "nick". With both empty the id is returned, which may itself be null.
        return !TextUtils.isEmpty(remark) ? remark : !TextUtils.isEmpty(nickname) ? nickname : id;
    }

    @Override
    public boolean equals(Object o) {
        // Two heads with no id are equal when their index matches. A contact with the same id
        // under another index is not equal.
        return o instanceof ContactItemBean && index == ((ContactItemBean) o).index
                && TextUtils.equals(id, ((ContactItemBean) o).id);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal beans share the id, or both have none and share the index.
        return id == null ? index : id.hashCode();
    }

    @Override
    public String toString() {
        return "ContactItemBean{id='" + id + "', localId='" + localId + "', nickname='" + nickname
                + "', isGroup=" + isGroup + ", isFriend=" + isFriend + '}';
    }
}
