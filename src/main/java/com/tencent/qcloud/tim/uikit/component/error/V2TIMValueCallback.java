/*
 * SDK value callback whose onError forwards the code and message to ErrorHandler. Overrides must
 * call super to keep that behaviour.
 */
package com.tencent.qcloud.tim.uikit.component.error;

import androidx.annotation.CallSuper;

public abstract class V2TIMValueCallback<T> implements com.tencent.imsdk.v2.V2TIMValueCallback<T> {
    @Override
    @CallSuper
    public void onError(int errCode, String errMsg) {
        ErrorHandler.instance().handleError(errCode, errMsg);
    }
}
