/*
 * Binds the title bar and contact list of a StartC2CChatActivity to its fields by finding each
 * required id in the given root, or in the window's decor view when no root is given. unbind nulls
 * both fields and throws if it is called a second time.
 */
package com.torteren.timchat.activity.menu;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

public class StartC2CChatActivity_ViewBinding implements Unbinder {
  public StartC2CChatActivity target;

  @UiThread
  public StartC2CChatActivity_ViewBinding(StartC2CChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartC2CChatActivity_ViewBinding(StartC2CChatActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.start_c2c_chat_title, "field 'mTitleBar'", TitleBarLayout.class);
    target.mContactListView = Utils.findRequiredViewAsType(source, R.id.contact_list_view, "field 'mContactListView'", ContactListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartC2CChatActivity target = this.target;
    // target is nulled right after this check, which makes a repeated unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mContactListView = null;
  }
}
