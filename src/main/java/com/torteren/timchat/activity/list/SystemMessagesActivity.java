/*
 * Lists system messages page by page and offers a customer-service link taken from the server
 * config. initView sets up the title bar, attaches the adapter and starts two requests: the first
 * page of messages and the config. Paging runs through one SysMessageSource shared with the
 * adapter. Each load-more asks the source for the next page, and one shared callback ends the
 * loading state and redraws the list.
 */
package com.torteren.timchat.activity.list;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.timchat.R;
import com.torteren.timchat.activity.shop.ShopActivity;
import com.torteren.timchat.adapter.SystemMessageAdapter;
import com.torteren.timchat.base.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.SysMessageData;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.component.network.source.SysMessageSource;

public class SystemMessagesActivity extends BaseActivity {


    @BindView(R.id.sys_message_title_bar)
    public TitleBarLayout mSysMessageTitleBar;
    @BindView(R.id.sys_message_recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.sys_message_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;

    /**
     * The adapter is built on this same source, so the success callback needs only
     * notifyDataSetChanged to show what the source holds.
     */
    public final SysMessageSource source = new SysMessageSource();
    public final SystemMessageAdapter adapter = new SystemMessageAdapter(source);

    /**
     * Stays null until loadServerConfig succeeds, which is why onClick checks it.
     */
    public ConfigInfo config;

    public static void start(Context context) {
        Intent intent = new Intent(context, SystemMessagesActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_messages;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        mSysMessageTitleBar.setTitle(R.string.message);
        mSysMessageTitleBar.setOnLeftClickListener(view -> finish());

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadMoreMessages());

        // Loads the first page through the same path as pull-up loading; the load-more listener
        // then fetches later pages.
        loadMoreMessages();

        loadServerConfig();
    }

    @OnClick({R.id.sys_message_btn_service,})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.sys_message_btn_service) {
            // Taps before the config arrives, or when the service link is empty, do nothing.
            if (config != null && !TextUtils.isEmpty(config.serviceLink))
                ShopActivity.start(this, config.serviceLink, -1);
        }
    }

    private void loadMoreMessages() {
        source.getSysMessagesMore(moreCallBack);
    }

    public final SimpleCallBack<ResultsWrapper<SysMessageData>> moreCallBack = new SimpleCallBack<ResultsWrapper<SysMessageData>>() {
        @Override
        public void onError(ApiException e) {
            // Passing false ends the loading indicator as failed without entering the no-more-data
            // state, so a later pull-up can try again.
            mRefreshLayout.finishLoadMore(false);
        }

        @Override
        public void onSuccess(ResultsWrapper<SysMessageData> dataResultsWrapper) {
            // When the server marks no next page, the footer switches to its no-more-data state
            // and further pull-ups stop requesting; otherwise it resets for the next load.
            if (dataResultsWrapper.next == ResultsWrapper.PAGE_NO_MORE) {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                mRefreshLayout.finishLoadMore(true);
            }
            adapter.notifyDataSetChanged();
        }
    };

    private void loadServerConfig() {
        ConfigAPI.getServerConfig(new SingleCallBack<ResultWrapper<ConfigInfo>>() {
            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> result) {
                config = result.data;
            }
        });
    }
}
