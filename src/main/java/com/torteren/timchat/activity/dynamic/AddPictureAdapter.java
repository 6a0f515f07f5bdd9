/*
 * Shows the pictures picked for a post, followed by one trailing tile that opens the Matisse
 * picker. The last entry of dataList always stands for that tile and its path is never loaded, so
 * the list is expected to end with a placeholder entry. Tapping a remove icon deletes that entry
 * and rebinds every row. Tapping the trailing tile starts the picker for a result that the host
 * Activity receives.
 */
package com.torteren.timchat.activity.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseRVAdapter;
import com.torteren.timchat.base.BaseViewHolder;
import com.torteren.timchat.bean.LocalMedia;
import com.tencent.qcloud.tim.uikit.base.TXApplication;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import app.common.ui.util.ViewHelper;
import app.chat.common.image.MatisseImageEngine;

import java.util.List;

public class AddPictureAdapter extends BaseRVAdapter<LocalMedia> {
    public AddPictureAdapter(Context context, @NonNull List<LocalMedia> dataList) {
        super(context, dataList);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always builds an AddPictureHolder.
        AddPictureHolder pictureHolder = (AddPictureHolder) holder;
        LocalMedia media = getItem(position);
        // The last position is the add tile: its remove icon is hidden and a fixed drawable is
        // shown instead of a file. With 3 pictures plus the tile, positions 0 to 2 load files and
        // position 3 shows the drawable.
        if (position == dataList.size() - 1) {
            pictureHolder.removeView.setVisibility(View.GONE);
            pictureHolder.photoView.setActualImageResource(R.drawable.pic_add_image);
        } else {
            pictureHolder.removeView.setVisibility(View.VISIBLE);
            // Other positions turn the stored path into a Uri through
            // MatisseImageEngine.parseFileUri and let the drawee load it.
            Uri uri = MatisseImageEngine.parseFileUri(media.getPath());
            pictureHolder.photoView.setImageURI(uri);
        }
        // The add tile reaches position 9 when 9 pictures are picked, the most a moment holds: it
        // is hidden then.
        if (position == 9){
            pictureHolder.photoView.setVisibility(View.GONE);
        }else {
            pictureHolder.photoView.setVisibility(View.VISIBLE);
        }
        // The listener keeps the position from this bind, so notifyDataSetChanged must rebind
        // every row to give each remaining listener its new index. For example, after position 1
        // of five entries is removed, the former position 2 is rebound as 1.
        pictureHolder.removeView.setOnClickListener(v -> {
            dataList.remove(position);
            notifyDataSetChanged();
        });

        // Every row gets this listener, but only the row at the last index acts; the list size is
        // read again at click time.
        pictureHolder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击最后一项（添加按钮）时打开图片选择
                if (dataList.size() > 0 && position == dataList.size() - 1) {
                    // The context given to the constructor must be an Activity, or this cast
                    // throws ClassCastException. The value passed to maxSelectable shrinks as entries are
                    // added: 4 entries give 10 - 4 = 6.
                    Matisse.from(((Activity) context))
                            .choose(MimeType.ofImage(), false)
                            .countable(true)
                            .capture(true)
                            .theme(R.style.Matisse_Dracula)//主题样式
                            .captureStrategy(
                                    new CaptureStrategy(true, TXApplication.APP_FileProvider, "test"))
                            .maxSelectable(10-dataList.size())
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .thumbnailScale(0.85f)
                            .imageEngine(new MatisseImageEngine())
                            .showSingleMediaType(true)
                            .originalEnable(true)
                            .maxOriginalSize(1)
                            .autoHideToolbarOnSingleTap(true)
                            .forResult(595);

                }
            }
        });
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the layout named by getItemLayoutId, so the two stay in step.
        return new AddPictureHolder(ViewHelper.inflate(parent, getItemLayoutId(viewType)));
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_add_picture;
    }


    /**
     * Holds the three views of item_add_picture; photoView is looked up directly while the other
     * two go through BaseViewHolder helpers.
     */
    public static class AddPictureHolder extends BaseViewHolder {
        public final SimpleDraweeView photoView;
        public final ImageView removeView;
        public final RelativeLayout rootLayout;


        public AddPictureHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.add_pic_iv_image);
            removeView = getImageView(R.id.add_pic_iv_remove);
            rootLayout = getView(R.id.rl_all);


        }
    }
}
