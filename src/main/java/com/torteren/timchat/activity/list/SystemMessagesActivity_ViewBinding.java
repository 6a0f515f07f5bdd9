/*
 * Binds the title bar, recycler view and refresh layout of a SystemMessagesActivity by id and
 * routes clicks on the service button to the activity's onClick. The constructor fills the
 * activity's fields. unbind reverses this by nulling each field and removing the button's
 * listener, and it throws if the bindings were already cleared.
 */
package com.torteren.timchat.activity.list;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class SystemMessagesActivity_ViewBinding implements Unbinder {
    public com.torteren.timchat.activity.list.SystemMessagesActivity target;

    /**
     * Held so unbind can detach the listener, which keeps a reference to the activity.
     */
    public View serviceView;

    @UiThread
    public SystemMessagesActivity_ViewBinding(com.torteren.timchat.activity.list.SystemMessagesActivity target) {
        // Starts from the decor view, so the activity's layout must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SystemMessagesActivity_ViewBinding(final com.torteren.timchat.activity.list.SystemMessagesActivity target, View source) {
        this.target = target;

        View view;
        target.mSysMessageTitleBar = Utils.findRequiredViewAsType(source, R.id.sys_message_title_bar, "field 'mSysMessageTitleBar'", TitleBarLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.sys_message_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sys_message_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.sys_message_btn_service, "method 'onClick'");
        serviceView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before it re-enables itself
        // on the main thread, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        com.torteren.timchat.activity.list.SystemMessagesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSysMessageTitleBar = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;

        serviceView.setOnClickListener(null);
        serviceView = null;
    }
}
