/*
 * Shows the account security screen, whose rows open the login-password or payment-password flow
 * in PersonForgetPasswordActivity, or confirm account deactivation. Each time the screen resumes
 * it asks UserAPI for the payment-password state and stores it in payPassState. It then shows
 * either llPayPwd or ll_setzhifu_pwd, depending on that state. When either payment row is tapped,
 * the stored state is passed to the next screen, so the latest reply decides what that screen
 * receives.
 */
package com.torteren.timchat.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.ui.widget.dialog.ReceivePackDialog;

public class AccountSecurityActivity extends BaseActivity {
    @BindView(R.id.new_friend_titlebar)
    public TitleBarLayout mTitleBarLayout;
    /**
     * Built on the first deactivate tap and reused for every later tap.
     */
    public ReceivePackDialog deactivateDialog;
    @BindView(R.id.ll_pay_pwd)
    public LinearLayout llPayPwd;
    @BindView(R.id.ll_setzhifu_pwd)
    public LinearLayout ll_setzhifu_pwd;
    /**
     * Set to 1 when the server reply parses as 1. Any other number is kept as parsed, and a reply
     * that is not a number gives 0. It stays 0 until the first reply arrives.
     */
    public int payPassState;



    @Override
    public int getLayoutId() {
        return R.layout.activity_account_security;
    }

    @Override
    public void initView() {
        mTitleBarLayout.setTitle(R.string.self_safe);
        mTitleBarLayout.setOnLeftClickListener(v -> finish());
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen on the key-down event and returns true, so the default handling
        // does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.ll_deractive_account, R.id.ll_login_pwd,R.id.ll_pay_pwd,R.id.ll_setzhifu_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_login_pwd:
                // The second argument picks the flow: 1 here, and 2 for both payment rows. The
                // login row always sends state 0.
                PersonForgetPasswordActivity.start(this, 1,0);
                break;
            case R.id.ll_pay_pwd:
            // Both rows lead to the same flow. loadPayPassState makes only one of them visible at
            // a time.
            case R.id.ll_setzhifu_pwd:
                PersonForgetPasswordActivity.start(this, 2, payPassState);
                break;
            case R.id.ll_deractive_account:
                if (deactivateDialog == null) {
                    deactivateDialog = new ReceivePackDialog.Builder(this)
                            .setMessage("确认注销账号吗？该操作不可撤销。")
                            .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel())
                            .setPositiveButton(R.string.sure, (dialog, which) -> {
                                // Confirming dismisses the dialog, shows the deactivation toast
                                // and logs out through TXBaseActivity.logout.
                                dialog.dismiss();
                                ToastUtil.toastLongMessage(R.string.msg_account_deactivate);
                                TXBaseActivity.logout(this);
                            })
                            .create();
                }
                deactivateDialog.show();
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The state is queried again on every resume, so returning from the password screen
        // refreshes which payment row is shown.
        loadPayPassState();
    }

    private void loadPayPassState() {
        showLoading();
        UserAPI.getPayPassState(new SimpleCallBack<BaseResult>() {

            @Override
            public void onError(ApiException e) {
                // On failure payPassState keeps its previous value and the rows keep their current
                // visibility.
                hideLoading();
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult t) {
                hideLoading();
                try {
                    // t.data is parsed as an int. For example, "1" gives 1, while null or "abc"
                    // throws NumberFormatException and falls back to 0.
                    payPassState = Integer.parseInt(t.data);
                } catch (NumberFormatException e) {
                    payPassState = 0;
                }

                if (payPassState == 1) {
                    llPayPwd.setVisibility(View.VISIBLE);
                    ll_setzhifu_pwd.setVisibility(View.GONE);
                } else {//没设置支付密码
                    ll_setzhifu_pwd.setVisibility(View.VISIBLE);
                    llPayPwd.setVisibility(View.GONE);

                }

            }
        });
    }


    /**
     * Starts the screen as a plain activity, with no result expected.
     */
    public static void start(Context context) {
        Intent it = new Intent(context, AccountSecurityActivity.class);
        context.startActivity(it);
    }


}
