/*
 * Routes every MessageEvent posted to EventBus into the subclass's handleEvent.
 */
package com.tencent.qcloud.tim.uikit.base;

import androidx.annotation.NonNull;

import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * An activity that receives the app's MessageEvents on the main thread while it is started
 * (TXBaseActivity registers it with EventBus) and hands each to handleEvent.
 */
public abstract class SubscriberActivity<T> extends TXBaseActivity {

    /**
     * EventBus matches subscribers by event class and T is erased, so every MessageEvent arrives
     * here whatever its payload type. TXBaseActivity's onLoadingEvent receives the same events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<T> event) {
        handleEvent(event);
    }

    public abstract void handleEvent(@NonNull MessageEvent<T> event);
}
