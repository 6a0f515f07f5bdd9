/*
 * Shows system messages read straight from a SysMessageSource. The count and each row come from
 * dataSource.getDataList() at the moment they are requested, so the adapter keeps no list of its
 * own and needs a notify call after the source's list changes. Each row shows the date, title and
 * intro, and its check view opens SystemMessageActivity with the full message.
 */
package com.torteren.timchat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torteren.timchat.R;
import com.torteren.timchat.activity.list.SystemMessageActivity;
import com.tencent.qcloud.tim.uikit.bean.SysMessageData;
import com.tencent.qcloud.tim.uikit.component.network.source.SysMessageSource;

public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.SystemMessageHolder> {

    public final SysMessageSource dataSource;

    public SystemMessageAdapter(SysMessageSource source) {
        this.dataSource = source;
    }

    @Override
    public void onBindViewHolder(@NonNull SystemMessageHolder holder, int position) {
        // The position must lie within the source's current list, as counted by getItemCount.
        SysMessageData messageData = dataSource.getDataList().get(position);
        holder.bind(messageData);
    }

    @Override
    public int getItemCount() {
        return dataSource.getDataList().size();
    }

    @NonNull
    @Override
    public SystemMessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it, and RecyclerView attaches it later.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_system_message, parent, false);
        return new SystemMessageHolder(view);
    }

    public static class SystemMessageHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.sys_message_item_time)
        public TextView mSysMessageItemTime;
        @BindView(R.id.sys_message_item_title)
        public TextView mSysMessageItemTitle;
        @BindView(R.id.sys_message_item_intro)
        public TextView mSysMessageItemIntro;
        @BindView(R.id.sys_message_item_divider)
        public TextView mSysMessageItemDivider;
        @BindView(R.id.sys_message_item_check)
        public TextView mSysMessageItemCheck;

        public SystemMessageHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Each bind replaces the check view's listener, so a recycled row opens the message of its
         * current data.
         */
        public void bind(SysMessageData data) {
            mSysMessageItemTime.setText(data.getCreateDate());
            mSysMessageItemTitle.setText(data.getTitle());
            mSysMessageItemIntro.setText(data.getIntro());
            mSysMessageItemCheck.setOnClickListener(v -> {
                // The title is a fixed string, and only the message body changes from row to row.
                SystemMessageActivity.start(itemView.getContext(), "消息", data.getMessage());
            });
        }
    }
}
