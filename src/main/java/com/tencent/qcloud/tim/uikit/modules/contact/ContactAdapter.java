/*
 * Binds ContactItemBean rows for ContactListView, which sets the listeners and data through the
 * public fields and setDataSource. A row shows a check box only when a select listener is set and
 * the row is an ordinary contact. A tap first toggles and reports the selection, then reports the
 * click. setApplyMessage redraws all rows so the new-friend head shows the pending count.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.ApplyMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a ContactListView: avatar and name, a check box in select mode, and on the "new
 * friends" row the count of friend applications waiting.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> {

    /**
     * setDataSource copies entries in, so later edits to the caller's list do not show here; the
     * beans themselves are shared.
     */
    public final List<ContactItemBean> mData = new ArrayList<>();
    public ContactListView.OnItemClickListener mOnClickListener;
    public ContactListView.OnSelectChangedListener mOnSelectChangedListener;
    public ApplyMessage mApplyMessage;

    public void setDataSource(List<ContactItemBean> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /** Shows the application on the "new friends" row. */
    public void setApplyMessage(ApplyMessage applyMessage) {
        mApplyMessage = applyMessage;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ContactItemBean bean = mData.get(position);
        // Any bean with a non-zero index counts as a head here and never gets a check box.
        boolean header = bean.getIndex() != 0;
        holder.name.setText(bean.getDisplayName());
        Glide.with(holder.avatar).load(bean.getAvatarurl())
                .apply(RequestOptions.bitmapTransform(new CircleCrop())
                        .placeholder(R.mipmap.image_head).error(R.mipmap.image_head))
                .into(holder.avatar);
        // The badge needs the new-friend head and a positive unreadCount. For example, 3 shows "3"
        // and 0 hides the badge.
        boolean unread = bean.getIndex() == R.id.contact_new_friend && mApplyMessage != null
                && mApplyMessage.unreadCount > 0;
        holder.unread.setVisibility(unread ? View.VISIBLE : View.GONE);
        // Cleared when hidden, so a recycled row keeps no old count.
        holder.unread.setText(unread ? String.valueOf(mApplyMessage.unreadCount) : "");
        boolean selectable = mOnSelectChangedListener != null && !header;
        holder.checkBox.setVisibility(selectable ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(bean.isSelected);
        // selectable and bean are fixed for this bind; a rebind installs a new handler.
        holder.itemView.setOnClickListener(v -> {
            if (selectable) {
                // The flag lives on the bean, so the checked state survives recycling and is read
                // back on the next bind.
                bean.isSelected = !bean.isSelected;
                holder.checkBox.setChecked(bean.isSelected);
                mOnSelectChangedListener.onSelectChanged(bean, bean.isSelected);
            }
            if (mOnClickListener != null) {
                // Read at click time. It can be NO_POSITION (-1) while the adapter has changes not
                // yet laid out.
                mOnClickListener.onItemClick(holder.getAdapterPosition(), bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;
        public final ImageView avatar;
        public final TextView name;
        public final TextView unread;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.contact_check_box);
            avatar = itemView.findViewById(R.id.contact_avatar);
            name = itemView.findViewById(R.id.contact_name);
            unread = itemView.findViewById(R.id.contact_unread);
        }
    }
}
