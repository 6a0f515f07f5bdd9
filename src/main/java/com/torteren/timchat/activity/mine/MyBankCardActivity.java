/*
 * Lists the user's bank cards from the server in two modes, set by the "extra_flag" extra. In
 * browse mode the bottom button opens card binding, and a successful result with request code 514
 * reloads the list. In select mode the card given as "extra_id" starts checked, and the button
 * returns the chosen CardInfo to the caller under "extra_data". The activity and the adapter share
 * one card list, which is refilled in place after each load.
 */
package com.torteren.timchat.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.timchat.R;
import com.torteren.timchat.adapter.MyBankCardAdapter;
import com.torteren.timchat.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.CardInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.PaymentAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.util.ContextUtilsKt;
import app.base.common.util.RecyclerViewUtilsKt;

import java.util.ArrayList;

public class MyBankCardActivity extends BaseActivity {

    @BindView(R.id.my_card_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.my_card_recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.my_card_add_more)
    public Button mAddMore;
    public MyBankCardAdapter adapter;
    public boolean selectMode;
    public int cardId;
    public ArrayList<CardInfo> cardList = new ArrayList<>();

    /**
     * The screen is started for a result with request code 515. cardId marks which card is checked
     * first.
     */
    public static void start(Activity activity, boolean selectMode, int cardId) {
        Intent intent = new Intent(activity, MyBankCardActivity.class);
        intent.putExtra("extra_flag", selectMode);
        intent.putExtra("extra_id", cardId);
        activity.startActivityForResult(intent, 515);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_bank_card;
    }

    @Override
    public void initData() {
        selectMode = getIntent().getBooleanExtra("extra_flag", false);
        // If no id extra is present, -1 is passed on to the adapter's setCheckedId.
        cardId = getIntent().getIntExtra("extra_id", -1);
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.my_bank_card);
        mTitleBar.setOnLeftClickListener(v -> finish());
        mAddMore.getPaint().setFakeBoldText(true);
        // In select mode the bottom button confirms the choice. In browse mode it adds a card.
        mAddMore.setText(selectMode ? R.string.sure : R.string.add_bank_card);
        // The adapter is given cardList itself, so loadCards must change this list in place rather
        // than assign a new one.
        adapter = new MyBankCardAdapter(this, cardList, selectMode);
        adapter.setCheckedId(cardId);
        mRecyclerView.setAdapter(adapter);
        RecyclerViewUtilsKt.setupLayout(mRecyclerView);
        RecyclerViewUtilsKt.addDecoration(mRecyclerView, new CardSpacingDecoration());
        loadCards();
    }

    /**
     * On success the list is cleared, refilled from t.data and the adapter notified. A refused
     * result toasts the server's message. A network error toasts a generic error, and in both
     * failure cases the previous cards stay shown.
     */
    private void loadCards() {
        showLoading();
        PaymentAPI.getCardList(new SimpleCallBack<ResultsWrapper<CardInfo>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(ResultsWrapper<CardInfo> t) {
                hideLoading();
                if (t.isSuccess()) {
                    cardList.clear();
                    cardList.addAll(t.data);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.toastLongMessage(t.msg);
                }
            }
        });
    }

    @OnClick(R.id.my_card_add_more)
    public void onClick(View view) {
        if (view.getId() == R.id.my_card_add_more) {
            if (!selectMode) {
                BindCardActivity.startForResult(this, null);
            } else {
                // With no card selected this is null: a hint is shown and the screen stays open.
                CardInfo card = adapter.getSelectedCard();
                if (card != null) {
                    setResult(Activity.RESULT_OK, new Intent().putExtra("extra_data", card));
                    finish();
                } else {
                    ToastUtil.toastShortMessage(R.string.msg_hint_select_card);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 514 reloads the cards. A canceled result or any
        // other request code leaves the list as it is.
        if (resultCode == RESULT_OK && requestCode == 514) {
            loadCards();
        }
    }

    // Leaves space below the last card so it is not hidden behind the bottom button
    public class CardSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // The count comes from the adapter, not the visible children. Example: with 4 cards,
            // only the view at position 3 gets the dp_75 bottom space, and positions 0 to 2 get 0.
            int count = MyBankCardActivity.this.adapter.getItemCount();
            if (parent.getChildAdapterPosition(view) == count - 1) {
                outRect.bottom = ContextUtilsKt.getDimenPixelSize(R.dimen.dp_75);
            } else {
                outRect.bottom = 0;
            }
        }
    }
}
