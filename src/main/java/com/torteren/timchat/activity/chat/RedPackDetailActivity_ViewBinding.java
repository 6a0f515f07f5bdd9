/*
 * Connects RedPackDetailActivity's view fields to the views in its layout and routes clicks on the
 * wallet link to its onClick; unbind reverses this. The lookups need the activity's content to be
 * set already. unbind may run only once, since it clears activity and throws on a second call.
 */
package com.torteren.timchat.activity.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.torteren.timchat.view.Round15ImageView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class RedPackDetailActivity_ViewBinding implements Unbinder {
  public RedPackDetailActivity activity;
  
  public View clickView;

  @UiThread
  public RedPackDetailActivity_ViewBinding(RedPackDetailActivity target) {
    // Without an explicit root, views are looked up under the window's decor view, which contains
    // the whole content the activity has set.
    this(target, target.getWindow().getDecorView());
  }
  
  @UiThread
  public RedPackDetailActivity_ViewBinding(RedPackDetailActivity target, View view) {
    activity = target;
    // Each lookup fails if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(view,R.id.pack_detail_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
    target.recy_RedPackView =  Utils.findRequiredViewAsType(view, R.id.recy_RedPackView,"field 'recy_RedPackView'",RecyclerView.class);
    target.iv_head = Utils.findRequiredViewAsType(view,R.id.iv_head,"field 'iv_head'",Round15ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(view,R.id.tv_name,"field 'tv_name'",TextView.class);

    target.tv_redpackTitle = Utils.findRequiredViewAsType(view,R.id.tv_redpackTitle,"field 'tv_redpackTitle'",TextView.class);

    target.tv_moneyNum = Utils.findRequiredViewAsType(view,R.id.tv_moneyNum,"field 'tv_moneyNum'",TextView.class);

    target.tv_redpackInfo = Utils.findRequiredViewAsType(view,R.id.redpack_records_info,"field 'tv_redpackInfo'",TextView.class);

    target.mLlAmount = Utils.findRequiredViewAsType(view,R.id.pack_detail_amount,"field 'mLlAmount'",LinearLayout.class);


    // The wallet view is both a field and a click target, so it is fetched once, cast for the
    // field and kept as clickView for unbind.
    View view2 = Utils.findRequiredView(view, R.id.redpack_records_wallet, "field 'mTvWallet' and method 'onClick'");
    target.mTvWallet = Utils.castView(view2, R.id.redpack_records_wallet, "field 'mTvWallet'", TextView.class);
    clickView = view2;
    // The debouncing listener drops rapid repeat clicks, so a double tap opens the wallet once.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPackDetailActivity target = activity;
    // A second unbind finds activity already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;
    target.mTitleBar = null;
    target.recy_RedPackView = null;
    target.iv_head = null;
    target.tv_name = null;

    target.tv_redpackTitle = null;

    target.tv_moneyNum = null;

    target.tv_redpackInfo = null;

    target.mLlAmount = null;
    target.mTvWallet = null;

    // Removing the listener releases its reference to the target, together with the cleared
    // fields.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
