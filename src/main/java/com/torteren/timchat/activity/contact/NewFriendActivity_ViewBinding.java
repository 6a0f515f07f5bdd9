/*
 * Binds the title bar, list and empty layout of NewFriendActivity from its view tree and clears
 * them on unbind. initView and the load callbacks depend on these fields already being set. After
 * unbind the fields are null, so code that runs later must not reach them. unbind may run only
 * once per binding instance.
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

public class NewFriendActivity_ViewBinding implements Unbinder {
  public NewFriendActivity activity;

  @UiThread
  public NewFriendActivity_ViewBinding(NewFriendActivity activity) {
    // The one-argument form looks views up from the activity's decor view.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public NewFriendActivity_ViewBinding(NewFriendActivity activity, View source) {
    this.activity = activity;
    // Each lookup is required and type-checked, so a missing id or a different view class throws
    // at bind time.
    activity.mTitleBar = Utils.findRequiredViewAsType(source, R.id.new_friend_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
    activity.mNewFriendLv = Utils.findRequiredViewAsType(source, R.id.new_friend_list, "field 'mNewFriendLv'", ListView.class);
    activity.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.new_friend_empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFriendActivity activity = this.activity;
    if (activity == null) {
      // The activity reference is cleared on the first unbind, so a repeated call throws here.
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.activity = null;
      activity.mTitleBar = null;
      activity.mNewFriendLv = null;
      activity.mEmptyLayout = null;
    }
  }
}
