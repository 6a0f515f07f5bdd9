/*
 * Connects a MyBankCardActivity to its layout. The constructor finds the title bar, the recycler
 * view and the add-more button by id and stores them in the activity's fields. It also sends
 * button clicks to the activity's onClick through a debouncing listener. unbind reverses all of
 * this and may run only once after the constructor, because a second call finds target null and
 * throws.
 */
package com.torteren.timchat.activity.mine;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class MyBankCardActivity_ViewBinding implements Unbinder {
  public MyBankCardActivity target;
  
  /**
   * Kept only so unbind can detach the click listener; the activity's mAddMore field is cleared
   * separately.
   */
  public View viewAddMore;
  
  @UiThread
  public MyBankCardActivity_ViewBinding(MyBankCardActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }
  
  @UiThread
  public MyBankCardActivity_ViewBinding(MyBankCardActivity target, View source) {
    View view;
    this.target = target;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.my_card_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_card_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup serves both the field and the click handler, so the description names both uses
    // for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.my_card_add_more, "field 'mAddMore' and method 'onClick'");
    target.mAddMore = Utils.castView(view, R.id.my_card_add_more, "field 'mAddMore'", Button.class);
    viewAddMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
  }
  
  @Override
  @CallSuper
  public void unbind() {
    MyBankCardActivity target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    // Clearing target first marks the binding as released; the null check above depends on it.
    this.target = null;
    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mAddMore = null;
    viewAddMore.setOnClickListener(null);
    viewAddMore = null;
  }
}
