/*
 * Feeds a RecyclerView the chat's messages. getItemViewType picks a row kind for each position
 * from the message type and its custom payload. onCreateViewHolder builds the matching holder on
 * the shared row layout. onBindViewHolder gives the holder the layout's current listeners before
 * it lays out the message. MessageLayout edits the list from getData in place and then calls
 * notifyDataSetChanged.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageNotificationHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessagePacketHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageTextHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageTransferHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a chat, oldest first, after one empty header row (so a message's adapter
 * position is its index plus one). Custom messages go to the holder of their type: red packet
 * "1", transfer "6", notices "2", "4" and "7"; others to the generic custom holder.
 */
public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Negative, so it differs from every message row kind; only position 0 gets it.
     */
    static final int TYPE_HEADER = -1;
    static final int TYPE_TEXT = 0;
    static final int TYPE_CUSTOM = 1;
    static final int TYPE_PACKET = 2;
    static final int TYPE_TRANSFER = 3;
    static final int TYPE_NOTIFICATION = 4;

    /**
     * Holds messages only, never the header row, and is edited directly through getData.
     */
    private final List<MessageInfo> data = new ArrayList<>();
    private final MessageLayout layout;

    MessageListAdapter(MessageLayout layout) {
        this.layout = layout;
    }

    public List<MessageInfo> getData() {
        return data;
    }

    public MessageInfo getItem(int position) {
        // Shifts past the header row. With 3 messages, position 1 gives data index 0 and position
        // 3 gives index 2; positions 0 and 4 give null.
        return position <= 0 || position > data.size() ? null : data.get(position - 1);
    }

    @Override
    public int getItemCount() {
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // Any position above 0 resolves here, because getItemCount is the data size plus one.
        MessageInfo info = getItem(position);
        CustomMessageBean bean = info.getCustomMessage();
        if (info.getMsgType() != MessageInfo.MSG_TYPE_CUSTOM) {
            return TYPE_TEXT;
        }
        // A missing payload, a missing payload type or the global sPresentCustomAsText flag sends
        // a custom message to the generic holder.
        if (bean == null || bean.getMsgType() == null || CustomMessageBean.sPresentCustomAsText) {
            return TYPE_CUSTOM;
        }
        switch (bean.getMsgType()) {
            case CustomMessageBean.TYPE_PACK_SENT:
                return TYPE_PACKET;
            case CustomMessageBean.TYPE_TRANSFER_CASH:
                return TYPE_TRANSFER;
            case CustomMessageBean.TYPE_PACK_RECEIVED:
            // These three payload types share the notice row.
            case CustomMessageBean.TYPE_GROUP_NOTIFICATION:
            case CustomMessageBean.TYPE_PACK_CLAIMED:
                return TYPE_NOTIFICATION;
            default:
                return TYPE_CUSTOM;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            View header = new View(parent.getContext());
            // A 1-pixel, full-width spacer. RecyclerView.ViewHolder is abstract, which is why an
            // empty anonymous subclass is used.
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            return new RecyclerView.ViewHolder(header) {
            };
        }
        // Every message kind starts from the same row layout; each holder's constructor inflates
        // its own content into the bubble.
        View item = inflater.inflate(R.layout.message_adapter_item_content, parent, false);
        MessageContentHolder holder;
        switch (viewType) {
            case TYPE_PACKET:
                holder = new MessagePacketHolder(item);
                break;
            case TYPE_TRANSFER:
                holder = new MessageTransferHolder(item);
                break;
            case TYPE_NOTIFICATION:
                holder = new MessageNotificationHolder(item);
                break;
            case TYPE_CUSTOM:
                holder = new MessageCustomHolder(item);
                break;
            default:
                holder = new MessageTextHolder(item);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only the header holder fails this test, so position 0 binds nothing.
        if (!(holder instanceof MessageContentHolder)) {
            return;
        }
        MessageContentHolder content = (MessageContentHolder) holder;
        // Set on every bind rather than at creation, so recycled holders and a listener changed
        // later both get the current one.
        content.setOnItemClickListener(layout.getOnItemClickListener());
        if (content instanceof MessageCustomHolder) {
            ((MessageCustomHolder) content).onCustomMessageDrawListener = layout.getOnCustomMessageDrawListener();
        }
        // The holder passes the adapter position (data index plus one) on to click callbacks.
        content.layoutViews(getItem(position), position);
    }
}
