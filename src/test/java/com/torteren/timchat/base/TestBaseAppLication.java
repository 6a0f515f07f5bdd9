package com.torteren.timchat.base;

import com.torteren.timchat.support.Backend;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import shared.kommon.base.env.Env;

/**
 * The app as it starts, with its environment setting pointed at the replacement backend first.
 */
public class TestBaseAppLication extends BaseAppLication {

    @Override
    public void onCreate() {
        // A test that ended right after a tap leaves ButterKnife's debounce shut, its reopening
        // queued on a main looper that is gone: open it, as a new app process would start.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Env env = Env.fromCode(0);
        env.setBaseUrl(Backend.get().getBaseUrl());
        Env.save(this, env);
        super.onCreate();
    }
}
