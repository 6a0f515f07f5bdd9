/*
 * Extends RecyclerView with two settable hooks for the message list. One draws custom messages;
 * the other handles taps on live-room messages in groups.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IGroupMessageClickListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;

/**
 * The message list's settable parts: how custom messages are drawn and how live-room messages in
 * groups are handled.
 */
public class MessageLayoutUI extends RecyclerView {

    /**
     * MessageListAdapter reads this through the getter on every bind and hands it to each
     * MessageCustomHolder, so a change shows on the next rebind. Null leaves custom messages as
     * plain text.
     */
    protected IOnCustomMessageDrawListener onCustomMessageDrawListener;
    protected IGroupMessageClickListener groupMessageClickListener;

    public MessageLayoutUI(Context context) {
        super(context);
    }

    public MessageLayoutUI(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        onCustomMessageDrawListener = listener;
    }

    public IOnCustomMessageDrawListener getOnCustomMessageDrawListener() {
        return onCustomMessageDrawListener;
    }

    public void setIGroupMessageClickListener(IGroupMessageClickListener listener) {
        groupMessageClickListener = listener;
    }
}
