/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk is native code and cannot run here).
 * It talks to the IM service of stubs/server over HTTP (paths /im/...).
 * The relation between the logged-in user and one other user.
 */
package com.tencent.imsdk.v2;

public class V2TIMFriendCheckResult {

    public static final int V2TIM_FRIEND_RELATION_TYPE_NONE = 0;
    /** The other user is in my friend list only. */
    public static final int V2TIM_FRIEND_RELATION_TYPE_IN_MY_FRIEND_LIST = 1;
    /** I am in the other user's friend list only. */
    public static final int V2TIM_FRIEND_RELATION_TYPE_IN_OTHER_FRIEND_LIST = 2;
    public static final int V2TIM_FRIEND_RELATION_TYPE_BOTH_WAY = 3;

    private final String userID;
    private final int resultCode;
    private final int resultType;

    V2TIMFriendCheckResult(String userID, int resultCode, int resultType) {
        this.userID = userID;
        this.resultCode = resultCode;
        this.resultType = resultType;
    }

    public String getUserID() {
        return userID;
    }

    public int getResultCode() {
        return resultCode;
    }

    /** One of the V2TIM_FRIEND_RELATION_TYPE_* values. */
    public int getResultType() {
        return resultType;
    }
}
