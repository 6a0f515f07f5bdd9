/*
 * Shows a bank-card form in one of two modes, chosen by whether a CardInfo arrived in the
 * "extra_data" extra. With no card, the fields are editable, and submit sends them to
 * PaymentAPI.bindBankCard and then opens ModifyPayPassActivity with the returned card id. With a
 * card, its details are fetched by id and shown read-only, and submit deletes the card. Every step
 * branches on mCardInfo.
 */
package com.torteren.timchat.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.CardInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.PaymentAPI;
import com.tencent.qcloud.tim.uikit.component.widgets.SpaceFilter;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class BindCardActivity extends BaseActivity {
  private static final int PAY_TYPE_VERIFY_CARD = 1;

  @BindView(R.id.bind_card_titlebar) public TitleBarLayout mTitlebar;
  @BindView(R.id.bind_card_et_name) public EditText mEtName;
  @BindView(R.id.bind_card_et_id_number) public EditText mEtIdNumber;
  @BindView(R.id.bind_card_et_cardnum) public EditText mEtCardnum;
  @BindView(R.id.bind_card_et_phone) public EditText mEtPhone;
  @BindView(R.id.bind_card_submit) public Button mSubmit;

  /**
   * Null means bind mode and non-null means view-and-delete mode. It starts as the card that was
   * passed in, is replaced by the server's copy after loading, and becomes null if loading fails
   * or the reply has no data.
   */
  public CardInfo mCardInfo;

  @Override
  public int getLayoutId() {
    return R.layout.activity_bind_card;
  }

  @Override
  public void initData() {
    // initView reads the value set here to pick the title and the mode, so this must have run
    // first.
    mCardInfo = getIntent().getParcelableExtra("extra_data");
  }

  @Override
  public void initView() {
    // The title is set only here, from the starting mode; fillForm later changes only the fields
    // and the button label.
    mTitlebar.setTitle(mCardInfo == null ? R.string.bind_bank_card : R.string.bank_card);
    mTitlebar.setOnLeftClickListener(v -> finish());

    // setFilters replaces any existing filters, so each field ends up with just its SpaceFilter
    // and the given number.
    mEtName.setFilters(new InputFilter[]{new SpaceFilter(20)});
    mEtIdNumber.setFilters(new InputFilter[]{new SpaceFilter(18)});
    mEtCardnum.setFilters(new InputFilter[]{new SpaceFilter(24)});
    mEtPhone.setFilters(new InputFilter[]{new SpaceFilter(15)});

    // In view mode the fields keep their layout state until the fetch replies and fillForm runs.
    if(mCardInfo == null) {
      fillForm();
    } else {
      loadCardInfo();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The only reply that acts is RESULT_OK with request code 514, the code startForResult uses.
    // In that case this screen passes RESULT_OK to its own caller and closes.
    if(resultCode == RESULT_OK && requestCode == 514) {
      setResult(RESULT_OK);
      finish();
    }
  }

  @OnClick(R.id.bind_card_submit)
  public void onSubmitClicked() {
    // The one button saves in bind mode and deletes in view mode, which matches the label that
    // fillForm sets.
    if(mCardInfo == null) {
      submitBindCard();
    } else {
      deleteCard();
    }
  }

  private void submitBindCard() {
    // The fields are checked in form order, so each tap reports only the first empty field.
    if(TextUtils.isEmpty(mEtName.getText())) {
      ToastUtil.toastShortMessage(R.string.input_hint_real_name);
      return;
    }
    if(TextUtils.isEmpty(mEtIdNumber.getText())) {
      ToastUtil.toastShortMessage(R.string.input_hint_id_number);
      return;
    }
    if(TextUtils.isEmpty(mEtCardnum.getText())) {
      ToastUtil.toastShortMessage(R.string.input_hint_bank_card);
      return;
    }
    if(TextUtils.isEmpty(mEtPhone.getText())) {
      ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
      return;
    }

    String name = mEtName.getText().toString().trim();
    String idNumber = mEtIdNumber.getText().toString().trim();
    String cardnum = mEtCardnum.getText().toString().trim();
    String phone = mEtPhone.getText().toString().trim();
    showLoading();
    PaymentAPI.bindBankCard(name, idNumber, cardnum, phone, new SimpleCallBack<BaseResult>() {
      @Override
      public void onError(ApiException e) {
        hideLoading();
        ToastUtil.toastLongMessage(R.string.action_failed);
      }

      @Override
      public void onSuccess(BaseResult baseResult) {
        hideLoading();
        // The server's message is shown whatever the outcome. Only a successful result goes on to
        // the pay-password step, using the card id taken from the custom info.
        ToastUtil.toastLongMessage(baseResult.msg);
        if(baseResult.isSuccess()) {
          openPayPassword(baseResult.getCustomInfo("yinhangkaid"));
        }
      }
    });
  }

  private void loadCardInfo() {
    showLoading();
    PaymentAPI.getCardInfo(
        mCardInfo.getId(),
        new SimpleCallBack<ResultWrapper<CardInfo>>() {
          @Override
          public void onError(ApiException e) {
            // On failure the screen falls back to bind mode: fillForm enables the fields, and the
            // next submit binds a card instead of deleting one.
            hideLoading();
            mCardInfo = null;
            fillForm();
          }

          @Override
          public void onSuccess(ResultWrapper<CardInfo> cardInfoResultWrapper) {
            hideLoading();
            mCardInfo = cardInfoResultWrapper.data;
            fillForm();
          }
        }
    );
  }

  private void deleteCard() {
    showLoading();
    PaymentAPI.deleteCard(
        mCardInfo.getId(),
        new SimpleCallBack<BaseResult>() {
          @Override
          public void onError(ApiException e) {
            hideLoading();
            ToastUtil.toastLongMessage(R.string.msg_network_error);
          }

          @Override
          public void onSuccess(BaseResult baseResult) {
            hideLoading();
            ToastUtil.toastLongMessage(baseResult.msg);
            // Only a successful delete closes the screen with RESULT_OK; otherwise the form stays
            // as it was.
            if(baseResult.isSuccess()) {
              setResult(RESULT_OK);
              finish();
            }
          }
        }
    );
  }

  private void fillForm() {
    if(mCardInfo != null) {
      mEtName.setText(mCardInfo.getHolderName());
      mEtIdNumber.setText(mCardInfo.getIDNumber());
      mEtCardnum.setText(mCardInfo.getCardNumber());
      mEtPhone.setText(mCardInfo.getPhone());

      mEtName.setEnabled(false);
      mEtIdNumber.setEnabled(false);
      mEtCardnum.setEnabled(false);
      mEtPhone.setEnabled(false);

      mSubmit.setText(R.string.delete_bank_card);
    } else {
      mEtName.setEnabled(true);
      mEtIdNumber.setEnabled(true);
      mEtCardnum.setEnabled(true);
      mEtPhone.setEnabled(true);

      mSubmit.setText(R.string.save);
    }
  }

  /**
   * Passing null opens bind mode and passing a card opens view mode.
   */
  public static void startForResult(@NonNull Activity activity, @Nullable CardInfo cardInfo) {
    activity.startActivityForResult(new Intent(activity, BindCardActivity.class).putExtra("extra_data", cardInfo), 514);
  }

  private void openPayPassword(String cardId) {
    ModifyPayPassActivity.startForResult(this, PAY_TYPE_VERIFY_CARD, cardId);
  }

}
