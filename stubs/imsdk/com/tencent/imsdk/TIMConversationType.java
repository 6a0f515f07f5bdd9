/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk is native code and cannot run here).
 * It talks to the IM service of stubs/server over HTTP (paths /im/...).
 * The kind of a conversation in the older API.
 */
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C,
    Group
}
