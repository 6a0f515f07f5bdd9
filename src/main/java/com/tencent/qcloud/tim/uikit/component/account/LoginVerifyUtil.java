/*
 * Handles the new-device verification step when the server answers a login with CODE_LOGIN_VERIFY.
 * startVerify shows a bottom popup on the current TXBaseActivity, with the phone field prefilled
 * from the login params. The send button starts a countdown on itself and requests an SMS code
 * through loginSMS. The submit button copies the entered code into the same UserParams and calls
 * verifyLogin. That response goes back into LoginHelper.onLogin with those params, so success
 * continues to IM login and another verify code reopens this popup.
 */
package com.tencent.qcloud.tim.uikit.component.account;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.component.dialog.DimPopupWindow;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;
import com.tencent.qcloud.tim.uikit.component.widgets.CodeCountDownTimer;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.util.ActivityUtilsKt;

/**
 * 新设备登录异地验证工具类
 */
public class LoginVerifyUtil {

    /**
     * Response code that LoginHelper.onLogin treats as a request for new-device SMS verification.
     */
    public static final int CODE_LOGIN_VERIFY = 1009;

    /**
     * Builds the popup but does not show it; startVerify places it. Both listeners capture params,
     * so the code set on submit is sent together with the username in requestVerifyLogin.
     */
    public static PopupWindow buildPopupWindow(@NonNull TXBaseActivity context, @NonNull UserParams params) {
        TextView verifyTitle;
        EditText verifyPhone;
        EditText verifyCode;
        TextView sendCode;
        View v = View.inflate(context, R.layout.dialog_verification, null);
        // popupWindow消失屏幕变为不透明
        final PopupWindow popupWindow = new DimPopupWindow(v, context);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // 软键盘弹出时调整布局大小
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);

        verifyTitle = v.findViewById(R.id.verify_title);
        verifyPhone = v.findViewById(R.id.verify_et_phone);
        verifyCode = v.findViewById(R.id.verify_et_code);
        sendCode = v.findViewById(R.id.verify_tv_send_code);

        verifyTitle.setText(R.string.new_device_verify);
        verifyPhone.setText(params.getUsername());

        sendCode.setOnClickListener(view -> {
            // Counts down 60 000 ms in 1 000 ms ticks on the send button, and the SMS request is
            // sent right after the timer starts; each click creates a new timer.
            CodeCountDownTimer codeCountDownTimer = new CodeCountDownTimer(context, 60 * 1000, 1000, sendCode);
            codeCountDownTimer.start();
            LoginVerifyUtil.requestVerifyCode(context, params.getUsername());
        });
        v.findViewById(R.id.verify_tv_submit).setOnClickListener(view -> {
            // An empty code is rejected with a toast and the popup stays open. Otherwise the popup
            // closes before the request is sent, so after a network error here the popup is not
            // shown again.
            if (TextUtils.isEmpty(verifyCode.getText())) {
                // 请输入短信验证码
                ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
            } else {
                params.setVerifyCode(verifyCode.getText().toString());
                popupWindow.dismiss();
                requestVerifyLogin(context, params);
            }
        });
        return popupWindow;
    }

    /**
     * Shows the activity's loading state until the response arrives, then toasts either the
     * server's message or a network error.
     */
    public static void requestVerifyCode(@NonNull final TXBaseActivity activity, String username) {
        activity.showLoading();
        UserAPI.loginSMS(username, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                activity.hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult result) {
                activity.hideLoading();
                ToastUtil.toastShortMessage(result.msg);
            }
        });
    }

    /**
     * Only the error branch hides loading here. On success, LoginHelper.onLogin takes over, and
     * its failure paths and toNext call MessageEventHelper.onStopLoading.
     */
    public static void requestVerifyLogin(@NonNull final TXBaseActivity activity,
                                          final @NonNull UserParams params) {
        activity.showLoading();
        UserAPI.verifyLogin(params, new SimpleCallBack<ResultWrapper<LoginResult>>() {
            @Override
            public void onError(ApiException e) {
                activity.hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(ResultWrapper<LoginResult> result) {
                LoginHelper.onLogin(result, params);
            }
        });
    }

    /**
     * Does nothing when the top activity is missing, is not a TXBaseActivity or is finishing. When
     * no content view is found, it builds the popup but does not show it. In every case onLogin
     * has already reset sIsLogining before calling here.
     */
    public static void startVerify(UserParams params) {
        Activity currentActivity = ActivityStackManager.getInstance().getCurrentActivity();
        if (!(currentActivity instanceof TXBaseActivity) || currentActivity.isFinishing()) {
            return;
        }
        TXBaseActivity activity = (TXBaseActivity) currentActivity;
        PopupWindow popupWindow = buildPopupWindow(activity, params);
        ViewGroup container = ActivityUtilsKt.contentView(currentActivity);
        if (container != null) {
            popupWindow.showAtLocation(container, Gravity.BOTTOM, 0, 0);
        }
    }
}
