/*
 * Shows the conversation list and routes user actions from it. Tapping a conversation opens
 * ChatActivity with a ChatInfo built from it, or the system messages screen for one fixed id. A
 * long press shows a popup of two shared actions, pin and delete, whose pin label is switched to
 * match the pressed conversation. The list reloads through initDefault when the fragment is shown
 * again, when a forced lazy load runs after the view exists, or when a clear-record event arrives
 * on the main thread. EventBus registration is tied to onCreate and onDestroy.
 */
package com.torteren.timchat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.torteren.timchat.R;
import com.torteren.timchat.activity.chat.ChatActivity;
import com.torteren.timchat.activity.list.SystemMessagesActivity;
import com.torteren.timchat.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.component.eventbus.EventConstants;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import app.chat.popup.ChatPopupMenu;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会话界面
 */
public class MessageFragment extends BaseFragment {
    public static final String TAG = "MessageFragment";
    public ListView popMenuList;
    public PopDialogAdapter popDialogAdapter;
    public PopupWindow popupWindow;
    public ChatPopupMenu menuHelper;
    @BindView(R.id.conversation_layout)
    public ConversationLayout mConversationLayout;

    //会话长按菜单
    public List<PopMenuAction> popMenuActions = new ArrayList<>();

    /**
     * Builds the pin action first and the delete action second; clearing before addAll keeps a
     * repeated call from adding duplicate entries.
     */
    private void buildPopMenuActions() {
        List<PopMenuAction> actions = new ArrayList<>();
        PopMenuAction action = new PopMenuAction();
        action.setActionName(getResources().getString(R.string.chat_top));

        // Receives the long-pressed row's position and ConversationInfo, passed through by the
        // popup's item click in showPopMenu.
        action.setActionClickListener((position, data) -> {
            mConversationLayout.setConversationTop(position, (ConversationInfo) data);
        });
        actions.add(action);

        action = new PopMenuAction();
        action.setActionClickListener((position, data) -> {
            mConversationLayout.deleteConversation(position, (ConversationInfo) data);
        });

        action.setActionName(getResources().getString(R.string.chat_delete));
        actions.add(action);
        //更新菜单数据
        popMenuActions.clear();
        popMenuActions.addAll(actions);
    }

    /**
     * 初始化菜单
     */
    private void initTitleBarRightClick() {
        TitleBarLayout titleBarLayout = mConversationLayout.getTitleBar();
        //点击菜单监听器
        titleBarLayout.setOnRightClickListener(view -> {
            if (menuHelper.isShowing()) {
                menuHelper.dismiss();
            } else {
                menuHelper.show();
            }
        });
    }

    public static MessageFragment newInstance() {
        Bundle args = new Bundle();
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void tryLazyLoad(boolean force) {
        // 刷新会话列表
        if (force && isViewCreated()) {
            mConversationLayout.initDefault();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void initData() {
        //会话菜单
        menuHelper = new ChatPopupMenu(getActivity(), mConversationLayout.getTitleBar(), 2);

        //初始化会话界面
        mConversationLayout.initDefault();

        mConversationLayout.getConversationList().setOnItemClickListener((view, position, conversation) -> {
            //会话点击
            if ("xxzs10001".equals(conversation.getId())) {
                SystemMessagesActivity.start(getContext());
                return;
            }
            startChat(conversation);
        });

        mConversationLayout.getConversationList().setOnItemLongClickListener(this::onItemLongClick);

        mConversationLayout.setCustomActionListener(source -> SystemMessagesActivity.start(getContext()));

        initTitleBarRightClick();
        // Runs last, after the list listeners, because the long-press menu reads popMenuActions
        // only when a row is long-pressed.
        buildPopMenuActions();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so that events stop reaching the fragment once
        // it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //初始化会话界面
            mConversationLayout.initDefault();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<?> event) {
        // Any other event code is ignored.
        if (event.getWhat() == EventConstants.CODE_CLEAR_RECORD) {
            mConversationLayout.initDefault();
        }
    }

    private void onItemLongClick(View view, int position, ConversationInfo conversationInfo) {
        // Places the popup at the row's left edge and vertical midpoint, for example a row at y
        // 300 with height 121 gives 300 + 60 = 360 after integer division.
        showPopMenu(position, conversationInfo, view.getX(), view.getY() + view.getHeight() / 2);
    }

    /**
     * 显示点击菜单
     */
    private void showPopMenu(int position, ConversationInfo conversationInfo, float x, float y) {
        // With no actions built yet there is nothing to show, so no popup is created.
        if (popMenuActions == null || popMenuActions.size() == 0) {
            return;
        }
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu_layout, null);
        popMenuList = contentView.findViewById(R.id.pop_menu_list);
        popMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                //执行菜单动作并关闭弹窗
                PopMenuAction action = popMenuActions.get(pos);
                if (action.getActionClickListener() != null) {
                    // The position and conversation captured from this long press are passed on,
                    // not the menu index.
                    action.getActionClickListener().onActionClick(position, conversationInfo);
                }
                popupWindow.dismiss();
            }
        });
        // The label is compared with the current text, so it flips both ways. Pressing a pinned
        // conversation turns the pin label into the unpin text, and a later press on an unpinned
        // one turns it back. The change stays on the shared action object between popups.
        for (int i = 0; i < popMenuActions.size(); ++i) {
            PopMenuAction action = popMenuActions.get(i);
            if (conversationInfo.isTop()) {
                if (action.getActionName().equals(getResources().getString(R.string.chat_top))) {
                    action.setActionName(getResources().getString(R.string.quit_chat_top));
                }
            } else {
                if (action.getActionName().equals(getResources().getString(R.string.quit_chat_top))) {
                    action.setActionName(getResources().getString(R.string.chat_top));
                }
            }
        }

        // A new adapter and ListView are created for every long press, so the shared list is their
        // only carry-over.
        popDialogAdapter = new PopDialogAdapter();
        popMenuList.setAdapter(popDialogAdapter);
        popDialogAdapter.setDataSource(popMenuActions);
        popupWindow = PopWindowUtil.popupWindow(contentView, mConversationLayout, (int) x, (int) y);

        // Reads the popupWindow field when the 10000 ms delay ends, so it dismisses whichever
        // popup is stored there at that time.
        mConversationLayout.postDelayed(() -> popupWindow.dismiss(), 10000);
    }

    /**
     * 启动聊天界面
     */
    private void startChat(ConversationInfo conversationInfo) {
        ChatInfo chatInfo = new ChatInfo();
        // Group conversations get type 2 and all others type 1.
        chatInfo.setType(conversationInfo.isGroup() ? 2 : 1);
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());
        chatInfo.setConversationId(conversationInfo.getConversationId());
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        // ChatActivity reads the ChatInfo under the key chatInfo.
        intent.putExtra("chatInfo", chatInfo);
        startActivity(intent);
    }
}
