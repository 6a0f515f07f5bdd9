/*
 * Connects AccountSecurityActivity to its layout. It finds the title bar and both payment rows by
 * id and stores them in the activity's fields. It also sends clicks on four rows to onViewClicked,
 * which switches on the clicked view's id. The four clickable views are kept here so that unbind
 * can detach their listeners and clear every reference it set.
 */
package com.torteren.timchat.activity.mine;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class AccountSecurityActivity_ViewBinding implements Unbinder {
  public AccountSecurityActivity target;

  /**
   * Clickable views are kept even for rows that have no activity field, so unbind can still remove
   * their listeners.
   */
  public View payPwdView;

  public View setPayPwdView;

  public View loginPwdView;

  public View deactivateAccountView;

  @UiThread
  public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target) {
    // Without an explicit root, lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSecurityActivity_ViewBinding(final AccountSecurityActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout. The quoted text names the
    // field or method in that error.
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.new_friend_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_pay_pwd, "field 'llPayPwd' and method 'onViewClicked'");
    target.llPayPwd = Utils.castView(view, R.id.ll_pay_pwd, "field 'llPayPwd'", LinearLayout.class);
    payPwdView = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly. Otherwise it
    // forwards the tapped view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setzhifu_pwd, "field 'll_setzhifu_pwd' and method 'onViewClicked'");
    target.ll_setzhifu_pwd = Utils.castView(view, R.id.ll_setzhifu_pwd, "field 'll_setzhifu_pwd'", LinearLayout.class);
    setPayPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_login_pwd and ll_deractive_account have no activity field; they are only wired for
    // clicks.
    view = Utils.findRequiredView(source, R.id.ll_login_pwd, "method 'onViewClicked'");
    loginPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_deractive_account, "method 'onViewClicked'");
    deactivateAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSecurityActivity target = this.target;
    // target is cleared before anything else, so a second unbind fails here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.llPayPwd = null;
    target.ll_setzhifu_pwd = null;

    // Listeners are removed before the views are dropped, so a detached row can no longer call
    // into the activity.
    payPwdView.setOnClickListener(null);
    payPwdView = null;
    setPayPwdView.setOnClickListener(null);
    setPayPwdView = null;
    loginPwdView.setOnClickListener(null);
    loginPwdView = null;
    deactivateAccountView.setOnClickListener(null);
    deactivateAccountView = null;
  }
}
