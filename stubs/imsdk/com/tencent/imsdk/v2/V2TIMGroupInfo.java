/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk is native code and cannot run here).
 * It talks to the IM service of stubs/server over HTTP (paths /im/...).
 * A group's profile: id, name, face, member count, notice, the logged-in user's role
 * (400 owner, 300 admin, 200 member), mute of all, and custom fields.
 */
package com.tencent.imsdk.v2;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Read-only and built only from the service's JSON, whereas the SDK's class has a public
 * constructor, setters such as setGroupName, and the group type and owner.
 */
public class V2TIMGroupInfo {

    private final String groupID;
    private final String groupName;
    private final String faceUrl;
    private final int memberCount;
    private final String notification;
    private final int role;
    private final boolean allMuted;
    private final Map<String, byte[]> customInfo = new HashMap<>();

    V2TIMGroupInfo(JSONObject g) {
        groupID = g.optString("groupID");
        groupName = g.optString("groupName");
        faceUrl = g.optString("faceUrl");
        memberCount = g.optInt("memberCount");
        notification = g.optString("notification");
        role = g.optInt("role");
        allMuted = g.optBoolean("allMuted");
        JSONObject custom = g.optJSONObject("customInfo");
        for (Iterator<String> keys = custom == null ? null : custom.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            customInfo.put(key, custom.optString(key).getBytes(StandardCharsets.UTF_8));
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

    public int getMemberCount() {
        return memberCount;
    }

    public String getNotification() {
        return notification;
    }

    public int getRole() {
        return role;
    }

    public boolean isAllMuted() {
        return allMuted;
    }

    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }
}
