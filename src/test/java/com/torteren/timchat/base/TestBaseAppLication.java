package com.torteren.timchat.base;

import com.torteren.timchat.support.Backend;

import shared.kommon.base.env.Env;

/**
 * The app as it starts, with its environment setting pointed at the replacement backend first.
 */
public class TestBaseAppLication extends BaseAppLication {

    @Override
    public void onCreate() {
        Env env = Env.fromCode(0);
        env.setBaseUrl(Backend.get().getBaseUrl());
        Env.save(this, env);
        super.onCreate();
    }
}
