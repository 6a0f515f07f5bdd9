/*
 * Shows the user's bank card and lets them either bind a new one or delete the bound one. initView
 * asks the server for the current card. A card with a number switches updateCardViews into a
 * read-only display with only the delete button; otherwise the empty form stays editable. The bank
 * and the province/city come from pickers loaded on first tap, and their ids gather in
 * extraParams, which bindCard sends along with the four typed fields. A successful bind or delete
 * sets cardChanged, and finish then reports RESULT_OK to the caller.
 */
package com.torteren.timchat.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.bean.BankData;
import com.tencent.qcloud.tim.uikit.bean.Province;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.PaymentAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.BankCardInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.util.ActivityUtilsKt;
import app.ui.widget.dialog.AddressPicker;
import app.ui.widget.dialog.ReceivePackDialog;
import app.ui.widget.dialog.SinglePicker;

import java.util.HashMap;
import java.util.List;

public class BindingBankCardActivity extends BaseActivity {

    @BindView(R.id.binding_title_bar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.binding_card_et_holder)
    public EditText mEtHolder;
    @BindView(R.id.binding_et_card_number)
    public EditText mEtCardNumber;
    @BindView(R.id.binding_et_phone)
    public EditText mEtPhone;
    @BindView(R.id.binding_et_id_number)
    public EditText mEtIdNumber;
    @BindView(R.id.binding_tv_own_branch)
    public TextView mTvOwnBranch;
    @BindView(R.id.binding_tv_branch_address)
    public TextView mTvBranchAddress;
    @BindView(R.id.binding_bank_card_submit)
    public Button mBtnSubmit;
    @BindView(R.id.binding_bank_card_delete)
    public Button mBtnDelete;

    /**
     * Set only when the server reports a card with a non-empty number. While set, the pickers stay
     * closed, and deleteCard takes its id from here.
     */
    public BankCardInfo cardInfo;
    /**
     * Built on the first tap after the province list arrives, then reused, so later taps show it
     * without a new request.
     */
    public AddressPicker addressPicker;
    /**
     * Built once the bank list arrives and reused on later taps; while it is null, a tap fetches
     * the list again.
     */
    public SinglePicker<BankData> bankPicker;
    /**
     * Built on the first delete tap and reused afterwards.
     */
    public ReceivePackDialog deleteDialog;
    /**
     * Read by finish to decide whether the caller gets RESULT_OK.
     */
    public boolean cardChanged = false;
    /**
     * Ids chosen in the pickers, under the keys the server expects. A new pick overwrites the
     * earlier id under the same key, and the whole map is merged into the bind request.
     */
    public final HashMap<String, String> extraParams = new HashMap<>();

    public static void start(Activity activity) {
        // Uses request code 514, so the caller can match the RESULT_OK that finish sets when the
        // card changed.
        activity.startActivityForResult(new Intent(activity, BindingBankCardActivity.class), 514);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_binding_bank_card;
    }

    @Override
    public void initView() {
        mTitleBarLayout.setTitle(R.string.bind_bank_card);
        // Goes through the overridden finish, so the title-bar back arrow also reports a card
        // change.
        mTitleBarLayout.setOnLeftClickListener((v) -> finish());

        //按钮字体粗体
        mBtnSubmit.getPaint().setFakeBoldText(true);
        mBtnDelete.getPaint().setFakeBoldText(true);
        // The form starts as laid out and is only switched to read-only once the reply holds a
        // card.
        loadCardInfo();
    }

    @Override
    public void initData() {

    }

    @Override
    public void finish() {
        // Must run before super.finish so the result reaches the caller. Without a change, the
        // activity's default result, RESULT_CANCELED, is returned.
        if (cardChanged) setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen started with request 514 that returns RESULT_OK closes this screen too,
        // passing cardChanged on through finish.
        if (resultCode == RESULT_OK && requestCode == 514) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so it also takes the overridden finish path; every other
        // key keeps its default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.binding_bank_card_submit, R.id.binding_bank_card_delete, R.id.ll_card_binding_bank_card, R.id.binding_own_branch_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.binding_bank_card_submit:
                // Fields are checked in screen order: holder, ID number, card number, phone, then
                // the two picker-filled labels. The first empty one shows its hint and stops, so
                // each tap gives at most one toast. Whitespace-only text counts as empty for the
                // typed fields.
                if (mEtHolder.getText() == null || mEtHolder.getText().toString().trim().isEmpty()) {
                    ToastUtil.toastShortMessage(R.string.input_hint_card_owner);
                    return;
                }
                if (mEtIdNumber.getText() == null || mEtIdNumber.getText().toString().trim().isEmpty()) {
                    ToastUtil.toastShortMessage(R.string.input_hint_id_number);
                    return;
                }
                if (mEtCardNumber.getText() == null || mEtCardNumber.getText().toString().trim().isEmpty()) {
                    ToastUtil.toastShortMessage(R.string.input_hint_bank_card);
                    return;
                }
                if (mEtPhone.getText() == null || mEtPhone.getText().toString().trim().isEmpty()) {
                    ToastUtil.toastShortMessage(R.string.input_hint_bank_phone);
                    return;
                }
                // These labels are set by the picker listeners, which store the matching ids in
                // extraParams at the same moment.
                if (TextUtils.isEmpty(mTvOwnBranch.getText())) {
                    ToastUtil.toastShortMessage(R.string.input_hint_own_branch);
                    return;
                }
                if (TextUtils.isEmpty(mTvBranchAddress.getText())) {
                    ToastUtil.toastShortMessage(R.string.input_hint_branch_address);
                    return;
                }
                // The keyboard is closed before the request so the loading view is not covered.
                ActivityUtilsKt.closeSoftKeyboard(this);
                bindCard();
                break;
            case R.id.binding_bank_card_delete:
                // Cancel only closes the dialog; confirm closes it and then starts deleteCard.
                if (deleteDialog == null)
                    deleteDialog = new ReceivePackDialog.Builder(this).setMessage("确认删除这张银行卡？")
                            .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel())
                            .setPositiveButton(R.string.sure, (dialog, which) -> {
                                dialog.dismiss();
                                deleteCard();
                            }).create();
                deleteDialog.show();
                break;
            case R.id.ll_card_binding_bank_card:
                // With a bound card, the bank and address are fixed, so taps on these rows are
                // ignored.
                if (cardInfo != null) return;
                ActivityUtilsKt.closeSoftKeyboard(this);
                // The first tap fetches the bank list and builds the picker; later taps reuse it.
                if (bankPicker == null) loadBankList();
                else bankPicker.show();
                break;
            case R.id.binding_own_branch_address:
                if (cardInfo != null) return;
                ActivityUtilsKt.closeSoftKeyboard(this);
                if (addressPicker == null) loadAddresses();
                else addressPicker.show();
                break;
            default:
                break;
        }
    }

    /**
     * A failed reply, missing data or an empty card number leaves cardInfo null and the form
     * untouched, ready for a new card. Only a card with a number is stored and shown.
     */
    private void loadCardInfo() {
        showLoading();
        PaymentAPI.getCardInfo(new SimpleCallBack<ResultWrapper<BankCardInfo>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(ResultWrapper<BankCardInfo> bankCardInfo) {
                hideLoading();
                if (!bankCardInfo.isSuccess()) return;
                BankCardInfo info = bankCardInfo.data;
                if (info == null || TextUtils.isEmpty(info.getCardNumber())) return;
                cardInfo = info;
                updateCardViews();
            }
        });
    }

    /**
     * On success the picker is built and shown at once. On error no picker is kept, so the next
     * tap retries the request.
     */
    private void loadBankList() {
        PaymentAPI.getBankList(new SimpleCallBack<ResultsWrapper<BankData>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(ResultsWrapper<BankData> bankDataResultsWrapper) {
                hideLoading();
                createBankPicker(bankDataResultsWrapper.data);
            }
        });
    }

    /**
     * Runs only while addressPicker is null, so a failed request is retried on the next tap.
     */
    private void loadAddresses() {
        PaymentAPI.getAddresses(new SimpleCallBack<ResultsWrapper<Province>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(ResultsWrapper<Province> bankProvinceResultsWrapper) {
                hideLoading();
                // The else branch refreshes an existing picker's data. In either case the picker
                // is then shown.
                if (addressPicker == null) createAddressPicker(bankProvinceResultsWrapper.data);
                else addressPicker.setData(bankProvinceResultsWrapper.data);
                addressPicker.show();
            }
        });
    }

    /**
     * Has two modes. With no card, every field is cleared and editable and submit is visible. With
     * a card, the fields show the server values, the four text inputs are disabled and only delete
     * is visible.
     */
    private void updateCardViews() {
        if (cardInfo == null) {
            mBtnSubmit.setVisibility(View.VISIBLE);
            mBtnDelete.setVisibility(View.GONE);
            mEtHolder.setText("");
            mEtHolder.setEnabled(true);
            mEtCardNumber.setText("");
            mEtCardNumber.setEnabled(true);
            mEtPhone.setText("");
            mEtPhone.setEnabled(true);
            mEtIdNumber.setText("");
            mEtIdNumber.setEnabled(true);
            mTvOwnBranch.setText("");
            mTvBranchAddress.setText("");
        } else {
            mBtnSubmit.setVisibility(View.GONE);
            mBtnDelete.setVisibility(View.VISIBLE);
            mEtHolder.setText(cardInfo.getRealName());
            mEtHolder.setEnabled(false);
            mEtCardNumber.setText(cardInfo.getCardNumber());
            mEtCardNumber.setEnabled(false);
            mEtPhone.setText(cardInfo.getCardPhone());
            mEtPhone.setEnabled(false);
            mEtIdNumber.setText(cardInfo.getIdNumber());
            mEtIdNumber.setEnabled(false);
            mTvOwnBranch.setText(cardInfo.getBankName());
            // Uses the same "province city" form the address picker writes; for example, province
            // A and city B show as "A B".
            String address = cardInfo.getProvince() + " " + cardInfo.getCity();
            mTvBranchAddress.setText(address);
        }
    }

    /**
     * The bank and address labels are not sent as text; their ids travel in extraParams instead.
     * The typed values are trimmed, as in the checks that came before.
     */
    private void bindCard() {
        showLoading();
        String holder = mEtHolder.getText().toString().trim();
        String cardNumber = mEtCardNumber.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        String idNumber = mEtIdNumber.getText().toString().trim();

        HttpParams params = new HttpParams();
        params.put("yinhangkahao", cardNumber);
        params.put("shenfenzhenghao", idNumber);
        params.put("phone", phone);
        params.put("xingming", holder);
        // Merged after the typed fields. The picker keys differ from these four, so no typed value
        // is replaced.
        params.put(extraParams);

        PaymentAPI.bindCard(params, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                ToastUtil.toastLongMessage(result.msg);
                // Taken straight from the reply's success flag.
                cardChanged = result.isSuccess();
                // A successful reply hands on to the code sent to the card's phone, which confirms
                // the binding (request 514); the screen then closes with RESULT_OK.
                if (cardChanged) {
                    ModifyPayPassActivity.startForResult(BindingBankCardActivity.this, 1,
                            result.getCustomInfo("yinhangkaid"));
                }
            }
        });
    }

    private void deleteCard() {
        showLoading();
        // Sends the id of the card loaded by loadCardInfo.
        PaymentAPI.deleteCard(cardInfo.getId(), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    cardChanged = true;
                    // Clearing cardInfo and redrawing returns the screen to the empty, editable
                    // form and lets the picker rows open again.
                    cardInfo = null;
                    updateCardViews();
                }
            }
        });
    }

    private void createBankPicker(List<BankData> data) {
        bankPicker = new SinglePicker<>(this).setTitle(getString(R.string.input_hint_own_branch)).setData(data)
                .setLabelProvider(BankData::getBankName)
                .setOnSelectListener(position -> {
                    // Out-of-range positions are ignored. With three banks, position 2 picks the
                    // last one, while -1 or 3 return with no change.
                    if (position < 0 || data == null || position >= data.size()) return;
                    BankData selected = data.get(position);
                    // The id is stored as text, so id 7 becomes "7", and it replaces any earlier
                    // pick.
                    extraParams.put("yinhangid", String.valueOf(selected.getId()));
                    mTvOwnBranch.setText(selected.getBankName());
                });
        bankPicker.show();
    }

    private void createAddressPicker(List<Province> data) {
        // The listener fills the address label and both ids only when the province and the city
        // are both present.
        addressPicker = new AddressPicker(this, data);
        addressPicker.setOnSelectListener((province, city) -> {
            if (province != null && city != null) {
                String address = province.getName() + " " + city.getName();
                mTvBranchAddress.setText(address);
                extraParams.put("provinceid", province.getProvinceId());
                extraParams.put("cityid", city.getCityId());
            }
        });
    }
}
