/*
 * Lists group join applications in a ListView and reloads them from the server every time the
 * screen resumes. The list or an empty layout is shown depending on the result. One list instance
 * is shared with a lazily created adapter and refilled in place. Agreeing to an application
 * updates that row in place without a reload. Tapping a row opens FriendProfileActivity with the
 * ApplyData, so an accept or reject made there is picked up by the reload on return.
 */
package com.torteren.timchat.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.source.ApplyDataSource;

import app.contact.adapter.GroupNoticeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 群通知
 */
public class GroupNotificationActivity extends BaseActivity implements GroupNoticeAdapter.GroupNoticeListener {
    /**
     * The adapter keeps this exact list instance, so it is only cleared and refilled and never
     * replaced.
     */
    public final List<ApplyData> applyList = new ArrayList<>();
    public final ApplyDataSource dataSource = new ApplyDataSource();
    @BindView(R.id.group_notice_titlebar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.group_notice_list)
    public ListView mNewFriendLv;
    @BindView(R.id.group_notice_empty_layout)
    public EmptyLayout mEmptyLayout;
    /**
     * The adapter stays null until the first non-empty load, and after that it is reused.
     */
    public GroupNoticeAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_notification;
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.group_notification);
        mTitleBar.setOnLeftClickListener(view -> {
            finish();
        });
    }

    private void loadGroupApplyList() {
        showLoading();
        dataSource.requestGroupApplyList(new SimpleCallBack<ResultsWrapper<ApplyData>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                // A failed request is shown the same way as an empty result, with no error
                // message.
                mNewFriendLv.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(ResultsWrapper<ApplyData> data) {
                hideLoading();
                // Clearing before adding makes each resume replace the rows rather than append to
                // them.
                applyList.clear();
                applyList.addAll(data.data);
                if (applyList.isEmpty()) {
                    mNewFriendLv.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.VISIBLE);
                } else {
                    mNewFriendLv.setVisibility(View.VISIBLE);
                    mEmptyLayout.setVisibility(View.GONE);
                    // Because the adapter already holds applyList, later loads only need
                    // notifyDataSetChanged.
                    if (adapter == null) {
                        adapter = new GroupNoticeAdapter(GroupNotificationActivity.this, applyList);
                        adapter.setListener(GroupNotificationActivity.this);
                        mNewFriendLv.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading in onResume also refreshes the list after returning from the profile screen,
        // where the application may have been decided.
        loadGroupApplyList();
    }

    @Override
    public void initData() {

    }


    public static void start(Context context) {
        Intent intent = new Intent(context, GroupNotificationActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onAgreeClick(TextView textView, ApplyData data) {
        showLoading();
        // Only agreeing is handled here, by passing true; on error the row is left unchanged.
        dataSource.dealGroupApply(data.getId(), true, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
            }

            @Override
            public void onSuccess(BaseResult response) {
                hideLoading();
                // The item's state is set to 2 and the button is restyled directly, so the change
                // shows without another request.
                data.setState(2);
                textView.setText(getString(R.string.request_accepted));
                textView.setBackgroundResource(R.color.white);
                textView.setTextColor(getResources().getColor(R.color.main_text9));
            }
        });
    }

    @Override
    public void onItemClick(ApplyData data) {
        // Passing 2 as "from" opens the profile in application mode; the ApplyData content is what
        // makes it show the accept/reject handling.
        FriendProfileActivity.start(this, data, 2);
    }
}
