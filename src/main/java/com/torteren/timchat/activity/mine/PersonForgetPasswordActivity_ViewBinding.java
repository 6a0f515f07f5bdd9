/*
 * Connects PersonForgetPasswordActivity to its layout in the ButterKnife style. The constructor
 * looks up each view by id, stores it in the activity's fields and routes clicks on the code and
 * submit views to onViewClicked, while unbind undoes all of it. The two clickable views are also
 * kept in fields here so unbind can detach their listeners.
 */
package com.torteren.timchat.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class PersonForgetPasswordActivity_ViewBinding implements Unbinder {
  public PersonForgetPasswordActivity target;

  public View viewGetCode;

  public View viewSubmit;

  @UiThread
  public PersonForgetPasswordActivity_ViewBinding(PersonForgetPasswordActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonForgetPasswordActivity_ViewBinding(final PersonForgetPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if an id is missing or the view has another type, and the
    // quoted field name goes into that error message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.forget_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.forget_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.forget_tv_subtitle, "field 'mTvSubtitle'", TextView.class);
    target.mTvAccountTitle = Utils.findRequiredViewAsType(source, R.id.forget_tv_account, "field 'mTvAccountTitle'", TextView.class);
    target.mTvCodeTitle = Utils.findRequiredViewAsType(source, R.id.forget_tv_verify_code, "field 'mTvCodeTitle'", TextView.class);
    target.mTvPasswordTitle = Utils.findRequiredViewAsType(source, R.id.forget_tv_password, "field 'mTvPasswordTitle'", TextView.class);
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.forget_et_account, "field 'mEtAccount'", EditText.class);
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.forget_et_verify_code, "field 'mEtVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_tv_get_code, "field 'mTvGetCode' and method 'onViewClicked'");
    target.mTvGetCode = Utils.castView(view, R.id.forget_tv_get_code, "field 'mTvGetCode'", TextView.class);
    viewGetCode = view;
    // DebouncingOnClickListener ignores taps that come in quick succession, so a double tap on
    // get-code or submit triggers one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.forget_et_password, "field 'mEtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_btn_submit, "field 'mBtnSubmit' and method 'onViewClicked'");
    target.mBtnSubmit = Utils.castView(view, R.id.forget_btn_submit, "field 'mBtnSubmit'", TextView.class);
    viewSubmit = view;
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
    PersonForgetPasswordActivity target = this.target;
    // Unbind may run only once; target is cleared just below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTvTitle = null;
    target.mTvSubtitle = null;
    target.mTvAccountTitle = null;
    target.mTvCodeTitle = null;
    target.mTvPasswordTitle = null;
    target.mEtAccount = null;
    target.mEtVerifyCode = null;
    target.mTvGetCode = null;
    target.mEtPassword = null;
    target.mBtnSubmit = null;

    // Listeners are removed before the views are dropped so the views stop holding a reference
    // back to the activity.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
