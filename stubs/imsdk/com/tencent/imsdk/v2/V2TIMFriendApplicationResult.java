/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk is native code and cannot run here).
 * It talks to the IM service of stubs/server over HTTP (paths /im/...).
 * The friend applications waiting for the logged-in user.
 */
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMFriendApplicationResult {
    private final List<V2TIMFriendApplication> list;

    V2TIMFriendApplicationResult(List<V2TIMFriendApplication> list) {
        this.list = list;
    }

    public List<V2TIMFriendApplication> getFriendApplicationList() {
        return list;
    }
}
