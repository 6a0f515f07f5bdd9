/*
 * Connects NavigateFragment's layout to its fields and click handler. The constructor assigns
 * mTitleBar and wires the shop, search, news, game and tour views to onClick through debounced
 * listeners. These views are kept in fields so unbind can detach their listeners. findRequiredView
 * throws if any id is missing from source.
 */
package com.torteren.timchat.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class NavigateFragment_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a second unbind call then throws IllegalStateException.
     */
    public NavigateFragment target;

    public View shopView;
    public View searchView;
    public View newsView;
    public View gameView;
    public View tourView;

    @UiThread
    public NavigateFragment_ViewBinding(final NavigateFragment target, View source) {
        this.target = target;

        View view;
        // The title bar is only assigned as a field. It gets no click listener, so unbind has no
        // view field to clean up for it.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.navigate_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
        view = Utils.findRequiredView(source, R.id.navigate_tv_shop, "method 'onClick'");
        shopView = view;
        // DebouncingOnClickListener drops a second click posted in the same frame, so a quick
        // double tap opens a single page.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.navigate_tv_search, "method 'onClick'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.navigate_tv_news, "method 'onClick'");
        newsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.navigate_tv_game, "method 'onClick'");
        gameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.navigate_tv_tour, "method 'onClick'");
        tourView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NavigateFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before any cleanup, so a repeated call fails at the null check instead
        // of touching the already-cleared view fields.
        this.target = null;

        target.mTitleBar = null;

        // Each listener is removed before its view reference is dropped, so the views no longer
        // hold the fragment through the anonymous listeners.
        shopView.setOnClickListener(null);
        shopView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        newsView.setOnClickListener(null);
        newsView = null;
        gameView.setOnClickListener(null);
        gameView = null;
        tourView.setOnClickListener(null);
        tourView = null;
    }
}
