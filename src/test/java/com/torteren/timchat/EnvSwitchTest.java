/*
 * Sends the environment-change broadcast for this package and checks that EasyHttp takes the new
 * base URL and that the session is dropped. Because of that, opening a screen that needs a
 * signed-in user leads to login. The sender permission is granted first because the receiver
 * requires it.
 */
package com.torteren.timchat;

import android.content.Context;
import android.content.Intent;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.torteren.timchat.activity.account.LoginActivity;
import com.torteren.timchat.activity.shop.ShopActivity;
import com.torteren.timchat.support.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Switching the environment by its broadcast moves the app to the new backend and asks the user
 * to sign in again.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvSwitchTest {

    @Test
    public void envBroadcastSwitchesBaseUrlAndSignsOut() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The sender, the maker's app manager, holds the permission that the receiver asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.dalnoza.appmanager.permission.CHANGE_ENV");
        Intent intent = new Intent("com.dalnoza.appmanager.env_changed")
                .putExtra("extra_package_name", context.getPackageName())
                .putExtra("extra_env_code", 1)
                .putExtra("extra_base_url", "http://localhost:9/");
        context.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so nothing changes until it has been idled.
        Screens.idle();

        assertEquals("http://localhost:9/", EasyHttp.getBaseUrl());
        // ShopActivity is given a blank page as its URL; without a session it starts LoginActivity
        // instead of staying.
        Robolectric.buildActivity(ShopActivity.class, new Intent().putExtra("extra_url", "about:blank")).setup();
        assertTrue(Screens.next() instanceof LoginActivity);
    }
}
