/*
 * Attaches a StartGroupChatActivity to its layout: the member list, scan text, add-more icon and
 * send text are found by id in the given root. The add-more icon and the send text get debouncing
 * click listeners that forward to onViewClicked. unbind nulls all four fields and then detaches
 * the two listeners through ivAddMoreView and tvSendView.
 */
package com.torteren.timchat.activity.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

public class StartGroupChatActivity_ViewBinding implements Unbinder {
  public StartGroupChatActivity target;

  public View ivAddMoreView;

  public View tvSendView;

  @UiThread
  public StartGroupChatActivity_ViewBinding(StartGroupChatActivity target) {
    // Searching the decor view means the activity's content view must already be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartGroupChatActivity_ViewBinding(final StartGroupChatActivity target, View source) {
    this.target = target;

    View view;
    target.mContactListView = Utils.findRequiredViewAsType(source, R.id.group_create_member_list, "field 'mContactListView'", ContactListView.class);
    view = Utils.findRequiredView(source, R.id.iv_add_more, "field 'ivAddMore' and method 'onViewClicked'");
    target.ivAddMore = Utils.castView(view, R.id.iv_add_more, "field 'ivAddMore'", ImageView.class);
    ivAddMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The scan text is bound without a click handler, unlike the views around it.
    target.tvScan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'tvScan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StartGroupChatActivity target = this.target;
    // This check together with nulling target below makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContactListView = null;
    target.ivAddMore = null;
    target.tvScan = null;
    target.tvSend = null;

    // The listeners are removed through the kept views, since the matching activity fields were
    // nulled just above.
    ivAddMoreView.setOnClickListener(null);
    ivAddMoreView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
  }
}
