/*
 * Reads the app's own package info through the application context held by TXApplication.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.qcloud.tim.uikit.base.TXApplication;

/**
 * App-wide helpers.
 */
public class TUIKitUtils {

    /** The installed app's version code (the manifest's versionCode); 0 if it cannot be read. */
    @SuppressWarnings("deprecation")
    public static int getAppVersionCode() {
        Context context = TXApplication.getAppContext();
        try {
            // Flags of 0 ask for no extra data; the deprecated int versionCode is read, hence the
            // suppression above.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
