/*
 * Binds the conversation layout from the fragment's inflated view into MessageFragment and clears
 * it again on unbind. The lookup throws at once if the id is missing or has the wrong type.
 * Calling unbind a second time throws.
 */
package com.torteren.timchat.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;

public class MessageFragment_ViewBinding implements Unbinder {
  public MessageFragment fragment;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment fragment, View source) {
    this.fragment = fragment;

    fragment.mConversationLayout = Utils.findRequiredViewAsType(source, R.id.conversation_layout, "field 'mConversationLayout'", ConversationLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = fragment;

    // A null fragment means bindings were already cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    fragment = null;

    target.mConversationLayout = null;
  }
}
