/*
 * Binds PayThePasswordActivity's title bar and password field by id and sends clicks on the submit
 * button to onViewClicked through a debouncing listener. That listener ignores a second click that
 * arrives before the main thread re-enables it. The button reference is kept here only so unbind
 * can detach the listener. unbind must run once, because a second call throws.
 */
package com.torteren.timchat.activity.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.torteren.timchat.view.PwdEditText;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class PayThePasswordActivity_ViewBinding implements Unbinder {
  public PayThePasswordActivity target;
  
  public View viewPayThePasswordBtn;
  
  @UiThread
  public PayThePasswordActivity_ViewBinding(PayThePasswordActivity target) {
    // Uses the decor view, so the activity's content view must already be set or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }
  
  @UiThread
  public PayThePasswordActivity_ViewBinding(final PayThePasswordActivity target, View source) {
    View view;
    this.target = target;
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.new_friend_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwdEt'", PwdEditText.class);
    // A missing or wrongly typed view for any of these ids throws here, at bind time, not at first
    // use.
    view = Utils.findRequiredView(source, R.id.pay_the_password_btn, "method 'onViewClicked'");
    viewPayThePasswordBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
  }
  
  @Override
  @CallSuper
  public void unbind() {
    PayThePasswordActivity target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    // Clearing target first lets the null check above catch a second unbind.
    this.target = null;
    target.mTitleBarLayout = null;
    target.pwdEt = null;
    // Detaching the listener stops the button from holding the activity through the anonymous
    // listener.
    viewPayThePasswordBtn.setOnClickListener(null);
    viewPayThePasswordBtn = null;
  }
}
