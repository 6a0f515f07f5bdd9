/*
 * Binds one BillData per row into a three-text item view. The list is held as given, not copied,
 * so the caller changes it and then notifies the adapter.
 */
package com.torteren.timchat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.bean.BillData;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;

import app.common.ui.util.ViewHelper;

import java.util.List;

/**
 * Bill rows: what the bill is (and with whom), when, and the signed amount; income is 1 and
 * expense 2 in zhengfustate, and state 0 is a bill still being processed.
 */
public class BillDetailsAdapter extends RecyclerView.Adapter<BillDetailsAdapter.BillViewHolder> {

    public final Context context;
    public final List<BillData> bills;

    public BillDetailsAdapter(Context context, List<BillData> bills) {
        this.context = context;
        this.bills = bills;
    }

    @Override
    public int getItemCount() {
        return bills.size();
    }

    @NonNull
    @Override
    public BillViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BillViewHolder(ViewHelper.inflate(parent, R.layout.item_bill_details));
    }

    @Override
    public void onBindViewHolder(@NonNull BillViewHolder holder, int position) {
        BillData bill = bills.get(position);
        // For example, type name A, nickname B and state 0 give "A · B (processing text)"; an
        // empty nickname drops the " · B" part.
        String title = bill.leixingname;
        if (!TextUtils.isEmpty(bill.nicheng)) {
            title += " · " + bill.nicheng;
        }
        if (bill.state == 0) {
            title += " (" + context.getString(R.string.bill_processing) + ")";
        }
        holder.title.setText(title);
        holder.date.setText(bill.createdate);
        // Any zhengfustate other than 1, not just 2, is shown as an expense, with a minus sign and
        // the main_text3 colour.
        boolean income = bill.zhengfustate == 1;
        // The sign comes only from zhengfustate and is put in front of the formatted amount.
        holder.money.setText((income ? "+" : "-") + StringUtil.transformAmount(bill.money));
        holder.money.setTextColor(context.getResources().getColor(income ? R.color.money_income : R.color.main_text3));
    }

    /**
     * Looks up the three text views once per holder, so binding a row does no lookups.
     */
    public static class BillViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView date;
        public final TextView money;

        public BillViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_bill_tv_title);
            date = itemView.findViewById(R.id.item_bill_tv_date);
            money = itemView.findViewById(R.id.item_bill_tv_money);
        }
    }
}
