/*
 * Binds the red-packet sending screen's views to fields of SendRedPackActivity and routes taps on
 * its submit view to preparePacket. The constructor looks up each view by id under a root view and
 * writes it into the activity. Later, unbind nulls those fields and detaches the click listener.
 * The two calls must come in that order, and unbind works only once, because it clears the target
 * field and a second call then throws.
 */
package com.torteren.timchat.activity.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class SendRedPackActivity_ViewBinding implements Unbinder {
  public SendRedPackActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was attached to.
   */
  public View submitView;

  @UiThread
  public SendRedPackActivity_ViewBinding(SendRedPackActivity target) {
    // With no explicit root, the window's decor view is searched, so ids anywhere in the
    // activity's layout resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendRedPackActivity_ViewBinding(final SendRedPackActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.send_packet_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
    target.tv_moneyNum = Utils.findRequiredViewAsType(source, R.id.tv_moneyNum, "field 'tv_moneyNum'", TextView.class);
    target.et_moneySR = Utils.findRequiredViewAsType(source, R.id.et_moneySR, "field 'et_moneySR'", EditText.class);
    target.et_redPackNum = Utils.findRequiredViewAsType(source, R.id.et_redPackNum, "field 'et_redPackNum'", EditText.class);
    target.et_titleText = Utils.findRequiredViewAsType(source, R.id.et_titleText, "field 'et_titleText'", EditText.class);
    target.ll_redPackNum = Utils.findRequiredViewAsType(source, R.id.ll_redPackNum, "field 'll_redPackNum'", LinearLayout.class);
    // Looked up untyped first because this one view both fills mTvSubmit and carries the click
    // listener; the description string names both uses in the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.send_packet_tv_submit, "field 'mTvSubmit' and method 'preparePacket'");
    target.mTvSubmit = Utils.castView(view, R.id.send_packet_tv_submit, "field 'mTvSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.preparePacket();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendRedPackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field nulls makes any later unbind fail at the check above
    // instead of repeating the work.
    this.target = null;

    target.mTitleBar = null;
    target.tv_moneyNum = null;
    target.et_moneySR = null;
    target.et_redPackNum = null;
    target.et_titleText = null;
    target.ll_redPackNum = null;
    target.mTvSubmit = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
