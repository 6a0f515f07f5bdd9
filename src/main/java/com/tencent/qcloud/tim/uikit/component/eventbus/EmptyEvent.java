/*
 * Wraps a bare event code for posting, such as the code TXBaseActivity's stop-loading check reads.
 */
package com.tencent.qcloud.tim.uikit.component.eventbus;

/**
 * An event that carries only its code.
 */
public class EmptyEvent extends MessageEvent<Object> {

    public EmptyEvent(int what) {
        super(what);
    }
}
