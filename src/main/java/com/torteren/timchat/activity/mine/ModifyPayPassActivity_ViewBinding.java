/*
 * Connects ModifyPayPassActivity's title bar, two text views and code field to its layout, and
 * routes the confirm button's clicks to onViewClicked. The one-argument constructor searches the
 * activity's decor view. Every lookup throws if its id is missing or the view has a different
 * type. The button is kept in payButton so that unbind can remove its listener. unbind sets target
 * to null first, so calling it a second time throws.
 */
package com.torteren.timchat.activity.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.torteren.timchat.view.PwdEditText;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class ModifyPayPassActivity_ViewBinding implements Unbinder {
    public ModifyPayPassActivity target;

    public View payButton;

    @UiThread
    public ModifyPayPassActivity_ViewBinding(ModifyPayPassActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyPayPassActivity_ViewBinding(final ModifyPayPassActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.modify_paypass_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.paypass_tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.paypass_tv_subtitle, "field 'mTvSubtitle'", TextView.class);
        target.mEtNumber = Utils.findRequiredViewAsType(source, R.id.paypass_input_pwd, "field 'mEtNumber'", PwdEditText.class);
        // The description string appears only in the exception thrown when the button id is absent
        // from the layout.
        view = Utils.findRequiredView(source, R.id.pay_the_password_btn, "method 'onViewClicked'");
        payButton = view;
        // The debouncing listener drops clicks that come in quick succession. It passes the
        // clicked view on, and onViewClicked then checks the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyPayPassActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // These are the four fields set in the constructor. The button listener is cleared below,
        // after the activity's fields.
        target.mTitleBarLayout = null;
        target.mTvTitle = null;
        target.mTvSubtitle = null;
        target.mEtNumber = null;

        payButton.setOnClickListener(null);
        payButton = null;
    }
}
