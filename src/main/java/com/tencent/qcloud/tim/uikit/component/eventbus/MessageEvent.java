/*
 * Event object posted on the bus: an integer code from EventConstants plus optional data.
 * obtain(what) returns an EmptyEvent, and obtain(what, data) returns a plain MessageEvent.
 * Subscribers branch on mWhat, which cannot change after construction. mData is public and may be
 * null or reassigned later.
 */
package com.tencent.qcloud.tim.uikit.component.eventbus;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 消息事件
 */
public class MessageEvent<T> {

    /**
     * 创建一个空数据事件
     */
    @NonNull
    public static MessageEvent<?> obtain(int what) {
        return new EmptyEvent(what);
    }

    /**
     * 获取一个消息事件
     */
    @NonNull
    public static <T> MessageEvent<T> obtain(int what, T data) {
        return new MessageEvent<>(what, data);
    }

    public final int mWhat;

    @Nullable
    public T mData;

    public MessageEvent(int what) {
        mWhat = what;
    }

    public MessageEvent(int what, @Nullable T data) {
        mWhat = what;
        mData = data;
    }

    public int getWhat() {
        return mWhat;
    }

    @Nullable
    public T getData() {
        return mData;
    }

    @NonNull
    @Override
    public String toString() {
        return "MessageEvent{" +
                "mWhat=" + mWhat +
                ", mData=" + mData +
                '}';
    }

}
