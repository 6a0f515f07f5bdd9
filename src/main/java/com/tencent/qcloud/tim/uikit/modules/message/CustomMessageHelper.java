/*
 * Returns true only for custom messages whose JSON parsed into a bean with a message type set;
 * text messages and unparsed or typeless payloads give false.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

/**
 * Tells the app's own custom messages (red packets, transfers, notices) from other messages.
 */
public class CustomMessageHelper {

    public static boolean isCustomMessage(MessageInfo info) {
        return info.getMsgType() == MessageInfo.MSG_TYPE_CUSTOM && info.getCustomMessage() != null
                && info.getCustomMessage().getMsgType() != null;
    }
}
