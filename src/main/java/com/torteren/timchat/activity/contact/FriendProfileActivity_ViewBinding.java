/*
 * Binds the single profile layout view of FriendProfileActivity into its mProfileLayout field and
 * clears it again on unbind. The field must be bound before initView uses it. unbind may run only
 * once per binding instance.
 */
package com.torteren.timchat.activity.contact;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.modules.contact.FriendProfileLayout;

public class FriendProfileActivity_ViewBinding implements Unbinder {
  public FriendProfileActivity activity;

  @UiThread
  public FriendProfileActivity_ViewBinding(FriendProfileActivity activity) {
    // With no view given, views are looked up from the activity's window decor view.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public FriendProfileActivity_ViewBinding(FriendProfileActivity activity, View source) {
    this.activity = activity;
    // The lookup is required, so a layout without the friend_profile id fails here instead of
    // leaving the field null.
    activity.mProfileLayout = Utils.findRequiredViewAsType(source, R.id.friend_profile, "field 'mProfileLayout'", FriendProfileLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendProfileActivity activity = this.activity;
    if (activity == null) {
      // A second unbind throws, because the activity reference is set to null the first time.
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.activity = null;
      activity.mProfileLayout = null;
    }
  }
}
