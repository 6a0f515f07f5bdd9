/*
 * Holds the signed-in user's session in one process-wide instance: the API token, the IM login
 * code and the last fetched UserInfo. The token is restored from SharedPreferences by init.
 * onLogin writes it to preferences and to EasyHttp's common "Token" header, and logout clears it
 * from memory, preferences and the header. User details are filled by loadUserInfo, updateUserInfo
 * or setUserInfo, and while mUserInfo is null the getters derived from it return null or 0.
 */
package com.tencent.qcloud.tim.uikit.component.account;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;

/**
 * 用户账户管理类
 */
public class AccountManager {

    public String mTXCode;/** 腾讯云通信用户CODE */
    public UserInfo mUserInfo;/** 用户信息 */
    public String mUserToken; /** 用户Token */

    /**
     * The JVM initializes the holder class on first access, so the single instance is created
     * lazily and only once.
     */
    public static AccountManager instance() {
        return InstanceHolder.INSTANCE;
    }

    public String getAvatarUrl() {
        if (mUserInfo != null
                && !TextUtils.isEmpty(mUserInfo.avatarUrl)) {
            return mUserInfo.avatarUrl;
        }
        return null;
    }

    /**
     * Returns 0 while no user info is loaded, which is the same value as a real zero balance.
     */
    public float getMoney() {
        if (mUserInfo != null) {
            return mUserInfo.money;
        }
        return 0;
    }

    /**
     * 腾讯云通信用户CODE，用于登录腾讯云通信（IM）
     */
    public String getTXCode() {
        return mTXCode;
    }

    public String getUserId() {
        if (mUserInfo != null) {
            return mUserInfo.id;
        }
        return null;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public String getUserToken() {
        return mUserToken;
    }

    /**
     * Prefers the nickname; a null or empty nickname falls back to userCode, which is returned as
     * it is, even if empty.
     */
    public String getUsername() {
        if (mUserInfo != null) {
            if (!TextUtils.isEmpty(mUserInfo.nickname)) {
                return mUserInfo.nickname;
            }
            return mUserInfo.userCode;
        }
        return null;
    }

    /**
     * Restores only the token, defaulting to an empty string when none is saved. mTXCode is not
     * read back here and stays null until onLogin or setTXCode runs.
     */
    public void init(Context context) {
        // 获取本地存储的的token
        mUserToken = SharedPreferencesUtils.getString(context, "token", "");
    }

    /**
     * Caches the fetched info before forwarding it, so getters already return the new values
     * inside callBack.onSuccess. On error the cached info is left unchanged.
     */
    public void loadUserInfo(@NonNull CallBack<UserInfo> callBack) {
        UserAPI.requestUserInfo(new SimpleCallBack<UserInfo>() {
            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                mUserInfo = userInfo;
                callBack.onSuccess(userInfo);
            }
        });
    }

    /**
     * Drops the Token header so later EasyHttp requests are sent without it. mTXCode is not
     * cleared in memory.
     */
    public void logout(Context context) {
        mUserInfo = null;
        mUserToken = null;
        SharedPreferencesUtils.remove(context, "token");
        SharedPreferencesUtils.remove(context, "tengxuncode");
        EasyHttp.getInstance().getCommonHeaders().remove("Token");
    }

    /**
     * Each value is applied only when it is non-empty, so a result without a token keeps the
     * previous token and header in place. The IM code is handled the same way.
     */
    public void onLogin(LoginResult loginResult) {
        Context context = TXApplication.getAppContext();
        if (!TextUtils.isEmpty(loginResult.getToken())) {
            mUserToken = loginResult.getToken();
            SharedPreferencesUtils.saveString(context, "token", loginResult.getToken());
            EasyHttp.getInstance().getCommonHeaders().put("Token", loginResult.getToken());
        }
        if (!TextUtils.isEmpty(loginResult.getTXCode())) {
            mTXCode = loginResult.getTXCode();
            SharedPreferencesUtils.saveString(context, "tengxuncode", loginResult.getTXCode());
        }
    }

    /**
     * Unlike onLogin, this stores the code with no emptiness check.
     */
    public void setTXCode(String txCode) {
        mTXCode = txCode;
        Context context = TXApplication.getAppContext();
        SharedPreferencesUtils.saveString(context, "tengxuncode", txCode);
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    /**
     * There is no error handler here, so on failure the cached info stays as it was.
     */
    public void updateUserInfo() {
        UserAPI.requestUserInfo(new SingleCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                mUserInfo = userInfo;
            }
        });
    }

    private AccountManager() {

    }

    public static final class InstanceHolder {
        public static final AccountManager INSTANCE = new AccountManager();
    }
}
