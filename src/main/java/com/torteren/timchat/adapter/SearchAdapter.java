/*
 * Shows search results of mixed types in one list. At bind time each LocalUserInfo, LocalGroupInfo
 * or LocalMemberInfo is converted by LocalizeHelper into a ContactItemBean. SearchViewHolder then
 * shows the bean's avatar, cropped to a circle, and its nickname. Tapping a row opens
 * FriendProfileActivity with that bean.
 */
package com.torteren.timchat.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torteren.timchat.R;
import com.torteren.timchat.activity.contact.FriendProfileActivity;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import app.common.ui.util.ViewHelper;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {

    /**
     * Typed as List<?> because the list can mix entries of the three types. It is stored as
     * passed.
     */
    public final List<?> items;

    public SearchAdapter(@NonNull List<?> infos) {
        this.items = infos;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        Object item = items.get(position);
        ContactItemBean bean;
        if (item instanceof LocalUserInfo) {
            bean = LocalizeHelper.convertFriendInfo((LocalUserInfo) item);
        } else if (item instanceof LocalGroupInfo) {
            bean = LocalizeHelper.convertGroupInfo((LocalGroupInfo) item);
        } else if (item instanceof LocalMemberInfo) {
            bean = LocalizeHelper.convertLocalMemberInfo((LocalMemberInfo) item);
        } else {
            // Any other type binds nothing, and the row's views are left as they are.
            return;
        }
        holder.bind(bean);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewHelper.inflate(parent, R.layout.item_add_friend);
        return new SearchViewHolder(view);
    }

    public static class SearchViewHolder extends RecyclerView.ViewHolder {

        /**
         * ButterKnife.bind in the constructor fills these fields by their ids.
         */
        @BindView(R.id.item_search_content)
        public View mContentView;
        @BindView(R.id.item_search_avatar)
        public ImageView mAvatar;
        @BindView(R.id.item_search_tv_name)
        public TextView mTvName;

        public SearchViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(@NonNull ContactItemBean itemBean) {
            // The default head image shows while loading and again if loading fails.
            Glide.with(mAvatar).load(itemBean.getAvatarurl())
                    .apply(RequestOptions
                            .bitmapTransform(new CircleCrop())
                            .placeholder(R.mipmap.image_head)
                            .error(R.mipmap.image_head))
                    .into(mAvatar);
            mTvName.setText(itemBean.getNickname());
            mContentView.setOnClickListener(v -> {
                // The bean and the fixed value 4 are passed as they stand.
                FriendProfileActivity.start(v.getContext(), itemBean, 4);
            });
        }
    }
}
