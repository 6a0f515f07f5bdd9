/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk is native code and cannot run here).
 * It talks to the IM service of stubs/server over HTTP (paths /im/...).
 * The SDK entry point: init, login/logout with a UserSig the app backend issued, login state and
 * profile lookup. Callbacks arrive on the main thread.
 */
package com.tencent.imsdk.v2;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class V2TIMManager {

    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private volatile boolean initialized;
    private volatile int loginStatus = V2TIM_STATUS_LOGOUT;
    private volatile String loginUser;
    private volatile String userSig;

    protected V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return V2TIMFriendshipManager.INSTANCE;
    }

    public static V2TIMGroupManager getGroupManager() {
        return V2TIMGroupManager.INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return V2TIMConversationManager.INSTANCE;
    }

    /** For the older API: the conversations, fetched on the calling thread; empty on failure. */
    public List<V2TIMConversation> listConversationsNow() {
        // Not an SDK method; neither is deleteConversationNow.
        String sig = currentUserSig();
        try {
            return sig == null ? new ArrayList<>() : V2TIMConversationManager.list(sig);
        } catch (ImServiceClient.ImError e) {
            return new ArrayList<>();
        }
    }

    /** For the older API: deletes on the calling thread; whether the service did. */
    public boolean deleteConversationNow(String conversationID) {
        String sig = currentUserSig();
        try {
            return sig != null && ImServiceClient.post("/im/conversation/delete", sig,
                    ImServiceClient.json("conversationID", conversationID)) != null;
        } catch (ImServiceClient.ImError e) {
            return false;
        }
    }

    /** Always succeeds: the service is reached per call, at EasyHttp.getBaseUrl(). */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        // Ignores context, sdkAppID, config and listener. The listener never hears
        // onConnectSuccess, onConnectFailed or onKickedOffline, which the SDK reports to it.
        initialized = true;
        return true;
    }

    public void login(final String userID, final String userSig, final V2TIMCallback callback) {
        if (!initialized) {
            ImServiceClient.deliverError(callback, ImServiceClient.ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
            return;
        }
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            ImServiceClient.deliverError(callback, ImServiceClient.ERR_INVALID_PARAMETERS, "userID or userSig is empty");
            return;
        }
        loginStatus = V2TIM_STATUS_LOGINING;
        ImServiceClient.execute(() -> {
            try {
                // Only the service decides whether the login holds; sdkAppID plays no part in it,
                // unlike in the SDK.
                ImServiceClient.post("/im/login", null, ImServiceClient.json("userID", userID, "userSig", userSig));
            } catch (ImServiceClient.ImError e) {
                this.loginUser = null;
                this.userSig = null;
                loginStatus = V2TIM_STATUS_LOGOUT;
                ImServiceClient.deliverError(callback, e.code, e.getMessage());
                return;
            }
            this.loginUser = userID;
            this.userSig = userSig;
            loginStatus = V2TIM_STATUS_LOGINED;
            ImServiceClient.deliverSuccess(callback);
        });
    }

    /** Ends the login here at once and tells the service; the callback may be null. */
    public void logout(final V2TIMCallback callback) {
        final String sig = userSig;
        loginUser = null;
        userSig = null;
        loginStatus = V2TIM_STATUS_LOGOUT;
        if (sig == null) {
            ImServiceClient.deliverSuccess(callback);
            return;
        }
        ImServiceClient.execute(() -> {
            try {
                ImServiceClient.post("/im/logout", sig, new JSONObject());
            } catch (ImServiceClient.ImError e) {
                ImServiceClient.deliverError(callback, e.code, e.getMessage());
                return;
            }
            ImServiceClient.deliverSuccess(callback);
        });
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    /** The logged-in IM user id, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    /** The UserSig of the current login, or null; the key of every call made as this user. */
    String currentUserSig() {
        return loginStatus == V2TIM_STATUS_LOGINED ? userSig : null;
    }

    /** The profiles of these IM users; ids the service does not know are left out. */
    public void getUsersInfo(List<String> userIDList, final V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        final String sig = currentUserSig();
        if (sig == null) {
            ImServiceClient.deliverError(callback, ImServiceClient.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (userIDList == null || userIDList.isEmpty()) {
            ImServiceClient.deliverError(callback, ImServiceClient.ERR_INVALID_PARAMETERS, "userIDList is empty");
            return;
        }
        final List<String> ids = new ArrayList<>(userIDList);
        ImServiceClient.run(() -> {
            JSONObject data = ImServiceClient.post("/im/profile/get", sig,
                    ImServiceClient.json("userIDList", new JSONArray(ids)));
            JSONArray list = data.optJSONArray("list");
            List<V2TIMUserFullInfo> out = new ArrayList<>();
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject u = list.optJSONObject(i);
                if (u != null) {
                    out.add(V2TIMUserFullInfo.fromJson(u));
                }
            }
            return out;
        }, callback);
    }

    /** Joins the group as the logged-in user. */
    public void joinGroup(final String groupID, final String message, final V2TIMCallback callback) {
        final String sig = currentUserSig();
        if (sig == null) {
            ImServiceClient.deliverError(callback, ImServiceClient.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        ImServiceClient.execute(() -> {
            try {
                ImServiceClient.post("/im/group/join", sig, ImServiceClient.json("groupID", groupID, "message", message));
            } catch (ImServiceClient.ImError e) {
                ImServiceClient.deliverError(callback, e.code, e.getMessage());
                return;
            }
            ImServiceClient.deliverSuccess(callback);
        });
    }
}
