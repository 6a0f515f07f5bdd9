/*
 * One shared instance wraps the SDK's conversation manager. loadConversation turns each SDK
 * conversation into a ConversationInfo, rebuilds the pinned set and caches each last message
 * before handing the list to the caller. Pin and delete calls go straight to the SDK and report
 * through the caller's callback; seeing the new state takes another load.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.LastMessageRepository;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The logged-in user's conversations: load (pinned first, then the latest), pin, delete. Keeps
 * which ones are pinned and the last message of each as last loaded.
 */
public class ConversationManagerKit {

    public interface LoadCallback {
        void onLoaded(List<ConversationInfo> conversations);

        void onFailed(int code, String desc);
    }

    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();
    /**
     * Holds the user or group ids of pinned conversations; it is empty until the first successful
     * load and is kept as it was when a load fails.
     */
    private final Set<String> pinned = new HashSet<>();

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    public void loadConversation(final LoadCallback callback) {
        // Starting at 0 and asking for Integer.MAX_VALUE requests the whole list in one call
        // rather than page by page.
        V2TIMManager.getConversationManager().getConversationList(0, Integer.MAX_VALUE,
                new V2TIMValueCallback<V2TIMConversationResult>() {
                    @Override
                    public void onSuccess(V2TIMConversationResult result) {
                        List<ConversationInfo> list = new ArrayList<>();
                        // Cleared only once a result arrives, so a failed load leaves the previous
                        // answers of isTopConversation in place.
                        pinned.clear();
                        for (V2TIMConversation c : result.getConversationList()) {
                            ConversationInfo info = new ConversationInfo(c);
                            list.add(info);
                            if (info.isTop()) {
                                pinned.add(info.getId());
                            }
                            // Every conversation's last message is cached under its conversation
                            // id, including a null one for a conversation without messages.
                            LastMessageRepository.getInstance().cacheLastMsg(info.getConversationId(), info.getLastMessage());
                        }
                        callback.onLoaded(list);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        super.onError(code, desc);
                        callback.onFailed(code, desc);
                    }
                });
    }

    /** Whether the conversation with this user or group was pinned when the list last loaded. */
    public boolean isTopConversation(String id) {
        return pinned.contains(id);
    }

    /** Pins the conversation, or unpins it if it is pinned. */
    public void setConversationTop(ConversationInfo info, V2TIMCallback callback) {
        // The new state is the opposite of what info was loaded with: a row loaded as not pinned
        // sends true, and a pinned one sends false.
        V2TIMManager.getConversationManager().pinConversation(info.getConversationId(), !info.isTop(), callback);
    }

    public void deleteConversation(String id, boolean isGroup) {
        // The SDK conversation id is built from the type and the bare id, so user abc becomes
        // c2c_abc and group g1 becomes group_g1; no callback is passed, so the outcome is not
        // reported.
        V2TIMManager.getConversationManager().deleteConversation((isGroup ? "group_" : "c2c_") + id, null);
    }

    public void deleteConversation(ConversationInfo info, V2TIMCallback callback) {
        V2TIMManager.getConversationManager().deleteConversation(info.getConversationId(), callback);
    }
}
