package com.tencent.qcloud.tim.uikit.base;

import android.app.Application;
import android.content.Context;

import com.dalnoza.kommon.app.KRuntime;

/**
 * Base application: keeps the instance for {@link #getAppContext()}, names the FileProvider
 * authority, and loads the environment before subclasses set up the network.
 */
public class TXApplication extends Application {

    /** Authority of the app's FileProvider (declared in the manifest). */
    public static String APP_FileProvider;

    private static TXApplication sInstance;

    public static Context getAppContext() {
        return sInstance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        APP_FileProvider = getPackageName() + ".fileprovider";
        KRuntime.INSTANCE.register(this);
    }
}
