/*
 * Shows a paged list of members who left a group, one formatted text row each. onCreate reads the
 * group id, wires the title bar and the load-more listener, and requests the first page. Each
 * success appends rows, advances mPageNo to the server's next page and toggles the empty view.
 * Rows are only ever appended, never cleared or replaced.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.bean.QuitListData;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 退群成员列表: the members who left the group or were removed, newest first, a page at a time
 * (extra "groupId", the server's qunid).
 */
public class QuitGroupListActivity extends TXBaseActivity {

    public SmartRefreshLayout mRefreshLayout;
    public ListView mListView;
    public TextView mEmptyView;
    public ArrayAdapter<String> mAdapter;
    public final List<String> mRows = new ArrayList<>();
    public String mGroupId;
    /**
     * Starts at 1 and changes only after a successful page that reports a next page.
     */
    public int mPageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quit_group_list);
        mGroupId = getIntent().getStringExtra("groupId");
        TitleBarLayout titleBar = findViewById(R.id.quit_group_title_bar);
        titleBar.setTitle(R.string.group_quit_list);
        titleBar.setOnLeftClickListener(v -> finish());
        mRefreshLayout = findViewById(R.id.quit_group_refresh_layout);
        mListView = findViewById(R.id.quit_group_list);
        mEmptyView = findViewById(R.id.quit_group_empty);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mRows);
        mListView.setAdapter(mAdapter);
        // Pulling up loads the page in mPageNo, so a failed request is retried with the same page
        // number.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadPage());
        loadPage();
    }

    private void loadPage() {
        GroupAPI.getQuitGroupList(mGroupId, mPageNo, new SimpleCallBack<ResultsWrapper<QuitListData>>() {
            @Override
            public void onError(ApiException e) {
                mRefreshLayout.finishLoadMore(false);
                ToastUtil.toastShortMessage(R.string.loading_failed);
            }

            @Override
            public void onSuccess(ResultsWrapper<QuitListData> result) {
                // When the server marks the response unsuccessful, the load-more spinner ends as
                // failed and the server's message is shown; nothing is appended.
                if (!result.isSuccess()) {
                    mRefreshLayout.finishLoadMore(false);
                    ToastUtil.toastShortMessage(result.msg);
                    return;
                }
                // A next of -1 means no further pages: load-more is disabled and mPageNo keeps its
                // value. Otherwise, for example next 3 after page 2, the next pull asks for page
                // 3.
                if (result.next == -1) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore(true);
                    mPageNo = result.next;
                }
                // A null data list still finishes normally and leaves the rows unchanged.
                if (result.data != null) {
                    for (QuitListData quit : result.data) {
                        // Each row fills the group_quit_row format with nickname, user code and
                        // phone.
                        mRows.add(getString(R.string.group_quit_row, quit.nicheng, quit.usercode, quit.userphone));
                    }
                }
                mAdapter.notifyDataSetChanged();
                // Evaluated after appending, so the empty view shows only while no page has
                // produced any rows.
                mEmptyView.setVisibility(mRows.isEmpty() ? View.VISIBLE : View.GONE);
                mListView.setVisibility(mRows.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }
}
