/*
 * Holds one V2TIMSDKConfig, which is null until set. setSdkConfig returns this so calls can be
 * chained.
 */
package com.tencent.qcloud.tim.uikit.config;

import com.tencent.imsdk.v2.V2TIMSDKConfig;

/**
 * TUIKit's settings; for now the IM SDK's own.
 */
public class TUIKitConfigs {

    private V2TIMSDKConfig sdkConfig;

    public V2TIMSDKConfig getSdkConfig() {
        return sdkConfig;
    }

    public TUIKitConfigs setSdkConfig(V2TIMSDKConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
        return this;
    }
}
