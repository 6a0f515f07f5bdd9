/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk is native code and cannot run here).
 * It talks to the IM service of stubs/server over HTTP (paths /im/...).
 * SDK settings given to initSDK. The stand-in keeps the log level but writes no SDK log.
 */
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {

    private int logLevel;

    public V2TIMSDKConfig() {
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public int getLogLevel() {
        return logLevel;
    }
}
