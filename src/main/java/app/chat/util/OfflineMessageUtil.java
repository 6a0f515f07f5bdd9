/*
 * Turns an offline-push intent into an OfflineMessageBean that names the chat to open, or null
 * whenever the intent has no usable push data.
 */
package app.chat.util;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;

/**
 * Reads the chat to open from an offline-push intent: the push's "ext" extra, JSON with the
 * "entity" object {"chatType": 1 one-to-one | 2 group, "sender": user or group id}.
 */
public class OfflineMessageUtil {

    /** The push's chat, or null when the intent is not from a push. */
    public static OfflineMessageBean parseOfflineMessage(Intent intent) {
        Bundle extras = intent.getExtras();
        String ext = extras == null ? null : extras.getString("ext");
        if (TextUtils.isEmpty(ext)) {
            return null;
        }
        try {
            // Any parse failure lands in the catch: bad JSON, no "entity", or a "sender" that is
            // missing or not a string.
            JsonObject entity = JsonParser.parseString(ext).getAsJsonObject().getAsJsonObject("entity");
            OfflineMessageBean bean = new OfflineMessageBean();
            // Example: {"entity":{"sender":"u1"}} gives chatType 1 and sender "u1".
            bean.chatType = entity.has("chatType") ? entity.get("chatType").getAsInt() : 1;
            bean.sender = entity.get("sender").getAsString();
            // An empty sender also counts as no push.
            return TextUtils.isEmpty(bean.sender) ? null : bean;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
