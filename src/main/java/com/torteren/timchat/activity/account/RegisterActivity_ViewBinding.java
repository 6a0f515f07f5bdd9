/*
 * Binds RegisterActivity's fields and click handler to views in its layout. The constructor looks
 * up each required view by id and assigns it into the activity's public fields. It gives the
 * get-code, go-login and submit views debouncing listeners that forward to onViewClicked. The
 * get-code view serves both as field mTvGetCode and as a click target, so it is found once and
 * cast separately. unbind clears the fields and listeners and throws if run a second time.
 */
package com.torteren.timchat.activity.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as released.
   */
  public RegisterActivity target;
  public View viewGetCode;
  public View viewGoLogin;
  public View viewSubmit;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so layout mismatches
    // surface at bind time.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.register_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.register_et_account, "field 'mEtAccount'", EditText.class);
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.register_et_verify_code, "field 'mEtVerifyCode'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.register_et_password, "field 'mEtPassword'", EditText.class);
    View view;
    // A single lookup for the view that is both a field and a click target; the description names
    // both uses for the error message.
    view = Utils.findRequiredView(source, R.id.register_tv_get_code, "field 'mTvGetCode' and method 'onViewClicked'");
    // castView throws if this view is not a TextView.
    target.mTvGetCode = Utils.castView(view, R.id.register_tv_get_code, "field 'mTvGetCode'", TextView.class);
    // Kept so unbind can remove the listener later.
    viewGetCode = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, which avoids duplicate code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCbUserAgreements = Utils.findRequiredViewAsType(source, R.id.cb_user_agreements, "field 'mCbUserAgreements'", CheckBox.class);
    target.mTvAgreements = Utils.findRequiredViewAsType(source, R.id.tv_user_agreements, "field 'mTvAgreements'", TextView.class);
    view = Utils.findRequiredView(source, R.id.register_go_login, "method 'onViewClicked'");
    viewGoLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_btn_submit, "method 'onViewClicked'");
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
    RegisterActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mEtAccount = null;
    target.mEtVerifyCode = null;
    target.mEtPassword = null;
    target.mTvGetCode = null;
    target.mCbUserAgreements = null;
    target.mTvAgreements = null;

    // Detaching the listeners stops these views from reaching the activity after unbinding.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewGoLogin.setOnClickListener(null);
    viewGoLogin = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
