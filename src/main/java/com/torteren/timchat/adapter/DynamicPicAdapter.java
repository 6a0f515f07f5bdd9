package com.torteren.timchat.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseRVAdapter;
import com.torteren.timchat.base.BaseViewHolder;
import com.torteren.timchat.view.Round10ImageView;

import app.contact.adapter.ItemClickListener;
import app.model.UserProfile;
import app.chat.common.image.MatisseImageEngine;

/**
 * Picture grid for one UserProfile. Each list entry is a string from getTags(), loaded as an
 * image.
 */
public class DynamicPicAdapter extends BaseRVAdapter<String> {

    public UserProfile dynamic;
    public ItemClickListener<UserProfile> clickListener;

    public DynamicPicAdapter(Context context, @NonNull UserProfile dynamic) {
        super(context, dynamic.getTags());
        this.dynamic = dynamic;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_dynamic_pic;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        Round10ImageView imageView = holder.getView(R.id.circle_image);
        MatisseImageEngine.loadErrorImage(context, getItem(position), imageView);
        imageView.setOnClickListener(v -> {
            if (clickListener != null) {
                // Every picture tap reports the whole dynamic; position is only the index of the
                // tapped picture.
                clickListener.onItemClick(v, dynamic, position);
            }
        });
    }

    /**
     * Shows this item's pictures, as a recycled row holds another item's, and hands this item to
     * the click listener.
     */
    public void setDynamic(UserProfile dynamic) {
        this.dynamic = dynamic;
        this.dataList = dynamic.getTags();
        notifyDataSetChanged();
    }

    public void setClickListener(ItemClickListener<UserProfile> clickListener) {
        this.clickListener = clickListener;
    }
}
