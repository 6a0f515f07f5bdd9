/*
 * Binds the title bar, list and empty layout of GroupNotificationActivity from its view tree and
 * clears all three on unbind. The bound fields must be set before initView and the load callbacks
 * touch them. After unbind, any late network callback that uses these fields would find them null.
 * A second unbind throws.
 */
package com.torteren.timchat.activity.contact;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class GroupNotificationActivity_ViewBinding implements Unbinder {
  public GroupNotificationActivity activity;

  @UiThread
  public GroupNotificationActivity_ViewBinding(GroupNotificationActivity activity) {
    // The one-argument form looks views up from the activity's decor view.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public GroupNotificationActivity_ViewBinding(GroupNotificationActivity activity, View source) {
    this.activity = activity;
    // Each lookup is required and type-checked, so a missing id or a wrong view class fails at
    // bind time rather than later.
    activity.mTitleBar = Utils.findRequiredViewAsType(source, R.id.group_notice_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
    activity.mNewFriendLv = Utils.findRequiredViewAsType(source, R.id.group_notice_list, "field 'mNewFriendLv'", ListView.class);
    activity.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.group_notice_empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupNotificationActivity activity = this.activity;
    if (activity == null) {
      // The activity reference is cleared on the first unbind, so calling it again throws here.
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.activity = null;
      activity.mTitleBar = null;
      activity.mNewFriendLv = null;
      activity.mEmptyLayout = null;
    }
  }
}
