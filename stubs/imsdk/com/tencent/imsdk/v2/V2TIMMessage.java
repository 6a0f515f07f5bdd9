/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk is native code and cannot run here).
 * It talks to the IM service of stubs/server over HTTP (paths /im/...).
 * One message, as the IM service sent it (or as created here before it is sent).
 */
package com.tencent.imsdk.v2;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class V2TIMMessage {

    /**
     * Only these three element types, whereas the SDK also defines image (3), sound, video, file
     * and more.
     */
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;

    long seq;
    String msgID;
    long timestamp;
    String sender;
    String nickName;
    String faceUrl;
    String userID;
    String groupID;
    int elemType;
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem;

    V2TIMMessage() {
    }

    /** A message from the service's JSON: {seq,msgID,timestamp,sender,nickName,faceUrl,receiver,groupID,elemType,text,data}. */
    static V2TIMMessage fromJson(JSONObject o) {
        V2TIMMessage m = new V2TIMMessage();
        m.seq = o.optLong("seq");
        m.msgID = o.optString("msgID");
        m.timestamp = o.optLong("timestamp");
        m.sender = o.optString("sender");
        m.nickName = o.optString("nickName");
        m.faceUrl = o.optString("faceUrl");
        m.groupID = o.optString("groupID", "");
        if (m.groupID.isEmpty()) {
            m.groupID = null;
            // The other side of a one-to-one chat, seen from the logged-in user.
            m.userID = m.isSelf() ? o.optString("receiver") : m.sender;
        }
        m.elemType = o.optInt("elemType");
        if (m.elemType == V2TIM_ELEM_TYPE_TEXT) {
            m.textElem = new V2TIMTextElem(o.optString("text"));
        } else if (m.elemType == V2TIM_ELEM_TYPE_CUSTOM) {
            m.customElem = new V2TIMCustomElem(o.optString("data").getBytes(StandardCharsets.UTF_8));
        }
        return m;
    }

    public String getMsgID() {
        return msgID;
    }

    /** The service's sequence number; later messages have larger ones. */
    public long getSeq() {
        return seq;
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** The other user of a one-to-one message, or null for a group message. */
    public String getUserID() {
        return userID;
    }

    /** The group of a group message, or null. */
    public String getGroupID() {
        return groupID;
    }

    public boolean isSelf() {
        return sender != null && sender.equals(V2TIMManager.getInstance().getLoginUser());
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }
}
