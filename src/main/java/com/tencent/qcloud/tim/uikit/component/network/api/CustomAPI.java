/*
 * Client calls for red-packet features: setting whether a group member may receive, reading a
 * packet's details, records and state, receiving packets in a group or one-to-one, and sending
 * them. Each static method fills HttpParams, posts to its endpoint through EasyHttp with both the
 * access-token and timestamp flags on, and relays the result to the given CallBack. Transport
 * errors are forwarded as they arrive. Any body that comes back is logged, wrapped in BaseResult,
 * ResultWrapper or ResultsWrapper, and delivered to onSuccess, so a failure reported inside the
 * body has to be detected by the caller. Beyond the TAG constant, the calls share no state.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.bean.RedPackData;
import com.tencent.qcloud.tim.uikit.bean.RedPackRecords;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.request.SendPackInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

/**
 * 红包相关接口
 */
public class CustomAPI {

    /**
     * Log tag for every method here. getPacketState writes through TUIKitLog and the rest through
     * android.util.Log.
     */
    public static final String TAG = "CustomAPI";
    /**
     * 设置红包领取状态
     */
    public static void allowReceiveState(String groupId, String receiverId, int allowState, CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        // Here the time is appended to an empty string, so it is sent as text, while the other
        // methods in this class put the long value directly.
        params.put("1", System.currentTimeMillis() + "");
        params.put("qunid", groupId);
        // allowState is sent as given under "state"; this method does not restrict its range.
        params.put("state", allowState);
        params.put("userid", receiverId);

        EasyHttp.post("/appqunchengyuan/updateHongBaoState")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "====红包领取状态===onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "=====红包领取状态=onSuccess==" + result + "==");
                        // BaseResult gets an empty first argument here, as in most calls;
                        // getPacketState is the only one that passes "state".
                        BaseResult rw = new BaseResult("", result);
                        callBack.onSuccess(rw);
                    }
                });
    }

    /**
     * 红包领取详情
     */
    public static void getPacketDetails(int packetId, CallBack<ResultWrapper<RedPackRecords>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // packetId is sent under "hongbaoid", the same key the state and receive calls use.
        params.put("hongbaoid", packetId);

        EasyHttp.post("/apphongbao/lingqulist")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "红包领取详情===onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "红包领取详情===onSuccess==" + result + "==");
                        // Built with the no-argument ResultWrapper constructor, so no key is
                        // supplied, unlike the "peizhi", "versions" and "haoyou" wrappers
                        // elsewhere. The anonymous subclass keeps RedPackRecords as the type
                        // argument at runtime.
                        ResultWrapper<RedPackRecords> rw = new ResultWrapper<RedPackRecords>() {
                        }.obtain(result);
                        callBack.onSuccess(rw);
                    }
                });
    }

    /**
     * 获取红包记录列表
     */
    public static void getPacketRecords(int receiptType, int pageNo, CallBack<ResultsWrapper<RedPackData>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // receiptType goes under "leixing" and pageNo under "pageNo", both as given, with no local
        // check of either value.
        params.put("leixing", receiptType);
        params.put("pageNo", pageNo);

        EasyHttp.post("/apphongbaojiLu/list")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "红包记录列表===onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "红包记录列表===onSuccess==" + result + "==");
                        // Parsed as a list wrapper of RedPackData for the requested page and
                        // passed on without a success check.
                        ResultsWrapper<RedPackData> rw = new ResultsWrapper<RedPackData>() {
                        }.obtain(result);
                        callBack.onSuccess(rw);
                    }
                });
    }

    /**
     * 获取红包状态
     */
    public static void getPacketState(CustomMessageBean customMessageBean, CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // customMessageBean must be non-null, because its getters run here before any request is
        // made. Its receiver id is sent under "qunid" next to the packet id.
        params.put("hongbaoid", customMessageBean.getId());
        params.put("qunid", customMessageBean.getReceiverId());

        EasyHttp.post("/apphongbao/hongBaoState")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // This method logs through TUIKitLog and includes only the exception
                        // message, not the whole exception.
                        TUIKitLog.w(TAG, "====领取状态==Code: " + e.getCode() + ", =onError=" + e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String result) {
                        TUIKitLog.i(TAG, "====领取状态==onSuccess==" + result + "==");
                        // Unlike every other call in this class, BaseResult receives "state" as
                        // its first argument.
                        BaseResult rw = new BaseResult("state", result);
                        callBack.onSuccess(rw);
                    }
                });
    }

    /**
     * 领取群红包
     *
     * @param id      红包id
     * @param groupId 群组id
     */
    public static void receiveGroupPacket(int id, int groupId, CallBack<BaseResult> callBack) {
        // id and groupId go under "hongbaoid" and "qunid". receivePacket sends the same keys and
        // values and differs only in the endpoint path.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("hongbaoid", id);
        params.put("qunid", groupId);

        EasyHttp.post("/apphongbao/lingquQun")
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
                        // The body is wrapped and passed on even when it reports that receiving
                        // failed, so callers must check the BaseResult.
                        BaseResult rw = new BaseResult("", result);
                        callBack.onSuccess(rw);
                    }
                });
    }

    /**
     * 领取个人红包
     *
     * @param id      红包id
     * @param groupId 群组id
     */
    public static void receivePacket(int id, int groupId, CallBack<BaseResult> callBack) {
        // Same parameters as receiveGroupPacket, including groupId under "qunid"; only the
        // endpoint path differs.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("hongbaoid", id);
        params.put("qunid", groupId);

        EasyHttp.post("/apphongbao/lingQuGeRen")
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
                        callBack.onSuccess(rw);
                    }
                });
    }

    /**
     * 发送群红包
     */
    public static void sendGroupPacket(SendPackInfo sendPackInfo, CallBack<BaseResult> callBack) {
        // No "1" time parameter is added when sending. Amount, title, group id, count and payPass
        // are copied from sendPackInfo field by field, so sendPackInfo must be non-null.
        HttpParams params = new HttpParams();
        params.put("money", sendPackInfo.amount);
        params.put("name", sendPackInfo.title);
        params.put("qunid", sendPackInfo.groupId);
        params.put("shuliang", sendPackInfo.count);
        // payPass is sent under "zhifumima" in the same form parameters as the other fields.
        params.put("zhifumima", sendPackInfo.payPass);
        EasyHttp.post("/apphongbao/fahongbaoQun")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "发送群红包===onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "发送群红包===onSuccess==" + result + "==");
                        BaseResult rw = new BaseResult("", result);
                        callBack.onSuccess(rw);
                    }
                });
    }

    /**
     * 发送个人红包
     */
    public static void sendPacket(SendPackInfo sendPackInfo, CallBack<BaseResult> callBack) {
        // A personal packet carries receiverId under "jieshouid" and has no count or group id; its
        // other fields match sendGroupPacket.
        HttpParams params = new HttpParams();
        params.put("jieshouid", sendPackInfo.receiverId);
        params.put("money", sendPackInfo.amount);
        params.put("name", sendPackInfo.title);
        params.put("zhifumima", sendPackInfo.payPass);

        EasyHttp.post("/apphongbao/faGeRenHongBao")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "发送个人红包===onError== code = " + e.getCode() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "发送个人红包===onSuccess==" + result + "==");
                        // As in sendGroupPacket, the result is passed on without being inspected.
                        BaseResult rw = new BaseResult("", result);
                        callBack.onSuccess(rw);
                    }
                });
    }
}
