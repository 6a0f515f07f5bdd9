/*
 * Lets the user send money to a chat contact. It reads the ChatInfo passed by start, shows the
 * chat name, then fetches the contact's profile and replaces the name and avatar with it. A submit
 * tap is ignored until that profile has arrived; after that it checks the typed amount and opens a
 * password dialog. Entering the full password closes the dialog, shows loading and sends the
 * transfer with the contact's local id. Loading is hidden on both reply paths, and a successful
 * reply refreshes account info and closes the screen.
 */
package com.torteren.timchat.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseActivity;
import com.torteren.timchat.view.PwdEditText;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.PaymentAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import app.ui.widget.dialog.ReceivePackDialog;

public class TransferCashActivity extends BaseActivity {

    @BindView(R.id.transfer_cash_title_bar)
    public TitleBarLayout mTransferCashTitleBar;
    @BindView(R.id.transfer_cash_avatar)
    public ImageView mTransferCashAvatar;
    @BindView(R.id.transfer_cash_name)
    public TextView mTransferCashName;
    @BindView(R.id.transfer_cash_amount_input)
    public EditText mTrassferCashAmountInput;
    @BindView(R.id.transfer_cash_amount_submit)
    public Button mTransferCashAmountSubmit;
    /**
     * dialog and passwordInput point at the most recent password dialog; its listeners read them
     * through these fields, and each new dialog overwrites them.
     */
    public ReceivePackDialog dialog;
    public PwdEditText passwordInput;
    /**
     * Obtained in initData and used to show and hide the soft keyboard for the password field.
     */
    public InputMethodManager inputMethodManager;

    public ChatInfo chatInfo;

    public ContactItemBean contact;

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_cash;
    }

    @Override
    public void initData() {
        // Must carry the key that start uses; a missing extra leaves chatInfo null, which initView
        // handles by closing the screen.
        chatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public void initView() {
        if (chatInfo == null) {
            finish();
            return;
        }

        mTransferCashTitleBar.setTitle(R.string.transfer_to_friend);
        mTransferCashTitleBar.setOnLeftClickListener(view -> finish());
        // Shown until the profile fetch succeeds and bindContactInfo overwrites it with the
        // contact's nickname.
        mTransferCashName.setText(chatInfo.getChatName());

        UserAPI.getUserProfile(chatInfo.getId(), new V2TIMValueCallback<V2TIMUserFullInfo>() {
            @Override
            public void onSuccess(V2TIMUserFullInfo v2TIMUserFullInfo) {
                // A reply arriving after the screen has started closing is dropped, so no views of
                // a finishing activity are touched.
                if (TransferCashActivity.this.isFinishing()) return;
                // contact is assigned only here, so if the fetch never succeeds the submit button
                // does nothing.
                contact = LocalizeHelper.convertTIMUser(v2TIMUserFullInfo);
                TransferCashActivity.this.bindContactInfo();
            }
        });
    }

    @OnClick(R.id.transfer_cash_amount_submit)
    public void onViewClicked() {
        // Nothing happens until the profile fetch has set contact, because the transfer needs its
        // local id.
        if (contact == null) return;
        checkAmountInput();
    }


    /**
     * Callers pass the recipient's ChatInfo; it travels as a serializable extra under the key that
     * initData reads.
     */
    public static void start(Context context, ChatInfo chatInfo) {
        Intent it = new Intent(context, TransferCashActivity.class);
        it.putExtra("chatInfo", chatInfo);
        context.startActivity(it);
    }

    /**
     * Empty text and zero or negative values each show their own prompt. Unparsable text is only logged.
     * In all three cases no dialog opens and nothing is sent.
     */
    private void checkAmountInput() {
        String amountStr = mTrassferCashAmountInput.getText().toString().trim();
        if (TextUtils.isEmpty(amountStr)) {
            ToastUtil.toastLongMessage("请输入金额");
            return;
        }
        float amount;
        try {
            // For example, "12.5" parses to 12.5 and continues, "0" or "-3" gets the
            // invalid-amount prompt, and "abc" throws and is only logged.
            amount = Float.parseFloat(amountStr);
            if (amount <= 0f) {
                ToastUtil.toastLongMessage("请输入正确的金额");
                return;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        showPasswordDialog(amount);
    }

    private void bindContactInfo() {
        String nickname = contact.getNickname();
        mTransferCashName.setText(nickname);
        String avatarurl = contact.getAvatarurl();
        // The avatar is loaded, cropped to a circle, only when a URL exists; otherwise the
        // layout's own image stays.
        if (!TextUtils.isEmpty(avatarurl)) {
            Glide.with(getApplicationContext())
                    .load(avatarurl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mTransferCashAvatar);
        }
    }

    private void transferCash(float amount, String payPwd) {
        PaymentAPI.transferCash(contact.getLocalId(), amount, payPwd, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(BaseResult response) {
                hideLoading();
                // The server message is shown whether or not the transfer succeeded; only a
                // success refreshes account data and closes the screen.
                ToastUtil.toastLongMessage(response.msg);
                if (response.isSuccess()) {
                    AccountManager.instance().updateUserInfo();
                    finish();
                }
            }
        });
    }


    private void showPasswordDialog(float amount) {
        // A new dialog is built on every valid submit and replaces the fields, so the listeners
        // below act on this instance.
        dialog = new ReceivePackDialog(this, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_paypass);
        TextView tvMoneyAmount = dialog.findViewById(R.id.payment_pwd_money_amount);
        // The dialog shows the same parsed amount that transferCash later sends, formatted by
        // transformMoney.
        tvMoneyAmount.setText(StringUtil.transformMoney(amount));
        passwordInput = dialog.findViewById(R.id.et_PwdEditText);
        TextView tvMoneyTitle = dialog.findViewById(R.id.payment_pwd_title);
        tvMoneyTitle.setText(R.string.custom_action_transfer);
        passwordInput.setRound(0);
        passwordInput.setSpace(1);
        passwordInput.setBackColor(getResources().getColor(R.color.white));
        passwordInput.setcheckedColorColor(getResources().getColor(R.color.main_text9));
        passwordInput.setdefaultColorColor(getResources().getColor(R.color.main_text9));
        // Submits the transfer as soon as the full password has been entered
        passwordInput.setOnTextChangeListener(text -> {
            Editable editable = passwordInput.getText();
            // For example, with a field length of 6, the sixth character triggers one dismiss, the
            // loading indicator and a transfer call with the six-character text; shorter text does
            // nothing.
            if (text.length() == passwordInput.getTextLength() && editable != null) {
                dialog.dismiss();
                showLoading();
                transferCash(amount, text);
            }
        });
        // Closing by the icon only dismisses, so no loading or transfer starts; the dismiss
        // listener below still hides the keyboard.
        dialog.findViewById(R.id.payment_pwd_ic_close).setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.setOnShowListener(dialogInterface -> {
            if (passwordInput != null) {
                // Focus and the keyboard request are deferred until 200 ms after the dialog shows.
                passwordInput.postDelayed(() -> {
                    passwordInput.requestFocus();
                    inputMethodManager.showSoftInput(passwordInput, 0);
                }, 200L);
            }
        });
        // Runs on every dismissal, both from the close icon and from the automatic dismiss on a
        // full password, so the keyboard is hidden whenever the dialog closes.
        dialog.setOnDismissListener(dialogInterface -> {
            if (passwordInput != null) {
                passwordInput.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
            }
        });
        dialog.show();
    }
}
