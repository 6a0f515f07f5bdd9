/*
 * Connects FeedbackActivity's two view fields and its click handler to views in the activity's
 * layout, and disconnects them in unbind. The one-argument constructor searches the activity's
 * decor view. Each lookup throws if the id is missing or the view has another type. The button is
 * kept in a field so that unbind can remove its listener.
 */
package com.torteren.timchat.activity.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class FeedbackActivity_ViewBinding implements Unbinder {
    public FeedbackActivity target;

    public View feedbackButton;

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.new_friend_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
        target.rlRecycle = Utils.findRequiredViewAsType(source, R.id.rl_recycle, "field 'rlRecycle'", RecyclerView.class);
        // The description string is used only in the error message thrown when the button is
        // missing.
        view = Utils.findRequiredView(source, R.id.feedback_btn, "method 'onViewClicked'");
        feedbackButton = view;
        // ButterKnife's debouncing listener drops clicks that come in quick succession and passes
        // the clicked view on to onViewClicked.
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
        FeedbackActivity target = this.target;
        // The first call sets target to null, so a second unbind throws here instead of clearing
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBarLayout = null;
        target.rlRecycle = null;

        feedbackButton.setOnClickListener(null);
        feedbackButton = null;
    }
}
