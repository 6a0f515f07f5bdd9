/*
 * Binds the title bar and the group list view of MyGroupsActivity from its view tree and clears
 * both fields on unbind. The bindings must exist before initView registers listeners on them.
 * unbind may run only once per binding instance; a second call throws.
 */
package com.torteren.timchat.activity.contact;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

public class MyGroupsActivity_ViewBinding implements Unbinder {
  public MyGroupsActivity activity;

  @UiThread
  public MyGroupsActivity_ViewBinding(MyGroupsActivity activity) {
    // With no view given, views are looked up from the activity's window decor view.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MyGroupsActivity_ViewBinding(MyGroupsActivity activity, View source) {
    this.activity = activity;
    // These are required lookups with a type check, so a layout missing either id, or holding a
    // different view class under it, fails here.
    activity.mTitleBar = Utils.findRequiredViewAsType(source, R.id.group_list_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
    activity.mListView = Utils.findRequiredViewAsType(source, R.id.group_list, "field 'mListView'", ContactListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGroupsActivity activity = this.activity;
    if (activity == null) {
      // The first unbind sets the activity reference to null, which is how a repeated call is
      // detected.
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.activity = null;
      activity.mTitleBar = null;
      activity.mListView = null;
    }
  }
}
