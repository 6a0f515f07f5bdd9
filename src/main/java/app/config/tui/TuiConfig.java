/*
 * Builds the TUIKit settings with a V2TIMSDKConfig left at its defaults; each call returns a new
 * object.
 */
package app.config.tui;

import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

/**
 * The app's TUIKit settings.
 */
public class TuiConfig {

    public TUIKitConfigs build() {
        return new TUIKitConfigs().setSdkConfig(new V2TIMSDKConfig());
    }
}
