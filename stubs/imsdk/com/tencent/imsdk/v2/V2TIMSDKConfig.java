/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk is native code and cannot run here).
 * It talks to the IM service of stubs/server over HTTP (paths /im/...).
 * SDK settings given to initSDK. The stand-in writes no SDK log and takes no settings.
 */
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
}
