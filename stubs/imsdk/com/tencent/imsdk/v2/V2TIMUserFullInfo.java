/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk is native code and cannot run here).
 * It talks to the IM service of stubs/server over HTTP (paths /im/...).
 * One user's IM profile, as the service's /im/profile/get returns it.
 */
package com.tencent.imsdk.v2;

import java.util.HashMap;

/**
 * Read-only here, without getSelfSignature, gender, birthday or the setters the SDK's class has;
 * selfSignature is used only by toString.
 */
public class V2TIMUserFullInfo {

    private final String userID;
    private final String nickName;
    private final String faceUrl;
    private final String selfSignature;
    private final HashMap<String, byte[]> customInfo = new HashMap<>();

    V2TIMUserFullInfo(String userID, String nickName, String faceUrl, String selfSignature) {
        this.userID = userID;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.selfSignature = selfSignature;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** Custom profile fields; the app backend keeps the user's server id under "id". */
    public HashMap<String, byte[]> getCustomInfo() {
        return customInfo;
    }

    /** A profile as the IM service sends it: {userID, nickName, faceUrl, selfSignature, customInfo}. */
    static V2TIMUserFullInfo fromJson(org.json.JSONObject u) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo(u.optString("userID"), u.optString("nickName"),
                u.optString("faceUrl"), u.optString("selfSignature"));
        org.json.JSONObject custom = u.optJSONObject("customInfo");
        for (java.util.Iterator<String> k = custom == null ? null : custom.keys(); k != null && k.hasNext(); ) {
            String key = k.next();
            info.customInfo.put(key, custom.optString(key).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return info;
    }

    @Override
    public String toString() {
        return "V2TIMUserFullInfo{userID='" + userID + "', nickName='" + nickName + "', faceUrl='"
                + faceUrl + "', selfSignature='" + selfSignature + "'}";
    }
}
