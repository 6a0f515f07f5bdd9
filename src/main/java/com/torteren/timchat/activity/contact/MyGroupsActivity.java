/*
 * Shows the user's groups in a ContactListView and asks it to reload its group data source on
 * every resume. Tapping a group opens ChatActivity with a group ChatInfo whose display name falls
 * back from remark to nickname to the group id.
 */
package com.torteren.timchat.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import butterknife.BindView;

import com.torteren.timchat.R;
import com.torteren.timchat.activity.chat.ChatActivity;
import com.torteren.timchat.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

/**
 * 我的群组
 */
public class MyGroupsActivity extends BaseActivity {
    @BindView(R.id.group_list_titlebar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.group_list)
    public ContactListView mListView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_groups;
    }

    @Override
    public void initView() {
        // All view setup happens in init, which initView delegates to.
        init();
    }

    private void init() {
        mTitleBar.setOnLeftClickListener(view -> {
            finish();
        });
        mTitleBar.setTitle(R.string.add_group_list);

        // The name starts as the id and is overridden in order: with remark empty and nickname
        // "Team" the name is "Team"; with both empty it stays the id.
        mListView.setOnItemClickListener((position, data) -> {
            ChatInfo chatInfo = new ChatInfo();
            // Type 2 is used for every entry because this list only loads groups.
            chatInfo.setType(2);
            String chatName = data.getId();
            if (!TextUtils.isEmpty(data.getRemark())) {
                chatName = data.getRemark();
            } else if (!TextUtils.isEmpty(data.getNickname())) {
                chatName = data.getNickname();
            }
            chatInfo.setChatName(chatName);
            chatInfo.setId(data.getId());
            Intent intent = new Intent(MyGroupsActivity.this, ChatActivity.class);
            intent.putExtra("chatInfo", chatInfo);
            // FLAG_ACTIVITY_NEW_TASK is added before launching the chat screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
    }

    /**
     * 加载群组列表
     */
    public void loadGroups() {
        // The list loads its own data, asked only for the group data type.
        mListView.loadDataSource(ContactListView.DATA_TYPE_GROUP);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The load runs on every resume, so joined or left groups show up after returning to this
        // screen.
        loadGroups();
    }

    @Override
    public void initData() {

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyGroupsActivity.class);
        context.startActivity(intent);
    }

}
