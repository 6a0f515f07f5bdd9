/*
 * Wraps four backend calls (feedback list, server configuration, language change and upgrade
 * versions) as static methods. Each one builds form parameters, posts them through EasyHttp with
 * the timestamp flag on, and forwards the outcome to the caller's CallBack. Transport errors go to
 * onError unchanged. Any response body that arrives is logged, turned into a ResultWrapper,
 * ResultsWrapper or BaseResult, and handed to onSuccess without checking whether the server
 * reported success. No mutable state is kept between calls, so they can be made in any order.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.component.network.result.FeedbackInfo;
import com.tencent.qcloud.tim.uikit.component.network.result.VersionData;

/**
 * 配置
 */
public class ConfigAPI {

    /**
     * Shared tag for every log line in this class, so the output of all four calls can be filtered
     * together.
     */
    public static final String TAG = "ConfigAPI";

    /**
     * 获取帮助反馈列表
     */
    public static void getFeedbackList(CallBack<ResultsWrapper<FeedbackInfo>> callBack) {
        // The current time in milliseconds goes under the key "1", so the parameter value differs
        // on every call; this method sends no other parameter.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());

        // The access-token flag is off here, as it is for getServerConfig and upgrade;
        // updateLanguage is the only call in this class that turns it on.
        EasyHttp.post("/appbangzhufankui/list")
                .params(params)
                .accessToken(false)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===帮助反馈列表==code =" + e.getCode() + "==");
                        // Failures are passed on unchanged. callBack must be non-null, or this
                        // line throws NullPointerException when the request fails.
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "====帮助反馈列表==" + result);
                        // The empty braces make an anonymous subclass, so the FeedbackInfo type
                        // argument stays recorded in its generic superclass at runtime. obtain
                        // then builds the list wrapper from the raw JSON string. The wrapper is
                        // passed on even when its content reports a failure, so callers must check
                        // it.
                        ResultsWrapper<FeedbackInfo> rw = new ResultsWrapper<FeedbackInfo>() {
                        }.obtain(result);
                        callBack.onSuccess(rw);
                    }
                });
    }

    /**
     * 获取服务器的配置信息
     */
    public static void getServerConfig(CallBack<ResultWrapper<ConfigInfo>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());

        EasyHttp.post("/apppeizhi/info")
                .params(params)
                .accessToken(false)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "======onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "======onSuccess==" + result + "==");
                        // Unlike the list wrapper above, this one is constructed with the key
                        // "peizhi" before obtain parses the body; upgrade uses the same pattern
                        // with "versions".
                        ResultWrapper<ConfigInfo> rww = new ResultWrapper<ConfigInfo>("peizhi") {
                        }.obtain(result);
                        callBack.onSuccess(rww);
                    }
                });
    }

    /**
     * 修改语言
     */
    public static void updateLanguage(int state, CallBack<BaseResult> callBack) {
        // The language state is sent as its decimal string, so 2 becomes "2". Unlike the other
        // calls here, no "1" time parameter is added, and the access-token flag is on.
        EasyHttp.post("/appuser/updateyuyan")
                .params("state", String.valueOf(state))
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "=====updateLanguage=onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "=====updateLanguage===onSuccess==" + result + "==");
                        // The raw body is wrapped in a BaseResult whose first argument is empty.
                        // Whether the change succeeded is left for the caller to read from it.
                        BaseResult rw = new BaseResult("", result);
                        callBack.onSuccess(rw);
                    }
                });
    }

    // -------------------------------------------关于app升级相关接口--start----------------------------------------

    /**
     * App升级
     */
    public static void upgrade(CallBack<ResultWrapper<VersionData>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // qudaoid is fixed to the string "1" whoever calls this method.
        params.put("qudaoid", "1");

        EasyHttp.post("/appversion/list")
                .params(params)
                .accessToken(false)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "=====版本更新=onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "=====版本更新=onSuccess==" + result + "==");
                        // The body is parsed with the key "versions" into a single ResultWrapper
                        // of VersionData, not a list wrapper, even though the endpoint path ends
                        // in list.
                        ResultWrapper<VersionData> rw = new ResultWrapper<VersionData>("versions") {
                        }.obtain(result);
                        callBack.onSuccess(rw);
                    }
                });
    }

    // -------------------------------------------关于app升级相关接口--end------------------------------------------

}
