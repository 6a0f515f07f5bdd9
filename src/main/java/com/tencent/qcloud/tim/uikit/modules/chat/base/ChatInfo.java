/*
 * A plain serializable bean whose fields are read and written only through its accessors. Every
 * field, the list included, must stay serializable for the extra to be written.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.v2.V2TIMGroupAtInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The conversation a chat screen shows: one-to-one (type 1, the default) or group (type 2), the
 * other side's IM id (user or group), the name shown in the title and the IM conversation id.
 * Passed between screens as the "chatInfo" extra.
 */
public class ChatInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to one-to-one. ChatLayout treats 2 as a group and anything else as one-to-one.
     */
    private int type = 1;
    private String id;
    private String chatName;
    private String conversationId;
    /**
     * This field has a setter and no getter.
     */
    private boolean topChat;
    /**
     * Declared as ArrayList rather than List so that the field's type is Serializable. It is never
     * null, since it is set here and has no setter.
     */
    private ArrayList<V2TIMGroupAtInfo> atInfoList = new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setTopChat(boolean topChat) {
        this.topChat = topChat;
    }

    /**
     * Returns the live list, so callers add @ entries to it directly.
     */
    public List<V2TIMGroupAtInfo> getAtInfoList() {
        return atInfoList;
    }
}
