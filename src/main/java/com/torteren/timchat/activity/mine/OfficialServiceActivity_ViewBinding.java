/*
 * Fills OfficialServiceActivity's three row fields from the layout by id and adds no click
 * handling; the activity attaches listeners itself once its config arrives. unbind nulls those
 * fields and may be called only once, because a second call throws.
 */
package com.torteren.timchat.activity.mine;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.timchat.R;

public class OfficialServiceActivity_ViewBinding implements Unbinder {
  public OfficialServiceActivity target;
  
  @UiThread
  public OfficialServiceActivity_ViewBinding(OfficialServiceActivity target) {
    // Uses the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }
  
  @UiThread
  public OfficialServiceActivity_ViewBinding(OfficialServiceActivity target, View source) {
    this.target = target;
    target.mLlBuyingAgent = Utils.findRequiredViewAsType(source, R.id.ll_buying_agent, "field 'mLlBuyingAgent'", LinearLayout.class);
    target.mLlPrepaidRecharge = Utils.findRequiredViewAsType(source, R.id.ll_prepaid_recharge, "field 'mLlPrepaidRecharge'", LinearLayout.class);
    target.mLlTransfer = Utils.findRequiredViewAsType(source, R.id.ll_transfer, "field 'mLlTransfer'", LinearLayout.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    OfficialServiceActivity target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    // Nulling target first makes any later unbind fail the check above.
    this.target = null;
    target.mLlBuyingAgent = null;
    target.mLlPrepaidRecharge = null;
    target.mLlTransfer = null;
  }
}
