/*
 * Lists CardInfo entries and, when selectable, keeps a single selection as selectedPosition, where
 * -1 means none. A caller can preselect a card by id with setCheckedId, and onBindViewHolder turns
 * that id into a position the first time the matching card is bound. Taps on a row or its check
 * box go through selectHolder, which moves the selection and refreshes only the row that lost it.
 * When the list is not selectable, the check box is disabled and shows an arrow, and a row tap
 * opens BindCardActivity for that card.
 */
package com.torteren.timchat.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.torteren.timchat.R;
import com.torteren.timchat.activity.mine.BindCardActivity;
import com.tencent.qcloud.tim.uikit.bean.CardInfo;

import app.common.ui.util.ViewHelper;

import java.util.List;

public class MyBankCardAdapter extends RecyclerView.Adapter<MyBankCardAdapter.BankCardViewHolder> {

    @NonNull
    public final Activity activity;
    @NonNull
    public final List<CardInfo> cards;
    public final boolean selectable;
    /**
     * Index into cards. getSelectedCard range-checks it, so -1 or an index past a shrunken list
     * yields null.
     */
    public int selectedPosition = -1;
    /**
     * Pending preselect by card id, where -1 means none. Only ids of zero or more can match.
     */
    public int checkedId = -1;

    public MyBankCardAdapter(@NonNull Activity activity, @NonNull List<CardInfo> cards,
                             boolean selectable) {
        this.activity = activity;
        this.cards = cards;
        this.selectable = selectable;
    }

    /**
     * Nothing is redrawn here, and the id takes effect when its card's row is next bound.
     */
    public void setCheckedId(int checkedId) {
        this.checkedId = checkedId;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Nullable
    public CardInfo getSelectedCard() {
        if (selectedPosition >= 0 && selectedPosition < cards.size()) {
            return cards.get(selectedPosition);
        }
        return null;
    }

    @NonNull
    @Override
    public BankCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewHelper.inflate(parent, R.layout.item_my_bank_card);
        return new BankCardViewHolder(view, selectable);
    }

    @Override
    public void onBindViewHolder(@NonNull BankCardViewHolder holder, final int position) {
        final CardInfo card = cards.get(position);
        holder.bind(card);
        // checkedId applies once. The first bound card with that id is checked and selected,
        // checkedId resets to -1, and later binds follow selectedPosition.
        if (checkedId >= 0 && card.getId() == checkedId) {
            holder.checkBox.setChecked(true);
            selectedPosition = position;
            checkedId = -1;
        } else {
            // Rows other than the preselected one are checked only in a selectable list and only
            // at selectedPosition.
            holder.checkBox.setChecked(selectable && selectedPosition == position);
        }
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Changes made by setChecked during binding are ignored. When a user tap unchecks the
            // box, the following setChecked(true) undoes it, so the selection can move but cannot
            // be cleared.
            if (buttonView.isPressed()) {
                if (isChecked) {
                    selectHolder(holder);
                }
                buttonView.setChecked(true);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (selectable) {
                selectHolder(holder);
            } else {
                BindCardActivity.startForResult(activity, card);
            }
        });
    }

    /**
     * Example: with row 2 selected, a tap on row 5 checks row 5 directly, sets selectedPosition to
     * 5 and rebinds row 2, which then shows unchecked. A tap on the row that is already selected
     * returns early.
     */
    private void selectHolder(@NonNull BankCardViewHolder holder) {
        holder.checkBox.setChecked(true);
        // The user's pick replaces a preselect whose row has not been bound yet.
        checkedId = -1;
        int position = holder.getAdapterPosition();
        int lastSelectPosition = selectedPosition;
        Log.i(MyBankCardAdapter.class.getSimpleName(), "onItemSelected, position = " + position);
        if (lastSelectPosition == position) {
            return;
        }
        selectedPosition = position;
        if (lastSelectPosition != -1) {
            notifyItemChanged(lastSelectPosition);
        }
    }

    /**
     * The constructor fixes the check box look and its enabled state from the adapter's mode,
     * which every holder of one adapter shares.
     */
    public static class BankCardViewHolder extends RecyclerView.ViewHolder {

        public final TextView bankName;

        public final TextView holderName;

        public final TextView tailNumber;

        public final CheckBox checkBox;

        public BankCardViewHolder(@NonNull View itemView, boolean selectable) {
            super(itemView);
            bankName = itemView.findViewById(R.id.item_card_tv_bank_name);
            holderName = itemView.findViewById(R.id.item_card_tv_holder);
            tailNumber = itemView.findViewById(R.id.item_card_tv_tail_number);
            checkBox = itemView.findViewById(R.id.item_card_cb_icon);
            bankName.getPaint().setFakeBoldText(true);
            checkBox.setEnabled(selectable);
            checkBox.setButtonDrawable(selectable ? R.drawable.ic_cb_selector
                    : R.drawable.icon_arrow_right);
        }

        public void bind(CardInfo card) {
            bankName.setText(card.getBankName());
            holderName.setText(card.getHolderName());
            tailNumber.setText(card.getTailNumber());
        }
    }
}
