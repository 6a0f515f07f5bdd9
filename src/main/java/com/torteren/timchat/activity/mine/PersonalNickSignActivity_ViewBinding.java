/*
 * Binds the nickname and signature editor's text field and title bar to the activity's fields by
 * resource id, and unbind later clears both references. No click listeners are registered, so
 * there is no stored view state of its own to release.
 */
package com.torteren.timchat.activity.mine;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class PersonalNickSignActivity_ViewBinding implements Unbinder {
  public PersonalNickSignActivity target;

  @UiThread
  public PersonalNickSignActivity_ViewBinding(PersonalNickSignActivity target) {
    // Searches from the window's decor view, which covers the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalNickSignActivity_ViewBinding(PersonalNickSignActivity target, View source) {
    this.target = target;

    target.etNickSign = Utils.findRequiredViewAsType(source, R.id.et_nick_sign, "field 'etNickSign'", EditText.class);
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.new_friend_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalNickSignActivity target = this.target;
    // A second unbind throws, because target is cleared just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNickSign = null;
    target.mTitleBarLayout = null;
  }
}
