/*
 * The fields are public and set directly, and chatType stays one-to-one unless set.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.base;

/**
 * What an offline push carries to open its chat: the chat type (1 one-to-one, 2 group) and the
 * sender (user or group id).
 */
public class OfflineMessageBean {
    public int chatType = 1;
    public String sender;
}
