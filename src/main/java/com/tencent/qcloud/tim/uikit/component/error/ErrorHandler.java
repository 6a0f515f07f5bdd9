/*
 * Logs every error reported through the UI kit's callbacks and reacts to specific codes; only code
 * 6014 currently does more than log, by starting an automatic re-login. One shared instance is
 * created lazily through InstanceHolder.
 */
package com.tencent.qcloud.tim.uikit.component.error;

import com.tencent.qcloud.tim.uikit.component.account.LoginHelper;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.util.Locale;

/**
 * 错误处理
 */
public class ErrorHandler {
    public static final String TAG = "ErrorHandler";

    /**
     * 单例，由静态内部类持有实例，类的初始化由虚拟机保证线程安全。
     */
    public static ErrorHandler instance() {
        return InstanceHolder.INSTANCE;
    }

    private ErrorHandler() {
    }

    public void handleError(int errCode, String errMsg) {
        TUIKitLog.w(TAG, String.format(Locale.ENGLISH, "handleError, errCode = %d, errMsg: %s", errCode, errMsg));
        // Codes other than 6014 are only logged.
        switch (errCode) {
            // 错误码 6014 时自动重新登录
            case 6014:
                LoginHelper.autoLogin();
                break;
            default:
                break;
        }
    }

    public static class InstanceHolder {
        public static final ErrorHandler INSTANCE = new ErrorHandler();
    }

}
