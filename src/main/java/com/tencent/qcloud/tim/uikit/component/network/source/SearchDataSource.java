/*
 * Chooses the request from from and type, sends the keyword and the current page, and routes the
 * reply through onLoaded or onFailed. Member searches go through GroupAPI with a QueryMemberBean.
 * User and group searches go through a POST whose string reply is parsed by an empty anonymous
 * ResultsWrapper subclass. Set the keyword, and for members the group id, before subscribe. clear
 * resets paging for a new search.
 */
package com.tencent.qcloud.tim.uikit.component.network.source;

import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.QueryMemberBean;

/**
 * Searches by keyword, a page per subscribe: users (type 1) or groups (type 2) for sources 0 and 1,
 * and the members of one group for source 2. The page number moves on after the callback, so
 * getNextPage() is 1 while the first page of a keyword is being handed over.
 */
public class SearchDataSource extends DataSource<ResultsWrapper<?>> {

    public static final String TAG = "SearchDataSource";

    /**
     * from 2 picks the member search and ignores type. Any other value uses type, where 2 means
     * groups and anything else means users.
     */
    public final int from;
    public final int type;
    public String keyword;
    public String groupId;
    /**
     * This is the page asked for on the next subscribe. It moves on only after a page that
     * succeeded and was not the last.
     */
    public int nextPage = 1;

    public SearchDataSource(int from, int type) {
        this.from = from;
        this.type = type;
    }

    public SearchDataSource setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getNextPage() {
        return nextPage;
    }

    /** Back to the first page, with no keyword. */
    public void clear() {
        // groupId is kept, so a member search can start over within the same group.
        keyword = null;
        nextPage = 1;
    }

    @Override
    public void onSubscription() {
        if (from == 2) {
            QueryMemberBean query = new QueryMemberBean(groupId, nextPage);
            query.keyword = keyword;
            GroupAPI.getGroupMemberList(query, new SimpleCallBack<ResultsWrapper<LocalMemberInfo>>() {
                @Override
                public void onError(ApiException e) {
                    onFailed(e);
                }

                @Override
                public void onSuccess(ResultsWrapper<LocalMemberInfo> data) {
                    onLoaded(data);
                }
            });
            return;
        }
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("keyword", keyword);
        params.put("pageNo", nextPage);
        EasyHttp.post(type == 2 ? "/appqun/search" : "/appuser/search")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        onFailed(e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Each empty anonymous subclass records its element type in its generic
                        // superclass, where reflection can read it despite erasure, so one parse
                        // call serves both lists.
                        ResultsWrapper<?> wrapper = type == 2
                                ? new ResultsWrapper<LocalGroupInfo>() {
                                }.obtain(response)
                                : new ResultsWrapper<LocalUserInfo>() {
                                }.obtain(response);
                        onLoaded(wrapper);
                    }
                });
    }

    private void onLoaded(ResultsWrapper<?> data) {
        Log.i(TAG, "onLoaded: " + data);
        setResult(data);
        // Example: page 1 succeeds and isLast is false, so nextPage becomes 2. After a last or
        // unsuccessful page it stays, and the next subscribe asks for that page again. An
        // unsuccessful wrapper still goes to setResult.
        if (data.isSuccess() && !data.isLast()) {
            nextPage++;
        }
    }

    private void onFailed(ApiException e) {
        Log.w(TAG, "onFailed: " + e.getCode(), e);
        // Failure leaves nextPage unchanged, so subscribing again retries the same page.
        setFailure(e.getCode(), e.getMessage());
    }
}
