/*
 * Wraps one IM SDK message and decides at construction whether it is custom or text. It keeps the
 * decoded content in extra and, for custom messages, a parsed bean. The other getters read
 * straight through to the wrapped message.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.utils.GsonUtil;

import java.nio.charset.StandardCharsets;

/**
 * One message as the chat list shows it. extra is the text of a text message, or the JSON of a
 * custom one; customInt is the local red-packet state (0 unknown, 1 claimed, 2 expired).
 */
public class MessageInfo {

    public static final int MSG_TYPE_TEXT = 0;
    public static final int MSG_TYPE_CUSTOM = 128;

    private final V2TIMMessage timMessage;
    private final int msgType;
    private final Object extra;
    private CustomMessageBean customMessage;
    private int customInt;

    public MessageInfo(V2TIMMessage timMessage) {
        this.timMessage = timMessage;
        // Every element type other than custom, images and sounds included, is treated as text.
        if (timMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            msgType = MSG_TYPE_CUSTOM;
            // The custom payload bytes are read as UTF-8 text, kept as extra, and then parsed as
            // JSON.
            extra = new String(timMessage.getCustomElem().getData(), StandardCharsets.UTF_8);
            try {
                customMessage = GsonUtil.jsonToBean((String) extra, CustomMessageBean.class);
            } catch (RuntimeException e) {
                customMessage = null;
            }
        } else {
            msgType = MSG_TYPE_TEXT;
            // A message with no text element gets empty text.
            extra = timMessage.getTextElem() == null ? "" : timMessage.getTextElem().getText();
        }
    }

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    public String getId() {
        return timMessage.getMsgID();
    }

    public int getMsgType() {
        return msgType;
    }

    public Object getExtra() {
        return extra;
    }

    /** The custom payload when it is one of the app's (red packet, transfer, notice), else null. */
    public CustomMessageBean getCustomMessage() {
        return customMessage;
    }

    public int getCustomInt() {
        return customInt;
    }

    public void setCustomInt(int customInt) {
        this.customInt = customInt;
    }

    public boolean isGroup() {
        // A message without a group id is a one-to-one message.
        return timMessage.getGroupID() != null;
    }

    public boolean isSelf() {
        return timMessage.isSelf();
    }

    public String getFromUser() {
        return timMessage.getSender();
    }

    /** Milliseconds since the epoch. */
    public long getMsgTime() {
        // The SDK time is in seconds; for example, 1,500 seconds gives 1,500,000 ms.
        return timMessage.getTimestamp() * 1000;
    }
}
