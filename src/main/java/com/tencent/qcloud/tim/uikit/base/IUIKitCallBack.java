/*
 * onError names the failing module alongside its error code and message.
 */
package com.tencent.qcloud.tim.uikit.base;

/**
 * Result of a TUIKit call: one of the two methods is called once.
 */
public interface IUIKitCallBack {

    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
