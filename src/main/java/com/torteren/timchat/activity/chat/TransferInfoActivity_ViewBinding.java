/*
 * Binds TransferInfoActivity's four display views to its fields by id and clears them again on
 * unbind. No listeners are attached, so unbind only nulls those fields and its own target. Calling
 * it a second time throws because the target is already cleared.
 */
package com.torteren.timchat.activity.chat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class TransferInfoActivity_ViewBinding implements Unbinder {
  public TransferInfoActivity target;

  @UiThread
  public TransferInfoActivity_ViewBinding(TransferInfoActivity target) {
    // Without an explicit root, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferInfoActivity_ViewBinding(TransferInfoActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type raises an error naming the field, so the layout
    // must contain all four views.
    target.mTransferInfoTitleBar = Utils.findRequiredViewAsType(source, R.id.transfer_info_title_bar, "field 'mTransferInfoTitleBar'", TitleBarLayout.class);
    target.mTransferInfoTvMsg = Utils.findRequiredViewAsType(source, R.id.transfer_info_tv_msg, "field 'mTransferInfoTvMsg'", TextView.class);
    target.mTransferInfoTvMoney = Utils.findRequiredViewAsType(source, R.id.transfer_info_tv_money, "field 'mTransferInfoTvMoney'", TextView.class);
    target.mTransferInfoTvTime = Utils.findRequiredViewAsType(source, R.id.transfer_info_tv_time, "field 'mTransferInfoTvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind fails at the check above.
    this.target = null;

    target.mTransferInfoTitleBar = null;
    target.mTransferInfoTvMsg = null;
    target.mTransferInfoTvMoney = null;
    target.mTransferInfoTvTime = null;
  }
}
