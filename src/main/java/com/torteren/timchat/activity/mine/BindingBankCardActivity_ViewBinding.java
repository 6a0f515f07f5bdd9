/*
 * Connects BindingBankCardActivity to its layout. It looks up each view in the given root, casts
 * it to the declared type, and attaches debouncing click listeners that forward taps to
 * onViewClicked. The four clickable views are kept so that unbind can remove their listeners, and
 * unbind also clears the activity's view fields. unbind may run only once; a second call throws.
 */
package com.torteren.timchat.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class BindingBankCardActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  public BindingBankCardActivity target;

  /**
   * The four clickable views are kept only so unbind can detach their listeners.
   */
  public View viewSubmit;

  public View viewDelete;

  public View viewBank;

  public View viewBranchAddress;

  @UiThread
  public BindingBankCardActivity_ViewBinding(BindingBankCardActivity target) {
    // Uses the window's decor view as the root, so each lookup searches the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindingBankCardActivity_ViewBinding(final BindingBankCardActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with a message naming the field if the id is missing or the view has
    // another type.
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.binding_title_bar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.mEtHolder = Utils.findRequiredViewAsType(source, R.id.binding_card_et_holder, "field 'mEtHolder'", EditText.class);
    target.mEtCardNumber = Utils.findRequiredViewAsType(source, R.id.binding_et_card_number, "field 'mEtCardNumber'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.binding_et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtIdNumber = Utils.findRequiredViewAsType(source, R.id.binding_et_id_number, "field 'mEtIdNumber'", EditText.class);
    target.mTvOwnBranch = Utils.findRequiredViewAsType(source, R.id.binding_tv_own_branch, "field 'mTvOwnBranch'", TextView.class);
    target.mTvBranchAddress = Utils.findRequiredViewAsType(source, R.id.binding_tv_branch_address, "field 'mTvBranchAddress'", TextView.class);
    // Submit and delete are both fields and click targets: the view is found once, then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.binding_bank_card_submit, "field 'mBtnSubmit' and method 'onViewClicked'");
    target.mBtnSubmit = Utils.castView(view, R.id.binding_bank_card_submit, "field 'mBtnSubmit'", Button.class);
    viewSubmit = view;
    // Every listener forwards to the same onViewClicked, which switches on the view id. Debouncing
    // drops a repeated tap that arrives before clicks are enabled again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.binding_bank_card_delete, "field 'mBtnDelete' and method 'onViewClicked'");
    target.mBtnDelete = Utils.castView(view, R.id.binding_bank_card_delete, "field 'mBtnDelete'", Button.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two rows are click targets only and get no field on the activity.
    view = Utils.findRequiredView(source, R.id.ll_card_binding_bank_card, "method 'onViewClicked'");
    viewBank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.binding_own_branch_address, "method 'onViewClicked'");
    viewBranchAddress = view;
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
    BindingBankCardActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.mEtHolder = null;
    target.mEtCardNumber = null;
    target.mEtPhone = null;
    target.mEtIdNumber = null;
    target.mTvOwnBranch = null;
    target.mTvBranchAddress = null;
    target.mBtnSubmit = null;
    target.mBtnDelete = null;

    // The listeners reference the activity, so they are removed along with the view references.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewBank.setOnClickListener(null);
    viewBank = null;
    viewBranchAddress.setOnClickListener(null);
    viewBranchAddress = null;
  }
}
