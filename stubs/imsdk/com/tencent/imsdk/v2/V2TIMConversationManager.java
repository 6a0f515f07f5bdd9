/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk is native code and cannot run here).
 * It talks to the IM service of stubs/server over HTTP (paths /im/...).
 * The logged-in user's conversations: list (pinned first, then the latest), delete, pin.
 */
package com.tencent.imsdk.v2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversationManager {

    static final V2TIMConversationManager INSTANCE = new V2TIMConversationManager();

    V2TIMConversationManager() {
    }

    /** The conversations from position nextSeq on, at most count of them. */
    public void getConversationList(final long nextSeq, final int count,
                                    final V2TIMValueCallback<V2TIMConversationResult> callback) {
        final String sig = V2TIMManager.getInstance().currentUserSig();
        if (sig == null) {
            ImServiceClient.deliverError(callback, ImServiceClient.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        ImServiceClient.run(() -> {
            List<V2TIMConversation> all = list(sig);
            int from = (int) Math.min(nextSeq, all.size());
            int to = (int) Math.min((long) from + count, all.size());
            return new V2TIMConversationResult(new ArrayList<>(all.subList(from, to)));
        }, callback);
    }

    /** All conversations, fetched on the calling thread (which must not be the main one). */
    static List<V2TIMConversation> list(String sig) throws ImServiceClient.ImError {
        JSONArray list = ImServiceClient.post("/im/conversation/list", sig, new JSONObject()).optJSONArray("list");
        List<V2TIMConversation> out = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            out.add(V2TIMConversation.fromJson(list.optJSONObject(i)));
        }
        return out;
    }

    /** Removes the conversation and its messages for the logged-in user. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        call("/im/conversation/delete", ImServiceClient.json("conversationID", conversationID), callback);
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        call("/im/conversation/pin", ImServiceClient.json("conversationID", conversationID, "isPinned", isPinned), callback);
    }

    static void call(final String path, final JSONObject body, final V2TIMCallback callback) {
        final String sig = V2TIMManager.getInstance().currentUserSig();
        if (sig == null) {
            ImServiceClient.deliverError(callback, ImServiceClient.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        ImServiceClient.execute(() -> {
            try {
                ImServiceClient.post(path, sig, body);
            } catch (ImServiceClient.ImError e) {
                ImServiceClient.deliverError(callback, e.code, e.getMessage());
                return;
            }
            ImServiceClient.deliverSuccess(callback);
        });
    }
}
