/*
 * A batch of group members from a JSON reply: the parsed LocalMemberInfo entries plus the int next
 * value sent with them. toString prints the list through each entry's own toString, or prints null
 * when the list is absent.
 */
package com.tencent.qcloud.tim.uikit.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupMemberListBean {
    @SerializedName("next")
    public int next;
    @SerializedName("list")
    public List<LocalMemberInfo> list;

    @Override
    @NonNull
    public String toString() {
        final StringBuilder builder = new StringBuilder("GroupMemberListBean{");
        builder.append("list=").append(list);
        builder.append(", next=").append(next);
        builder.append('}');
        return builder.toString();
    }
}
