/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk is native code and cannot run here).
 * It talks to the IM service of stubs/server over HTTP (paths /im/...).
 * The older conversation API. Its calls block while they reach the service: call them off the
 * main thread.
 */
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.List;

public class ConversationManager {

    private static final ConversationManager INSTANCE = new ConversationManager();

    public static ConversationManager getInstance() {
        return INSTANCE;
    }

    /** The logged-in user's conversations; empty when not logged in or unreachable. */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> out = new ArrayList<>();
        for (V2TIMConversation c : V2TIMManager.getInstance().listConversationsNow()) {
            out.add(c.getType() == V2TIMConversation.V2TIM_GROUP
                    ? new TIMConversation(TIMConversationType.Group, c.getGroupID())
                    : new TIMConversation(TIMConversationType.C2C, c.getUserID()));
        }
        return out;
    }

    /** Deletes the conversation with this peer; whether the service did. */
    public boolean deleteConversation(TIMConversationType type, String peer) {
        return V2TIMManager.getInstance().deleteConversationNow(
                (type == TIMConversationType.Group ? "group_" : "c2c_") + peer);
    }
}
