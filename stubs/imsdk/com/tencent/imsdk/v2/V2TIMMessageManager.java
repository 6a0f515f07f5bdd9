/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk is native code and cannot run here).
 * It talks to the IM service of stubs/server over HTTP (paths /im/...).
 * Messages: create, send, history, read marks, and new messages as they arrive. Arrivals are
 * fetched by polling the service from the main looper while a listener is registered, and handed
 * to the listeners on the main thread.
 */
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class V2TIMMessageManager {

    static final long POLL_INTERVAL_MILLIS = 500;

    static final V2TIMMessageManager INSTANCE = new V2TIMMessageManager();

    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();
    private final AtomicBoolean polling = new AtomicBoolean();
    /** Each start of the poll loop gets a new generation; an older loop stops when it sees it. */
    private int generation;

    V2TIMMessageManager() {
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage m = new V2TIMMessage();
        m.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        m.textElem = new V2TIMTextElem(text);
        return m;
    }

    /** Sends to the user receiver, or to the group groupID; the callback gets the sent message. */
    public void sendMessage(final V2TIMMessage message, final String receiver, final String groupID,
                            final V2TIMValueCallback<V2TIMMessage> callback) {
        // A shortened form of the SDK's sendMessage, which also takes priority, onlineUserOnly and
        // offline push info and returns the message id.
        final String sig = V2TIMManager.getInstance().currentUserSig();
        if (sig == null) {
            ImServiceClient.deliverError(callback, ImServiceClient.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        final JSONObject body = ImServiceClient.json("receiver", receiver == null ? "" : receiver,
                "groupID", groupID == null ? "" : groupID, "elemType", message.elemType);
        try {
            body.put("text", message.textElem.getText());
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        ImServiceClient.run(() -> V2TIMMessage.fromJson(ImServiceClient.post("/im/message/send", sig, body)), callback);
    }

    /** Up to count one-to-one messages older than lastMsg (null: the latest), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(ImServiceClient.json("userID", userID, "count", count, "before", lastMsg == null ? 0 : lastMsg.seq), callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg,
                                           V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(ImServiceClient.json("groupID", groupID, "count", count, "before", lastMsg == null ? 0 : lastMsg.seq), callback);
    }

    private void history(final JSONObject body, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        final String sig = V2TIMManager.getInstance().currentUserSig();
        if (sig == null) {
            ImServiceClient.deliverError(callback, ImServiceClient.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        ImServiceClient.run(() -> toMessages(ImServiceClient.post("/im/message/history", sig, body)), callback);
    }

    private static List<V2TIMMessage> toMessages(JSONObject data) {
        JSONArray list = data.optJSONArray("list");
        List<V2TIMMessage> out = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            out.add(V2TIMMessage.fromJson(list.optJSONObject(i)));
        }
        return out;
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        V2TIMConversationManager.call("/im/message/read", ImServiceClient.json("userID", userID), callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        V2TIMConversationManager.call("/im/message/read", ImServiceClient.json("groupID", groupID), callback);
    }

    /** Adds the listener (once) and makes sure arrivals are being fetched. */
    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        startPolling();
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    /** Starts a new poll loop on the main looper; any older loop ends at its next turn. */
    void startPolling() {
        // The SDK pushes new messages; here each turn on the main looper sends at most one
        // /im/message/poll request off the main thread, then reposts itself every 500 ms. Before
        // login a turn only reposts. Once no listener is left the loop ends, and only
        // addAdvancedMsgListener starts it again.
        final Handler main = new Handler(Looper.getMainLooper());
        final int mine = ++generation;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (mine != generation || listeners.isEmpty()) {
                    return;
                }
                final String sig = V2TIMManager.getInstance().currentUserSig();
                if (sig != null && polling.compareAndSet(false, true)) {
                    ImServiceClient.execute(() -> {
                        try {
                            final List<V2TIMMessage> arrived = toMessages(ImServiceClient.post("/im/message/poll", sig, new JSONObject()));
                            if (!arrived.isEmpty()) {
                                ImServiceClient.onMain(() -> {
                                    for (V2TIMMessage m : arrived) {
                                        for (V2TIMAdvancedMsgListener l : listeners) {
                                            l.onRecvNewMessage(m);
                                        }
                                    }
                                });
                            }
                        } catch (ImServiceClient.ImError | RuntimeException e) {
                            // Tried again at the next turn.
                        } finally {
                            polling.set(false);
                        }
                    });
                }
                main.postDelayed(this, POLL_INTERVAL_MILLIS);
            }
        });
    }
}
