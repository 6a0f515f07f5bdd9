/*
 * Drives the two-stage sign-in: a backend request, then TUIKit IM login, then navigation. The
 * backend request is either login with credentials or autoLogin fetching a user signature. Both
 * entry points pass their responses to onLogin, which stores the token and IM code in
 * AccountManager, calls TUIKit.login, and ends in toNext, which opens the main screen or logs out.
 * The shared sIsLogining flag blocks overlapping attempts: the entry points set it, and each exit
 * path of onLogin and of login's error handler clears it. A null params marks the automatic path,
 * where failures log the user out instead of only stopping the loading indicator.
 */
package com.tencent.qcloud.tim.uikit.component.account;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;
import com.tencent.qcloud.tim.uikit.component.router.RouteDistributor;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class LoginHelper {

    /**
     * Volatile so that a reset made in a network callback is visible to the next check in
     * autoLogin or login.
     */
    public static volatile boolean sIsLogining = false;

    /**
     * Both outcomes go through onLogin with null params, so any failure here, network or server,
     * ends in toNext(false) and a logout.
     */
    public static void autoLogin() {
        if (sIsLogining) {
            return;
        }
        sIsLogining = true;
        UserAPI.getUserSig(new SimpleCallBack<ResultWrapper<LoginResult>>() {
            @Override
            public void onError(ApiException e) {
                onLogin(null, null);
            }

            @Override
            public void onSuccess(ResultWrapper<LoginResult> result) {
                onLogin(result, null);
            }
        });
    }

    /**
     * Network errors are handled here rather than in onLogin, so a failed manual login only stops
     * loading and shows a toast, with no logout.
     */
    public static void login(@NonNull final UserParams params) {
        if (sIsLogining) {
            return;
        }
        sIsLogining = true;
        UserAPI.login(params, new SimpleCallBack<ResultWrapper<LoginResult>>() {
            @Override
            public void onError(ApiException e) {
                sIsLogining = false;
                MessageEventHelper.onStopLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(ResultWrapper<LoginResult> result) {
                onLogin(result, params);
            }
        });
    }

    /**
     * A response fails when it is missing, unsuccessful or has no data. For example, a
     * CODE_LOGIN_VERIFY result from login(params) stops loading and opens the SMS verification
     * popup. The same code on the automatic path, where params is null, falls through to
     * toNext(false).
     */
    public static void onLogin(@Nullable final ResultWrapper<LoginResult> result, @Nullable final UserParams params) {
        // 登录结果分发
        if (result == null || !result.isSuccess() || result.data == null) {
            // 登录异常处理
            sIsLogining = false;
            if (result != null) {
                ToastUtil.toastLongMessage(result.msg);
                if (result.code == LoginVerifyUtil.CODE_LOGIN_VERIFY && params != null) {
                    // 新设备登录验证
                    MessageEventHelper.onStopLoading();
                    LoginVerifyUtil.startVerify(params);
                    return;
                }
            } else {
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }
            if (params == null) {
                toNext(false);
            } else {
                MessageEventHelper.onStopLoading();
            }
            return;
        }
        // 登录IM并打开应用
        AccountManager.instance().onLogin(result.data);

        String userSig = result.data.getUserSig();
        String txCode = result.data.getTXCode();
        TUIKit.login(txCode, userSig, new IUIKitCallBack() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                // IM登录失败
                sIsLogining = false;
                if (params == null) {
                    toNext(false);
                } else {
                    MessageEventHelper.onStopLoading();
                }
            }

            @Override
            public void onSuccess(Object data) {
                // IM登录成功
                sIsLogining = false;
                // Refreshes the cached UserInfo in the background; navigation does not wait for
                // it.
                AccountManager.instance().updateUserInfo();
                toNext(true);
            }
        });
    }

    /**
     * Falls back to the application context when no activity is tracked. In that case the
     * instanceof check below fails and nothing is finished after navigating.
     */
    public static void toNext(boolean success) {
        MessageEventHelper.onStopLoading();

        Context context = ActivityStackManager.getInstance().getCurrentActivity();
        if (context == null) {
            context = TXApplication.getAppContext();
        }
        if (success) {
            final Context currentContext = context;
            RouteDistributor.navigateToMain(context, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    Class<?> destination = postcard.getDestination();
                    // Finishes the screen that was current when login finished, unless it is an
                    // instance of the destination class or of a subclass of it.
                    if (currentContext instanceof Activity
                            && !destination.isAssignableFrom(currentContext.getClass())) {
                        ((Activity) currentContext).finish();
                    }
                }
            });
        } else {
            TXBaseActivity.logout(context);
        }
    }
}
