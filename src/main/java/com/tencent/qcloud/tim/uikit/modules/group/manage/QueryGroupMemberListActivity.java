/*
 * Shows a group's members page by page from GroupAPI, leaving out the logged-in user, and lets the
 * user act on them according to the queryType extra. Type 1 transfers ownership to the chosen
 * member, 2 sets or cancels admins, and 3 and 4 only set the title. The group and type come from
 * the Intent built by start, which launches this screen for a result. A successful transfer or
 * admin change sets hasRoleChanged. Leaving by the title bar or the back key goes through
 * onBackward, which then fetches the joined group list before finishing.
 */
package com.tencent.qcloud.tim.uikit.modules.group.manage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.QueryMemberBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看群成员列表的Activity
 * 设置/取消群管理员, 转让群主
 */
public class QueryGroupMemberListActivity extends TXBaseActivity {
    public RecyclerView listRv;
    public SmartRefreshLayout mRefreshLayout;
    public EmptyLayout mEmptyLayout;
    public QueryListAdapter mAdapter;
    public GroupInfo mGroupInfo;

    /**
     * The next page number to request. It starts at 1 and goes back to 1 when the server reports
     * -1.
     */
    public int mPageNo = 1;

    /**
     * Rows shown by the adapter; each loaded page is appended here, and role updates edit these
     * items in place.
     */
    public List<LocalMemberInfo> mInfoList;
    /**
     * Set after a successful transfer or admin change; decides whether onBackward refreshes before
     * closing.
     */
    public boolean hasRoleChanged =false;

    /**
     * Without a role change the screen closes at once. Otherwise it shows loading, asks the SDK
     * for the joined group list, and finishes on success or error alike; the returned list is only
     * logged.
     */
    private void onBackward(){
        if(!hasRoleChanged) {
            finish();
            return;
        }
        showLoading();
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {
                TUIKitLog.i(TAG, "onSuccess: " + v2TIMGroupInfos);
                hideLoading();
                finish();
            }
            @Override
            public void onError(int errCode, String errMsg) {
                Log.w(TAG, "onError, code: " + errCode + "|desc: " + errMsg);
                hideLoading();
                finish();
            }
        });
    }

    @SuppressLint("PrivateApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_group_member_list_activity);

        TitleBarLayout titleBar = findViewById(R.id.query_group_title_bar);
        listRv = findViewById(R.id.query_group_list_rv);
        mRefreshLayout = findViewById(R.id.query_group_refresh_layout);
        mEmptyLayout = findViewById(R.id.query_group_empty_layout);

        int queryType = getIntent().getIntExtra("queryType", 0);
        // A missing extra leaves mGroupInfo null, and loadGroupMemberListRequest then returns
        // without loading anything.
        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");

        // This request's callbacks use mInfoList and mAdapter, which are assigned just below, so
        // both must be set before its response is handled.
        loadGroupMemberListRequest();

        mInfoList = new ArrayList<>();
        mAdapter = new QueryListAdapter(QueryGroupMemberListActivity.this, mInfoList, queryType);
        // An unknown queryType, including the default 0, keeps the layout's title and attaches no
        // listener.
        switch (queryType) {
            case 1:
                //群主 群成员列表选择转让对象
                titleBar.setTitle(R.string.group_owner_transfer);
                // The adapter's list becomes mInfoList, so later pages and role updates work on
                // the list the adapter reports.
                mAdapter.setOnSelectQueryChangedListener((queryInfos, alteredPosition) -> {
                    mInfoList = queryInfos;
                    if (queryInfos.size() > 0) {
                        // The member at alteredPosition becomes the new owner; the size check
                        // skips the call for an empty list.
                        transferGroupRequest(queryInfos.get(alteredPosition).groupId, queryInfos.get(alteredPosition).userId);
                    }
                });
                break;
            case 2:
                titleBar.setTitle(R.string.group_manager_setting);
                mAdapter.setQueryClickListener(new QueryListAdapter.QueryClickListener() {
                    @Override
                    public void clickSet(List<LocalMemberInfo> queryInfos, int alteredPosition) {
                        // "2" asks to make the member an admin and "3" to revoke it, the same
                        // mapping the success handler uses to set the row's role.
                        settingGroupAdministratorRequest(queryInfos.get(alteredPosition).groupId, queryInfos.get(alteredPosition).userId, "2");
                    }

                    @Override
                    public void clickCancle(List<LocalMemberInfo> queryInfos, int alteredPosition) {
                        settingGroupAdministratorRequest(queryInfos.get(alteredPosition).groupId, queryInfos.get(alteredPosition).userId, "3");
                    }
                });
                break;
            case 3:
                titleBar.setTitle(R.string.allowed_to_receive);
                break;
            case 4:
                titleBar.setTitle(R.string.group_select_to_mute);
                break;
        }

        titleBar.setOnLeftClickListener(view -> onBackward());


        LinearLayoutManager layoutManager = new LinearLayoutManager(QueryGroupMemberListActivity.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        listRv.setLayoutManager(layoutManager);
        listRv.setAdapter(mAdapter);

        //上拉加载下一页
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadGroupMemberListRequest());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is consumed, and it routes through onBackward; every other key
        // gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackward();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 加载群成员列表
     */
    public void loadGroupMemberListRequest() {
        if (mGroupInfo == null) {
            return;
        }
        String groupId = mGroupInfo.getGroupId();
        QueryMemberBean queryMemberBean = new QueryMemberBean(groupId, mPageNo);
        int curRole = mGroupInfo.getRole();
        // A role of 300 asks only for role "3", and 400 asks for "2,3"; any other role sends no
        // role filter.
        if (curRole == 300) {
            queryMemberBean.role = "3";
        } else if (curRole == 400) {
            queryMemberBean.role = "2,3";
        }
        // Used below to drop the logged-in user's own row from the list.
        String selfUserId = AccountManager.instance().getTXCode();
        GroupAPI.getGroupMemberList(queryMemberBean, new SimpleCallBack<ResultsWrapper<LocalMemberInfo>>() {
            @Override
            public void onError(ApiException e) {
                mRefreshLayout.finishLoadMore(false);
                // Members already shown stay when a later page fails.
                if (mInfoList.isEmpty()) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    listRv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(ResultsWrapper<LocalMemberInfo> resultsMemberBaseResult) {
                // A next of -1 marks the last page: the layout is told there is no more data,
                // which stops further pull-up loads, and mPageNo goes back to 1. Otherwise next is
                // the page to ask for; for example, page 1 answering next 2 makes the following
                // pull-up request page 2.
                if (resultsMemberBaseResult.next == -1) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore(true);
                }
                mPageNo = resultsMemberBaseResult.next == -1 ? 1:resultsMemberBaseResult.next;
                List<LocalMemberInfo> data = resultsMemberBaseResult.data;
                // An empty page shows the empty view and hides the list, unless earlier pages
                // already added rows.
                if (data == null || data.isEmpty()) {
                    if (mInfoList.isEmpty()) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        listRv.setVisibility(View.GONE);
                    }
                    return;
                }
                mEmptyLayout.setVisibility(View.GONE);
                listRv.setVisibility(View.VISIBLE);
                for (LocalMemberInfo sourceBean : data) {
                    // Rows with an empty txCode are kept; only a row whose txCode equals the own
                    // code is skipped.
                    if (TextUtils.isEmpty(sourceBean.txCode) || !sourceBean.txCode.equals(selfUserId)) {
                        mInfoList.add(sourceBean);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 转让群组
     */
    public void transferGroupRequest(String groupId, String newOwnerId) {
        // On a successful result this screen records the role change, sets result code 2 for the
        // caller and leaves through onBackward.
        GroupAPI.transferOwnership(groupId, newOwnerId, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(BaseResult result) {
                if(result.isSuccess()) {
                    hasRoleChanged =true;
                    setResult(2);
                    onBackward();
                }
                // The server's message is shown whether or not the transfer succeeded.
                ToastUtil.toastLongMessage(result.msg);
            }
        });
    }

    /**
     * 设置或取消群管理员
     */
    public void settingGroupAdministratorRequest(String groupId, String userId, String setOrCancle) {
        GroupAPI.addOrRevokeAdmin(groupId, userId, setOrCancle, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(BaseResult result) {
                // A successful change marks the roles as changed and the member's row shows the new
                // role. The screen stays open, so several members can be updated.
                if(result.isSuccess()) {
                    hasRoleChanged=true;
                    for (LocalMemberInfo info : mInfoList) {
                        // Every row with that userId is updated, not only the clicked one.
                        if (userId.equals(info.userId)) {
                            info.role = "2".equals(setOrCancle) ? LocalMemberInfo.GROUP_ROLE_TYPE_ADMIN
                                    : LocalMemberInfo.GROUP_ROLE_TYPE_MEMBER;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                ToastUtil.toastShortMessage(result.msg);
            }
        });
    }

    /**
     * Uses request code 32; after a transfer the calling activity receives result code 2.
     */
    public static void start(Activity activity, GroupInfo info, int queryType) {
        Intent intent = new Intent(activity, QueryGroupMemberListActivity.class);
        intent.putExtra("groupInfo", info);
        intent.putExtra("queryType", queryType);

        activity.startActivityForResult(intent, 32);
    }
}
