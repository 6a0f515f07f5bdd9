/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk is native code and cannot run here).
 * It talks to the IM service of stubs/server over HTTP (paths /im/...).
 * The answer for one group of getGroupsInfo: a result code (0 found) and the group's profile.
 */
package com.tencent.imsdk.v2;

import org.json.JSONObject;

/**
 * No getResultMessage here, unlike the SDK's class.
 */
public class V2TIMGroupInfoResult {

    private final int resultCode;
    private final V2TIMGroupInfo groupInfo;

    V2TIMGroupInfoResult(JSONObject o) {
        resultCode = o.optInt("resultCode");
        JSONObject info = o.optJSONObject("info");
        groupInfo = info == null ? null : new V2TIMGroupInfo(info);
    }

    public int getResultCode() {
        return resultCode;
    }

    public V2TIMGroupInfo getGroupInfo() {
        return groupInfo;
    }
}
