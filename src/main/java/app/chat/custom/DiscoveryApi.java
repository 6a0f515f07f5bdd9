/*
 * Static wrappers for the /appdongtai endpoints. Each method fills request parameters, POSTs to a
 * fixed path through EasyHttp with a timestamp, logs the raw response and reports back through the
 * caller's CallBack. Transport failures go to callBack.onError with the ApiException. Only
 * getUserDynamicList and getMyDynamicList inspect the parsed wrapper and turn a failure reported
 * in the body into onError. Every other method passes its parsed result to onSuccess, so those
 * callers must check success themselves. These two list calls send accessToken(false) and all
 * others send accessToken(true).
 */
package app.chat.custom;

import android.util.Log;

import com.torteren.timchat.bean.Comment;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;

import app.model.UserProfile;

public class DiscoveryApi {
    public static final String TAG = "DiscoveryAPI";

    /**
     * 他人动态列表
     */
    public static void getUserDynamicList(String userId, int pageNo, CallBack<ResultsWrapper<UserProfile>> callBack) {
        // Fetches one page of another user's posts. Both keys go into one HttpParams, and the user
        // key is the lowercase userid, so keep the spellings exactly as written.
        HttpParams params = new HttpParams();
        params.put("pageNo", pageNo);
        params.put("userid", userId);
        EasyHttp.post("/appdongtai/taList")
                .params(params)
                .accessToken(false)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "他人动态列表===onError== code = " + e.getCode() + "==", e);
                        // Network or HTTP failures reach the caller unchanged, as the same
                        // ApiException that was logged.
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "他人动态列表===onSuccess==" + response + "==");
                        // The empty braces create an anonymous subclass, which keeps UserProfile
                        // as a type argument that can be recovered at runtime through the generic
                        // superclass. A plain new ResultsWrapper<UserProfile>() would erase it.
                        ResultsWrapper<UserProfile> wrapper = new ResultsWrapper<UserProfile>() {
                        }.obtain(response);
                        // A parsed response whose isSuccess is false goes to onError with
                        // wrapper.failureCause(), so this method calls onSuccess only for
                        // successful pages.
                        if (wrapper.isSuccess()) {
                            callBack.onSuccess(wrapper);
                        } else {
                            callBack.onError(wrapper.failureCause());
                        }
                    }
                });
    }

    /**
     * 获取某个动态详情
     */
    public static void getDynamicDetail(int dongtaiId, CallBack<ResultWrapper<UserProfile>> callBack) {
        // Sends the single dongtaiId key, with the token attached.
        EasyHttp.post("/appdongtai/getDongtaiDetail")
                .params("dongtaiId", dongtaiId)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        ResultWrapper<UserProfile> wrapper = new ResultWrapper<UserProfile>() {
                        }.obtain(response);
                        // Unlike the two list calls, the wrapper is passed on without an isSuccess
                        // check, so a failure reported by the server still arrives in onSuccess.
                        callBack.onSuccess(wrapper);
                    }
                });
    }


    /**
     * 我的动态列表
     */
    public static void getMyDynamicList(int pageNo, CallBack<ResultsWrapper<UserProfile>> callBack) {
        // pageNo is converted to a String here, whereas getUserDynamicList puts the int into
        // HttpParams. No user key is sent.
        EasyHttp.post("/appdongtai/list")
                .params("pageNo", String.valueOf(pageNo))
                .accessToken(false)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "个人动态列表===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "个人动态列表===onSuccess==" + response + "==");
                        ResultsWrapper<UserProfile> wrapper = new ResultsWrapper<UserProfile>() {
                        }.obtain(response);
                        // Same success split as getUserDynamicList: a failure reported in the body
                        // goes to onError.
                        if (wrapper.isSuccess()) {
                            callBack.onSuccess(wrapper);
                        } else {
                            callBack.onError(wrapper.failureCause());
                        }
                    }
                });
    }

    /**
     * 获取动态的评论
     */
    public static void getDynamicComments(int dongtaiId, int pageNo, CallBack<ResultsWrapper<Comment>> callBack) {
        // Requests one page of comments for a post, keyed by dongtaiId and pageNo.
        HttpParams params = new HttpParams();
        params.put("dongtaiId", dongtaiId);
        params.put("pageNo", pageNo);

        EasyHttp.post("/appdongtai/getDongtaiPingLun")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        ResultsWrapper<Comment> wrapper = new ResultsWrapper<Comment>() {
                        }.obtain(response);
                        // Passed on without an isSuccess check; the caller inspects the wrapper.
                        callBack.onSuccess(wrapper);
                    }
                });
    }

    /**
     * 保存用户动态
     */
    public static void saveDynamic(HttpParams params, CallBack<BaseResult> callBack) {
        // Sends the caller-built HttpParams unchanged, so the caller owns every field of the saved
        // post; this method adds no keys of its own.
        EasyHttp.post("/appdongtai/saveDongTai")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        // BaseResult is built from the raw body and handed to onSuccess whatever
                        // the body reports, so the caller reads the outcome from it.
                        BaseResult result = new BaseResult(response);
                        callBack.onSuccess(result);
                    }
                });
    }

    /**
     * 删除用户动态
     */
    public static void deleteDynamic(int dongtaiId, CallBack<BaseResult> callBack) {
        // The key here is lowercase dongtaiid, unlike the dongtaiId used by the other post calls;
        // keep the spelling as is.
        EasyHttp.post("/appdongtai/del")
                .params("dongtaiid", dongtaiId)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        BaseResult result = new BaseResult(response);
                        callBack.onSuccess(result);
                    }
                });
    }

    /**
     * 获取评论的回复
     */
    public static void getCommentReplies(int dongtaiId, int pinglunId, int pageNo, CallBack<ResultsWrapper<Comment>> callBack) {
        // Replies are paged per comment: pinglunid picks the comment, dongtaiId its post and
        // pageNo the page.
        HttpParams params = new HttpParams();
        params.put("dongtaiId", dongtaiId);
        params.put("pageNo", pageNo);
        params.put("pinglunid", pinglunId);

        EasyHttp.post("/appdongtai/getDongtaiPingLunHuiFu")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        ResultsWrapper<Comment> wrapper = new ResultsWrapper<Comment>() {
                        }.obtain(response);
                        // As with the comment list, success is not checked here and the wrapper
                        // always goes to onSuccess.
                        callBack.onSuccess(wrapper);
                    }
                });
    }

    /**
     * 点赞动态
     */
    public static void updateDynamicLike(int dongtaiId, int type, CallBack<BaseResult> callBack) {
        // type is sent as given; its allowed values are not checked here.
        HttpParams params = new HttpParams();
        params.put("dongtaiId", dongtaiId);
        params.put("type", type);

        EasyHttp.post("/appdongtai/UpdateDongTaiDianZan")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        BaseResult result = new BaseResult(response);
                        callBack.onSuccess(result);
                    }
                });
    }

    /**
     * 回复评论
     */
    public static void replyToComment(int pinglunId, String message, CallBack<BaseResult> callBack) {
        // Sends only the comment ID and the reply text; message is not checked for empty text
        // before sending.
        HttpParams params = new HttpParams();
        params.put("pinglunid", pinglunId);
        params.put("message", message);

        EasyHttp.post("/appdongtai/pingLunHuiFu")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        BaseResult result = new BaseResult(response);
                        callBack.onSuccess(result);
                    }
                });
    }

    /**
     * 给评论点赞
     */
    public static void updateCommentLike(int pinglunId, int dongtaiId, int type, CallBack<BaseResult> callBack) {
        // The method takes pinglunId before dongtaiId, the reverse of the order the keys are put,
        // so callers must follow the method's own parameter order.
        HttpParams params = new HttpParams();
        params.put("dongtaiId", dongtaiId);
        params.put("pinglunid", pinglunId);
        params.put("type", type);

        EasyHttp.post("/appdongtai/UpdateDongTaiPingLunDianZan")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        BaseResult result = new BaseResult(response);
                        callBack.onSuccess(result);
                    }
                });
    }

    /**
     * 评论动态
     */
    public static void updateDynamicComment(int dongtaiId, String neirong, CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("dongtaiId", dongtaiId);
        // The comment text is sent under the key neirong, together with the post's dongtaiId.
        params.put("neirong", neirong);

        EasyHttp.post("/appdongtai/UpdateDongTaiPingLun")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "===onSuccess==" + response + "==");
                        BaseResult result = new BaseResult(response);
                        callBack.onSuccess(result);
                    }
                });
    }
}
