/*
 * Has no layout of its own: the stored token alone picks the next step. finish() runs only on the
 * login branch; on the other, what happens next is left to autoLogin.
 */
package com.torteren.timchat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.LoginHelper;

/**
 * The launcher: without a stored token it opens the login screen; with one it signs in again,
 * which goes on to the main screen or, failing, back to login.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty or null token counts as signed out.
        if (TextUtils.isEmpty(AccountManager.instance().getUserToken())) {
            ARouter.getInstance().build("/app/login").navigation(this);
            finish();
        } else {
            LoginHelper.autoLogin();
        }
    }
}
