/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk is native code and cannot run here).
 * It talks to the IM service of stubs/server over HTTP (paths /im/...).
 * One conversation of the logged-in user.
 */
package com.tencent.imsdk.v2;

import org.json.JSONObject;

public class V2TIMConversation {

    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    String conversationID;
    int type;
    String userID;
    String groupID;
    String showName;
    int unreadCount;
    boolean pinned;
    V2TIMMessage lastMessage;

    static V2TIMConversation fromJson(JSONObject o) {
        V2TIMConversation c = new V2TIMConversation();
        c.conversationID = o.optString("conversationID");
        c.type = o.optInt("type");
        c.userID = c.type == V2TIM_C2C ? o.optString("userID") : null;
        c.groupID = c.type == V2TIM_GROUP ? o.optString("groupID") : null;
        c.showName = o.optString("showName");
        c.unreadCount = o.optInt("unreadCount");
        c.pinned = o.optBoolean("isPinned");
        JSONObject last = o.optJSONObject("lastMessage");
        c.lastMessage = last == null ? null : V2TIMMessage.fromJson(last);
        return c;
    }

    public String getConversationID() {
        return conversationID;
    }

    public int getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getShowName() {
        return showName;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean isPinned() {
        return pinned;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}
