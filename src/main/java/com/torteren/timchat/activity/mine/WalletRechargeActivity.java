/*
 * Drives a top-up screen: on start it fetches the list of top-up options and the server's payment
 * instructions, and on every resume it reloads the user's balance into mTvMoney. The user ticks
 * one option in a three-column grid and picks a bank card through MyBankCardActivity; the card
 * comes back through onActivityResult and refreshCard shows it. Submitting needs both choices,
 * places the order, then opens ModifyPayPassActivity with the returned order id. A RESULT_OK
 * result under request code 516 clears both choices so the next order starts over.
 */
package com.torteren.timchat.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseActivity;
import com.torteren.timchat.base.BaseRVAdapter;
import com.torteren.timchat.base.BaseViewHolder;
import com.torteren.timchat.view.GridSpaceItemDecoration;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.CardInfo;
import com.tencent.qcloud.tim.uikit.bean.RechargeParam;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.PaymentAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import lib.text.render.TextRenderer;
import app.util.ContextUtilsKt;
import app.base.common.util.RecyclerViewUtilsKt;

import java.util.List;

/**
 * 充值界面
 */
public class WalletRechargeActivity extends BaseActivity {

    @BindView(R.id.wallet_recharge_btn)
    public Button mBtnSubmit;

    @BindView(R.id.tv_wallet_recharge_card)
    public TextView mTvCard;

    @BindView(R.id.tv_wallet_recharge_money)
    public TextView mTvMoney;

    @BindView(R.id.recharge_recycler_view)
    public RecyclerView mRecyclerView;

    @BindView(R.id.recharge_titlebar)
    public TitleBarLayout mTitleBarLayout;

    @BindView(R.id.recharge_tv_instruction)
    public TextView tvInstruction;

    @BindView(R.id.recharge_ll_placeholder)
    public LinearLayout llPlaceholder;

    @BindView(R.id.recharge_tv_amount_title)
    public TextView mTvAmountTitle;

    @BindView(R.id.recharge_tv_card_title)
    public TextView mTvCardTitle;

    @BindView(R.id.recharge_tv_card_tail)
    public TextView mTvCardTail;

    /**
     * The one option the user has ticked, or null. The item click handler in showRechargeList
     * keeps it in step with each RechargeParam's own selected flag.
     */
    public RechargeParam selectedParam;
    /**
     * Card read from the picker's result. Its id is sent with the order, and the picker is opened
     * with that id, or -1 when no card is chosen.
     */
    public CardInfo selectedCard;
    /**
     * Set only when the options load with at least one entry, so it stays null if that request
     * fails or comes back empty.
     */
    public BaseRVAdapter<RechargeParam> adapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, WalletRechargeActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_recharge;
    }

    @Override
    public void initData() {
        // The two requests are independent. Options fill the grid and instructions fill
        // tvInstruction, and each reports its own failure.
        loadRechargeConfig();
        loadInstruction();
    }

    private void loadRechargeConfig() {
        showLoading();
        PaymentAPI.getRechargeConfig(new SimpleCallBack<ResultsWrapper<RechargeParam>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(ResultsWrapper<RechargeParam> result) {
                hideLoading();
                // An empty list is handled like a failure: the server message is toasted, no
                // adapter is set, and the grid stays empty.
                if (result.isSuccess() && result.data.size() > 0) {
                    showRechargeList(result.data);
                } else {
                    ToastUtil.toastLongMessage(result.msg);
                }
            }
        });
    }

    private void loadInstruction() {
        showLoading();
        ConfigAPI.getServerConfig(new SimpleCallBack<ResultWrapper<ConfigInfo>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                // On a network error the placeholder layout takes the place of the instruction
                // text.
                tvInstruction.setVisibility(View.GONE);
                llPlaceholder.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> result) {
                hideLoading();

                ConfigInfo configInfo = result.data;
                // Missing config or empty payment instruction text also shows the placeholder
                // instead.
                if (configInfo == null || TextUtils.isEmpty(configInfo.instrPay)) {
                    tvInstruction.setVisibility(View.GONE);
                    llPlaceholder.setVisibility(View.VISIBLE);
                    return;
                }

                tvInstruction.setVisibility(View.VISIBLE);
                llPlaceholder.setVisibility(View.GONE);
                TextRenderer.from(configInfo.instrPay).into(tvInstruction);
            }
        });
    }


    @OnClick({R.id.recharge_ll_select_card, R.id.wallet_recharge_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.recharge_ll_select_card:
                // Opens the card picker with the current card's id, or -1 when none is chosen.
                // onActivityResult reads the chosen CardInfo from a 515 result.
                MyBankCardActivity.start(this, true, selectedCard == null ? -1 : selectedCard.getId());
                break;
            case R.id.wallet_recharge_btn:
                // The option is checked before the card, so with neither chosen only the option
                // hint shows.
                if (selectedParam == null) {
                    ToastUtil.toastShortMessage(R.string.msg_hint_select_order);
                    break;
                }

                if (selectedCard == null) {
                    ToastUtil.toastShortMessage(R.string.msg_hint_select_card);
                    break;
                }

                showLoading();
                // Only the card id and the option id are sent; no separate amount goes with the
                // order.
                PaymentAPI.orderRecharge(selectedCard.getId(), selectedParam.getId(), new SimpleCallBack<BaseResult>() {
                    @Override
                    public void onError(ApiException e) {
                        hideLoading();
                        ToastUtil.toastLongMessage(R.string.msg_network_error);
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        hideLoading();

                        // On success the server's custom field "orderid" goes to the pay-password
                        // screen. A failed result only toasts its message and keeps both choices.
                        if (result.isSuccess()) {
                            String orderId = result.getCustomInfo("orderid");
                            openModifyPayPass(orderId);
                            return;
                        }

                        ToastUtil.toastLongMessage(result.msg);
                    }
                });

                break;
        }
    }

    @Override
    public void initView() {
        mTitleBarLayout.setTitle(R.string.recharge);
        mTitleBarLayout.setOnLeftClickListener(view -> finish());
        // Bold is applied through the paint rather than a bold typeface.
        mTvMoney.getPaint().setFakeBoldText(true);
        mBtnSubmit.getPaint().setFakeBoldText(true);
        mTvAmountTitle.getPaint().setFakeBoldText(true);
        mTvCardTitle.getPaint().setFakeBoldText(true);

        // Grid of three columns with the dp_12 dimension as the gap between cells.
        GridSpaceItemDecoration spaceItemDecoration = new GridSpaceItemDecoration(
                3, ContextUtilsKt.getDimenPixelSize(R.dimen.dp_12));

        RecyclerViewUtilsKt.initRecyclerView(mRecyclerView, spaceItemDecoration);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data, or not RESULT_OK, are ignored, so backing out of the picker keeps
        // the current card.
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

                    case 516:
                        // The old option's flag must be cleared as well; otherwise the grid would
                        // still draw it as selected while selectedParam is null.
                        if (selectedParam != null) {
                            selectedParam.setSelected(false);
                            adapter.notifyDataSetChanged();
                        }

                        selectedParam = null;
                        selectedCard = null;
                        refreshCard();
                        break;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and consumes the key event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        showLoading();
        // The balance is refreshed on every resume. On error it falls back to the amount
        // AccountManager already holds.
        AccountManager.instance().loadUserInfo(new SimpleCallBack<UserInfo>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                mTvMoney.setText(StringUtil.transformMoney(AccountManager.instance().getMoney()));
            }

            @Override
            public void onSuccess(UserInfo result) {
                hideLoading();
                mTvMoney.setText(StringUtil.transformMoney(result.money));
            }
        });
    }

    private void refreshCard() {
        if (selectedCard != null) {
            mTvCard.setText(selectedCard.getBankName());
            // Label text, a space, then the card's tail number, e.g. the tail_number string
            // followed by " 1234".
            String tailNum = getString(R.string.tail_number) + " " + selectedCard.getTailNumber();
            mTvCardTail.setText(tailNum);
        } else {
            // Both texts are cleared when no card is chosen.
            mTvCard.setText("");
            mTvCardTail.setText("");
        }
    }

    private void showRechargeList(List<RechargeParam> paramList) {
        // Builds a new adapter over the server list. Selection state lives on the RechargeParam
        // objects themselves, not in the adapter.
        adapter = new BaseRVAdapter<RechargeParam>(this, paramList) {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_recharge;
            }

            @Override
            public void bindItem(BaseViewHolder holder, int position) {
                RechargeParam item = getItem(position);
                TextView textView = holder.getTextView(R.id.item_recharge_tv);
                textView.setText(item.getName());
                textView.setSelected(item.isSelected());

                // If no option starts out selected, this keeps at most one selected. Tapping A
                // selects A. Tapping B then selects B, unselects A, and sets selectedParam to B.
                // Tapping B again unselects B, and selectedParam becomes null.
                textView.setOnClickListener(v -> {
                    item.reverse();
                    if (selectedParam != null && selectedParam != item) {
                        selectedParam.reverse();
                    }
                    selectedParam = item.isSelected() ? item : null;
                    // The whole list is redrawn because two rows may have changed.
                    notifyDataSetChanged();
                });
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    private void openModifyPayPass(String orderId) {
        // Starts the pay-password screen with request code 2 and the order id.
        ModifyPayPassActivity.startForResult(this, 2, orderId);
    }
}
