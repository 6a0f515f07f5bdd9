/*
 * Shows the login screen: account and password fields, an agreement checkbox, and a sentence whose
 * user-agreement and privacy-policy words are tappable links. Server configuration is fetched
 * asynchronously into mConfig. The link handlers and the register button both read it, so until
 * the request succeeds the links do nothing and registration is handed null. Submit validates
 * input in a fixed order and only then starts the login through LoginHelper with a loading
 * indicator shown, while forgot-password and register open other screens.
 */
package com.torteren.timchat.activity.account;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torteren.timchat.R;
import com.torteren.timchat.activity.list.SystemMessageActivity;
import com.torteren.timchat.activity.mine.PersonForgetPasswordActivity;
import com.torteren.timchat.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.LoginHelper;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.util2.DeviceUtil;

/**
 * Registered with ARouter under this path, so other modules can open the login screen by path
 * instead of by class.
 */
@Route(path = "/app/login")
public class LoginActivity extends BaseActivity {

    @BindView(R.id.login_root_view)
    public LinearLayout mRootView;
    @BindView(R.id.login_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.login_et_account)
    public EditText mEtAccount;
    @BindView(R.id.login_et_password)
    public EditText mEtPassword;
    @BindView(R.id.cb_user_agreements)
    public CheckBox mCbUserAgreements;
    @BindView(R.id.tv_user_agreements)
    public TextView mTvAgreements;
    /**
     * Dismissed and cleared in onDestroy whenever it is set.
     */
    public PopupWindow mPopWindow;
    /**
     * Holds the agreement and policy texts from the server; null until the request in initData
     * succeeds, and it stays null on failure because only onSuccess is handled.
     */
    public ConfigInfo mConfig;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {
        // Asynchronous, with no error handler given, so a failed request simply leaves mConfig
        // null.
        ConfigAPI.getServerConfig(new SingleCallBack<ResultWrapper<ConfigInfo>>() {

            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> configInfoResultWrapper) {
                // Only the data payload is kept; the wrapper is dropped.
                mConfig = configInfoResultWrapper.data;
            }
        });
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.login);
        // The back arrow is hidden; leaving this screen goes through the Back key, handled in
        // onKeyDown.
        mTitleBar.getLeftIcon().setVisibility(View.GONE);
        String agreement = getString(R.string.user_agreement);
        String policy = getString(R.string.privacy_policy);
        // Formats both link words into one sentence. setLinkSpan later finds them by their text,
        // so the formatted sentence must contain each word verbatim.
        String registerWithAgreement = getString(R.string.login_register_with_agreement, agreement, policy);
        SpannableStringBuilder builder = new SpannableStringBuilder(registerWithAgreement);
        setLinkSpan(builder, agreement, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // A tap before the configuration has arrived is ignored without feedback.
                if (mConfig == null) {
                    return;
                }
                showSystemMessage(R.string.title_user_agreement, mConfig.protocol);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Replaces the default link look with no underline and the theme's primary color.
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
        // Without LinkMovementMethod the TextView would draw the spans but never deliver taps to
        // their onClick.
        mTvAgreements.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so a showing popup is not left on a window being torn
        // down.
        if (mPopWindow != null) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is consumed; it closes this screen directly instead of using
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * One handler serves three buttons, dispatched by view id; the binding class wires each id to
     * this method.
     */
    @OnClick({R.id.login_forget_pwd, R.id.login_go_register, R.id.login_btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_forget_pwd:
                //找回密码
                PersonForgetPasswordActivity.start(this, 1, 0);
                break;
            case R.id.login_go_register:
                //注册
                RegisterActivity.start(this, mConfig);
                break;
            case R.id.login_btn_submit:
                //登录
                if (TextUtils.isEmpty(mEtAccount.getText())) {
                    ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
                } else if (TextUtils.isEmpty(mEtPassword.getText())) {
                    ToastUtil.toastShortMessage(R.string.input_hint_password);
                } else if (!mCbUserAgreements.isChecked()) {
                    ToastUtil.toastShortMessage(R.string.msg_hint_check_agreements);
                }else{

                doLogin();
                }

                break;
        
        }

    }

    /**
     * 为文字添加可点击事件
     */
    private void setLinkSpan(SpannableStringBuilder builder, String text, ClickableSpan clickableSpan) {
        String content = builder.toString();
        int start = content.indexOf(text);
        int end = start + text.length();
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is later inserted at either
        // edge.
        builder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void showSystemMessage(@StringRes int title, String message) {
        // A null or empty text from the server opens nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        SystemMessageActivity.start(this, getString(title), message);
    }


    private void doLogin() {
        Log.i(TAG, "==" + System.currentTimeMillis());
        // The loading indicator is shown here, and this class never hides it itself.
        showLoading(getString(R.string.login_waiting));
        // The device id is sent with the credentials, and both fields are taken as typed, without
        // trimming.
        LoginHelper.login(UserParams.login(mEtAccount.getText().toString(),
                mEtPassword.getText().toString(), DeviceUtil.getDeviceId(this)));
    }
}
