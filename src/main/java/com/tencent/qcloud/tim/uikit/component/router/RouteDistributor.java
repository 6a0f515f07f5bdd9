/*
 * Starts navigation to the route /app/main through ARouter, passing on the callback that hears how
 * the navigation went.
 */
package com.tencent.qcloud.tim.uikit.component.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens the app's screens by route.
 */
public class RouteDistributor {

    public static void navigateToMain(Context context, NavCallback callback) {
        ARouter.getInstance().build("/app/main").navigation(context, callback);
    }
}
