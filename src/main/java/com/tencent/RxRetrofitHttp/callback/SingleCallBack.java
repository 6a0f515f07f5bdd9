/*
 * Gives SimpleCallBack a default onError that logs the code and message at warning level, so a
 * subclass needs to implement only onSuccess.
 */
package com.tencent.RxRetrofitHttp.callback;

import android.util.Log;

import com.tencent.RxRetrofitHttp.exception.ApiException;

/**
 * A CallBack for callers that only care about success: errors are logged and dropped.
 */
public abstract class SingleCallBack<T> extends SimpleCallBack<T> {

    private static final String TAG = "SingleCallBack";

    @Override
    public void onError(ApiException e) {
        Log.w(TAG, "onError: code = " + e.getCode() + ", " + e.getMessage());
    }
}
