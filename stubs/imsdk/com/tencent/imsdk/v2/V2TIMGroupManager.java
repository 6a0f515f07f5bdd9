/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk is native code and cannot run here).
 * It talks to the IM service of stubs/server over HTTP (paths /im/...).
 * Group calls: the groups the logged-in user is in, and the profiles of groups.
 */
package com.tencent.imsdk.v2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Only these two calls, whereas the SDK's group manager also creates groups and lists and manages
 * members.
 */
public class V2TIMGroupManager {

    static final V2TIMGroupManager INSTANCE = new V2TIMGroupManager();

    V2TIMGroupManager() {
    }

    public void getJoinedGroupList(final V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        final String sig = V2TIMManager.getInstance().currentUserSig();
        if (sig == null) {
            ImServiceClient.deliverError(callback, ImServiceClient.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        ImServiceClient.run(() -> {
            JSONArray list = ImServiceClient.post("/im/group/joined", sig, new JSONObject()).optJSONArray("list");
            List<V2TIMGroupInfo> out = new ArrayList<>();
            for (int i = 0; list != null && i < list.length(); i++) {
                out.add(new V2TIMGroupInfo(list.optJSONObject(i)));
            }
            return out;
        }, callback);
    }

    /** The profiles of these groups, one result each (in the same order). */
    public void getGroupsInfo(List<String> groupIDList, final V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        final String sig = V2TIMManager.getInstance().currentUserSig();
        if (sig == null) {
            ImServiceClient.deliverError(callback, ImServiceClient.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        final JSONArray ids = new JSONArray(groupIDList);
        ImServiceClient.run(() -> {
            JSONArray list = ImServiceClient.post("/im/group/info", sig, ImServiceClient.json("groupIDList", ids)).optJSONArray("list");
            List<V2TIMGroupInfoResult> out = new ArrayList<>();
            for (int i = 0; list != null && i < list.length(); i++) {
                out.add(new V2TIMGroupInfoResult(list.optJSONObject(i)));
            }
            return out;
        }, callback);
    }
}
