/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk is native code and cannot run here).
 * It talks to the IM service of stubs/server over HTTP (paths /im/...).
 * Friendship events: friend applications made, and those agreed or declined (deleted).
 */
package com.tencent.imsdk.v2;

import java.util.List;

/**
 * Only application events, unlike the SDK's listener, which also has onFriendListAdded.
 */
public abstract class V2TIMFriendshipListener {

    public void onFriendApplicationListAdded(List<V2TIMFriendApplication> applicationList) {
    }

    public void onFriendApplicationListDeleted(List<String> userIDList) {
    }
}
