/*
 * Connects the clicks on ShareQrCodeActivity's two rows to target.onClick and removes them again
 * in unbind. The view references are kept in fields only so that unbind can detach the listeners.
 * unbind throws if it is called a second time.
 */
package com.torteren.timchat.activity.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.timchat.R;

public class ShareQrCodeActivity_ViewBinding implements Unbinder {
    public ShareQrCodeActivity target;

    /**
     * Held only so that unbind can reach the same views it attached listeners to.
     */
    public View downloadAppView;
    public View addFriendView;

    @UiThread
    public ShareQrCodeActivity_ViewBinding(ShareQrCodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareQrCodeActivity_ViewBinding(ShareQrCodeActivity target, View source) {
        this.target = target;

        // Throws if the row is missing; the quoted text names the method being wired in that
        // error.
        View view = Utils.findRequiredView(source, R.id.ll_download_app, "method 'onClick'");
        downloadAppView = view;
        // DebouncingOnClickListener drops clicks that arrive in rapid succession, so a double tap
        // launches the QR screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_add_friend, "method 'onClick'");
        addFriendView = view;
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
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Detaching the listeners stops the views from keeping a reference to the activity through
        // them.
        downloadAppView.setOnClickListener(null);
        downloadAppView = null;
        addFriendView.setOnClickListener(null);
        addFriendView = null;
    }
}
