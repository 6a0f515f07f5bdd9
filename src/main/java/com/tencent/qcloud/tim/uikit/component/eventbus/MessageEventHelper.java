package com.tencent.qcloud.tim.uikit.component.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Each helper wraps a code, plus data where given, in a MessageEvent and posts it on EventBus.
 * The loading events carry no data.
 */
public class MessageEventHelper {

    public static void onStartLoading() {
        final MessageEvent<?> event = MessageEvent.obtain(EventConstants.CODE_START_LOADING);
        EventBus.getDefault().post(event);
    }

    public static void onStopLoading() {
        final MessageEvent<?> event = MessageEvent.obtain(EventConstants.CODE_STOP_LOADING);
        EventBus.getDefault().post(event);
    }

    public static void sendEmptyEvent(final int code) {
        final MessageEvent<?> event = MessageEvent.obtain(code);
        EventBus.getDefault().post(event);
    }

    public static <T> void sendEvent(final int code, final T data) {
        final MessageEvent<T> event = MessageEvent.obtain(code, data);
        EventBus.getDefault().post(event);
    }

}
