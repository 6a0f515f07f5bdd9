/*
 * Binds the transfer screen's views to fields of TransferCashActivity and forwards submit-button
 * taps to onViewClicked. The constructor fills the activity's fields from views found by id under
 * a root view. unbind nulls them again, detaches the click listener and clears its own target, so
 * a second unbind throws. The activity's fields hold views only between these two calls.
 */
package com.torteren.timchat.activity.chat;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class TransferCashActivity_ViewBinding implements Unbinder {
  public TransferCashActivity target;

  /**
   * Held so that unbind can clear the listener set on this exact view.
   */
  public View submitView;

  @UiThread
  public TransferCashActivity_ViewBinding(TransferCashActivity target) {
    // Uses the window's decor view as the search root, which covers the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferCashActivity_ViewBinding(final TransferCashActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup raises an error naming the field when the id is missing or the view has another
    // type, so the layout and the fields must agree.
    target.mTransferCashTitleBar = Utils.findRequiredViewAsType(source, R.id.transfer_cash_title_bar, "field 'mTransferCashTitleBar'", TitleBarLayout.class);
    target.mTransferCashAvatar = Utils.findRequiredViewAsType(source, R.id.transfer_cash_avatar, "field 'mTransferCashAvatar'", ImageView.class);
    target.mTransferCashName = Utils.findRequiredViewAsType(source, R.id.transfer_cash_name, "field 'mTransferCashName'", TextView.class);
    target.mTrassferCashAmountInput = Utils.findRequiredViewAsType(source, R.id.transfer_cash_amount_input, "field 'mTrassferCashAmountInput'", EditText.class);
    // Found untyped once because the same view fills the button field and receives the click
    // listener.
    view = Utils.findRequiredView(source, R.id.transfer_cash_amount_submit, "field 'mTransferCashAmountSubmit' and method 'onViewClicked'");
    target.mTransferCashAmountSubmit = Utils.castView(view, R.id.transfer_cash_amount_submit, "field 'mTransferCashAmountSubmit'", Button.class);
    submitView = view;
    // The debouncing listener ignores a second tap that arrives before the first has been handled,
    // so a quick double tap leads to one onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferCashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above instead of nulling
    // fields twice.
    this.target = null;

    target.mTransferCashTitleBar = null;
    target.mTransferCashAvatar = null;
    target.mTransferCashName = null;
    target.mTrassferCashAmountInput = null;
    target.mTransferCashAmountSubmit = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
