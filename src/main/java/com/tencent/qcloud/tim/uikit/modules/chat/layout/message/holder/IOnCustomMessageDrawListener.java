/*
 * MessageCustomHolder calls this on every bind of a generic custom row, after setting its text,
 * unless sPresentCustomAsText is on.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * Draws a custom message that the built-in holders do not know.
 */
public interface IOnCustomMessageDrawListener {
    void onDraw(ICustomMessageViewGroup parent, MessageInfo info);
}
