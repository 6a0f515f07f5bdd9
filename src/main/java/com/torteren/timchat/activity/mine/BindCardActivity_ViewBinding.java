/*
 * Connects a BindCardActivity to its layout. The constructor looks up the title bar, the four text
 * fields and the submit button by id, stores them in the activity's fields, and routes debounced
 * submit clicks to onSubmitClicked. unbind clears those fields and the listener, and it can
 * succeed only once.
 */
package com.torteren.timchat.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class BindCardActivity_ViewBinding implements Unbinder {
  public BindCardActivity target;

  public View viewSubmit;

  @UiThread
  public BindCardActivity_ViewBinding(BindCardActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindCardActivity_ViewBinding(final BindCardActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has the wrong type, and
    // the message names the field.
    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.bind_card_titlebar, "field 'mTitlebar'", TitleBarLayout.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.bind_card_et_name, "field 'mEtName'", EditText.class);
    target.mEtIdNumber = Utils.findRequiredViewAsType(source, R.id.bind_card_et_id_number, "field 'mEtIdNumber'", EditText.class);
    target.mEtCardnum = Utils.findRequiredViewAsType(source, R.id.bind_card_et_cardnum, "field 'mEtCardnum'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.bind_card_et_phone, "field 'mEtPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bind_card_submit, "field 'mSubmit' and method 'onSubmitClicked'");
    target.mSubmit = Utils.castView(view, R.id.bind_card_submit, "field 'mSubmit'", Button.class);
    // Held only so that unbind can remove the listener again.
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindCardActivity target = this.target;
    // The first unbind nulls target, so a repeated call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.mEtName = null;
    target.mEtIdNumber = null;
    target.mEtCardnum = null;
    target.mEtPhone = null;
    target.mSubmit = null;

    // Detaching the listener drops its captured reference to the activity.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
