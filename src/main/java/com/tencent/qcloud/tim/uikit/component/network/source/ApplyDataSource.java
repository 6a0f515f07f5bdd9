/*
 * Sends the friend-request and group-join-request calls: listing, submitting, and accepting or
 * rejecting each kind. Every method builds HttpParams, posts to its path through EasyHttp with the
 * accessToken and timeStamp flags set, and reports back through the caller's CallBack. List calls
 * parse the body into a ResultsWrapper of ApplyData and page by mPageNo. Submit and handle calls
 * parse it into a BaseResult, show its msg as a toast and route it to onSuccess or onError by
 * isSuccess. Network failures reach onError as the ApiException itself.
 */
package com.tencent.qcloud.tim.uikit.component.network.source;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/**
 * 好友申请与加群申请的请求
 */
public class ApplyDataSource {

    public static final String TAG = "ApplyDataSource";

    /**
     * Page number sent by both list requests. It starts at 1 and nothing in this class changes it,
     * so callers set it before asking for a later page.
     */
    public int mPageNo = 1;

    public ApplyDataSource() {
    }

    /**
     * 好友申请列表
     *
     * @param callBack 回调结果
     */
    public void requestFriendApplyList(final CallBack<ResultsWrapper<ApplyData>> callBack) {
        final HttpParams params = new HttpParams();
        // Every request here puts the current time in milliseconds under the key "1"; here it goes
        // in as a long.
        params.put("1", System.currentTimeMillis());
        params.put("leixing", 1);
        params.put("pageNo", mPageNo);

        // The friend list sends leixing 1 on this path; the group list call sends no such
        // parameter.
        EasyHttp.post("/apphaoyoushengqing/list")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "好友申请列表===onError== code = " + e.getCode() + "==", e);
                        // List failures show no toast; the caller decides what to display.
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // The empty braces make an anonymous subclass, so the ApplyData type
                        // argument is kept in the class's generic superclass instead of being
                        // erased.
                        ResultsWrapper<ApplyData> wrapper = new ResultsWrapper<ApplyData>() {
                        }.obtain(response);

                        Log.i(TAG, "好友申请列表===onSuccess==" + wrapper + "==");
                        // The wrapper is passed on whether or not the server reported success,
                        // unlike in requestGroupApplyList, so the caller must check isSuccess and
                        // data itself.
                        callBack.onSuccess(wrapper);
                    }
                });
    }

    /**
     * 发送好友申请
     *
     * @param toUserId 对方ID
     * @param remark   申请理由
     * @param callBack 回调结果
     */
    public void submitFriendApply(final String toUserId, final String remark, final CallBack<BaseResult> callBack) {
        final HttpParams params = new HttpParams();
        // Sent as a string here, while the other requests pass the long itself.
        params.put("1", System.currentTimeMillis() + "");
        params.put("haoyouid", toUserId);
        // TextUtils.isEmpty is true for both null and "", so an absent reason leaves the "message"
        // key out of the request rather than sending it empty.
        if (!TextUtils.isEmpty(remark))
            params.put("message", remark);

        EasyHttp.post("/apphaoyoushengqing/tianjia")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "发送好友申请===onError== code = " + e.getCode() + "==", e);
                        ToastUtil.toastShortMessage("发送好友申请失败");
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // A transport failure goes to onError above; this path covers a response
                        // that arrived. The server's own success flag decides which callback runs,
                        // and failureCause carries a refusal into onError.
                        BaseResult wrapper = new BaseResult(response);
                        Log.i(TAG, "发送好友申请=onSuccess" + wrapper);

                        // msg is shown for both outcomes, before either callback runs.
                        ToastUtil.toastShortMessage(wrapper.msg);
                        if (wrapper.isSuccess()) callBack.onSuccess(wrapper);
                        else callBack.onError(wrapper.failureCause());
                    }
                });
    }

    /**
     * 加群申请列表
     *
     * @param callBack 回调结果
     */
    public void requestGroupApplyList(final CallBack<ResultsWrapper<ApplyData>> callBack) {
        final HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("pageNo", mPageNo);

        EasyHttp.post("/appqunshenqing/shengqinglist")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "加群申请列表===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Same anonymous-subclass pattern as the friend list, keeping ApplyData
                        // available at runtime.
                        ResultsWrapper<ApplyData> wrapper = new ResultsWrapper<ApplyData>() {
                        }.obtain(response);

                        Log.i(TAG, "===onSuccess==" + wrapper + "==");
                        // Success needs both the server flag and non-null data; a success with
                        // null data is reported through onError as well.
                        if (wrapper.isSuccess() && wrapper.data != null)
                            callBack.onSuccess(wrapper);
                        else
                            callBack.onError(wrapper.failureCause());
                    }
                });
    }

    /**
     * 好友申请处理
     *
     * @param shenqingId 申请id
     * @param confirm    true同意,false拒绝
     * @param callBack   回调结果
     */
    public void dealFriendApply(final String shenqingId, final boolean confirm, final CallBack<BaseResult> callBack) {
        final HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("shenqingid", shenqingId);
        params.put("state", confirm ? 2 : 3); //2同意  3拒绝

        EasyHttp.post("/apphaoyoushengqing/chuli")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // Here the callback runs before the failure toast, the reverse of the
                        // order in the submit methods.
                        Log.w(TAG, "=====申请处理=onError==" + e.getMessage() + "==");
                        callBack.onError(e);
                        ToastUtil.toastShortMessage("处理申请失败");
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Only responses that reached onSuccess get here; the toast shows the
                        // server message whether the request was accepted or refused.
                        BaseResult wrapper = new BaseResult(response);
                        Log.i(TAG, "=====申请处理=onSuccess" + wrapper);
                        ToastUtil.toastShortMessage(wrapper.msg);
                        if (wrapper.isSuccess()) callBack.onSuccess(wrapper);
                        else callBack.onError(wrapper.failureCause());
                    }
                });
    }

    /**
     * 加群申请处理
     *
     * @param shenqingId 申请id
     * @param confirm    true同意,false拒绝
     * @param callBack   回调结果
     */
    public void dealGroupApply(final String shenqingId, final boolean confirm, final CallBack<BaseResult> callBack) {
        final HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("shenqingid", shenqingId);
        params.put("state", confirm ? 2 : 3); //2同意  3拒绝

        // Same flow as dealFriendApply, differing only in the path and the log text.
        EasyHttp.post("/appqunshenqing/chuli")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "=====加群申请处理=onError==" + e.getMessage() + "==");
                        callBack.onError(e);
                        ToastUtil.toastShortMessage("处理申请失败");
                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseResult wrapper = new BaseResult(response);
                        Log.i(TAG, "=====加群申请处理=onSuccess" + wrapper);
                        ToastUtil.toastShortMessage(wrapper.msg);
                        if (wrapper.isSuccess()) callBack.onSuccess(wrapper);
                        else callBack.onError(wrapper.failureCause());
                    }
                });
    }

    /**
     * 加群直接申请
     *
     * @param qunId    群聊ID
     * @param remark   申请理由
     * @param callBack 回调结果
     */
    public void submitGroupApply(final String qunId, final String remark, final CallBack<BaseResult> callBack) {
        final HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // As in submitFriendApply, a null or empty reason is left out of the request.
        if (!TextUtils.isEmpty(remark))
            params.put("message", remark);
        params.put("qunid", qunId);

        EasyHttp.post("/appqunshenqing/tijiao")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "发送加群申请===onError== code = " + e.getCode() + "==", e);
                        ToastUtil.toastShortMessage("发送加群申请失败");
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Same routing as submitFriendApply: msg is shown first, then onSuccess or
                        // onError by isSuccess.
                        BaseResult wrapper = new BaseResult(response);
                        Log.i(TAG, "发送加群申请=onSuccess" + wrapper);

                        ToastUtil.toastShortMessage(wrapper.msg);
                        if (wrapper.isSuccess()) callBack.onSuccess(wrapper);
                        else callBack.onError(wrapper.failureCause());
                    }
                });
    }

}
