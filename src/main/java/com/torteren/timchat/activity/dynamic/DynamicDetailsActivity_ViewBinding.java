/*
 * Connects DynamicDetailsActivity to its layout by looking up each annotated view and storing it
 * in the matching public field. It sets debouncing click listeners on the like, comment and send
 * views, and each forwards the clicked view to target.onClick. unbind reverses this by nulling
 * every field and listener, and it may run only once per binding.
 */
package com.torteren.timchat.activity.dynamic;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torteren.timchat.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class DynamicDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which is how a second unbind is detected.
     */
    public DynamicDetailsActivity target;

    /**
     * The clickable views are kept so unbind can remove their listeners.
     */
    public View likeView;
    public View commentView;
    public View sendView;

    @UiThread
    public DynamicDetailsActivity_ViewBinding(DynamicDetailsActivity target) {
        // With no explicit root, views are searched for under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DynamicDetailsActivity_ViewBinding(final DynamicDetailsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and the message quotes the
        // given field or method description.
        target.mRootView = Utils.findRequiredView(source, R.id.dynamic_detail_root_layout, "field 'mRootView'");
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.dynamic_detail_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
        target.recy_comm_image = Utils.findRequiredViewAsType(source, R.id.recy_comm_image, "field 'recy_comm_image'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.recy_gectcomm_view = Utils.findRequiredViewAsType(source, R.id.recy_gectcomm_view, "field 'recy_gectcomm_view'", RecyclerView.class);
        target.heard_image = Utils.findRequiredViewAsType(source, R.id.dynamic_detail_avatar, "field 'heard_image'", SimpleDraweeView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.dynamic_detail_nickname, "field 'tv_name'", TextView.class);
        target.tv_fabuTime = Utils.findRequiredViewAsType(source, R.id.dynamic_detail_time, "field 'tv_fabuTime'", TextView.class);
        target.tv_messageFabu = Utils.findRequiredViewAsType(source, R.id.dynamic_detail_message, "field 'tv_messageFabu'", TextView.class);
        target.cb_like = Utils.findRequiredViewAsType(source, R.id.dynamic_detail_tv_like, "field 'cb_like'", CheckBox.class);
        target.tv_location = Utils.findRequiredViewAsType(source, R.id.dynamic_detail_tv_location, "field 'tv_location'", TextView.class);
        target.tv_pinglunNum = Utils.findRequiredViewAsType(source, R.id.dynamic_detail_tv_comment, "field 'tv_pinglunNum'", TextView.class);
        target.edit_commit = Utils.findRequiredViewAsType(source, R.id.dynamic_detail_et_comment, "field 'edit_commit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.dynamic_action_like, "method 'onClick'");
        this.likeView = view;
        // ButterKnife's debouncing listener ignores clicks that follow each other too quickly, so
        // a double tap triggers one like or send request rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dynamic_action_comment, "method 'onClick'");
        this.commentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_send_commit, "method 'onClick'");
        this.sendView = view;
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
        DynamicDetailsActivity target = this.target;
        // A second unbind on the same binding throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootView = null;
        target.mTitleBar = null;
        target.recy_comm_image = null;
        target.mRefreshLayout = null;
        target.recy_gectcomm_view = null;
        target.heard_image = null;
        target.tv_name = null;
        target.tv_fabuTime = null;
        target.tv_messageFabu = null;
        target.cb_like = null;
        target.tv_location = null;
        target.tv_pinglunNum = null;
        target.edit_commit = null;

        // Removing the listeners drops the views' references to the activity through the anonymous
        // click handlers.
        this.likeView.setOnClickListener(null);
        this.likeView = null;
        this.commentView.setOnClickListener(null);
        this.commentView = null;
        this.sendView.setOnClickListener(null);
        this.sendView = null;
    }
}
