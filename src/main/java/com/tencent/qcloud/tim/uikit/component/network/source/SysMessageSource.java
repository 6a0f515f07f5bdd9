/*
 * Loads system messages page by page and keeps the loaded pages in mDataList, while mPageNo holds
 * the page the next load-more call will fetch. getSysMessages always fetches page 1 and replaces
 * the list, and getSysMessagesMore appends the page at mPageNo. Both set mPageNo from the
 * response's next value. getSysMessageInfo fetches one message by ID and leaves the list and the
 * page alone. Unlike ApplyDataSource, these requests set only the timeStamp flag.
 */
package com.tencent.qcloud.tim.uikit.component.network.source;

import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.bean.SysMessageData;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页获取系统消息列表数据
 */
public class SysMessageSource {

    public static final String TAG = "SysMessageSource";

    /**
     * getDataList hands out this same list, not a copy, so callers see each load's changes, and
     * any change they make affects later appends.
     */
    public final List<SysMessageData> mDataList = new ArrayList<>();
    public int mPageNo = 1;//当前的分页数据的页码

    public SysMessageSource() {
    }

    public List<SysMessageData> getDataList() {
        return mDataList;
    }

    /**
     * 获取系统消息列表
     *
     * @param callBack 回调结果
     */
    public void getSysMessages(final CallBack<ResultsWrapper<SysMessageData>> callBack) {
        final HttpParams params = new HttpParams();
        // Always page 1, whatever mPageNo holds, so a refresh starts over.
        params.put("pageNo", 1);

        EasyHttp.post("/appxitongxiaoxi/list")
                .params(params)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "getSysMessages===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // The raw response body is logged in full before parsing.
                        Log.i(TAG, "getSysMessages===onSuccess==" + response + "==");

                        ResultsWrapper<SysMessageData> wrapper = new ResultsWrapper<SysMessageData>() {
                        }.obtain(response);

                        if (wrapper.isSuccess() && wrapper.data != null) {
                            // A full load replaces the list with the first page, and load-more
                            // goes on from the page after it.
                            mDataList.clear();
                            mDataList.addAll(wrapper.data);
                            // A next of -1 resets the page to 1. For example, next 3 makes the
                            // following load-more ask for page 3, while next -1 makes it ask for
                            // page 1 again.
                            mPageNo = wrapper.next != -1 ? wrapper.next : 1;
                            callBack.onSuccess(wrapper);
                        } else {
                            // On failure the list and mPageNo are left as they were.
                            callBack.onError(wrapper.failureCause());
                        }
                    }
                });
    }

    /**
     * 获取系统消息列表,根据分页数据加载更多
     *
     * @param callBack 回调结果
     */
    public void getSysMessagesMore(final CallBack<ResultsWrapper<SysMessageData>> callBack) {
        final HttpParams params = new HttpParams();
        // Sends whatever page the last successful load left; before any load that is 1.
        params.put("pageNo", mPageNo);

        EasyHttp.post("/appxitongxiaoxi/list")
                .params(params)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "getSysMessages===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "getSysMessages===onSuccess==" + response + "==");

                        ResultsWrapper<SysMessageData> wrapper = new ResultsWrapper<SysMessageData>() {
                        }.obtain(response);

                        if (wrapper.isSuccess() && wrapper.data != null) {
                            // When mPageNo is 1 the page fetched is the first one, so the list is
                            // cleared rather than doubled. This also covers the case after next
                            // was -1, where load-more starts over from page 1 and replaces the
                            // list.
                            if (mPageNo == 1) mDataList.clear();

                            mDataList.addAll(wrapper.data);
                            // Same rule as in getSysMessages: -1 turns back to page 1.
                            mPageNo = wrapper.next != -1 ? wrapper.next : 1;
                            callBack.onSuccess(wrapper);
                        } else {
                            callBack.onError(wrapper.failureCause());
                        }
                    }
                });
    }

    public void getSysMessageInfo(final int sysMsgId, final CallBack<SysMessageData> callBack) {
        final HttpParams params = new HttpParams();
        params.put("id", sysMsgId);

        EasyHttp.post("/appxitongxiaoxi/get")
                .params(params)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "getSysMessageInfo===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "getSysMessageInfo===onSuccess==" + response + "==");

                        // Built with the string argument "xiTongXiaoXi" and, like the list
                        // wrappers, as an anonymous subclass so that SysMessageData survives
                        // erasure.
                        ResultWrapper<SysMessageData> wrapper = new ResultWrapper<SysMessageData>("xiTongXiaoXi") {
                        }.obtain(response);

                        // Only the parsed message is passed on, not the wrapper; a success with
                        // null data goes to onError.
                        if (wrapper.isSuccess() && wrapper.data != null)
                            callBack.onSuccess(wrapper.data);
                        else
                            callBack.onError(wrapper.failureCause());
                    }
                });
    }

}
