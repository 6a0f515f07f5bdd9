/*
 * A RecyclerView that owns its rows. ConversationLayout pushes each loaded list through setData,
 * the anonymous adapter reads the private data list, and Row binds one ConversationInfo at a time.
 * Clicks are forwarded with the row's current adapter position and the info it was bound to.
 * preview turns a last message into the text shown under the title.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The conversation rows: name, last message, its time and the unread count; pinned rows tinted.
 */
public class ConversationListLayout extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo conversationInfo);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, int position, ConversationInfo conversationInfo);
    }

    /**
     * Owned by this view and read directly by the adapter; every change must be followed by a
     * notify call, as setData and remove do.
     */
    private final List<ConversationInfo> data = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<Row>() {
            @NonNull
            @Override
            public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_adapter_item, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull Row holder, int position) {
                holder.bind(data.get(position));
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    /**
     * Returns the live list, not a copy; changes made through it are not shown until something
     * notifies the adapter.
     */
    public List<ConversationInfo> getData() {
        return data;
    }

    /**
     * Copies the references into the owned list, so later changes to the caller's list do not
     * reach the adapter; an empty list clears every row.
     */
    void setData(List<ConversationInfo> conversations) {
        data.clear();
        data.addAll(conversations);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * ConversationInfo does not override equals, so only the very instance in the list is removed;
     * an equal-looking info from another load matches nothing.
     */
    void remove(ConversationInfo info) {
        data.remove(info);
        getAdapter().notifyDataSetChanged();
    }

    /** What the list shows of a message: its text, or a label for the app's custom messages. */
    static String preview(Context context, MessageInfo msg) {
        // A conversation with no last message gets an empty preview.
        if (msg == null) {
            return "";
        }
        CustomMessageBean bean = msg.getCustomMessage();
        // Anything that is not a custom message with a set type falls back to the message's extra,
        // turned into text by String.valueOf.
        if (msg.getMsgType() != MessageInfo.MSG_TYPE_CUSTOM || bean == null || bean.getMsgType() == null) {
            return String.valueOf(msg.getExtra());
        }
        // A red packet label includes the bean's name, or an empty one when the name is null; a
        // transfer has a fixed label; any other custom type shows its msg field or nothing.
        if (CustomMessageBean.TYPE_PACK_SENT.equals(bean.getMsgType())) {
            return context.getString(R.string.conversation_red_packet, bean.getName() == null ? "" : bean.getName());
        }
        if (CustomMessageBean.TYPE_TRANSFER_CASH.equals(bean.getMsgType())) {
            return context.getString(R.string.conversation_transfer);
        }
        return bean.getMsg() == null ? "" : bean.getMsg();
    }

    /**
     * Non-static so that bind can reach the layout's listeners.
     */
    class Row extends ViewHolder {
        final TextView title;
        final TextView lastMessage;
        final TextView time;
        final TextView unread;

        Row(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.conversation_title);
            lastMessage = itemView.findViewById(R.id.conversation_last_msg);
            time = itemView.findViewById(R.id.conversation_time);
            unread = itemView.findViewById(R.id.conversation_unread);
        }

        void bind(ConversationInfo info) {
            title.setText(info.getTitle());
            lastMessage.setText(preview(itemView.getContext(), info.getLastMessage()));
            // Formatted as month-day and hour-minute in the default locale; a conversation without
            // a last message shows no time.
            time.setText(info.getLastMessage() == null ? ""
                    : new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(info.getLastMessage().getMsgTime())));
            // An unread count of 0 hides the badge; 1 to 99 shows the number, and anything above
            // that shows 99+, so 150 shows as 99+.
            unread.setVisibility(info.getUnRead() > 0 ? VISIBLE : GONE);
            unread.setText(info.getUnRead() > 99 ? "99+" : String.valueOf(info.getUnRead()));
            itemView.setBackgroundResource(info.isTop() ? R.color.conversation_top_bg : R.color.conversation_bg);
            // Listeners are replaced on every bind because rows are recycled; the captured info is
            // the one just bound, while the position is read when the click happens.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, getAdapterPosition(), info);
                }
            });
            itemView.setOnLongClickListener(v -> {
                if (itemLongClickListener != null) {
                    itemLongClickListener.OnItemLongClick(v, getAdapterPosition(), info);
                }
                // Returning true consumes the long press, so a click is not also delivered.
                return true;
            });
        }
    }
}
