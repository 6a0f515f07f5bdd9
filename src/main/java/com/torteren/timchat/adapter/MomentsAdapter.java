/*
 * Binds a feed of UserProfile entries into rows that show an avatar, several text fields, a like
 * box, a comment count and zero or more pictures. bindItem fills each MomentsViewHolder made by
 * onCreateViewHolder, and it routes avatar, like and comment taps to one shared clickListener with
 * the row's item and position. The number of pictures picks the layout. With none the picture area
 * is hidden. With one, a single Fresco image is sized from its own dimensions. With more, a two-
 * or three-column grid uses a DynamicPicAdapter that each holder keeps and reuses across binds.
 */
package com.torteren.timchat.adapter;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torteren.timchat.R;
import com.torteren.timchat.activity.dynamic.DynamicDetailsActivity;
import com.torteren.timchat.base.BaseActivity;
import com.torteren.timchat.base.BaseRVAdapter;
import com.torteren.timchat.base.BaseViewHolder;
import com.torteren.timchat.view.GridSpaceItemDecoration;

import app.contact.adapter.ItemClickListener;
import app.model.UserProfile;
import app.chat.common.image.MatisseImageEngine;
import app.util.ContextUtilsKt;
import app.common.ui.util.EmojiUtil;
import app.common.ui.util.ViewHelper;
import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.QualityInfo;

import java.util.List;

public class MomentsAdapter extends BaseRVAdapter<UserProfile> {

    /**
     * Context for image loading, for the grid layout managers and for opening the detail screen
     * when a picture is tapped.
     */
    public final BaseActivity activity;
    /**
     * Fixed for each adapter, so every row of one adapter either forwards avatar taps or gets no
     * avatar listener from it.
     */
    public final boolean clickable;
    /**
     * Shared by avatar, like and comment taps, and the view passed tells the receiver which one
     * fired. While it is null, taps are ignored.
     */
    public ItemClickListener<UserProfile> clickListener;

    public MomentsAdapter(BaseActivity activity, @NonNull List<UserProfile> dynamics, boolean clickable) {
        super(activity, dynamics);
        this.activity = activity;
        this.clickable = clickable;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_moments;
    }

    @Override
    public void bindItem(BaseViewHolder baseHolder, int position) {
        // The cast holds because onCreateViewHolder only returns MomentsViewHolder.
        MomentsViewHolder holder = (MomentsViewHolder) baseHolder;
        UserProfile item = getItem(position);
        // Each text and count comes from the UserProfile getter written on its line. For example,
        // the avatar URL comes from getCity() and the like count from getGender().
        MatisseImageEngine.loadHeadImage(activity, item.getCity(), holder.avatar);//头像
        holder.nickname.setText(item.getBirthday());
        holder.releaseTime.setText(item.getSignature());
        holder.location.setText(item.getName());
        EmojiUtil.setEmojiText(holder.content, item.getProvince());
        holder.likeBox.setText(String.valueOf(item.getGender()));
        // The like box starts checked only when getAge() returns exactly 1, and any other value
        // shows it unchecked.
        holder.likeBox.setChecked(item.getAge() == 1);
        holder.commentCount.setText(String.valueOf(item.getFollowCount()));
        if (clickable) {
            holder.avatar.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onItemClick(v, item, position);
                }
            });
        }
        holder.likeBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // setChecked during binding also fires the listener left by the holder's previous
            // bind, which still holds that earlier item. The isPressed check lets only a user's
            // tap through.
            if (buttonView.isPressed()) {
                if (clickListener != null) {
                    clickListener.onItemClick(buttonView, item, position);
                }
            }
        });
        // Comment taps are forwarded whatever the clickable flag is.
        holder.commentLayout.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(v, item, position);
            }
        });
        // For example, 0 tags hides picLayout, 1 uses singlePic, 2 gives a two-column grid, and 3
        // or more give a three-column grid.
        int picSize = item.getTags().size();
        if (picSize == 0) {
            holder.picLayout.setVisibility(View.GONE);
        } else if (picSize == 1) {//单张图片
            holder.picLayout.setVisibility(View.VISIBLE);
            holder.singlePic.setVisibility(View.VISIBLE);
            holder.picRecycler.setVisibility(View.GONE);
            BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {

                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                    // Nothing is resized until Fresco reports a final image with its dimensions.
                    if (imageInfo == null) {
                        return;
                    }
                    QualityInfo qualityInfo = imageInfo.getQualityInfo();
                    FLog.d("Final image received! " +
                                    "Size %d x %d",
                            "Quality level %d, good enough: %s, full quality: %s",
                            imageInfo.getWidth(),
                            imageInfo.getHeight(),
                            qualityInfo.getQuality(),
                            qualityInfo.isOfGoodEnoughQuality(),
                            qualityInfo.isOfFullQuality());
                    ViewGroup.LayoutParams layoutParams = holder.singlePic.getLayoutParams();

                    // The longer side is fixed at 200dp and the other side follows the ratio,
                    // rounded by adding 0.5f. For an 800x400 image the ratio is 2.0, the width is
                    // dpToPx(200) and the height is half of that. For 300x600 the ratio is 0.5, so
                    // the height is fixed instead. Square images take the else branch.
                    float aspectRatio = 1f * imageInfo.getWidth() / imageInfo.getHeight();

                    if (imageInfo.getWidth() > imageInfo.getHeight()) {
                        layoutParams.width = ContextUtilsKt.dpToPx(200);
                        layoutParams.height = (int) (layoutParams.width / aspectRatio + 0.5f);
                    } else {
                        layoutParams.height = ContextUtilsKt.dpToPx(200);
                        layoutParams.width = (int) (layoutParams.height * aspectRatio + 0.5f);
                    }
                    // The drawee view gets the same ratio, so its layout keeps the image
                    // proportions.
                    holder.singlePic.setAspectRatio(aspectRatio);
                }

                // Intermediate images and failures leave the view at its current size.
                @Override
                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                }

            };
            // 构建加载图片的请求
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(controllerListener) // 事件监听
                    .setUri(item.getTags().get(0)) // 加载图片地址url
                    .build();
            // Each bind sets a new controller, which replaces the request the recycled view held,
            // so the view shows this item's first picture.
            holder.singlePic.setController(controller);// 设置构建好的加载图片控制器并显示图片
        } else {//大于1张图片
            int spanCount;
            GridSpaceItemDecoration decoration;
            holder.picLayout.setVisibility(View.VISIBLE);
            holder.singlePic.setVisibility(View.GONE);
            holder.picRecycler.setVisibility(View.VISIBLE);
            // The two branches differ only in span count, and the decoration uses 5dp spacing in
            // both.
            if (picSize >= 3) {
                spanCount = 3;
                // Every bind sets a fresh GridLayoutManager, replacing the one from the row's
                // previous item.
                holder.picRecycler.setLayoutManager(new GridLayoutManager(activity, spanCount));
                decoration = new GridSpaceItemDecoration(spanCount, ContextUtilsKt.dpToPx(5));
            } else {
                spanCount = 2;
                holder.picRecycler.setLayoutManager(new GridLayoutManager(activity, spanCount));
                decoration = new GridSpaceItemDecoration(spanCount, ContextUtilsKt.dpToPx(5));
            }
            ViewHelper.setItemDecoration(holder.picRecycler, decoration);
            // The picture adapter is created the first time this holder shows a grid and is then
            // kept. Its taps open DynamicDetailsActivity for the item it currently holds and do
            // not reach clickListener.
            if (holder.picAdapter == null) {
                holder.picAdapter = new DynamicPicAdapter(activity, item);
                holder.picAdapter.setClickListener((view, dynamic, pos) ->
                        DynamicDetailsActivity.start(activity, dynamic));
                holder.picRecycler.setAdapter(holder.picAdapter);
            } else {
                // Rebinding passes the current item, its pictures and its taps.
                holder.picAdapter.setDynamic(item);
            }
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast in bindItem depends on this method returning MomentsViewHolder.
        View view = ViewHelper.inflate(parent, getItemLayoutId(viewType));
        return new MomentsViewHolder(view);
    }

    public void setClickListener(ItemClickListener<UserProfile> clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Looks up each child view once when the row is inflated, so binds only set content.
     */
    public static class MomentsViewHolder extends BaseViewHolder {

        public final SimpleDraweeView avatar;

        public final TextView nickname;

        public final TextView releaseTime;

        public final TextView location;

        public final TextView content;

        public final CheckBox likeBox;

        public final TextView commentCount;

        public final LinearLayout commentLayout;

        public final LinearLayout picLayout;

        public final RecyclerView picRecycler;

        public final SimpleDraweeView singlePic;

        /**
         * Stays null until the row first shows two or more pictures, and is then reused for every
         * later item bound to this holder.
         */
        public DynamicPicAdapter picAdapter;

        public MomentsViewHolder(View itemView) {
            super(itemView);
            avatar = getView(R.id.moment_sdv_avatar);
            nickname = getTextView(R.id.moment_tv_nickname);
            releaseTime = getTextView(R.id.moment_tv_release_time);
            location = getTextView(R.id.moment_tv_location);
            content = getTextView(R.id.moment_tv_content);
            picLayout = getView(R.id.moment_pic_layout);
            picRecycler = getView(R.id.recyc_image_view);
            singlePic = getView(R.id.moment_single_pic);
            likeBox = getView(R.id.moment_cb_like);
            commentCount = getTextView(R.id.moment_tv_comment);
            commentLayout = getView(R.id.moment_ll_comment);
        }
    }
}
