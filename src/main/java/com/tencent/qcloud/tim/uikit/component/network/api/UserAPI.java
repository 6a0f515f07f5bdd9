/*
 * Wraps the app's account HTTP endpoints, plus one IM SDK lookup, as static asynchronous calls
 * that each report through a callback supplied by the caller. Every HTTP method builds form
 * parameters and posts them with EasyHttp to a fixed relative path, with accessToken and timeStamp
 * enabled. Each passes transport errors unchanged to the callback's onError. A successful body
 * becomes either a typed ResultWrapper or a BaseResult. Only requestModifyInfo and requestUserInfo
 * check isSuccess and turn a server-reported failure into onError, so callers of the other methods
 * must check the result themselves. The class keeps no state between the SMS, verification and
 * update requests, so any value one step yields must be carried into the next by the caller.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.AuthToken;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and the log tag, so calls share no state. Each method returns at once
 * and delivers its outcome later through the callback it was given.
 */
public class UserAPI {

    /**
     * Log tag used by every Log and TUIKitLog call in this class. It is public, so other code can
     * tag its own output the same way.
     */
    public static final String TAG = "UserAPI";

    /**
     * @brief 获取验证登录验证码
     */
    public static void verifyLogin(@NonNull UserParams userParams,
                                   @NonNull final CallBack<ResultWrapper<LoginResult>> callBack) {
        // The verification code, login name, password and device ID are sent together, so the code
        // is checked within this login request. The login method posts the same fields except
        // code.
        HttpParams params = new HttpParams();
        params.put("code", userParams.getVerifyCode());
        params.put("loginname", userParams.getUsername());
        params.put("password", userParams.getPassword());
        params.put("phonecode", userParams.getDeviceID());
        String url = "/applogin/loginYzm";
        // accessToken(true) and timeStamp(true) are set on every HTTP request in this class. The
        // callback is typed String, so the raw body reaches onSuccess and is parsed here rather
        // than by EasyHttp.
        EasyHttp.post(url).params(params)
                .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                Log.e(TAG, "requestVerifyLogin===onError== code = " + e.getCode() + "==" + e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "requestVerifyLogin===onSuccess===");
                // The empty braces create an anonymous subclass, so the type argument LoginResult
                // is recorded in its generic superclass and stays readable at runtime. A plain new
                // ResultWrapper<LoginResult>() would lose it to erasure. The wrapper is forwarded
                // whether or not the server reported success.
                ResultWrapper<LoginResult> resultWrapper = new ResultWrapper<LoginResult>() {
                }.obtain(response);
                callBack.onSuccess(resultWrapper);
            }
        });
    }


    public static void login(UserParams userParams,
                             final CallBack<ResultWrapper<LoginResult>> callBack) {
        String url = "/applogin/login";
        // Password login: the fields are added with chained params calls instead of an HttpParams
        // object, and no verification code is sent.
        EasyHttp.post(url).params("loginname", userParams.getUsername())
                .params("password", userParams.getPassword())
                .params("phonecode", userParams.getDeviceID())
                .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                Log.e(TAG, "login===onError== code = " + e.getCode() + "==" + e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "login===onSuccess===");
                // Uses the same type-token construction as verifyLogin. A login rejected by the
                // server still arrives through onSuccess, so callers must inspect the wrapper.
                ResultWrapper<LoginResult> resultWrapper = new ResultWrapper<LoginResult>() {
                }.obtain(response);
                callBack.onSuccess(resultWrapper);
            }
        });
    }

    /**
     * Looks up one user's profile through the IM SDK instead of the HTTP server. It narrows the
     * SDK's list result to a single V2TIMUserFullInfo.
     */
    public static void getUserProfile(final String uid, final V2TIMValueCallback<V2TIMUserFullInfo> callback) {

        final List<String> mItems = new ArrayList<>();
        mItems.add(uid);
        // getUsersInfo takes a list, so the single uid is wrapped in a one-element list and the
        // answer is read from index 0.
        V2TIMManager.getInstance().getUsersInfo(mItems, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                TUIKitLog.i(TAG, "###getUserProfile### onSuccess: " + v2TIMUserFullInfos);
                // An empty list and a null first entry both fall through to onError(-1, ""), so
                // onSuccess only ever receives a non-null profile. Example: a result of [] or
                // [null] ends in onError(-1, "").
                if (!v2TIMUserFullInfos.isEmpty()) {
                    V2TIMUserFullInfo userFullInfo = v2TIMUserFullInfos.get(0);
                    if(userFullInfo != null) {
                        callback.onSuccess(userFullInfo);
                        return;
                    }
                }
                callback.onError(-1, "");
            }

            @Override
            public void onError(int code, String desc) {
                // The superclass handler runs first. The SDK's code and description are then
                // forwarded unchanged to the caller.
                super.onError(code, desc);
                callback.onError(code, desc);
            }
        });
    }


    /**
     * Sends the verification code with the login name and password. This class does not link the
     * code to registerSMS, so the caller must supply it in userParams.
     */
    public static void register(UserParams userParams,
                                final CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        // Key "1" carries the current time in milliseconds. Here it is turned into a String, while
        // the other methods put the long value directly.
        params.put("1","" + System.currentTimeMillis());
        params.put("code",userParams.getVerifyCode());
        params.put("loginname",userParams.getUsername());
        params.put("password",userParams.getPassword());
        String url = "/appregister/register";
        EasyHttp.post(url).params(params)
                .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                Log.e(TAG, "register===onError== code = " + e.getCode() + "==" + e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String response) {
                // The raw body is wrapped without a success check and is logged in full, so a
                // rejected registration still reaches onSuccess.
                BaseResult resultWrapper = new BaseResult("", response);
                Log.i(TAG, "register===onSuccess==" + response + "==");
                callBack.onSuccess(resultWrapper);
            }
        });
    }


    /**
     * 请求修改个人信息
     */
    public static void requestModifyInfo(@Nullable String nickName,
                                         @Nullable String signature,
                                         final CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // Null arguments are left out, so only the fields the caller supplies are sent. With both
        // arguments null, the request carries only key "1".
        if (nickName != null) {
            params.put("nicheng", nickName);
        }
        if (signature != null) {
            params.put("gexingqianming", signature);
        }
        String url = "/appuser/updateMessage";
        EasyHttp.post(url).params(params)
                .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                Log.e(TAG, "===onError== code = " + e.getCode() + "==" + e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String response) {
                BaseResult resultWrapper = new BaseResult("", response);
                Log.i(TAG, "===onSuccess==" + response + "==");
                // Unlike most methods here, a failure reported by the server goes to onError with
                // failureCause(). onSuccess therefore means the server accepted the update.
                if (resultWrapper.isSuccess()) {
                    callBack.onSuccess(resultWrapper);
                } else {
                    callBack.onError(resultWrapper.failureCause());
                }
            }
        });
    }


    /**
     * 重置密码 发送验证码
     * @param loginname 手机号
     */
    public static void modifyPasswordSMS(String loginname,
                                         final CallBack<BaseResult> callBack) {
        // Sends only the login name and key "1". The response is wrapped and forwarded without
        // checking isSuccess.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("loginname", loginname);

        String url = "/appuserpass/zhaoHuiSendSMS";
        EasyHttp.post(url).params(params)
                .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                Log.e(TAG, "modifyPasswordSMS===onError== code = " + e.getCode() + "==" + e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String response) {
                BaseResult resultWrapper = new BaseResult("", response);
                Log.i(TAG, "modifyPasswordSMS===onSuccess==" + response + "==");
                callBack.onSuccess(resultWrapper);
            }
        });
    }

    /**
     * 重置密码
     * @param userParams verifycode + newpass
     */
    public static void modifyPassword(UserParams userParams,
                                      final CallBack<BaseResult> callBack) {
        // The SMS code comes from getVerifyCode and the new password from getNewPass, so
        // userParams must carry both of these as well as the username.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("code", userParams.getVerifyCode());
        params.put("loginname", userParams.getUsername());
        params.put("newpass", userParams.getNewPass());
        String url = "/appuserpass/zhaoHuiPass";
        EasyHttp.post(url).params(params)
                .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                Log.e(TAG, "modifyPassword===onError== code = " + e.getCode() + "==" + e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String response) {
                BaseResult resultWrapper = new BaseResult("", response);
                Log.i(TAG, "modifyPassword===onSuccess==" + response + "==");
                callBack.onSuccess(resultWrapper);
            }
        });
    }


    /**
     * 实名信息更新
     */
    public static void authIdentity(String idCode, final CallBack<BaseResult> callBack) {
        // Only bizid is sent, without the key "1" most other requests add. idCode is passed
        // through as given.
        HttpParams params = new HttpParams();
        params.put("bizid", idCode);
        String url = "/appuser/updateShiMing";
        EasyHttp.post(url).params(params)
                .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                Log.e(TAG, "===onError== code = " + e.getCode() + "==" + e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "===onSuccess==" + response + "==");
                BaseResult resultWrapper = new BaseResult("", response);
                callBack.onSuccess(resultWrapper);
            }
        });
    }


    /**
     * 获取实名认证 token
     */
    public static void getAuthToken(CallBack<ResultWrapper<AuthToken>> callBack) {
        String url = "appshiming/gettoken";
        // No parameters are posted; the request carries only the accessToken and timeStamp
        // options. The body is parsed into ResultWrapper<AuthToken> with the same
        // anonymous-subclass form used for LoginResult.
        EasyHttp.post(url).accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                Log.e(TAG, "===onError== code = " + e.getCode() + "==" + e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "===onSuccess===");
                ResultWrapper<AuthToken> resultWrapper = new ResultWrapper<AuthToken>() {
                }.obtain(response);
                callBack.onSuccess(resultWrapper);
            }
        });
    }


    /**
     * 获取用户资料
     */
    public static void requestUserInfo(final CallBack<UserInfo> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        String url = "/appuser/info";
        EasyHttp.post(url).params(params)
                .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                Log.e(TAG, "获取UserInfo===onError== code = " + e.getCode() + "==" + e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "获取UserInfo===onSuccess==" + response + "==");
                // The type token here is UserInfo. On success the caller receives only the
                // unwrapped data field, which is why this callback is typed CallBack<UserInfo>
                // rather than a wrapper.
                ResultWrapper<UserInfo> resultWrapper = new ResultWrapper<UserInfo>() {
                }.obtain(response);
                // A failure reported by the server is turned into onError with failureCause(), so
                // onSuccess is reached only when isSuccess holds.
                if (resultWrapper.isSuccess()) {
                    callBack.onSuccess(resultWrapper.data);
                } else {
                    callBack.onError(resultWrapper.failureCause());
                }
            }
        });
    }


    /**
     * 设置支付密码 短信验证码
     */
    public static void settingPayPassSMS(String loginname, CallBack<BaseResult> callBack) {
        // Has the same request shape as modifyPasswordSMS but targets the payment-password SMS
        // endpoint. The result is forwarded unchecked.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("loginname", loginname);

        String url = "/appjiaoyipass/sheZhiJiaoPassSendSMS";
        EasyHttp.post(url).params(params)
                .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                Log.e(TAG, "settingPayPassSMS===onError== code = " + e.getCode() + "==" + e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String response) {
                BaseResult resultWrapper = new BaseResult("", response);
                Log.i(TAG, "settingPayPassSMS===onSuccess==" + response + "==");
                callBack.onSuccess(resultWrapper);
            }
        });
    }

    /**
     * 验证支付密码 返回“tokenpass”
     * @param userParams verifycode
     */
    public static void verifyPayPass(UserParams userParams, CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("code", userParams.getVerifyCode());
        // Sends the code with the login name. No new password is sent here; that is left to
        // modifyPayPass.
        params.put("loginname", userParams.getUsername());

        String url = "/appjiaoyipass/jiaoYiPassJiaoYan";
        EasyHttp.post(url).params(params)
                .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                Log.e(TAG, "verifyPayPass===onError== code = " + e.getCode() + "==" + e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "verifyPayPass===onSuccess===");
                // The first argument is "tokenpass" rather than the empty string the other
                // BaseResult calls use, so the result is built around that field. getPayPassState
                // does the same with "jiaoyistate".
                BaseResult resultWrapper = new BaseResult("tokenpass", response);
                callBack.onSuccess(resultWrapper);
            }
        });
    }
    /**
     * 修改支付密码
     * @param userParams verifycode + newpass
     */
    public static void modifyPayPass(UserParams userParams, CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("loginname", userParams.getUsername());
        params.put("newpass", userParams.getNewPass());
        // The tokenpass field is filled from getVerifyCode. Before this call, the caller must
        // place the token value in the verify-code slot of userParams rather than an SMS code.
        params.put("tokenpass", userParams.getVerifyCode());

        String url = "/appjiaoyipass/updateJiaoYiPass";
        EasyHttp.post(url).params(params)
                .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                Log.e(TAG, "modifyPayPass===onError== code = " + e.getCode() + "==" + e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String response) {
                BaseResult resultWrapper = new BaseResult("", response);
                Log.i(TAG, "modifyPayPass===onSuccess==" + response + "==");
                callBack.onSuccess(resultWrapper);
            }
        });
    }


    /**
     * 发送注册短信
     *
     * @param loginname 手机号码
     * @param callBack  HttpCallback
     */
    public static void registerSMS(String loginname, final CallBack<BaseResult> callBack) {
        // Posts only loginname and key "1". The code the user later enters is sent separately by
        // register, through its own userParams.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("loginname", loginname);

        String url = "/appregister/sendRegisterSMS";
        EasyHttp.post(url).params(params)
                .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                Log.e(TAG, "registerSMS===onError== code = " + e.getCode() + "==" + e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String response) {
                BaseResult resultWrapper = new BaseResult("", response);
                Log.i(TAG, "registerSMS===onSuccess==" + response + "==");
                callBack.onSuccess(resultWrapper);
            }
        });
    }

    /**
     * 获取交易密码状态
     */
    public static void getPayPassState(CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        // Only key "1" is sent, so no account field is supplied in the parameters.
        params.put("1", System.currentTimeMillis());

        String url = "/appuser/jiaoyistate";
        EasyHttp.post(url).params(params)
                .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                Log.e(TAG, "getPayPassState===onError== code = " + e.getCode() + "==" + e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "getPayPassState===onSuccess==" + response + "==");
                // The result is built around the jiaoyistate field and forwarded without a success
                // check. The caller reads the state from it.
                BaseResult resultWrapper = new BaseResult("jiaoyistate", response);
                callBack.onSuccess(resultWrapper);
            }
        });
    }


    /**
     * Has the same request shape as registerSMS and modifyPasswordSMS, posted to the login SMS
     * endpoint. The result is forwarded without checking isSuccess.
     */
    public static void loginSMS(String loginname, final CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("loginname", loginname);

        String url = "/applogin/sendLoginSMS";
        EasyHttp.post(url).params(params)
                .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                Log.e(TAG, "loginSMS===onError== code = " + e.getCode() + "==" + e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String response) {
                BaseResult resultWrapper = new BaseResult("", response);
                Log.i(TAG, "loginSMS===onSuccess==" + response + "==");
                callBack.onSuccess(resultWrapper);
            }
        });
    }

    /**
     * Posts only key "1". The body is parsed into the same ResultWrapper<LoginResult> type that
     * login and verifyLogin deliver, so one handler can read all three.
     */
    public static void getUserSig(final CallBack<ResultWrapper<LoginResult>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        String url = "/appuser/getUserSig";
        EasyHttp.post(url).params(params)
                .accessToken(true).timeStamp(true).execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                Log.e(TAG, "getUserSig===onError== code = " + e.getCode() + "==" + e);
                callBack.onError(e);
            }

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "getUserSig===onSuccess===");
                // The anonymous subclass keeps LoginResult available at runtime, as in login. The
                // wrapper reaches the callback unchecked, so a failure reported by the server
                // still arrives in onSuccess.
                ResultWrapper<LoginResult> resultWrapper = new ResultWrapper<LoginResult>() {
                }.obtain(response);
                callBack.onSuccess(resultWrapper);
            }
        });
    }
}
