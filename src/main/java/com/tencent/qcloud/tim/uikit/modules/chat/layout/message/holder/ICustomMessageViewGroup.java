/*
 * Lets a draw listener replace a row's bubble content or add a view to the whole row.
 * MessageContentHolder supplies all three methods.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;

/**
 * A message row that custom drawing can fill: its bubble content or the whole row.
 */
public interface ICustomMessageViewGroup {
    void addMessageContentView(View view);

    void addMessageItemView(View view);

    ViewGroup getContentLayout();
}
