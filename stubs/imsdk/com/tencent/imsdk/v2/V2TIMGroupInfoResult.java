/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk is native code and cannot run here).
 * It talks to the IM service of stubs/server over HTTP (paths /im/...).
 * One group's answer to getGroupsInfo: a result code (0 success) and message, and the profile.
 */
package com.tencent.imsdk.v2;

import org.json.JSONObject;

public class V2TIMGroupInfoResult {

    private final int resultCode;
    private final String resultMessage;
    private final V2TIMGroupInfo groupInfo;

    V2TIMGroupInfoResult(JSONObject r) {
        resultCode = r.optInt("resultCode");
        resultMessage = r.optString("resultMessage");
        JSONObject info = r.optJSONObject("info");
        groupInfo = info == null ? null : new V2TIMGroupInfo(info);
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public V2TIMGroupInfo getGroupInfo() {
        return groupInfo;
    }
}
