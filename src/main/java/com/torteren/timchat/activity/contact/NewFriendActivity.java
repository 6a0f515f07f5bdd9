/*
 * Lists incoming friend applications, reloading them from the server on every resume. It shows the
 * list or an empty layout, and builds a fresh adapter over the shared applyList for each non-empty
 * result. Agreeing to an application restyles that row's button in place. Tapping a row marks the
 * data as a non-group application and opens FriendProfileActivity, so decisions made there go to
 * the friend endpoint.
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
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.contact.adapter.FriendApplyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的朋友页面
 */
public class NewFriendActivity extends BaseActivity implements FriendApplyAdapter.FriendApplyListener {

    @BindView(R.id.new_friend_titlebar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.new_friend_list)
    public ListView mNewFriendLv;
    /**
     * The adapter is given this list instance, and each load refills it in place.
     */
    public List<ApplyData> applyList = new ArrayList<>();
    @BindView(R.id.new_friend_empty_layout)
    public EmptyLayout mEmptyLayout;

    public final ApplyDataSource dataSource = new ApplyDataSource();
    /**
     * A new adapter replaces this one on every non-empty load.
     */
    public FriendApplyAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_friend;
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.new_friend);
        mTitleBar.setOnLeftClickListener(view -> {
            finish();
        });
    }

    private void loadFriendApplyList() {
        showLoading();
        dataSource.requestFriendApplyList(new SimpleCallBack<ResultsWrapper<ApplyData>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                // On error only a toast is shown; whatever the list showed before stays visible.
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(ResultsWrapper<ApplyData> data) {
                hideLoading();
                // This local list shadows the field, which is why the field is reached through
                // NewFriendActivity.this below.
                List<ApplyData> applyList = data.data;
                // On an empty result the field list and adapter are left as they were and only
                // hidden behind the empty layout.
                if (applyList.isEmpty()) {
                    mNewFriendLv.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    return;
                }
                mNewFriendLv.setVisibility(View.VISIBLE);
                mEmptyLayout.setVisibility(View.GONE);
                NewFriendActivity.this.applyList.clear();
                NewFriendActivity.this.applyList.addAll(applyList);
                // A new adapter over the refilled list is created and set each time, so the
                // previous one is dropped.
                adapter = new FriendApplyAdapter(NewFriendActivity.this, R.layout.item_contact_new_friend, NewFriendActivity.this.applyList);
                adapter.setListener(NewFriendActivity.this);
                mNewFriendLv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        loadFriendApplyList();
    }

    @Override
    public void initData() {

    }


    public static void start(Context context) {
        Intent intent = new Intent(context, NewFriendActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(ApplyData data) {
        // Setting isGroup to false makes the profile screen send its accept or reject to the
        // friend-application endpoint.
        data.setGroup(false);
        FriendProfileActivity.start(this, data, 2);
    }

    @Override
    public void onAgreeClick(TextView textView,ApplyData data) {
        showLoading();
        // Only agreeing is handled here; on error the row is left as it was.
        dataSource.dealFriendApply(data.getId(), true, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
            }

            @Override
            public void onSuccess(BaseResult response) {
                hideLoading();
                // Only the button is restyled; the ApplyData itself is not updated, so the next
                // reload on resume shows the server's state.
                textView.setText(getString(R.string.accepted));
                textView.setBackgroundResource(R.color.white);
                textView.setTextColor(getResources().getColor(R.color.main_text9));
            }
        });
    }
}
