/*
 * Shows the user's wallet balance and opens the wallet's other screens from its rows. The balance
 * is reloaded through AccountManager in every onResume, not in initData, which is empty. That way
 * it is fetched again each time the user comes back from a screen started here. onViewClicked
 * picks the screen to open by the clicked view's id. The back key and the title bar's left button
 * both just finish this activity.
 */
package com.torteren.timchat.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class MyWalletActivity extends BaseActivity {

    @BindView(R.id.new_friend_titlebar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.tv_wallet_money)
    public TextView tvWalletMoney;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyWalletActivity.class));
    }

    @Override
    public void initData() {

    }

    /**
     * Asks AccountManager for the user info and writes its money field, formatted by
     * StringUtil.transformAmount, into tvWalletMoney. On error the text is left as it was and a
     * network-error toast is shown.
     */
    private void refreshWalletBalance(){
        AccountManager.instance().loadUserInfo(new SimpleCallBack<UserInfo>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(UserInfo model) {
                tvWalletMoney.setText(StringUtil.transformAmount(model.money));
            }
        });
    }

    @Override
    public void initView() {
        mTitleBarLayout.setTitle(R.string.self_wallet);
        mTitleBarLayout.setOnLeftClickListener(v -> MyWalletActivity.this.finish());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is consumed; the up event and every other key go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume, so each return to this screen triggers a fresh balance
        // request.
        refreshWalletBalance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @OnClick({R.id.my_wallet_check_details, R.id.ll_wallet_recharge, R.id.ll_withdrawal,R.id.ll_red_packet,R.id.ll_bind_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_wallet_check_details:
                BillingDetailsActivity.start(this);
                break;
            case R.id.ll_wallet_recharge:
                WalletRechargeActivity.start(this);
                break;
            case R.id.ll_withdrawal:
                WithdrawalActivity.start(this);
                break;
            case R.id.ll_red_packet:
                RedPacketRecordsActivity.start(this);
                break;
            case R.id.ll_bind_card:
                // Opens the card list with the arguments false and -1; their meaning is decided by
                // MyBankCardActivity.start.
                MyBankCardActivity.start(this, false, -1);
                break;
        }
    }

}
