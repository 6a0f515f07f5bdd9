/*
 * Connects MineFragment's layout to its fields and click handler. The constructor looks up each
 * required view in source, assigns the five view fields on target, and routes the avatar,
 * edit-profile, logout, wallet and share views to onViewClicked through debounced listeners. The
 * clickable views are kept in fields so unbind can detach their listeners. unbind works once: a
 * second call throws IllegalStateException because target is already null.
 */
package com.torteren.timchat.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.timchat.R;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Doubles as the "already cleared" marker: unbind nulls it and throws if it finds it null.
     */
    public MineFragment target;

    public View avatarView;
    public View editProfileView;
    public View logoutView;
    public View walletView;
    public View shareView;

    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        View view;
        // The avatar is both a bound field and a click source, so it is found once and reused.
        // findRequiredView throws if the id is absent, using the description string in its
        // message.
        view = Utils.findRequiredView(source, R.id.mine_iv_avatar, "field 'mIvAvatar' and method 'onViewClicked'");
        target.mIvAvatar = Utils.castView(view, R.id.mine_iv_avatar, "field 'mIvAvatar'", ImageView.class);
        avatarView = view;
        // DebouncingOnClickListener drops a second click posted in the same frame, so a double tap
        // cannot start two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mSelfName = Utils.findRequiredViewAsType(source, R.id.mine_tv_self_name, "field 'mSelfName'", TextView.class);
        target.mSelfId = Utils.findRequiredViewAsType(source, R.id.mine_tv_self_id, "field 'mSelfId'", TextView.class);
        target.mTvMore = Utils.findRequiredViewAsType(source, R.id.mine_tv_self_more, "field 'mTvMore'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mine_elements_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.mine_iv_edit_profile, "method 'onViewClicked'");
        editProfileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_btn_logout, "method 'onViewClicked'");
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_header_wallet_layout, "method 'onViewClicked'");
        walletView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_header_share_layout, "method 'onViewClicked'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a re-entrant or repeated unbind hits the
        // exception rather than running again.
        this.target = null;

        target.mIvAvatar = null;
        target.mSelfName = null;
        target.mSelfId = null;
        target.mTvMore = null;
        target.mRecyclerView = null;

        // Removing the listeners stops each view from keeping the fragment reachable through its
        // anonymous listener.
        avatarView.setOnClickListener(null);
        avatarView = null;
        editProfileView.setOnClickListener(null);
        editProfileView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
        walletView.setOnClickListener(null);
        walletView = null;
        shareView.setOnClickListener(null);
        shareView = null;
    }
}
