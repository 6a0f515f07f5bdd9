/*
 * Keeps the latest MessageInfo per conversation id in one shared in-memory LRU cache, reached
 * through getInstance, so callers can store and read back a conversation's last message.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import androidx.collection.LruCache;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * 存放最近聊天
 *
 */
public class LastMessageRepository {

    public static LastMessageRepository getInstance() {
        return LastMessageRepository.InstanceHolder.sInstance;
    }

    public static class InstanceHolder {
        public static LastMessageRepository sInstance = new LastMessageRepository();
    }

    public LruCache<String, MessageInfo> mMemoryCache;

    /**
     * LruCache counts each entry as size 1 by default, so 20 conversations are kept and the least
     * recently used is evicted first.
     */
    public static final int MAX_CACHE_SIZE = 20;

    private LastMessageRepository() {
        mMemoryCache = new LruCache<>(MAX_CACHE_SIZE);
    }

    public void cacheLastMsg(String conversationId, MessageInfo msg) {
        // LruCache rejects null keys with an exception, so a null id is ignored here, and
        // getLastMsg returns null for it.
        if (conversationId == null) {
            return;
        }
        mMemoryCache.put(conversationId, msg);
    }

    public MessageInfo getLastMsg(String conversationId) {
        if (conversationId == null) {
            return null;
        }
        return mMemoryCache.get(conversationId);
    }
}
