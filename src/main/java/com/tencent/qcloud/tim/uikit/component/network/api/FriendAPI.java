/*
 * Client calls for friend contacts: deleting a friend, fetching a friend's profile and changing a
 * friend's remark, each posted through EasyHttp with the access-token and timestamp flags on.
 * Unlike the other API classes, deleteFriend and modifyRemark inspect the BaseResult and turn a
 * server-reported failure into an onError call, so their onSuccess fires only for a successful
 * result. getFriendInfo instead delivers the parsed wrapper to onSuccess after filling in the
 * friend flag on its data.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;

/**
 * 联系人/好友相关
 */
public class FriendAPI {

    public static final String TAG = "FriendAPI";

    /**
     * 删除好友
     */
    public static void deleteFriend(String friendId, CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // friendId is sent as given under "haoyouid", together with the usual "1" time value.
        params.put("haoyouid", friendId);
        EasyHttp.post("/apphaoyou/del")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "===onSuccess==" + result + "==");
                        BaseResult rw = new BaseResult("", result);
                        // isSuccess decides the route. A successful result goes to onSuccess;
                        // anything else is turned into the error from failureCause and sent to
                        // onError. Callers therefore handle transport and server failures through
                        // one error path.
                        if (rw.isSuccess()) {
                            callBack.onSuccess(rw);
                        } else {
                            callBack.onError(rw.failureCause());
                        }
                    }
                });
    }

    /**
     * 获取好友信息
     */
    public static void getFriendInfo(String friendId, CallBack<ResultWrapper<LocalUserInfo>> callBack) {
        // No "1" time parameter is sent here, only the friend id.
        EasyHttp.post("/apphaoyou/get")
                .params("haoyouid", friendId)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "===onSuccess==" + result + "==");
                        // Parsed with the key "haoyou"; the anonymous subclass keeps LocalUserInfo
                        // as the type argument at runtime.
                        ResultWrapper<LocalUserInfo> rw = new ResultWrapper<LocalUserInfo>("haoyou") {
                        }.obtain(result);
                        // When data is null, the flag step is skipped and the wrapper with null
                        // data still goes to onSuccess, so callers must handle a missing profile.
                        if (rw.data != null) {
                            String friendState = rw.getCustomInfo("shifouhaoyou");
                            // Only the exact string "1" marks a friend. "1" gives true, while "0",
                            // any other text or a missing value (null) gives false, since equals
                            // is called on the literal.
                            rw.data.isFriend = "1".equals(friendState);
                        }
                        callBack.onSuccess(rw);
                    }
                });
    }

    /**
     * 修改好友备注
     *
     * @param friendId 好友id
     * @param remark   备注
     */
    public static void modifyRemark(String friendId, String remark, CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // remark is sent as given under "beizhu", so an empty string is passed through unchanged.
        params.put("beizhu", remark);
        params.put("haoyouid", friendId);
        EasyHttp.post("/apphaoyou/updatebeizhu")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "===onSuccess==" + result + "==");
                        BaseResult rw = new BaseResult("", result);
                        // Same success check as deleteFriend: a failed result reaches the caller
                        // only through onError.
                        if (rw.isSuccess()) {
                            callBack.onSuccess(rw);
                        } else {
                            callBack.onError(rw.failureCause());
                        }
                    }
                });
    }

}
