/*
 * A hook for taps on live-room messages in groups, given the message and an extra string; true
 * means the tap was handled.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import com.tencent.qcloud.tim.uikit.modules.message.LiveMessageInfo;

/**
 * Handles a tap on a live-room message in a group; true when handled.
 */
public interface IGroupMessageClickListener {
    boolean handleLiveMessage(LiveMessageInfo info, String extra);
}
