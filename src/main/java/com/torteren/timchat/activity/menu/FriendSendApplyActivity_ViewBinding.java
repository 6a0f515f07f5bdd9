/*
 * Connects FriendSendApplyActivity's views to its fields and sends taps on the back icon and the
 * send button to onViewClicked(). The constructor looks up each view under the given root and
 * fails if a required id is missing. unbind() undoes every assignment, removes both click
 * listeners and may run only once per binding.
 */
package com.torteren.timchat.activity.menu;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.timchat.R;

public class FriendSendApplyActivity_ViewBinding implements Unbinder {
    public FriendSendApplyActivity target;

    public View sendApplyBackView;
    public View applyBtnView;

    @UiThread
    public FriendSendApplyActivity_ViewBinding(FriendSendApplyActivity target) {
        // Binds against the activity's whole window. The layout must already be set, or the
        // required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FriendSendApplyActivity_ViewBinding(final FriendSendApplyActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.send_apply_back, "field 'sendApplyBack' and method 'onViewClicked'");
        target.sendApplyBack = Utils.castView(view, R.id.send_apply_back, "field 'sendApplyBack'", ImageView.class);
        // Views that get a click listener are kept so that unbind() can detach the listener later.
        sendApplyBackView = view;
        // The debounced listener passes the tapped view along, so onViewClicked() can switch on
        // its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvSendType = Utils.findRequiredViewAsType(source, R.id.tv_send_type, "field 'tvSendType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.apply_btn_button, "field 'applyBtnButton' and method 'onViewClicked'");
        target.applyBtnButton = Utils.castView(view, R.id.apply_btn_button, "field 'applyBtnButton'", TextView.class);
        applyBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etAdvise = Utils.findRequiredViewAsType(source, R.id.et_advise, "field 'etAdvise'", EditText.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FriendSendApplyActivity target = this.target;
        // A second call throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sendApplyBack = null;
        target.tvSendType = null;
        target.applyBtnButton = null;
        target.etAdvise = null;
        target.tvNumber = null;

        // Clearing the listeners stops the views from holding references to this binding and to
        // the activity.
        sendApplyBackView.setOnClickListener(null);
        sendApplyBackView = null;
        applyBtnView.setOnClickListener(null);
        applyBtnView = null;
    }
}
