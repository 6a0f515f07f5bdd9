/*
 * Connects a SearchActivity to its layout: each required view is found by id in the given root and
 * stored in the activity's fields. The search and delete views get debouncing click listeners that
 * forward to onViewClicked, and both views are kept here so unbind can detach their listeners
 * after it clears the activity's fields.
 */
package com.torteren.timchat.activity.menu;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  public SearchActivity target;

  public View tvSearchView;

  public View ivImgDeleteView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // With no root given, the activity window's decor view is searched, so the content view must
    // already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the method, because findRequiredView fails when the id
    // is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_img_delete, "field 'ivImgDelete' and method 'onViewClicked'");
    target.ivImgDelete = Utils.castView(view, R.id.iv_img_delete, "field 'ivImgDelete'", ImageView.class);
    ivImgDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.add_more_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.add_more_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_add_more_friend, "field 'mEtInput'", EditText.class);
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.new_friend_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // The first unbind nulls target, so a second call throws here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSearch = null;
    target.ivImgDelete = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEtInput = null;
    target.mTitleBarLayout = null;

    // The listeners are detached through the views kept here, because the activity's own fields
    // were already nulled above.
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    ivImgDeleteView.setOnClickListener(null);
    ivImgDeleteView = null;
  }
}
