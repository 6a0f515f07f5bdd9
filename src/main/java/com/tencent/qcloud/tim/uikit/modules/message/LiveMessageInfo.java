/*
 * A plain data holder with one public, mutable field and no behavior.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

/**
 * A live-room invitation inside a group message: the anchor's IM id.
 */
public class LiveMessageInfo {
    public String anchorId;
}
