/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk is native code and cannot run here).
 * It talks to the IM service of stubs/server over HTTP (paths /im/...).
 * A group's profile: id, name, face, owner and member count.
 */
package com.tencent.imsdk.v2;

import org.json.JSONObject;

public class V2TIMGroupInfo {

    private final String groupID;
    private final String groupName;
    private final String faceUrl;
    private final String owner;
    private final int memberCount;
    private final java.util.Map<String, byte[]> customInfo = new java.util.HashMap<>();

    V2TIMGroupInfo(JSONObject g) {
        groupID = g.optString("groupID");
        groupName = g.optString("groupName");
        faceUrl = g.optString("faceUrl");
        owner = g.optString("owner");
        memberCount = g.optInt("memberCount");
        JSONObject custom = g.optJSONObject("customInfo");
        for (java.util.Iterator<String> keys = custom == null ? null : custom.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            customInfo.put(key, custom.optString(key).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getOwner() {
        return owner;
    }

    public int getMemberCount() {
        return memberCount;
    }

    /** The group's custom fields, e.g. "qunid" (its id on the app backend). */
    public java.util.Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }
}
