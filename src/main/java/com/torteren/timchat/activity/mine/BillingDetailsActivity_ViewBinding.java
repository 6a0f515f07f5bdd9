/*
 * Finds the title bar, recycler view and refresh layout of BillingDetailsActivity by id, assigns
 * them to its fields, and nulls them on unbind. Each lookup throws when the id is missing or the
 * view has a different type.
 */
package com.torteren.timchat.activity.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class BillingDetailsActivity_ViewBinding implements Unbinder {
  public BillingDetailsActivity target;

  @UiThread
  public BillingDetailsActivity_ViewBinding(BillingDetailsActivity target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillingDetailsActivity_ViewBinding(BillingDetailsActivity target, View source) {
    this.target = target;

    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.new_friend_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.bill_list_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.bill_list_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillingDetailsActivity target = this.target;
    // A second unbind fails here because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
