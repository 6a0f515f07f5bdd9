/*
 * The view holds the list and hands pinning and deleting to ConversationManagerKit. Every change,
 * whether a pin, a delete or a newly received message, ends in a full reload that replaces the
 * list's data. The message listener is added in initDefault and removed when the view leaves the
 * window, so live updates happen only after initDefault has been called.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.List;

/**
 * The conversation tab: title bar ("+" on the right), the system-messages entry and the
 * conversation list, which reloads as messages arrive.
 */
public class ConversationLayout extends LinearLayout {

    public interface CustomActionListener {
        void onCustomAction(Object source);
    }

    private final TitleBarLayout titleBar;
    private final ConversationListLayout conversationList;
    private final View customAction;
    private CustomActionListener customActionListener;

    /**
     * Any new message, in any conversation, triggers a full reload rather than an update of one
     * row, so unread counts and order come as the SDK reports them.
     */
    private final V2TIMAdvancedMsgListener msgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            loadConversations();
        }
    };

    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.conversation_layout, this);
        titleBar = findViewById(R.id.conversation_title_bar);
        conversationList = findViewById(R.id.conversation_list);
        customAction = findViewById(R.id.conversation_custom_action);
        // The listener is read at click time, so it can be set at any point after construction;
        // without one the click is ignored.
        customAction.setOnClickListener(v -> {
            if (customActionListener != null) {
                customActionListener.onCustomAction(v);
            }
        });
    }

    /** Sets up the title bar and (re)loads the list. */
    public void initDefault() {
        titleBar.setTitle(R.string.conversation_title);
        titleBar.getLeftIcon().setVisibility(GONE);
        titleBar.setRightIcon(R.drawable.conversation_more);
        // Registered before the first load, so a message that arrives while that load runs still
        // causes a reload.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
        loadConversations();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed here to pair with the registration in initDefault, so a detached layout no
        // longer reloads on messages.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
        super.onDetachedFromWindow();
    }

    private void loadConversations() {
        // A failure only shows the SDK's description; the list keeps its previous rows.
        ConversationManagerKit.getInstance().loadConversation(new ConversationManagerKit.LoadCallback() {
            @Override
            public void onLoaded(List<ConversationInfo> conversations) {
                conversationList.setData(conversations);
            }

            @Override
            public void onFailed(int code, String desc) {
                ToastUtil.toastShortMessage(desc);
            }
        });
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public ConversationListLayout getConversationList() {
        return conversationList;
    }

    public void setCustomActionListener(CustomActionListener listener) {
        customActionListener = listener;
    }

    /** Pins the conversation, or unpins a pinned one; the list reloads in its new order. */
    public void setConversationTop(int position, ConversationInfo info) {
        ConversationManagerKit.getInstance().setConversationTop(info, callback());
    }

    public void deleteConversation(int position, ConversationInfo info) {
        // The row goes away only after the SDK confirms, through the reload in callback.
        ConversationManagerKit.getInstance().deleteConversation(info, callback());
    }

    /**
     * A new callback for each action; on success the whole list is reloaded so the new pin order
     * or the removal shows, and on failure the list stays as it was.
     */
    private V2TIMCallback callback() {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                loadConversations();
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage(desc);
            }
        };
    }
}
