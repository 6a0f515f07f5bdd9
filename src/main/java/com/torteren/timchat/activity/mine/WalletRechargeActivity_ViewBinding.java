/*
 * Wires WalletRechargeActivity to its layout. The constructor looks up each required view in the
 * source view, assigns it to the activity's public fields, and gives the submit button and the
 * card-select row click listeners that forward to onViewClicked. The one-argument constructor uses
 * the window's decor view as the source. unbind clears the fields and both listeners and may run
 * only once.
 */
package com.torteren.timchat.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class WalletRechargeActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
     */
    public WalletRechargeActivity target;

    /**
     * Both views are kept so unbind can remove their listeners.
     */
    public View submitView;
    public View selectCardView;

    @UiThread
    public WalletRechargeActivity_ViewBinding(WalletRechargeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WalletRechargeActivity_ViewBinding(final WalletRechargeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // string names the field in that error.
        target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_wallet_recharge_money, "field 'mTvMoney'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recharge_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mTvCard = Utils.findRequiredViewAsType(source, R.id.tv_wallet_recharge_card, "field 'mTvCard'", TextView.class);
        // One lookup serves both as the field and as the click target, so the description names
        // both.
        view = Utils.findRequiredView(source, R.id.wallet_recharge_btn, "field 'mBtnSubmit' and method 'onViewClicked'");
        target.mBtnSubmit = Utils.castView(view, R.id.wallet_recharge_btn, "field 'mBtnSubmit'", Button.class);
        this.submitView = view;
        // The debouncing listener drops a tap that arrives right after another, so a quick double
        // tap on submit runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.recharge_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
        target.tvInstruction = Utils.findRequiredViewAsType(source, R.id.recharge_tv_instruction, "field 'tvInstruction'", TextView.class);
        target.llPlaceholder = Utils.findRequiredViewAsType(source, R.id.recharge_ll_placeholder, "field 'llPlaceholder'", LinearLayout.class);
        target.mTvAmountTitle = Utils.findRequiredViewAsType(source, R.id.recharge_tv_amount_title, "field 'mTvAmountTitle'", TextView.class);
        target.mTvCardTitle = Utils.findRequiredViewAsType(source, R.id.recharge_tv_card_title, "field 'mTvCardTitle'", TextView.class);
        target.mTvCardTail = Utils.findRequiredViewAsType(source, R.id.recharge_tv_card_tail, "field 'mTvCardTail'", TextView.class);
        // The card row gets no field; only its click listener is bound.
        view = Utils.findRequiredView(source, R.id.recharge_ll_select_card, "method 'onViewClicked'");
        this.selectCardView = view;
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
        WalletRechargeActivity target = this.target;
        // A second unbind fails at once instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvMoney = null;
        target.mRecyclerView = null;
        target.mTvCard = null;
        target.mBtnSubmit = null;
        target.mTitleBarLayout = null;
        target.tvInstruction = null;
        target.llPlaceholder = null;
        target.mTvAmountTitle = null;
        target.mTvCardTitle = null;
        target.mTvCardTail = null;

        // Listeners are removed so the views stop holding the activity.
        this.submitView.setOnClickListener(null);
        this.submitView = null;
        this.selectCardView.setOnClickListener(null);
        this.selectCardView = null;
    }
}
