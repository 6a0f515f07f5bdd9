/*
 * The row for plain text messages: inflates the text layout into the bubble and shows the
 * message's extra as its body.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * A text message row.
 */
public class MessageTextHolder extends MessageContentHolder {

    public TextView msgBodyText;

    public MessageTextHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_text;
    }

    @Override
    public void initVariableViews() {
        // Searched from the row's root, which already holds the inflated text layout when the
        // constructor calls this.
        msgBodyText = rootView.findViewById(R.id.msg_body_tv);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        msgBodyText.setText(String.valueOf(msg.getExtra()));
    }
}
