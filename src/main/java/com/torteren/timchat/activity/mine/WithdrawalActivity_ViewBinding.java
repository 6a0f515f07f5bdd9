/*
 * Looks up each view of WithdrawalActivity by id in a source view and stores it in the activity's
 * fields. It keeps its own references to the three clickable views so it can detach their
 * listeners later. All three listeners forward to the one onViewClicked, which tells them apart by
 * the view passed in. The activity's view fields stay set from construction until unbind, which
 * clears both the activity's fields and this object's.
 */
package com.torteren.timchat.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

/**
 * Wires the activity's views and its three click targets (withdraw, choose a card, withdraw all)
 * to the decor view. unbind() undoes that once.
 */
public class WithdrawalActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind sees that and throws.
     */
    public WithdrawalActivity target;

    public View allWithdrawalView;
    public View withdrawalView;
    public View selectCardView;

    @UiThread
    public WithdrawalActivity_ViewBinding(WithdrawalActivity target) {
        // Binding to the decor view lets every view in the activity's layout be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WithdrawalActivity_ViewBinding(final WithdrawalActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is missing or the view has another type, and the
        // quoted text names the field in that error.
        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.new_friend_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_all_withdrawal, "field 'tvAllWithdrawal' and method 'onViewClicked'");
        target.tvAllWithdrawal = Utils.castView(view, R.id.tv_all_withdrawal, "field 'tvAllWithdrawal'", TextView.class);
        this.allWithdrawalView = view;
        // The debouncing listener ignores further clicks until the main thread has handled its
        // next message, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etWithdrawalEnter = Utils.findRequiredViewAsType(source, R.id.et_withdrawal_enter_num, "field 'etWithdrawalEnter'", EditText.class);
        target.tvInstruction = Utils.findRequiredViewAsType(source, R.id.withdrawal_tv_instruction, "field 'tvInstruction'", TextView.class);
        target.llPlaceholder = Utils.findRequiredViewAsType(source, R.id.withdrawal_ll_placeholder, "field 'llPlaceholder'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.withdrawal_btn, "field 'withdrawalBtn' and method 'onViewClicked'");
        target.withdrawalBtn = Utils.castView(view, R.id.withdrawal_btn, "field 'withdrawalBtn'", Button.class);
        this.withdrawalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.withdrawal_tv_money, "field 'mTvMoney'", TextView.class);
        target.mTvCardTitle = Utils.findRequiredViewAsType(source, R.id.withdrawal_tv_card_title, "field 'mTvCardTitle'", TextView.class);
        target.mTvCard = Utils.findRequiredViewAsType(source, R.id.withdrawal_tv_card, "field 'mTvCard'", TextView.class);
        target.mTvCardTail = Utils.findRequiredViewAsType(source, R.id.withdrawal_tv_card_tail, "field 'mTvCardTail'", TextView.class);
        // This row has no field in the activity. Only its click is bound, so only this object
        // holds the view.
        view = Utils.findRequiredView(source, R.id.withdrawal_ll_select_card, "method 'onViewClicked'");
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
        WithdrawalActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the binding counts as spent even if a later step throws.
        this.target = null;

        target.mTitleBarLayout = null;
        target.tvAllWithdrawal = null;
        target.etWithdrawalEnter = null;
        target.tvInstruction = null;
        target.llPlaceholder = null;
        target.withdrawalBtn = null;
        target.mTvMoney = null;
        target.mTvCardTitle = null;
        target.mTvCard = null;
        target.mTvCardTail = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer reach it through them.
        this.allWithdrawalView.setOnClickListener(null);
        this.allWithdrawalView = null;
        this.withdrawalView.setOnClickListener(null);
        this.withdrawalView = null;
        this.selectCardView.setOnClickListener(null);
        this.selectCardView = null;
    }
}
