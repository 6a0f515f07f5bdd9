package com.tencent.RxRetrofitHttp.callback;

/**
 * A CallBack to subclass anonymously with onError and onSuccess.
 */
public abstract class SimpleCallBack<T> extends CallBack<T> {
}
