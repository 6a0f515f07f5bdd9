/*
 * The row for custom messages that have no dedicated holder. It reuses the text layout, restores
 * it on every bind, sets the text and then lets the draw listener, if any, change the row.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * A custom message that the red-packet, transfer and notice holders do not draw: the draw listener
 * may fill it; otherwise its text (or a placeholder) is shown.
 */
public class MessageCustomHolder extends MessageTextHolder implements ICustomMessageViewGroup {

    public View textRoot;
    public IOnCustomMessageDrawListener onCustomMessageDrawListener;

    public MessageCustomHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initVariableViews() {
        super.initVariableViews();
        // The bubble's first child after inflation, taken as the text layout's root. It is kept so
        // it can be put back after a draw listener has swapped the bubble's content.
        textRoot = msgContentFrame.getChildAt(0);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        // A view drawn for an earlier message of this row goes; the text comes back.
        msgContentFrame.removeAllViews();
        msgContentFrame.addView(textRoot);
        super.layoutVariableViews(msg, position);
        // With the global flag on, the text stays even when a listener is set.
        if (onCustomMessageDrawListener != null && !CustomMessageBean.sPresentCustomAsText) {
            onCustomMessageDrawListener.onDraw(this, msg);
        }
    }
}
