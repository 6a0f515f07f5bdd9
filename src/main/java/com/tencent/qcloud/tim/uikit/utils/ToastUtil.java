/*
 * Every overload resolves its text, string resources through the application context, and hands it
 * to show, which posts to the main thread. Only that thread reads or writes sToast, so cancelling
 * the old toast and showing the new one need no lock.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.tencent.qcloud.tim.uikit.base.TXApplication;

/**
 * Shows toasts from any thread; a new toast replaces the one on screen.
 */
public class ToastUtil {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    public static void toastShortMessage(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void toastShortMessage(@StringRes int message) {
        show(TXApplication.getAppContext().getString(message), Toast.LENGTH_SHORT);
    }

    public static void toastLongMessage(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    public static void toastLongMessage(@StringRes int message) {
        show(TXApplication.getAppContext().getString(message), Toast.LENGTH_LONG);
    }

    private static void show(String message, int duration) {
        // Posting lets callers on background threads show toasts too, since a toast must be made
        // on a looper thread.
        sHandler.post(() -> {
            if (sToast != null) {
                sToast.cancel();
            }
            sToast = Toast.makeText(TXApplication.getAppContext(), message, duration);
            sToast.show();
        });
    }
}
