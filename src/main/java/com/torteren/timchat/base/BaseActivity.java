/*
 * Subclasses supply the layout id and the two init hooks. onCreate runs them in a fixed order, so
 * initData and initView can already use ButterKnife-bound fields. onDestroy unbinds before the
 * activity is torn down.
 */
package com.torteren.timchat.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;

/**
 * Base of the app's screens: sets the layout, binds the views, then calls initData and initView.
 */
public abstract class BaseActivity extends TXBaseActivity {

    public Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding needs the content view set first, or the required views are not found.
        unbinder = ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unbinding clears the bound fields and their click listeners.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * The status bar style a screen asks for; 0 draws the screen under a transparent bar.
     */
    public int statusBarType() {
        return 1;
    }

    public boolean isLightStatusBar() {
        return true;
    }

    public void showLoading(@StringRes int message) {
        showLoading(getString(message));
    }

    public void goBack() {
        finish();
    }
}
