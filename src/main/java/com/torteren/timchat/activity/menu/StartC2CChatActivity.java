/*
 * Loads the friend list into the bound ContactListView. A tap builds a ChatInfo from the chosen
 * contact's id and display name, starts ChatActivity with it and closes this screen.
 */
package com.torteren.timchat.activity.menu;

import android.content.Context;
import android.content.Intent;

import butterknife.BindView;

import com.torteren.timchat.R;
import com.torteren.timchat.activity.chat.ChatActivity;
import com.torteren.timchat.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

/**
 * Picks one friend and opens the one-to-one chat with them.
 */
public class StartC2CChatActivity extends BaseActivity {

    @BindView(R.id.start_c2c_chat_title)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.contact_list_view)
    public ContactListView mContactListView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, StartC2CChatActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_start_c2c_chat;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.start_c2c_chat_title);
        mTitleBar.setOnLeftClickListener(v -> finish());
        mContactListView.loadDataSource(ContactListView.DATA_TYPE_FRIEND);
        mContactListView.setOnItemClickListener((position, contact) -> {
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(1);
            chatInfo.setId(contact.getId());
            chatInfo.setChatName(contact.getDisplayName());
            Intent intent = new Intent(this, ChatActivity.class);
            // ChatActivity receives the chat under the "chatInfo" extra, so this key and the one
            // read there must stay the same.
            intent.putExtra("chatInfo", chatInfo);
            startActivity(intent);
            // Finishing here means Back from the chat skips past this picker.
            finish();
        });
    }
}
