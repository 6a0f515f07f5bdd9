/*
 * Carries a failed request to CallBack.onError. PostRequest wraps the underlying exception and
 * adds a code, which callers such as SingleCallBack read with getCode.
 */
package com.tencent.RxRetrofitHttp.exception;

/**
 * A failed request: the cause and a code. The code is the HTTP status for a non-2xx answer, a
 * negative value for a transport failure, or whatever code the caller passes.
 */
public class ApiException extends Exception {

    private final int code;

    /**
     * getMessage() returns the message of the cause, which may be null.
     */
    public ApiException(Throwable throwable, int code) {
        // A null cause gives a null message and no cause.
        super(throwable == null ? null : throwable.getMessage(), throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ApiException{code=" + code + ", message=" + getMessage() + '}';
    }
}
