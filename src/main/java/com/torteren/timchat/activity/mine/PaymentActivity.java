/*
 * Shows a payment hub with the wallet balance and rows that open wallet-related screens. The
 * balance is read once from AccountManager.getMoney in initView and formatted with
 * StringUtil.transformMoney. Unlike the wallet screen, it is not reloaded on resume. onClick picks
 * the destination by the clicked view's id, and one entry only shows a toast.
 */
package com.torteren.timchat.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class PaymentActivity extends BaseActivity {
    @BindView(R.id.payment_titlebar)
    public TitleBarLayout mTitlebar;
    @BindView(R.id.payment_tv_wallet_balance)
    public TextView mTvWalletBalance;
    @BindView(R.id.payment_tv_card_count)
    public TextView mTvCardCount;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PaymentActivity.class));
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        mTitlebar.setTitle(R.string.self_payment);
        mTitlebar.setOnLeftClickListener(v -> finish());
        // Read once here; nothing in this class updates it later, so it can lag behind changes
        // made on screens opened from this one.
        float money = AccountManager.instance().getMoney();
        mTvWalletBalance.setText(StringUtil.transformMoney(money));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_payment;
    }

    @OnClick({R.id.payment_tv_wallet, R.id.payment_tv_bink_card, R.id.payment_tv_recharge
            , R.id.payment_tv_withdrawl, R.id.payment_tv_packet_records, R.id.payment_tv_meituan})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payment_tv_wallet:
                MyWalletActivity.start(this);
                break;
            case R.id.payment_tv_bink_card:
                // null is passed as the second argument; its meaning is decided by
                // BindCardActivity.startForResult.
                BindCardActivity.startForResult(this, null);
                break;
            case R.id.payment_tv_recharge:
                WalletRechargeActivity.start(this);
                break;
            case R.id.payment_tv_withdrawl:
                WithdrawalActivity.start(this);
                break;
            case R.id.payment_tv_packet_records:
                RedPacketRecordsActivity.start(this);
                break;
            // This entry opens nothing and only shows a short toast with the string resource.
            case R.id.payment_tv_meituan:
                ToastUtil.toastShortMessage(R.string.meituan);
                break;
        }
    }
}
