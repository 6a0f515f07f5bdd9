/*
 * Attaches MyWalletActivity to its views. The title bar and balance text are found by id and
 * written into the activity. Five clickable rows each get a debouncing listener that forwards to
 * onViewClicked, which tells them apart by the clicked view's id. The five row references are held
 * here only so unbind can remove their listeners. unbind clears the activity fields and listeners
 * once, and calling it again throws.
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

public class MyWalletActivity_ViewBinding implements Unbinder {
  public MyWalletActivity target;
  
  /**
   * Each of these five view fields is set in the constructor and nulled in unbind; the activity
   * keeps no fields of its own for these rows.
   */
  public View viewCheckDetails;
  
  public View viewWalletRecharge;
  
  public View viewWithdrawal;
  
  public View viewRedPacket;
  
  public View viewBindCard;
  
  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    // Uses the decor view, so setContentView must have run before this binding is created.
    this(target, target.getWindow().getDecorView());
  }
  
  @UiThread
  public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
    View view;
    this.target = target;
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.new_friend_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.tvWalletMoney = Utils.findRequiredViewAsType(source, R.id.tv_wallet_money, "field 'tvWalletMoney'", TextView.class);
    // Lookups run in constructor order and each throws if its id is absent, so a missing row stops
    // binding before any later listener is set.
    view = Utils.findRequiredView(source, R.id.my_wallet_check_details, "method 'onViewClicked'");
    viewCheckDetails = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has re-enabled it, so
    // a fast double tap on a row starts its screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.ll_wallet_recharge, "method 'onViewClicked'");
    viewWalletRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.ll_withdrawal, "method 'onViewClicked'");
    viewWithdrawal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.ll_red_packet, "method 'onViewClicked'");
    viewRedPacket = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.ll_bind_card, "method 'onViewClicked'");
    viewBindCard = view;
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
    MyWalletActivity target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    // target is cleared before the fields so that a second unbind fails the check above instead of
    // touching null views.
    this.target = null;
    target.mTitleBarLayout = null;
    target.tvWalletMoney = null;
    // Removing each listener drops the row's reference to the anonymous listener, which holds the
    // activity.
    viewCheckDetails.setOnClickListener(null);
    viewCheckDetails = null;
    viewWalletRecharge.setOnClickListener(null);
    viewWalletRecharge = null;
    viewWithdrawal.setOnClickListener(null);
    viewWithdrawal = null;
    viewRedPacket.setOnClickListener(null);
    viewRedPacket = null;
    viewBindCard.setOnClickListener(null);
    viewBindCard = null;
  }
}
