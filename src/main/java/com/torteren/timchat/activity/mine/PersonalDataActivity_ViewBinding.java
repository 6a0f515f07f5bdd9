/*
 * Connects a PersonalDataActivity to the views of its layout. The constructor looks up each
 * required view by resource id and stores it in the matching activity field. Six row views also
 * get a debouncing click listener that forwards to the activity's onViewClicked. Those six views
 * are kept in this object as well, so unbind can detach their listeners after it has nulled every
 * activity field. unbind may run only once, because a second call throws.
 */
package com.torteren.timchat.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class PersonalDataActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  public PersonalDataActivity target;

  /**
   * Each clickable view is kept here so unbind can still remove its listener after the activity's
   * own field has been set to null.
   */
  public View iconPersonalAvatarView;

  public View llAccountView;

  public View llTelephoneView;

  public View llMailView;

  public View llPasswordView;

  public View llBankCardView;

  @UiThread
  public PersonalDataActivity_ViewBinding(PersonalDataActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDataActivity_ViewBinding(final PersonalDataActivity target, View source) {
    this.target = target;

    View view;
    // Clickable rows are looked up as a plain View first and cast afterwards, so one instance
    // serves the typed field, the stored reference and the listener registration.
    view = Utils.findRequiredView(source, R.id.icon_personal_avatar, "field 'iconPersonalAvatar' and method 'onViewClicked'");
    target.iconPersonalAvatar = Utils.castView(view, R.id.icon_personal_avatar, "field 'iconPersonalAvatar'", ImageView.class);
    iconPersonalAvatarView = view;
    // The debouncing listener suppresses repeated clicks that arrive in quick succession. All six
    // listeners pass the clicked view to the same onViewClicked, so the handler can tell the rows
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_account, "field 'llAccount' and method 'onViewClicked'");
    target.llAccount = Utils.castView(view, R.id.ll_account, "field 'llAccount'", LinearLayout.class);
    llAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvIdCode = Utils.findRequiredViewAsType(source, R.id.tv_id_code, "field 'tvIdCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_telephone, "field 'llTelephone' and method 'onViewClicked'");
    target.llTelephone = Utils.castView(view, R.id.ll_telephone, "field 'llTelephone'", LinearLayout.class);
    llTelephoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_mail, "field 'llMail' and method 'onViewClicked'");
    target.llMail = Utils.castView(view, R.id.ll_mail, "field 'llMail'", LinearLayout.class);
    llMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvChangePassword = Utils.findRequiredViewAsType(source, R.id.tv_change_password, "field 'tvChangePassword'", TextView.class);
    // The password field is bound to the id personal_data_ll_auth, so the field name and the
    // layout id differ. Renaming either side must keep this pairing.
    view = Utils.findRequiredView(source, R.id.personal_data_ll_auth, "field 'llPassword' and method 'onViewClicked'");
    target.llPassword = Utils.castView(view, R.id.personal_data_ll_auth, "field 'llPassword'", LinearLayout.class);
    llPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llBankCard is taken from ll_bind_payment. The separate ll_bind_card row is bound further
    // down to mLlBindCard and gets no click listener.
    view = Utils.findRequiredView(source, R.id.ll_bind_payment, "field 'llBankCard' and method 'onViewClicked'");
    target.llBankCard = Utils.castView(view, R.id.ll_bind_payment, "field 'llBankCard'", LinearLayout.class);
    llBankCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These last views are bound for display only and get no listener, so unbind needs no stored
    // view for them.
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.new_friend_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.mTvBindPaymentState = Utils.findRequiredViewAsType(source, R.id.tv_bind_payment_state, "field 'mTvBindPaymentState'", TextView.class);
    target.mTvBindCardState = Utils.findRequiredViewAsType(source, R.id.tv_bind_card_state, "field 'mTvBindCardState'", TextView.class);
    target.mLlBindCard = Utils.findRequiredViewAsType(source, R.id.ll_bind_card, "field 'mLlBindCard'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalDataActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call reaches the exception above.
    this.target = null;

    // Nulling the activity fields drops the activity's references to the views of its layout.
    target.iconPersonalAvatar = null;
    target.tvNick = null;
    target.llAccount = null;
    target.tvIdCode = null;
    target.llTelephone = null;
    target.tvSign = null;
    target.llMail = null;
    target.tvChangePassword = null;
    target.llPassword = null;
    target.llBankCard = null;
    target.mTitleBarLayout = null;
    target.mTvBindPaymentState = null;
    target.mTvBindCardState = null;
    target.mLlBindCard = null;

    // Listeners are removed through the views kept here, because the activity fields were just set
    // to null. Each anonymous listener holds the activity, so a listener left attached would keep
    // the activity reachable from its view.
    iconPersonalAvatarView.setOnClickListener(null);
    iconPersonalAvatarView = null;
    llAccountView.setOnClickListener(null);
    llAccountView = null;
    llTelephoneView.setOnClickListener(null);
    llTelephoneView = null;
    llMailView.setOnClickListener(null);
    llMailView = null;
    llPasswordView.setOnClickListener(null);
    llPasswordView = null;
    llBankCardView.setOnClickListener(null);
    llBankCardView = null;
  }
}
