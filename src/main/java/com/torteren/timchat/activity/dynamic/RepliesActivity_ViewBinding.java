/*
 * Connects a RepliesActivity to its layout under the ButterKnife Unbinder contract. The
 * constructor looks up six views by id and writes them into the activity's fields, then wires the
 * send button so its clicks reach the activity's onClick. The binding keeps the activity and the
 * send view so that unbind can later null each injected field and detach the listener, and unbind
 * may run only once.
 */
package com.torteren.timchat.activity.dynamic;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class RepliesActivity_ViewBinding implements Unbinder {
    public com.torteren.timchat.activity.dynamic.RepliesActivity target;

    /**
     * Kept only so unbind can remove the click listener, which holds a reference to the activity.
     */
    public View sendView;

    @UiThread
    public RepliesActivity_ViewBinding(com.torteren.timchat.activity.dynamic.RepliesActivity target) {
        // Searches the whole window hierarchy from the decor view, so the activity's content view
        // must already be set or the lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RepliesActivity_ViewBinding(final com.torteren.timchat.activity.dynamic.RepliesActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.reply_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.reply_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.reply_empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.reply_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mEtComment = Utils.findRequiredViewAsType(source, R.id.reply_et_input, "field 'mEtComment'", EditText.class);
        target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.reply_bottom_bar, "field 'mBottomBar'", LinearLayout.class);
        // findRequiredView throws, quoting this description, when the id is absent, so a layout
        // without the send button fails here rather than on first tap.
        view = Utils.findRequiredView(source, R.id.reply_tv_send, "method 'onClick'");
        sendView = view;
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
        com.torteren.timchat.activity.dynamic.RepliesActivity target = this.target;
        // A second call finds target already null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mRecyclerView = null;
        target.mEmptyLayout = null;
        target.mRefreshLayout = null;
        target.mEtComment = null;
        target.mBottomBar = null;

        sendView.setOnClickListener(null);
        sendView = null;
    }
}
