/*
 * Drives a withdrawal screen: it shows the balance AccountManager holds, loads the server's
 * withdrawal instructions, and lets the user enter an amount and pick a bank card through
 * MyBankCardActivity. submitWithdrawal checks the amount against that balance and requires a card,
 * then opens a pay-password dialog. When the password boxes are full, the dialog closes and
 * makeWithdrawal sends the card id, amount and password. After a successful withdrawal the input
 * is cleared and the balance reloaded. selectedCard is set or cleared from onActivityResult.
 */
package com.torteren.timchat.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseActivity;
import com.torteren.timchat.view.PwdEditText;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.CardInfo;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.PaymentAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import lib.text.render.TextRenderer;
import app.util.ActivityUtilsKt;
import app.ui.widget.dialog.ReceivePackDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 提现界面
 */
public class WithdrawalActivity extends BaseActivity {
    @BindView(R.id.new_friend_titlebar)
    public TitleBarLayout mTitleBarLayout;

    @BindView(R.id.tv_all_withdrawal)
    public TextView tvAllWithdrawal;

    @BindView(R.id.et_withdrawal_enter_num)
    public EditText etWithdrawalEnter;

    @BindView(R.id.withdrawal_tv_instruction)
    public TextView tvInstruction;

    @BindView(R.id.withdrawal_ll_placeholder)
    public LinearLayout llPlaceholder;

    @BindView(R.id.withdrawal_btn)
    public Button withdrawalBtn;

    @BindView(R.id.withdrawal_tv_money)
    public TextView mTvMoney;

    @BindView(R.id.withdrawal_tv_card_title)
    public TextView mTvCardTitle;

    @BindView(R.id.withdrawal_tv_card)
    public TextView mTvCard;

    @BindView(R.id.withdrawal_tv_card_tail)
    public TextView mTvCardTail;

    /**
     * Card read from a 515 result, or null. Its id, or -1 when none is chosen, is passed to the
     * picker and later sent with the withdrawal.
     */
    public CardInfo selectedCard;
    /**
     * Replaced each time the dialog is shown, so the listeners set in showPayPassDialog work on
     * the current instance.
     */
    public ReceivePackDialog payPassDialog;
    public PwdEditText pwdEditText;

    public static void start(Context context) {
        Intent starter = new Intent(context, WithdrawalActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdrawal;
    }

    /**
     * Nothing is loaded here; the instruction request starts from initView.
     */
    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        mTitleBarLayout.setTitle(R.string.withdraw_title);
        mTitleBarLayout.setOnLeftClickListener(v -> finish());
        // Shows the balance AccountManager already holds, without a network call. It is reloaded
        // only after a successful withdrawal.
        fillMoney(mTvMoney);
        loadInstruction();
    }

    private void loadInstruction() {
        showLoading();
        ConfigAPI.getServerConfig(new SimpleCallBack<ResultWrapper<ConfigInfo>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                tvInstruction.setVisibility(View.GONE);
                llPlaceholder.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> result) {
                hideLoading();

                ConfigInfo configInfo = result.data;
                // Same fallback as on failure, keyed on the withdrawal instruction text.
                if (configInfo == null || TextUtils.isEmpty(configInfo.instrWithdraw)) {
                    tvInstruction.setVisibility(View.GONE);
                    llPlaceholder.setVisibility(View.VISIBLE);
                    return;
                }

                tvInstruction.setVisibility(View.VISIBLE);
                llPlaceholder.setVisibility(View.GONE);
                TextRenderer.from(configInfo.instrWithdraw).into(tvInstruction);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results with data are handled. A 515 result carries the chosen card under
        // "extra_data"; a 517 result clears it.
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case 515:
                        CardInfo cardInfo = data.getParcelableExtra("extra_data");
                        // A 515 result without a card extra keeps the previous card but still
                        // redraws it.
                        if (cardInfo != null) {
                            selectedCard = cardInfo;
                        }

                        refreshCard();
                        break;

                    case 517:
                        selectedCard = null;
                        refreshCard();
                        break;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.withdrawal_btn, R.id.withdrawal_ll_select_card, R.id.tv_all_withdrawal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.withdrawal_btn:
                submitWithdrawal();
                break;

            case R.id.withdrawal_ll_select_card:
                MyBankCardActivity.start(this, true, selectedCard == null ? -1 : selectedCard.getId());
                break;

            case R.id.tv_all_withdrawal:
                // Puts the whole balance into the amount field, e.g. 12.5 becomes "12.50".
                fillMoney(etWithdrawalEnter);
                break;
        }
    }

    private void fillMoney(TextView textView) {
        float money = AccountManager.instance().getMoney();
        // Locale.US keeps a dot as the decimal separator, so submitWithdrawal can parse the text
        // back with Float.parseFloat. The pattern gives two fixed decimals, e.g. 3 becomes "3.00".
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String moneyStr = format.format(money);
        textView.setText(moneyStr);
    }

    private void refreshCard() {
        if (selectedCard != null) {
            mTvCard.setText(selectedCard.getBankName());
            String tailNum = getString(R.string.tail_number) + " " + selectedCard.getTailNumber();
            mTvCardTail.setText(tailNum);
        } else {
            mTvCard.setText("");
            mTvCardTail.setText("");
        }
    }

    private void submitWithdrawal() {
        String moneyStr = etWithdrawalEnter.getText().toString().trim();
        // Checks run in order: empty input, then the amount range, then the card. The first check
        // that fails shows its toast and stops.
        if (TextUtils.isEmpty(moneyStr)) {
            ToastUtil.toastLongMessage(R.string.input_hint_withdrawl_amount);
            return;
        }

        float amount;
        try {
            // Unparseable text such as "1.2.3" becomes 0, so it fails the range check below with
            // the same message.
            amount = Float.parseFloat(moneyStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            amount = 0f;
        }

        // The amount must be above zero and no more than the balance. Withdrawing exactly the full
        // balance is allowed.
        if (amount <= 0 || amount > AccountManager.instance().getMoney()) {
            ToastUtil.toastLongMessage(R.string.msg_incorrect_money_amount);
            return;
        }

        if (selectedCard == null) {
            ToastUtil.toastShortMessage(R.string.msg_hint_select_card);
            return;
        }

        showPayPassDialog(amount);
    }

    private void makeWithdrawal(float amount, String password) {
        showLoading();
        PaymentAPI.makeWithdrawal(selectedCard.getId(), amount, password, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                // The server message is toasted whether or not the withdrawal succeeded.
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    etWithdrawalEnter.setText("");
                    // fillMoney runs only in onSuccess and reads the refreshed balance from
                    // AccountManager, so a failed reload leaves the old text.
                    AccountManager.instance().loadUserInfo(new SingleCallBack<UserInfo>() {
                        @Override
                        public void onSuccess(UserInfo userInfo) {
                            fillMoney(mTvMoney);
                        }
                    });
                }
            }
        });
    }

    private void showPayPassDialog(float amount) {
        // A new dialog is built for each submission; the amount reaches the text listener through
        // the lambda.
        payPassDialog = new ReceivePackDialog(this, R.style.MyDialog);
        payPassDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        payPassDialog.setContentView(R.layout.layout_dialog_paypass);

        TextView tvMoney = payPassDialog.findViewById(R.id.payment_pwd_money_amount);
        tvMoney.setText(StringUtil.transformMoney(amount));

        pwdEditText = payPassDialog.findViewById(R.id.et_PwdEditText);
        TextView tvTitle = payPassDialog.findViewById(R.id.payment_pwd_title);
        tvTitle.setText(R.string.withdraw_title);

        //设置边框样式
        pwdEditText.setRound(0);
        //设置分隔线宽度
        pwdEditText.setSpace(1);
        //设置 输入框背景色
        pwdEditText.setBackColor(getResources().getColor(R.color.white));
        //设置选中时颜色
        pwdEditText.setcheckedColorColor(getResources().getColor(R.color.main_text9));
        //设置默认的颜色
        pwdEditText.setdefaultColorColor(getResources().getColor(R.color.main_text9));

        //输入文字的改变监听，输满后提交
        pwdEditText.setOnTextChangeListener(text -> {
            Editable editable = pwdEditText.getText();
            // Submits only when the typed length equals the number of password boxes. The dialog
            // is dismissed first, so its dismiss listener closes the keyboard.
            if (text.length() == pwdEditText.getTextLength() && editable != null) {
                payPassDialog.dismiss();
                makeWithdrawal(amount, text);
            }
        });

        // Closing the dialog drops the typed password without submitting anything.
        payPassDialog.findViewById(R.id.payment_pwd_ic_close).setOnClickListener(v -> payPassDialog.dismiss());
        payPassDialog.setOnShowListener(dialog -> {
            if (pwdEditText != null) {
                // The keyboard is opened 200 ms after the dialog is shown.
                pwdEditText.postDelayed(() -> ActivityUtilsKt.openSoftKeyboard(WithdrawalActivity.this, pwdEditText), 200L);
            }
        });
        payPassDialog.setOnDismissListener(dialog -> ActivityUtilsKt.closeSoftKeyboard(WithdrawalActivity.this));

        payPassDialog.show();
    }
}
