/*
 * Caches the backend base URL from KRuntime's current environment so that callers read a plain
 * static string; the value changes only when refreshENVApi runs again.
 */
package com.tencent.RxRetrofitHttp.api;

import com.dalnoza.kommon.app.KRuntime;

/**
 * The backend base URL, taken from the current environment.
 */
public class BaseNetWorkAllApi {

    private static String sBaseURL;

    private BaseNetWorkAllApi() {
    }

    /**
     * Re-reads the base URL from KRuntime.getEnv(). Call it at start and after every environment
     * change.
     */
    public static void refreshENVApi() {
        sBaseURL = KRuntime.getEnv().getBaseUrl();
    }

    /**
     * The URL read by the last refreshENVApi(), or null before the first.
     */
    public static String getBaseURL() {
        return sBaseURL;
    }
}
