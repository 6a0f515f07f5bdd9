/*
 * Connects a BindAlipayActivity to its layout. The constructor finds each required view by id,
 * casts it into the activity's fields, and wires the QR-code image and the submit button to the
 * activity's click methods. unbind undoes this by clearing the fields and both listeners, and it
 * can succeed only once per binding.
 */
package com.torteren.timchat.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class BindAlipayActivity_ViewBinding implements Unbinder {
  public BindAlipayActivity target;

  /**
   * Kept, like viewQrcode, only so that unbind can detach the listener set on that view.
   */
  public View viewSubmit;

  public View viewQrcode;

  @UiThread
  public BindAlipayActivity_ViewBinding(BindAlipayActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindAlipayActivity_ViewBinding(final BindAlipayActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and the message
    // names the field.
    target.mBindAlipayTitlebar = Utils.findRequiredViewAsType(source, R.id.bind_alipay_titlebar, "field 'mBindAlipayTitlebar'", TitleBarLayout.class);
    target.mBindAlipayEtName = Utils.findRequiredViewAsType(source, R.id.bind_alipay_et_name, "field 'mBindAlipayEtName'", EditText.class);
    target.mBindAlipayEtIdcard = Utils.findRequiredViewAsType(source, R.id.bind_alipay_et_idcard, "field 'mBindAlipayEtIdcard'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bind_alipay_qrcode, "field 'mBindAlipayQrcode' and method 'onQrcodeClicked'");
    target.mBindAlipayQrcode = Utils.castView(view, R.id.bind_alipay_qrcode, "field 'mBindAlipayQrcode'", ImageView.class);
    viewQrcode = view;
    // This is a debouncing listener, so clicks that follow the first one in quick succession are
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQrcodeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_alipay_submit, "field 'mBindAlipaySubmit' and method 'onSubmitClicked'");
    target.mBindAlipaySubmit = Utils.castView(view, R.id.bind_alipay_submit, "field 'mBindAlipaySubmit'", Button.class);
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
    BindAlipayActivity target = this.target;
    // The first unbind nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBindAlipayTitlebar = null;
    target.mBindAlipayEtName = null;
    target.mBindAlipayEtIdcard = null;
    target.mBindAlipayQrcode = null;
    target.mBindAlipaySubmit = null;

    // Detaching the listeners drops their captured reference to the activity.
    viewQrcode.setOnClickListener(null);
    viewQrcode = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
