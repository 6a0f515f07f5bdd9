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

    V2TIMGroupInfo(JSONObject g) {
        groupID = g.optString("groupID");
        groupName = g.optString("groupName");
        faceUrl = g.optString("faceUrl");
        owner = g.optString("owner");
        memberCount = g.optInt("memberCount");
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
}
