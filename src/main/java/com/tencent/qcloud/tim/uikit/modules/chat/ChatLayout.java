/*
 * After initDefault and setChatInfo, loadMessages registers a message listener and fetches the
 * newest page. exitChat must follow, to remove that listener and release the chat held by
 * C2CChatManagerKit. Both history loads go through history, which picks the group or the
 * one-to-one call, and through toInfos, which flips the order. The loading flag keeps loadEarlier
 * from starting while a load is out. loadMore is set from outside and then from each earlier page,
 * and stops requests once a short page arrives. Sent and received messages are appended through
 * messageLayout, and received ones count only when belongsHere matches.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat: title bar, @ notice, message list and input bar, for the ChatInfo it is given. It loads
 * the latest messages (and earlier ones when scrolled to the top), sends what is typed, and shows
 * messages of this chat as they arrive, marking them read.
 */
public class ChatLayout extends LinearLayout {

    /**
     * This is the number of messages asked for per history request. A shorter reply to loadEarlier
     * means there are no earlier messages.
     */
    static final int PAGE_SIZE = 20;

    private final TitleBarLayout titleBar;
    private final TextView atInfoLayout;
    private final MessageLayout messageLayout;
    private final InputLayout inputLayout;
    private ChatInfo chatInfo;
    /**
     * loadMore is set by setLoadMore and by each earlier page. loading is true while a history
     * request is out.
     */
    private boolean loadMore;
    private boolean loading;

    /**
     * Registered in loadMessages and removed in exitChat. A message for another conversation is
     * ignored.
     */
    private final V2TIMAdvancedMsgListener msgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (chatInfo != null && belongsHere(msg)) {
                messageLayout.addMessage(new MessageInfo(msg));
                markRead();
            }
        }
    };

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflates into this layout, so the children below are found on it.
        inflate(context, R.layout.chat_layout, this);
        titleBar = findViewById(R.id.chat_title_bar);
        atInfoLayout = findViewById(R.id.chat_at_text_view);
        messageLayout = findViewById(R.id.chat_message_layout);
        inputLayout = findViewById(R.id.chat_input_layout);
    }

    public void initDefault() {
        titleBar.getLeftIcon().setVisibility(VISIBLE);
        titleBar.setRightIcon(R.drawable.chat_title_more);
        messageLayout.setLoadMoreMessageHandler(this::loadEarlier);
        // The send button ignores clicks until this text handler is set.
        inputLayout.setMessageHandler(this::sendText);
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        inputLayout.setGroup(isGroup());
        // Falls back to the IM id when the chat has no name.
        titleBar.setTitle(TextUtils.isEmpty(chatInfo.getChatName()) ? chatInfo.getId() : chatInfo.getChatName(),
                ITitleBarLayout.POSITION.MIDDLE);
        // Registering here lets C2CChatManagerKit close this chat, and exitChat releases it.
        C2CChatManagerKit.getInstance().setCurrentChat(this);
        if (isGroup()) {
            // In group chats the right icon opens the group's info, with only the id and name
            // filled in.
            titleBar.setOnRightClickListener(v -> {
                GroupInfo info = new GroupInfo();
                info.setId(chatInfo.getId());
                info.setChatName(chatInfo.getChatName());
                GroupInfoActivity.start(getContext(), info);
            });
        }
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    public TextView getAtInfoLayout() {
        return atInfoLayout;
    }

    public boolean isGroup() {
        // Type 2 is a group. Any other type, or no chat yet, counts as one-to-one.
        return chatInfo != null && chatInfo.getType() == 2;
    }

    /** Whether scrolling to the top may still load earlier messages. */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /** Shows the conversation's name in the title. */
    public void loadGroupInfo(ChatInfo info) {
        if (info != null && !TextUtils.isEmpty(info.getChatName())) {
            titleBar.setTitle(info.getChatName(), ITitleBarLayout.POSITION.MIDDLE);
        }
    }

    /** Shows the latest messages, marks the chat read and listens for new ones. */
    public void loadMessages() {
        // Needs a matching exitChat, which removes this listener.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
        loading = true;
        history(null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                loading = false;
                // The list is cleared before the page goes in, so a repeated loadMessages replaces
                // the list rather than adding to it.
                messageLayout.clear();
                messageLayout.addEarlier(toInfos(messages));
                messageLayout.scrollToEnd();
                markRead();
            }

            @Override
            public void onError(int code, String desc) {
                // An error only ends the loading state and shows the service's text, and the list
                // stays as it was.
                super.onError(code, desc);
                loading = false;
                ToastUtil.toastShortMessage(desc);
            }
        });
    }

    /** Stops listening and lets the chat go. */
    public void exitChat() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
        C2CChatManagerKit.getInstance().clearCurrentChat(this);
    }

    private void loadEarlier() {
        List<MessageInfo> shown = messageLayout.getAdapter().getData();
        // Skips when no earlier page is expected, a request is already out, or nothing is shown to
        // anchor on.
        if (!loadMore || loading || shown.isEmpty()) {
            return;
        }
        loading = true;
        // The first shown message is the oldest, so the page before it is asked for.
        history(shown.get(0).getTimMessage(), new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                loading = false;
                // Example: 20 messages back keep loadMore on, while 7 mean the start was reached
                // and turn it off.
                loadMore = messages.size() >= PAGE_SIZE;
                messageLayout.addEarlier(toInfos(messages));
            }

            @Override
            public void onError(int code, String desc) {
                super.onError(code, desc);
                loading = false;
            }
        });
    }

    /**
     * A null before asks for the newest page.
     */
    private void history(V2TIMMessage before, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMMessageManager manager = V2TIMManager.getMessageManager();
        if (isGroup()) {
            manager.getGroupHistoryMessageList(chatInfo.getId(), PAGE_SIZE, before, callback);
        } else {
            manager.getC2CHistoryMessageList(chatInfo.getId(), PAGE_SIZE, before, callback);
        }
    }

    /** The service answers newest first; the list shows oldest first. */
    private static List<MessageInfo> toInfos(List<V2TIMMessage> newestFirst) {
        List<MessageInfo> infos = new ArrayList<>();
        for (V2TIMMessage m : newestFirst) {
            // Inserting each message at the front reverses the order: [m3, m2, m1] becomes [m1,
            // m2, m3].
            infos.add(0, new MessageInfo(m));
        }
        return infos;
    }

    private void sendText(String text) {
        V2TIMMessageManager manager = V2TIMManager.getMessageManager();
        V2TIMMessage message = manager.createTextMessage(text);
        // One-to-one messages go to the user id and group messages to the group id, with the other
        // argument null.
        manager.sendMessage(message, isGroup() ? null : chatInfo.getId(), isGroup() ? chatInfo.getId() : null,
                new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        // The message is shown only once the service confirms it. A failed send
                        // shows only a toast.
                        messageLayout.addMessage(new MessageInfo(sent));
                    }

                    @Override
                    public void onError(int code, String desc) {
                        super.onError(code, desc);
                        ToastUtil.toastShortMessage(getContext().getString(R.string.send_failed, desc));
                    }
                });
    }

    private boolean belongsHere(V2TIMMessage msg) {
        // A group message matches on its group id. A one-to-one message must have no group id and
        // come from this chat's user.
        return isGroup() ? chatInfo.getId().equals(msg.getGroupID())
                : msg.getGroupID() == null && chatInfo.getId().equals(msg.getUserID());
    }

    /** Once the service has it read, the conversation tab reloads (event 257) to show its count. */
    private void markRead() {
        // Errors are ignored, and the tab reloads only after a successful mark.
        V2TIMCallback reload = new V2TIMCallback() {
            @Override
            public void onSuccess() {
                MessageEventHelper.sendEmptyEvent(257);
            }

            @Override
            public void onError(int code, String desc) {
            }
        };
        if (isGroup()) {
            V2TIMManager.getMessageManager().markGroupMessageAsRead(chatInfo.getId(), reload);
        } else {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(chatInfo.getId(), reload);
        }
    }
}
