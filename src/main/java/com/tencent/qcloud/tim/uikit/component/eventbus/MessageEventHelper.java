package com.tencent.qcloud.tim.uikit.component.eventbus;

import o.a.a.c_2;

/**
 * Each helper wraps a code, plus data where given, in a MessageEvent and passes it to c_2.f().c.
 * The loading events carry no data.
 */
public class MessageEventHelper {

    public static void onStartLoading() {
        final MessageEvent<?> event = MessageEvent.obtain(EventConstants.CODE_START_LOADING);
        c_2.f().c(event);
    }

    public static void onStopLoading() {
        final MessageEvent<?> event = MessageEvent.obtain(EventConstants.CODE_STOP_LOADING);
        c_2.f().c(event);
    }

    public static void sendEmptyEvent(final int code) {
        final MessageEvent<?> event = MessageEvent.obtain(code);
        c_2.f().c(event);
    }

    public static <T> void sendEvent(final int code, final T data) {
        final MessageEvent<T> event = MessageEvent.obtain(code, data);
        c_2.f().c(event);
    }

}
