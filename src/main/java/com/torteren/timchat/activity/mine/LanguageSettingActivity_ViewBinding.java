/*
 * Binds LanguageSettingActivity's radio group field to the layout when constructed, searching the
 * decor view if only the activity is given. The lookup throws if language_group is missing or is
 * not a RadioGroup. unbind clears the field and sets target to null, so a second unbind throws an
 * IllegalStateException.
 */
package com.torteren.timchat.activity.mine;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.timchat.R;

public class LanguageSettingActivity_ViewBinding implements Unbinder {
  public LanguageSettingActivity target;

  @UiThread
  public LanguageSettingActivity_ViewBinding(LanguageSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguageSettingActivity_ViewBinding(LanguageSettingActivity target, View source) {
    this.target = target;

    target.mLanguageGroup = Utils.findRequiredViewAsType(source, R.id.language_group, "field 'mLanguageGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLanguageGroup = null;
  }
}
