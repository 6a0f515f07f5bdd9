/*
 * Binds the QR code screen's title bar, avatar, nickname, id text, QR image, save button, snapshot
 * container and ll_erweima layout to the activity's fields by resource id. Only the save button
 * gets a listener, a debouncing one that forwards to onViewClicked. The button view is also stored
 * here, so unbind can detach that listener after nulling the activity's fields. unbind may run
 * once, and a second call throws.
 */
package com.torteren.timchat.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class QrCodeActivity_ViewBinding implements Unbinder {
  public QrCodeActivity target;

  /**
   * Kept so unbind can still reach the button after target.saveToAlbumBtn has been set to null.
   */
  public View saveToAlbumBtnView;

  @UiThread
  public QrCodeActivity_ViewBinding(QrCodeActivity target) {
    // The root is the window's decor view, so lookups cover the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrCodeActivity_ViewBinding(final QrCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.new_friend_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.shareQrCodeIcon = Utils.findRequiredViewAsType(source, R.id.qr_code_icon, "field 'shareQrCodeIcon'", ImageView.class);
    target.shareQrCodeNickname = Utils.findRequiredViewAsType(source, R.id.qr_code_nickname, "field 'shareQrCodeNickname'", TextView.class);
    target.tvShareQrCodeId = Utils.findRequiredViewAsType(source, R.id.tv_qr_code_id, "field 'tvShareQrCodeId'", TextView.class);
    target.shareQrCodeImg = Utils.findRequiredViewAsType(source, R.id.qr_code_img, "field 'shareQrCodeImg'", ImageView.class);
    // Looked up as a plain View, so the same instance serves the typed field, the stored reference
    // and the listener.
    view = Utils.findRequiredView(source, R.id.save_to_album_btn, "field 'saveToAlbumBtn' and method 'onViewClicked'");
    target.saveToAlbumBtn = Utils.castView(view, R.id.save_to_album_btn, "field 'saveToAlbumBtn'", Button.class);
    saveToAlbumBtnView = view;
    // Suppresses quick repeated taps, so a burst of taps triggers a single save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rlView is the view that SaveBitmapFromView draws, so it must exist in the layout.
    target.rlView = Utils.findRequiredViewAsType(source, R.id.rl_view, "field 'rlView'", RelativeLayout.class);
    target.ll_erweima = Utils.findRequiredViewAsType(source, R.id.ll_erweima, "field 'll_erweima'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QrCodeActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.shareQrCodeIcon = null;
    target.shareQrCodeNickname = null;
    target.tvShareQrCodeId = null;
    target.shareQrCodeImg = null;
    target.saveToAlbumBtn = null;
    target.rlView = null;
    target.ll_erweima = null;

    // Removing the listener drops the button's path back to the activity held by the anonymous
    // listener.
    saveToAlbumBtnView.setOnClickListener(null);
    saveToAlbumBtnView = null;
  }
}
