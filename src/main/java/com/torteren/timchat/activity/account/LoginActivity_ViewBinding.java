/*
 * Connects LoginActivity's annotated fields and click handler to views in its layout. The
 * constructor looks up each required view by id and assigns it into the activity's public fields.
 * It then installs debouncing click listeners on the register, forgot-password and submit views,
 * all forwarding to onViewClicked. Those three views are kept in fields so unbind can detach their
 * listeners, and unbind clears every reference but may run only once.
 */
package com.torteren.timchat.activity.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here marks the binding as already released.
   */
  public LoginActivity target;
  public View viewGoRegister;
  public View viewForgetPwd;
  public View viewSubmit;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // that drops one of these ids fails at bind time rather than later.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.login_root_view, "field 'mRootView'", LinearLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.login_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.login_et_account, "field 'mEtAccount'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.login_et_password, "field 'mEtPassword'", EditText.class);
    target.mCbUserAgreements = Utils.findRequiredViewAsType(source, R.id.cb_user_agreements, "field 'mCbUserAgreements'", CheckBox.class);
    target.mTvAgreements = Utils.findRequiredViewAsType(source, R.id.tv_user_agreements, "field 'mTvAgreements'", TextView.class);
    View view;
    // The description string only feeds the error message if the view is missing.
    view = Utils.findRequiredView(source, R.id.login_go_register, "method 'onViewClicked'");
    viewGoRegister = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, which guards against double submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forget_pwd, "method 'onViewClicked'");
    viewForgetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_submit, "method 'onViewClicked'");
    viewSubmit = view;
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
    LoginActivity target = this.target;
    // A second unbind is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above catches any later call.
    this.target = null;

    target.mRootView = null;
    target.mTitleBar = null;
    target.mEtAccount = null;
    target.mEtPassword = null;
    target.mCbUserAgreements = null;
    target.mTvAgreements = null;

    // Listeners are removed so these views no longer reference the activity after unbinding.
    viewGoRegister.setOnClickListener(null);
    viewGoRegister = null;
    viewForgetPwd.setOnClickListener(null);
    viewForgetPwd = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
