/*
 * Shows FeedbackInfo entries as an accordion in which at most one row is expanded.
 * selectedPosition holds the expanded row, or -1 when all rows are collapsed, and onBindViewHolder
 * shows the detail text and a down arrow only at that position. Row taps call toggleSelection,
 * which updates selectedPosition and asks RecyclerView to rebind the rows whose state changed.
 */
package com.torteren.timchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.component.network.result.FeedbackInfo;

import java.util.List;

public class ToggleAdapter extends RecyclerView.Adapter<ToggleAdapter.ToggleViewHolder> {

    public Context context;
    public List<FeedbackInfo> feedbacks;
    /**
     * -1 means that no row is expanded.
     */
    public int selectedPosition = -1;

    public ToggleAdapter(Context context, List<FeedbackInfo> feedbacks) {
        this.context = context;
        this.feedbacks = feedbacks;
    }

    /**
     * Example: with row 1 open, a tap on row 3 rebinds row 1 closed, sets selectedPosition to 3
     * and rebinds row 3 open. Tapping row 3 again sets it to -1 and rebinds only row 3.
     */
    public void toggleSelection(int position) {
        if (selectedPosition != position) {
            notifyItemChanged(selectedPosition);
            selectedPosition = position;
        } else {
            selectedPosition = -1;
        }
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return feedbacks.size();
    }

    @Override
    public ToggleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the adapter's own context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_toggle, parent, false);
        return new ToggleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ToggleViewHolder holder, int position) {
        FeedbackInfo feedbackInfo = feedbacks.get(position);
        // A null or empty value clears the text the row showed for an earlier entry.
        if (feedbackInfo.getBangzhu() != null && !feedbackInfo.getBangzhu().isEmpty()) {
            holder.title.setText(feedbackInfo.getBangzhu());
        } else {
            holder.title.setText("");
        }
        if (feedbackInfo.getFankui() != null && !feedbackInfo.getFankui().isEmpty()) {
            holder.detail.setText(feedbackInfo.getFankui());
        } else {
            holder.detail.setText("");
        }
        // The arrow and the detail visibility both follow selectedPosition, so they always change
        // together.
        if (position == selectedPosition) {
            holder.arrow.setImageResource(R.drawable.image_down);
        } else {
            holder.arrow.setImageResource(R.drawable.icon_arrow_right);
        }

        // 设置详细信息的可见性
        holder.detail.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);

        // 设置点击事件
        holder.itemView.setOnClickListener(v -> {
            // The position passed is the one captured at this bind.
            toggleSelection(position);
        });
    }



    public static class ToggleViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView detail;
        public final ImageView arrow;

        public ToggleViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            detail = itemView.findViewById(R.id.tv_detail);
            arrow = itemView.findViewById(R.id.iv_img);
        }
    }
}
