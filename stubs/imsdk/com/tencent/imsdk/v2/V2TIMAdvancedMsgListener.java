/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk is native code and cannot run here).
 * It talks to the IM service of stubs/server over HTTP (paths /im/...).
 * Hears messages for the logged-in user as they arrive; called on the main thread.
 */
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
