/*
 * Binds the title bar and web view of a SystemMessageActivity by id. unbind clears both fields and
 * the stored target, and a second unbind throws IllegalStateException.
 */
package com.torteren.timchat.activity.list;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class SystemMessageActivity_ViewBinding implements Unbinder {
    public com.torteren.timchat.activity.list.SystemMessageActivity target;

    @UiThread
    public SystemMessageActivity_ViewBinding(com.torteren.timchat.activity.list.SystemMessageActivity target) {
        // Looks up from the window's decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SystemMessageActivity_ViewBinding(com.torteren.timchat.activity.list.SystemMessageActivity target, View source) {
        this.target = target;

        // Either lookup throws if the id is missing or the view has another type, naming the
        // quoted field in the message.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.system_message_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.system_message_webview, "field 'mWebView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        com.torteren.timchat.activity.list.SystemMessageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mWebView = null;
    }
}
