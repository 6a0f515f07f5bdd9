/*
 * Lets the user reset the login password, or set or change the payment password, using a phone
 * number and an SMS code. One screen handles all of these, and its labels and flow depend on an
 * int type read from the launch intent. start packs the type and the payment-password state into
 * extras, initData reads them back, and initView picks the labels and prefills the signed-in
 * user's phone number. Taps go through onViewClicked, which checks the inputs and calls one of
 * four UserAPI requests; each request shows a loading indicator before the call and hides it in
 * both callbacks. Type 1 finishes after a successful reset, while type 2 hands the verified result
 * to ModifyPayPassActivity.
 */
package com.torteren.timchat.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.util2.CountdownUtil;
import app.util2.PhoneUtil;

public class PersonForgetPasswordActivity extends BaseActivity {

    /**
     * Extra key for the payment-password state; the type uses the literal key "extra_type_int", so
     * start and initData must keep both keys in step.
     */
    public static final String PAYPASS_STATE_EXTRA = "extra_paypass_state";

    @BindView(R.id.forget_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.forget_tv_title)
    public TextView mTvTitle;
    @BindView(R.id.forget_tv_subtitle)
    public TextView mTvSubtitle;
    @BindView(R.id.forget_tv_account)
    public TextView mTvAccountTitle;
    @BindView(R.id.forget_tv_verify_code)
    public TextView mTvCodeTitle;
    @BindView(R.id.forget_tv_password)
    public TextView mTvPasswordTitle;
    @BindView(R.id.forget_et_account)
    public EditText mEtAccount;
    @BindView(R.id.forget_et_verify_code)
    public EditText mEtVerifyCode;
    @BindView(R.id.forget_tv_get_code)
    public TextView mTvGetCode;
    @BindView(R.id.forget_et_password)
    public EditText mEtPassword;
    @BindView(R.id.forget_btn_submit)
    public TextView mBtnSubmit;

    /**
     * Selects the flow: 1 resets the login password and 2 sets or changes the payment password.
     * Any other value leaves the layout's default labels, makes submit do nothing and sends the
     * login-password SMS from the code button.
     */
    public int type;
    /**
     * Read only when type is 2: the value 1 shows the change-payment-password labels, and any
     * other value shows the set-payment-password labels.
     */
    public int paypassState;

    public static void start(Context context, int type, int paypassState) {
        Intent intent = new Intent(context, PersonForgetPasswordActivity.class);
        intent.putExtra("extra_type_int", type);
        intent.putExtra(PAYPASS_STATE_EXTRA, paypassState);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initData() {
        // Missing extras fall back to type 1 and state 0, so a bare intent opens the
        // login-password reset flow.
        type = getIntent().getIntExtra("extra_type_int", 1);
        paypassState = getIntent().getIntExtra(PAYPASS_STATE_EXTRA, 0);
    }

    @Override
    public void initView() {
        mTitleBar.setOnLeftClickListener(v -> finish());

        // Only type 1 gives the password field a hint and the "new password" label; the two type 2
        // branches share every label except the title and button text.
        if (type == 1) {
            mTvTitle.setText(R.string.retrieve_password);
            mTvSubtitle.setText(R.string.enter_info_retrieve_pwd);
            mTvAccountTitle.setText(R.string.mobile_number);
            mEtAccount.setHint(R.string.input_hint_mobile_number);
            mTvCodeTitle.setText(R.string.verify_code);
            mEtVerifyCode.setHint(R.string.input_hint_verify_code);
            mTvPasswordTitle.setText(R.string.new_password);
            mEtPassword.setHint(R.string.input_hint_new_password);
            mBtnSubmit.setText(R.string.sure);
            mTvGetCode.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            // The code button is shown in both payment flows as well, since they also need an SMS
            // code.
            mTvGetCode.setVisibility(View.VISIBLE);
            //修改支付密码
            if (paypassState == 1) {
                mTvTitle.setText(R.string.modify_payment_pwd);
                mTvSubtitle.setText(R.string.enter_info_modify_pwd);
                mTvAccountTitle.setText(R.string.mobile_number);
                mEtAccount.setHint(R.string.input_hint_mobile_number);
                mTvCodeTitle.setText(R.string.verify_code);
                mEtVerifyCode.setHint(R.string.input_hint_verify_code);
                mTvPasswordTitle.setText(R.string.password);
                mBtnSubmit.setText(R.string.modify_payment_pwd);
            } else {//设置支付密码
                mTvTitle.setText(R.string.setting_payment_pwd);
                mTvSubtitle.setText(R.string.enter_info_modify_pwd);
                mTvAccountTitle.setText(R.string.mobile_number);
                mEtAccount.setHint(R.string.input_hint_mobile_number);
                mTvCodeTitle.setText(R.string.verify_code);
                mEtVerifyCode.setHint(R.string.input_hint_verify_code);
                mTvPasswordTitle.setText(R.string.password);
                mBtnSubmit.setText(R.string.setting_payment_pwd);
            }
        }

        // Prefills the phone field from the cached account; if no user info is cached, the field
        // stays empty for the user to fill in.
        LocalUserInfo userInfo = AccountManager.instance().getUserInfo();
        if (null != userInfo) {
            mEtAccount.setText(userInfo.userPhone);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen at once and drops whatever was typed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.forget_btn_submit, R.id.forget_tv_get_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Checks run in screen order and stop at the first failure with a toast naming that
            // field: empty phone, then a phone PhoneUtil rejects, then empty code, then (type 1
            // only) empty password.
            case R.id.forget_btn_submit: {
                if (type == 1) {
                    Editable edMobile = mEtAccount.getText();
                    // TextUtils.isEmpty only catches an empty field; spaces-only input passes here
                    // and is left to PhoneUtil.
                    if (TextUtils.isEmpty(edMobile)) {
                        ToastUtil.toastShortMessage(R.string.input_hint_mobile_number);
                        return;
                    }
                    if (PhoneUtil.isInvalidMobile(edMobile.toString())) {
                        ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
                        return;
                    }
                    Editable edCode = mEtVerifyCode.getText();
                    if (TextUtils.isEmpty(edCode)) {
                        ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
                        return;
                    }

                    Editable edPassword = mEtPassword.getText();
                    if (TextUtils.isEmpty(edPassword)) {
                        ToastUtil.toastShortMessage(R.string.input_hint_password);
                        return;
                    }

                    // Arguments go in the order phone, password, code, and the password is sent
                    // exactly as typed.
                    UserParams params = UserParams.modifyPwd(edMobile.toString(), edPassword.toString(), edCode.toString());
                    submitModifyPassword(params);
                } else if (type == 2) {
                    Editable edMobile = mEtAccount.getText();
                    if (TextUtils.isEmpty(edMobile)) {
                        ToastUtil.toastShortMessage(R.string.input_hint_mobile_number);
                        return;
                    }
                    if (PhoneUtil.isInvalidMobile(edMobile.toString())) {
                        ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
                        return;
                    }
                    Editable edCode = mEtVerifyCode.getText();
                    if (TextUtils.isEmpty(edCode)) {
                        ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
                        return;
                    }

                    //校验支付密码
                    UserParams params = UserParams.modifyPwd(edMobile.toString(), "", edCode.toString());
                    // The payment flow sends no password at this step: the params carry an empty
                    // one plus the phone and code, and the new payment password is entered later
                    // on ModifyPayPassActivity.
                    verifyPayPassword(params);
                }
                break;
            }
            // Type 2 requests the payment-password SMS and every other type the login-password
            // SMS; both need a non-empty phone that PhoneUtil accepts.
            case R.id.forget_tv_get_code: {
                Editable editable = mEtAccount.getText();
                if (TextUtils.isEmpty(editable)) {
                    ToastUtil.toastShortMessage(R.string.input_hint_mobile_number);
                    return;
                }
                if (PhoneUtil.isInvalidMobile(editable.toString())) {
                    ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
                    return;
                }
                if (type == 2) {
                    sendSettingPayPassSms(editable.toString());
                } else {
                    sendModifyPasswordSms(editable.toString());
                }
                break;
            }
            default:
                break;
        }
    }

    //校验支付密码
    private void verifyPayPassword(UserParams params) {
        showLoading();
        // On a successful result, the result data and the params' username go to
        // ModifyPayPassActivity and this screen closes. A failed result keeps the screen open and
        // shows the server message.
        UserAPI.verifyPayPass(params, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                // The exception details are not shown; every transport error gives the same
                // network message after the loading indicator is hidden.
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                if (result.isSuccess()) {
                    ModifyPayPassActivity.start(PersonForgetPasswordActivity.this, result.data, params.getUsername());
                    finish();
                } else {
                    ToastUtil.toastLongMessage(result.msg);
                }
            }
        });
    }

    //修改登录密码
    private void submitModifyPassword(UserParams params) {
        showLoading();
        UserAPI.modifyPassword(params, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                // The server message is shown whether or not the reset worked; only success closes
                // the screen, so a wrong code leaves the inputs in place for another try.
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    finish();
                }
            }
        });
    }

    //发送短信验证码
    private void sendModifyPasswordSms(String mobile) {
        showLoading();
        UserAPI.modifyPasswordSMS(mobile, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                ToastUtil.toastShortMessage(result.msg);
                if (result.isSuccess()) {
                    // Only a successful send starts the countdown on the code button, so after a
                    // failed request the user can tap again at once.
                    CountdownUtil.startCountdown(mTvGetCode);
                }
            }
        });
    }

    /**
     * Sends the SMS code for the payment flows; it matches sendModifyPasswordSms except for the
     * endpoint and the long toast.
     */
    private void sendSettingPayPassSms(String mobile) {
        showLoading();
        UserAPI.settingPayPassSMS(mobile, new SimpleCallBack<BaseResult>() {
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
                    CountdownUtil.startCountdown(mTvGetCode);
                }
            }
        });
    }
}
