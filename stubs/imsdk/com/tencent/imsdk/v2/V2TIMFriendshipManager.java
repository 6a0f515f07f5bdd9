/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk is native code and cannot run here).
 * It talks to the IM service of stubs/server over HTTP (paths /im/...).
 * Friendship calls: the friend check, the friend list and the friend applications. Needs a
 * logged-in V2TIMManager.
 */
package com.tencent.imsdk.v2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class V2TIMFriendshipManager {

    /** Check only whether the other user is in my list. */
    public static final int V2TIM_FRIEND_TYPE_SINGLE = 1;
    /** Check both directions. */
    public static final int V2TIM_FRIEND_TYPE_BOTH = 2;

    static final V2TIMFriendshipManager INSTANCE = new V2TIMFriendshipManager();
    /** How often the stand-in asks the service for the friend applications while logged in. */
    static final long APPLICATION_POLL_MILLIS = 1000;

    private volatile V2TIMFriendshipListener listener;
    private java.util.concurrent.ScheduledExecutorService poller;
    /** The session last polled for, and the applicants then waiting (used on the poller's thread). */
    private String polledSig;
    private Set<String> waiting = new HashSet<>();

    V2TIMFriendshipManager() {
    }

    /** Tells how userID relates to the logged-in user (see V2TIMFriendCheckResult). */
    public void checkFriend(final String userID, final int checkType,
                            final V2TIMValueCallback<V2TIMFriendCheckResult> callback) {
        // Takes one userID and gives one result, where the SDK's checkFriend takes a list of ids
        // and gives a list of results.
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

    /** The friend applications waiting for the logged-in user, oldest first. */
    public void getFriendApplicationList(final V2TIMValueCallback<V2TIMFriendApplicationResult> callback) {
        final String sig = V2TIMManager.getInstance().currentUserSig();
        if (sig == null) {
            ImServiceClient.deliverError(callback, ImServiceClient.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        ImServiceClient.run(() -> new V2TIMFriendApplicationResult(applications(sig)), callback);
    }

    private static List<V2TIMFriendApplication> applications(String sig) throws ImServiceClient.ImError {
        JSONArray list = ImServiceClient.post("/im/friendship/application/list", sig, new JSONObject()).optJSONArray("list");
        List<V2TIMFriendApplication> out = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject a = list.optJSONObject(i);
            out.add(new V2TIMFriendApplication(a.optString("userID"), a.optString("addWording")));
        }
        return out;
    }

    /**
     * The listener hears, on the main thread, of friend applications made to the logged-in user
     * and of those agreed or declined since the last poll.
     */
    public synchronized void setFriendListener(V2TIMFriendshipListener listener) {
        // The SDK gets these events pushed to it. Here a daemon thread polls the application list
        // every second instead. It starts on the first call and never stops, even when the
        // listener is set to null; a null listener only makes each poll return at once.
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
        if (!sig.equals(polledSig)) {
            // A new login starts from an empty set, so every application already waiting is
            // reported as added on the first poll of that login.
            polledSig = sig;
            waiting = new HashSet<>();
        }
        try {
            final List<V2TIMFriendApplication> added = new ArrayList<>();
            Set<String> now = new HashSet<>();
            for (V2TIMFriendApplication a : applications(sig)) {
                now.add(a.getUserID());
                if (!waiting.contains(a.getUserID())) {
                    added.add(a);
                }
            }
            final List<String> deleted = new ArrayList<>(waiting);
            deleted.removeAll(now);
            waiting = now;
            if (!added.isEmpty() || !deleted.isEmpty()) {
                // Only while the session polled for is still the one logged in.
                ImServiceClient.onMain(() -> {
                    if (sig.equals(V2TIMManager.getInstance().currentUserSig())) {
                        if (!added.isEmpty()) {
                            l.onFriendApplicationListAdded(added);
                        }
                        if (!deleted.isEmpty()) {
                            l.onFriendApplicationListDeleted(deleted);
                        }
                    }
                });
            }
        } catch (ImServiceClient.ImError e) {
            // not reachable now; asked again at the next poll
        }
    }
}
