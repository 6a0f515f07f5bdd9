/*
 * FileProgressRequestBody calls the package-private onResponseProgress on the writing thread, and
 * that method posts onUIResponseProgress to the main looper. Subclasses may therefore touch views.
 */
package com.tencent.RxRetrofitHttp.body;

import android.os.Handler;
import android.os.Looper;

/**
 * Upload progress, reported on the main thread.
 */
public abstract class UIProgressResponseCallBack {

    /**
     * Looper.getMainLooper works from any thread, so this class may first load on any thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Called from the thread writing the request; hands the values on to the main thread.
     */
    void onResponseProgress(final long bytesWritten, final long contentLength, final boolean done) {
        MAIN_HANDLER.post(() -> onUIResponseProgress(bytesWritten, contentLength, done));
    }

    /**
     * @param bytesRead     bytes of the file written so far
     * @param contentLength size of the file
     * @param done          true once the whole file is written
     */
    public abstract void onUIResponseProgress(long bytesRead, long contentLength, boolean done);
}
