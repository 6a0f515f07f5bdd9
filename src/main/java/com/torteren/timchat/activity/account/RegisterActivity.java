/*
 * Registration screen with account, SMS code and password fields, an agreement checkbox, and the
 * same clickable agreement and policy sentence as login. Configuration comes from the launching
 * intent or, when that is absent, from a server request, and link taps do nothing until it is
 * present. Get-code sends an SMS request and starts a countdown on success. Submit validates the
 * fields in order and calls the register API, closing the screen only when the server reports
 * success. Each request shows loading first and hides it in both its success and error callbacks.
 */
package com.torteren.timchat.activity.account;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.timchat.R;
import com.torteren.timchat.activity.list.SystemMessageActivity;
import com.torteren.timchat.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.util2.CountdownUtil;

/**
 * Opened through start, which puts the configuration into the intent under EXTRA_DATA.
 */
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.register_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.register_et_account)
    public EditText mEtAccount;
    @BindView(R.id.register_et_verify_code)
    public EditText mEtVerifyCode;
    @BindView(R.id.register_et_password)
    public EditText mEtPassword;
    @BindView(R.id.register_tv_get_code)
    public TextView mTvGetCode;
    @BindView(R.id.cb_user_agreements)
    public CheckBox mCbUserAgreements;
    @BindView(R.id.tv_user_agreements)
    public TextView mTvAgreements;
    /**
     * Either the parcelable passed by start or the result of requestServerConfig, and it may be
     * null for a while or for good.
     */
    public ConfigInfo mConfig;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData() {
        // A missing extra and a null config passed to start both yield null here, which triggers
        // the fallback request.
        mConfig = getIntent().getParcelableExtra(EXTRA_DATA);
        if (mConfig == null) {
            requestServerConfig();
        }
    }

    @Override
    public void initView() {
        initAgreements();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back's key-down is consumed; it closes this screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.register_tv_get_code, R.id.register_go_login, R.id.register_btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register_go_login:
                finish();
                break;
            case R.id.register_tv_get_code:
                // Only emptiness is checked before requesting a code; the number's format is left
                // to the server.
                if (TextUtils.isEmpty(mEtAccount.getText())) {
                    ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
                    // Returning here has the same effect as break, since nothing follows the
                    // switch.
                    return;
                }
                sendVerifyCode(mEtAccount.getText().toString());
                break;
            case R.id.register_btn_submit:
                //注册
                if (TextUtils.isEmpty(mEtAccount.getText())) {
                    ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
                } else if (TextUtils.isEmpty(mEtVerifyCode.getText())) {
                    ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
                } else if (TextUtils.isEmpty(mEtPassword.getText())) {
                    ToastUtil.toastShortMessage(R.string.input_hint_password);
                } else if (!mCbUserAgreements.isChecked()) {
                    ToastUtil.toastShortMessage(R.string.msg_hint_check_agreements);
                } else {
                    // Field texts are passed exactly as typed, without trimming.
                    register(UserParams.register(mEtAccount.getText().toString(), mEtPassword.getText().toString(),
                            mEtVerifyCode.getText().toString()));
                }
                break;
        }
    }

    /**
     * Intent key shared by start, which writes it, and initData, which reads it.
     */
    private static final String EXTRA_DATA = "extra_data";

    /**
     * 注册
     */
    private void register(UserParams params) {
        showLoading(getString(R.string.register_waiting));
        UserAPI.register(params, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                // The server's message is shown whatever the outcome, so a rejection reason
                // reaches the user.
                ToastUtil.toastShortMessage(result.msg);
                if (result.isSuccess()) {
                    // Leaves only on success, so a failed attempt keeps the entered fields for
                    // correction.
                    goBack();
                }
            }
        });
    }

    /**
     * 通过API向服务器发起验证码请求
     */
    private void sendVerifyCode(String phone) {
        showLoading("获取中");
        UserAPI.registerSMS(phone, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                // Shown whether or not the request was accepted.
                ToastUtil.toastLongMessage(result.msg);
                // The countdown starts only after the server accepts the request; on failure
                // mTvGetCode is left as it was, so the user can retry at once.
                if (result.isSuccess()) {
                    //倒计时
                    CountdownUtil.startCountdown(mTvGetCode);
                }
            }
        });

    }

    private void initAgreements() {
        mTitleBar.setTitle(R.string.register);
        // Unlike login, the title-bar back arrow stays visible and closes this screen.
        mTitleBar.setOnLeftClickListener((v) -> finish());
        String agreement = getString(R.string.user_agreement);
        String policy = getString(R.string.privacy_policy);
        // Formats both link words into one sentence; setLinkSpan finds them by text, so each must
        // appear verbatim in the formatted result.
        String registerWithAgreement = getString(R.string.login_register_with_agreement, agreement, policy);
        SpannableStringBuilder builder = new SpannableStringBuilder(registerWithAgreement);
        setLinkSpan(builder, agreement, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // A tap before the configuration is available does nothing.
                if (mConfig == null) {
                    return;
                }
                showSystemMessage(R.string.title_user_agreement, mConfig.protocol);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // No underline, and the theme's primary color instead of the default link color.
                ds.setUnderlineText(false);
                ds.setColor(ThemeManager.getPrimaryColor());
            }
        });
        setLinkSpan(builder, policy, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (mConfig == null) {
                    return;
                }
                showSystemMessage(R.string.title_privacy_policy, mConfig.privacy);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(ThemeManager.getPrimaryColor());
            }
        });
        mTvAgreements.setText(builder);
        // Needed for the spans' onClick to receive taps.
        mTvAgreements.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 获取服务器配置信息
     */
    private void requestServerConfig() {
        // Same request as on the login screen; with no error handler, a failure leaves mConfig
        // null and the links stay inactive.
        ConfigAPI.getServerConfig(new SingleCallBack<ResultWrapper<ConfigInfo>>() {
            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> configInfoResultWrapper) {
                mConfig = configInfoResultWrapper.data;
            }
        });
    }

    /**
     * config may be null, in which case initData fetches it. It travels as a parcelable extra and
     * is read back with getParcelableExtra.
     */
    public static void start(Context context, ConfigInfo config) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra(EXTRA_DATA, config);
        context.startActivity(intent);
    }

    private void showSystemMessage(@StringRes int title, String message) {
        // A null or empty text from the server opens nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        SystemMessageActivity.start(this, getString(title), message);
    }

    /**
     * 为文字添加可点击事件
     */
    private void setLinkSpan(SpannableStringBuilder builder, String text, ClickableSpan clickableSpan) {
        // Spans the first occurrence of text in the current content, and text must occur there.
        // Example: in "Read Terms and Privacy" with text "Privacy", start is 15 and end is 22.
        String content = builder.toString();
        int start = content.indexOf(text);
        int end = start + text.length();
        // EXCLUSIVE_EXCLUSIVE stops the span from absorbing text inserted at its edges.
        builder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
