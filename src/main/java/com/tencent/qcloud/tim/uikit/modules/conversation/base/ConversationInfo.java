/*
 * An immutable snapshot taken from one SDK conversation at construction; later changes on the SDK
 * side show only after a new load builds new instances.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * One row of the conversation list: the other side (user or group id), its name, the
 * unread count, whether it is pinned, and the last message.
 */
public class ConversationInfo {

    private final String conversationId;
    private final String id;
    private final boolean group;
    private final String title;
    private final int unRead;
    private final boolean top;
    private final MessageInfo lastMessage;

    public ConversationInfo(V2TIMConversation c) {
        conversationId = c.getConversationID();
        group = c.getType() == V2TIMConversation.V2TIM_GROUP;
        // The group id for a group conversation, and the user id for every other type.
        id = group ? c.getGroupID() : c.getUserID();
        title = c.getShowName();
        unRead = c.getUnreadCount();
        top = c.isPinned();
        // Wrapped in a MessageInfo only when there is one and null otherwise, which the list's
        // preview and time both handle.
        lastMessage = c.getLastMessage() == null ? null : new MessageInfo(c.getLastMessage());
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getId() {
        return id;
    }

    public boolean isGroup() {
        return group;
    }

    public String getTitle() {
        return title;
    }

    public int getUnRead() {
        return unRead;
    }

    public boolean isTop() {
        return top;
    }

    public MessageInfo getLastMessage() {
        return lastMessage;
    }
}
