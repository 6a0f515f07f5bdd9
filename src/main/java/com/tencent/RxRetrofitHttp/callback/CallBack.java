/*
 * PostRequest.execute is the user of this class: it passes the response text to onSuccess or an
 * ApiException to onError.
 */
package com.tencent.RxRetrofitHttp.callback;

import com.tencent.RxRetrofitHttp.exception.ApiException;

/**
 * Result of one request. Exactly one of the two methods is called, on the main thread.
 */
public abstract class CallBack<T> {

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
