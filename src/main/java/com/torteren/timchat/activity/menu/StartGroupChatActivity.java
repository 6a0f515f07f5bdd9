/*
 * Lets the user tick friends in a contact list, create a group chat with them, and then open that
 * group's conversation. Select changes keep selectedMembers up to date; the send button checks
 * that list, joins the member ids into one comma-separated string and passes it to
 * GroupAPI.createGroup. On success the returned group code and name build a ChatInfo for
 * ChatActivity and this screen finishes; on error the submit guard is lifted so the user can try
 * again.
 */
package com.torteren.timchat.activity.menu;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.timchat.R;
import com.torteren.timchat.activity.chat.ChatActivity;
import com.torteren.timchat.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.CreateGroupResult;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class StartGroupChatActivity extends BaseActivity {
    @BindView(R.id.group_create_member_list)
    public ContactListView mContactListView;
    @BindView(R.id.iv_add_more)
    public ImageView ivAddMore;
    @BindView(R.id.tv_scan)
    public TextView tvScan;
    @BindView(R.id.tv_send)
    public TextView tvSend;

    /**
     * Filled and emptied by the contact list's select listener, in the order in which items were
     * ticked.
     */
    public ArrayList<ContactItemBean> selectedMembers = new ArrayList<>();
    /**
     * With this index of -1 and a type of 2, neither the index-0 branch nor the missing-type check
     * in submit applies.
     */
    public int groupTypeIndex = -1;
    public int groupType = 2;
    public ArrayList<String> groupTypes = new ArrayList<>();
    /**
     * Set once a create request is sent and reset only by onError, so repeated taps on send cannot
     * send a second request.
     */
    public boolean submitting;

    @Override
    public int getLayoutId() {
        return R.layout.popup_start_group_chat_activity;
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, StartGroupChatActivity.class);
        starter.putExtra("type", 1);
        context.startActivity(starter);
    }

    @Override
    public void initView() {
        init();
    }

    @Override
    public void initData() {
    }

    @OnClick({R.id.iv_add_more, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add_more:
                // The add-more icon only closes this screen.
                finish();
                break;
            case R.id.tv_send:
                submit();
                break;
        }
    }

    private void submit() {
        if (submitting) {
            return;
        }
        if (selectedMembers.isEmpty()) {
            ToastUtil.toastLongMessage(getResources().getString(R.string.tips_empty_group_member));
            return;
        }
        // A positive index with a type of -1 is rejected as no type chosen, while index 0 instead
        // forces the type to -1.
        if (groupTypeIndex > 0 && groupType == -1) {
            ToastUtil.toastLongMessage(getResources().getString(R.string.tips_empty_group_type));
            return;
        }
        if (groupTypeIndex == 0) {
            groupType = -1;
        }

        StringBuilder sb = new StringBuilder();
        // Ids are joined with commas and no trailing separator; for example, members 12 and 34
        // give "12,34".
        for (ContactItemBean itemBean : selectedMembers) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(itemBean.getId());
        }
        createGroup(sb.toString());
        submitting = true;
    }

    private void createGroup(String members) {
        showLoading();
        GroupAPI.createGroup(members, new SimpleCallBack<CreateGroupResult>() {
            @Override
            public void onSuccess(CreateGroupResult data) {
                hideLoading();
                // 创建群成功后直接进入群会话
                String groupId = data.getId();
                String txGroupCode = data.getTXGroupCode();
                String gName = data.getGroupName();
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(2);
                // The conversation is keyed by the TX group code, not by the group id returned
                // with it.
                chatInfo.setId(txGroupCode);
                chatInfo.setChatName(gName);
                Intent intent = new Intent(StartGroupChatActivity.this, ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                startActivity(intent);
                // 关闭群聊天页面
                finish();
            }

            @Override
            public void onError(ApiException e) {
                // Cleared here so that a later tap on send can try again.
                submitting = false;
                hideLoading();
                ToastUtil.toastLongMessage(R.string.create_failed);
            }
        });
    }

    private void init() {
        String[] types = getResources().getStringArray(R.array.group_type);
        groupTypes.addAll(Arrays.asList(types));

        // Only friends are listed, and every tick or untick updates selectedMembers.
        mContactListView.loadDataSource(ContactListView.DATA_TYPE_FRIEND);
        mContactListView.setOnSelectChangeListener((data, selected) -> {
            if (selected) {
                selectedMembers.add(data);
            } else {
                // remove drops the first element equal to data, so deselection depends on
                // ContactItemBean equality.
                selectedMembers.remove(data);
            }
        });
    }
}
