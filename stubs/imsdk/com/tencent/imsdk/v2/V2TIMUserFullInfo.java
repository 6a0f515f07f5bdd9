/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk is native code and cannot run here).
 * It talks to the IM service of stubs/server over HTTP (paths /im/...).
 * One user's IM profile, as the service's /im/profile/get returns it.
 */
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {

    private final String userID;
    private final String nickName;
    private final String faceUrl;
    private final String selfSignature;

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

    public String getSelfSignature() {
        return selfSignature;
    }

    @Override
    public String toString() {
        return "V2TIMUserFullInfo{userID='" + userID + "', nickName='" + nickName + "', faceUrl='"
                + faceUrl + "', selfSignature='" + selfSignature + "'}";
    }
}
