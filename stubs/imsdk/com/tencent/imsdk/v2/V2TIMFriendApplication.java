/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk is native code and cannot run here).
 * It talks to the IM service of stubs/server over HTTP (paths /im/...).
 * A friend application made to the logged-in user: who asks, with what words.
 */
package com.tencent.imsdk.v2;

public class V2TIMFriendApplication {

    private final String userID;
    private final String addWording;

    V2TIMFriendApplication(String userID, String addWording) {
        this.userID = userID;
        this.addWording = addWording;
    }

    public String getUserID() {
        return userID;
    }

    public String getAddWording() {
        return addWording;
    }
}
