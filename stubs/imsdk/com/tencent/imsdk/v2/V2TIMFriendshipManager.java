/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk is native code and cannot run here).
 * It talks to the IM service of stubs/server over HTTP (paths /im/...).
 * Friendship calls: the friend check and the friend list. Needs a logged-in V2TIMManager.
 */
package com.tencent.imsdk.v2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class V2TIMFriendshipManager {

    /** Check only whether the other user is in my list. */
    public static final int V2TIM_FRIEND_TYPE_SINGLE = 1;
    /** Check both directions. */
    public static final int V2TIM_FRIEND_TYPE_BOTH = 2;

    static final V2TIMFriendshipManager INSTANCE = new V2TIMFriendshipManager();
    /** How often the stand-in asks the service for new friend applications while logged in. */
    static final long APPLICATION_POLL_MILLIS = 1000;

    private volatile V2TIMFriendshipListener listener;
    private java.util.concurrent.ScheduledExecutorService poller;

    V2TIMFriendshipManager() {
    }

    /** Tells how userID relates to the logged-in user (see V2TIMFriendCheckResult). */
    public void checkFriend(final String userID, final int checkType,
                            final V2TIMValueCallback<V2TIMFriendCheckResult> callback) {
        final String sig = V2TIMManager.getInstance().currentUserSig();
        if (sig == null) {
            ImServiceClient.deliverError(callback, ImServiceClient.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (userID == null || userID.isEmpty()) {
            ImServiceClient.deliverError(callback, ImServiceClient.ERR_INVALID_PARAMETERS, "userID is empty");
            return;
        }
        ImServiceClient.run(() -> {
            JSONObject data = ImServiceClient.post("/im/friendship/check", sig,
                    ImServiceClient.json("userID", userID, "checkType", checkType));
            return new V2TIMFriendCheckResult(data.optString("userID", userID),
                    data.optInt("resultCode"), data.optInt("resultType"));
        }, callback);
    }

    /** The logged-in user's friends, with their remarks and profiles. */
    public void getFriendList(final V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        final String sig = V2TIMManager.getInstance().currentUserSig();
        if (sig == null) {
            ImServiceClient.deliverError(callback, ImServiceClient.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        ImServiceClient.run(() -> {
            JSONArray list = ImServiceClient.post("/im/friendship/list", sig, new JSONObject()).optJSONArray("list");
            List<V2TIMFriendInfo> out = new ArrayList<>();
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject f = list.optJSONObject(i);
                out.add(new V2TIMFriendInfo(f.optString("userID"), f.optString("remark"),
                        V2TIMUserFullInfo.fromJson(f.optJSONObject("profile"))));
            }
            return out;
        }, callback);
    }

    /** The listener hears of friend applications made to the logged-in user, on the main thread. */
    public synchronized void setFriendListener(V2TIMFriendshipListener listener) {
        this.listener = listener;
        if (poller == null) {
            poller = java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "imsdk-friendship");
                t.setDaemon(true);
                return t;
            });
            poller.scheduleWithFixedDelay(this::pollApplications, APPLICATION_POLL_MILLIS,
                    APPLICATION_POLL_MILLIS, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    private void pollApplications() {
        final String sig = V2TIMManager.getInstance().currentUserSig();
        final V2TIMFriendshipListener l = listener;
        if (sig == null || l == null) {
            return;
        }
        try {
            JSONArray list = ImServiceClient.post("/im/friendship/application/take", sig, new JSONObject()).optJSONArray("list");
            final List<V2TIMFriendApplication> out = new ArrayList<>();
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject a = list.optJSONObject(i);
                out.add(new V2TIMFriendApplication(a.optString("userID"), a.optString("addWording")));
            }
            if (!out.isEmpty()) {
                // Only while the session polled for is still the one logged in.
                ImServiceClient.onMain(() -> {
                    if (sig.equals(V2TIMManager.getInstance().currentUserSig())) {
                        l.onFriendApplicationListAdded(out);
                    }
                });
            }
        } catch (ImServiceClient.ImError e) {
            // not reachable now; asked again at the next poll
        }
    }
}
