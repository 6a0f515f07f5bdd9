/*
 * Closes any Closeable, skipping null, and logs an IOException as a warning instead of throwing,
 * so it can be called in finally blocks without a nested try.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

/**
 * File helpers.
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    /** Closes the stream if there is one; a failure to close is only logged. */
    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.w(TAG, "closeSilently", e);
        }
    }
}
