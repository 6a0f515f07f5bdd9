/*
 * Forwards each level to android.util.Log with "TUIKit-" put before the tag, so tag "Chat" logs as
 * "TUIKit-Chat" and one logcat filter finds all of them.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.util.Log;

/**
 * TUIKit's log, written to the Android log under a common prefix.
 */
public class TUIKitLog {

    private static final String PREFIX = "TUIKit-";

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }
}
