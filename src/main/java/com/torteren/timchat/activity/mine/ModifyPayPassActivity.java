/*
 * Collects a fixed-length code in a PwdEditText and submits it for one of three uses, chosen by
 * the "extra_type_int" extra: setting the payment password (0), verifying a card binding (1) or
 * verifying a recharge order (2). initData reads the extras. initView sets the texts for the mode
 * and keeps the code only once every digit is typed. The button handler checks the code and sends
 * the matching request. Mode 0 closes only after the server accepts the code. Modes 1 and 2 close
 * after any reply or error and report RESULT_OK only on success.
 */
package com.torteren.timchat.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseActivity;
import com.torteren.timchat.view.PwdEditText;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.PaymentAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.util.ActivityUtilsKt;

public class ModifyPayPassActivity extends BaseActivity {
    public static final String EXTRA_PHONE = "extra_phone";
    public static final String EXTRA_PASSWORD = "extra_password";
    public static final String EXTRA_CARD_ID = "extra_card_id";

    @BindView(R.id.modify_paypass_titlebar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.paypass_tv_title)
    public TextView mTvTitle;
    @BindView(R.id.paypass_tv_subtitle)
    public TextView mTvSubtitle;
    @BindView(R.id.paypass_input_pwd)
    public PwdEditText mEtNumber;
    /**
     * The password and phone are read only in mode 0 and are both sent with the new payment
     * password.
     */
    public String phone;
    public String password;
    // 0: set the payment password, 1: verify a card binding, 2: verify a recharge order
    public int payType;
    /**
     * The cardId is read only in modes 1 and 2, and it is the first argument to both verification
     * calls.
     */
    public String cardId;
    /**
     * Holds the full code, or "" while fewer digits are typed than the field takes. It is null
     * until the text first changes.
     */
    public String payPassword;

    /**
     * Request code 514 is used when payType is 1 and 516 otherwise. For example, payType 2 starts
     * with 516, so the caller can tell card-binding results from recharge results.
     */
    public static void startForResult(Activity activity, int payType, String cardId) {
        activity.startActivityForResult(new Intent(activity, ModifyPayPassActivity.class)
                .putExtra("extra_type_int", payType)
                .putExtra(EXTRA_CARD_ID, cardId)
                , payType == 1 ? 514 : 516);
    }

    /**
     * Opens mode 0 as an ordinary start, not for a result, carrying the password and phone that
     * modifyPayPassword sends.
     */
    public static void start(Context context, String password, String phone) {
        context.startActivity(new Intent(context, ModifyPayPassActivity.class)
                .putExtra("extra_type_int", 0)
                .putExtra(EXTRA_PASSWORD, password)
                .putExtra(EXTRA_PHONE, phone));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_paypass;
    }

    @Override
    public void initView() {
        mTitleBarLayout.getMiddleTitle().setVisibility(View.GONE);
        mTitleBarLayout.setOnLeftClickListener(v -> finish());
        // initView reads payType, so it relies on initData having run first. Any value other than
        // 0 gets the verification-code texts.
        if (payType == 0) {
            mTvTitle.setText(R.string.setting_payment_pwd);
            mTvSubtitle.setText(R.string.input_hint_setting_payment_pwd);
        } else {
            mTvTitle.setText(R.string.verify_code);
            mTvSubtitle.setText(R.string.input_hint_verify_code_l);
        }
        mEtNumber.setcheckedColorColor(getResources().getColor(R.color.light_gray));
        mEtNumber.setdefaultColorColor(getResources().getColor(R.color.light_gray));
        mEtNumber.setBackColor(getResources().getColor(R.color.light_gray));
        // Example: in a field of length 6, typing five digits leaves payPassword as "", and the
        // sixth digit stores the full string. Deleting a digit clears it again.
        mEtNumber.setOnTextChangeListener(text -> {
            if (text.length() == mEtNumber.getTextLength()) {
                this.payPassword = text;
            } else {
                this.payPassword = "";
            }
        });
    }

    @Override
    public void initData() {
        payType = getIntent().getIntExtra("extra_type_int", 0);
        // Any type other than 1 or 2, including an unknown value, is treated like mode 0 and reads
        // the password and phone.
        if (payType == 1 || payType == 2) {
            cardId = getIntent().getStringExtra(EXTRA_CARD_ID);
        } else {
            password = getIntent().getStringExtra(EXTRA_PASSWORD);
            phone = getIntent().getStringExtra(EXTRA_PHONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The soft keyboard is opened on every resume after a 300 ms delay, posted on the input
        // field.
        mEtNumber.postDelayed(() -> ActivityUtilsKt.openSoftKeyboard(ModifyPayPassActivity.this, mEtNumber), 300);
    }

    private void modifyPayPassword() {
        showLoading();
        // On a refused result the screen stays open, showing the server's message, so the user can
        // enter the code again.
        UserAPI.modifyPayPass(UserParams.modifyPwd(phone, payPassword, password), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    finish();
                }
            }
        });
    }

    /**
     * Both a network error and any server reply close the screen. If setResult was not called, the
     * caller receives the default RESULT_CANCELED.
     */
    private void verifyBindCard() {
        showLoading();
        PaymentAPI.bindCardVerify(cardId, payPassword, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
                finish();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    private void verifyRechargeOrder() {
        showLoading();
        PaymentAPI.orderRechargeVerify(cardId, payPassword, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
                finish();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) setResult(Activity.RESULT_OK, new Intent()); // WalletRechargeActivity reads only results with an Intent
                finish();
            }
        });
    }

    @OnClick(R.id.pay_the_password_btn)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.pay_the_password_btn) {
            // The verification modes ask for the verification code when nothing is entered, and
            // mode 0 asks for the payment password.
            int emptyHint = payType == 1 || payType == 2 ?
                    R.string.input_msg_verify_code : R.string.input_hint_setting_payment_pwd;
            // isEmpty is true for both null and "", so nothing is sent before any digit is typed
            // or while the code is incomplete.
            if (TextUtils.isEmpty(payPassword)) {
                ToastUtil.toastLongMessage(emptyHint);
                return;
            }
            // Mode 1 verifies the card binding, mode 2 the recharge order, and every other value
            // sets the payment password.
            if (payType == 1) {
                verifyBindCard();
            } else if (payType == 2) {
                verifyRechargeOrder();
            } else {
                modifyPayPassword();
            }
        }
    }
}
