/*
 * Stand-in for Bugly's crash reporter (com.tencent.bugly:crashreport), which is not served here.
 * It takes the settings the app gives and reports nothing: crash reporting is an outside service.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static class UserStrategy {
        public boolean uploadProcess = true;

        public UserStrategy(Context context) {
        }

        public void setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        Log.i("CrashReport", "crash reporting is not available; app id " + appId + ", upload " + strategy.uploadProcess);
    }
}
