/*
 * Stores the application instance for static context lookup and derives the FileProvider authority
 * from the package name. It also applies the chosen language to the base context and again on
 * every configuration change. onCreate sets both statics before registering with KRuntime.
 */
package com.tencent.qcloud.tim.uikit.base;

import android.app.Application;
import android.content.Context;

import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.dalnoza.kommon.app.KRuntime;
import com.tencent.qcloud.tim.uikit.component.language.MultiLanguageManager;

/**
 * Base application: keeps the instance for {@link #getAppContext()}, names the FileProvider
 * authority, and loads the environment before subclasses set up the network.
 */
public class TXApplication extends Application {

    /** Authority of the app's FileProvider (declared in the manifest). */
    public static String APP_FileProvider;

    private static TXApplication sInstance;

    /**
     * sInstance stays null until onCreate runs, so this must not be called earlier.
     */
    public static Context getAppContext() {
        return sInstance.getApplicationContext();
    }

    /** App-wide resources (toasts, ...) use the language the user chose. */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(MultiLanguageManager.updateConfiguration(base));
    }

    /** A configuration change (or a language switch) keeps the chosen language. */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MultiLanguageManager.updateConfiguration(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics are assigned before KRuntime.register is called.
        sInstance = this;
        // For the package org.demo, the authority is org.demo.fileprovider.
        APP_FileProvider = getPackageName() + ".fileprovider";
        KRuntime.INSTANCE.register(this);
    }
}
