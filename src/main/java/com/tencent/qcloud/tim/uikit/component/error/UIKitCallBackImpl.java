/*
 * Base callback that sends every error to ErrorHandler. The module name is dropped. Because of
 * @CallSuper, subclasses must call super.onError so that central handling still runs.
 */
package com.tencent.qcloud.tim.uikit.component.error;

import androidx.annotation.CallSuper;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

public abstract class UIKitCallBackImpl implements IUIKitCallBack {
    @Override
    @CallSuper
    public void onError(String module, int errCode, String errMsg) {
        ErrorHandler.instance().handleError(errCode, errMsg);
    }
}
