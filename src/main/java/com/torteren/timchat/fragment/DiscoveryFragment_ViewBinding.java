/*
 * Binds the views of the discovery layout into a DiscoveryFragment, so the constructor must run on
 * the fragment's inflated root before those fields are used. Each lookup fails at once if its id
 * is missing or has the wrong type. Two views, the avatar and the top background, also send clicks
 * to the fragment's single onViewClicked handler. Their raw views are kept in fields so that
 * unbind can remove those listeners and clear every bound field.
 */
package com.torteren.timchat.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torteren.timchat.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class DiscoveryFragment_ViewBinding implements Unbinder {
  public DiscoveryFragment fragment;

  /**
   * Holds the avatar view only so that unbind can detach its click listener; it is null after
   * unbind.
   */
  public View myAvatarView;

  public View titleBgView;

  @UiThread
  public DiscoveryFragment_ViewBinding(final DiscoveryFragment fragment, View source) {
    this.fragment = fragment;

    fragment.mHeaderBg = Utils.findRequiredViewAsType(source, R.id.discovery_header_bg, "field 'mHeaderBg'", SimpleDraweeView.class);

    // The description text appears in the exception ButterKnife throws when this id is absent from
    // the layout.
    View view = Utils.findRequiredView(source, R.id.discovery_my_avatar, "field 'mMyAvatar' and method 'onViewClicked'");
    fragment.mMyAvatar = Utils.castView(view, R.id.discovery_my_avatar, "field 'mMyAvatar'", SimpleDraweeView.class);
    // Kept because the cast field on the fragment is cleared separately, and unbind still needs
    // this view to drop its listener.
    myAvatarView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread re-enables
    // it, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onViewClicked(clickedView);
      }
    });
    fragment.mMyNickname = Utils.findRequiredViewAsType(source, R.id.discovery_my_nickname, "field 'mMyNickname'", TextView.class);

    // The same local is reused for the second clickable view, so the two listeners share one
    // handler and onViewClicked must tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.discovery_top_bg, "field 'mTitleBg' and method 'onViewClicked'");
    fragment.mTitleBg = Utils.castView(view, R.id.discovery_top_bg, "field 'mTitleBg'", TextView.class);
    titleBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onViewClicked(clickedView);
      }
    });

    fragment.mMoments = Utils.findRequiredViewAsType(source, R.id.discovery_moments, "field 'mMoments'", RecyclerView.class);

    fragment.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.discovery_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);

    fragment.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.discovery_empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);

    fragment.mTitleBar = Utils.findRequiredViewAsType(source, R.id.discovery_title_bar, "field 'mTitleBar'", TitleBarLayout.class);

    fragment.mScrollView = Utils.findRequiredViewAsType(source, R.id.discovery_scroll_view, "field 'mScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryFragment target = fragment;

    // A second unbind finds the field already null and throws instead of clearing the fields
    // again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    fragment = null;

    target.mHeaderBg = null;
    target.mMyAvatar = null;
    target.mMyNickname = null;
    target.mTitleBg = null;
    target.mMoments = null;
    target.mRefreshLayout = null;
    target.mEmptyLayout = null;
    target.mTitleBar = null;
    target.mScrollView = null;

    // Removing the listeners breaks the link from each view back to the fragment that the
    // anonymous listeners hold.
    myAvatarView.setOnClickListener(null);
    myAvatarView = null;

    titleBgView.setOnClickListener(null);
    titleBgView = null;
  }
}
