/*
 * Connects PaymentActivity to its layout. Three display fields are filled by id. Six rows each get
 * a debouncing click listener that forwards to the activity's single onClick, which tells them
 * apart by view id. The six row references are held here only for unbind. unbind nulls the
 * activity's fields and detaches every listener, and it may run once, because a second call throws
 * with target already null.
 */
package com.torteren.timchat.activity.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class PaymentActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind clears it.
   */
  public PaymentActivity target;
  
  /**
   * Each row view field is written once in the constructor, after its required lookup succeeds,
   * and nulled in unbind.
   */
  public View viewWallet;
  
  public View viewBindCard;
  
  public View viewRecharge;
  
  public View viewWithdrawal;
  
  public View viewPacketRecords;
  
  public View viewMeituan;
  
  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target) {
    // Uses the decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }
  
  @UiThread
  public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
    View view;
    this.target = target;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // mismatch fails here at bind time instead of at first use.
    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.payment_titlebar, "field 'mTitlebar'", TitleBarLayout.class);
    target.mTvWalletBalance = Utils.findRequiredViewAsType(source, R.id.payment_tv_wallet_balance, "field 'mTvWalletBalance'", TextView.class);
    target.mTvCardCount = Utils.findRequiredViewAsType(source, R.id.payment_tv_card_count, "field 'mTvCardCount'", TextView.class);
    // The description names only the method because these rows are click targets with no field in
    // the activity.
    view = Utils.findRequiredView(source, R.id.payment_tv_wallet, "method 'onClick'");
    viewWallet = view;
    // Every row uses a DebouncingOnClickListener, which ignores clicks until the main thread
    // re-enables it, so a quick double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.payment_tv_bink_card, "method 'onClick'");
    viewBindCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.payment_tv_recharge, "method 'onClick'");
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.payment_tv_withdrawl, "method 'onClick'");
    viewWithdrawal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.payment_tv_packet_records, "method 'onClick'");
    viewPacketRecords = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.payment_tv_meituan, "method 'onClick'");
    viewMeituan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
  }
  
  @Override
  @CallSuper
  public void unbind() {
    PaymentActivity target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    // target is nulled before anything else so that a second unbind fails the check above.
    this.target = null;
    target.mTitlebar = null;
    target.mTvWalletBalance = null;
    target.mTvCardCount = null;
    // Detaching the listeners drops the rows' references to the anonymous listeners, which hold
    // the activity.
    viewWallet.setOnClickListener(null);
    viewWallet = null;
    viewBindCard.setOnClickListener(null);
    viewBindCard = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewWithdrawal.setOnClickListener(null);
    viewWithdrawal = null;
    viewPacketRecords.setOnClickListener(null);
    viewPacketRecords = null;
    viewMeituan.setOnClickListener(null);
    viewMeituan = null;
  }
}
