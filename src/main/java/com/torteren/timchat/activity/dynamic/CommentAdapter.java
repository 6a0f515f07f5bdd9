/*
 * Binds a list of Comment objects into RecyclerView rows, each showing avatar, name, like state,
 * time and text, plus a nested reply list built by a fresh BaseRVAdapter on every bind. Taps on
 * the like area, the text and the avatar are passed by row position to a CommentActionListener.
 * That listener must be set through setListener before any tap, because the handlers call it
 * without a null check. Tapping the reply-count box opens RepliesActivity with the comment and a
 * count read from dynamicData. The list is swapped with setComments and emptied with clear;
 * neither calls a notify method, so the caller must.
 */
package com.torteren.timchat.activity.dynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseRVAdapter;
import com.torteren.timchat.base.BaseViewHolder;
import com.torteren.timchat.bean.Comment;

import app.model.UserProfile;
import app.chat.common.image.MatisseImageEngine;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    /**
     * Starts empty so that getItemCount returns 0 before setComments is called.
     */
    public List<Comment> comments = new ArrayList<>();
    public CommentActionListener listener;
    public Context context;
    /**
     * Reassigned on every onBindViewHolder, so it refers to the reply adapter of the row bound
     * most recently, not to any particular row.
     */
    public BaseRVAdapter replyAdapter;
    public final UserProfile dynamicData ;

    public CommentAdapter(Context context, UserProfile dynamicData) {
        this.context = context;
        this.dynamicData = dynamicData;
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, final int position) {
        Comment comment = comments.get(position);
        MatisseImageEngine.loadHeadImage(context,comment.getPicture()+"",holder.avatarView);
        // Concatenating with an empty string passes a String to each setText call, so the int
        // overload that treats its argument as a resource id is never chosen.
        holder.nameView.setText(comment.getNickname()+"");
        holder.likeCountView.setText(comment.getLikeCount()+"");
        if (comment.getLiked() == 1) {
            holder.likeIcon.setImageResource(R.drawable.icon_liked);
        } else {
            holder.likeIcon.setImageResource(R.drawable.icon_like);
        }
        holder.timeView.setText(comment.getTime()+"");
        holder.contentView.setText(comment.getContent()+"");
        // The reply count drives two views: the count box shows only above 1, and the reply list
        // shows for any nonzero count. A count of 1 shows the reply list without a count box, and
        // 0 hides both.
        int size = comment.getReplyCount();
        if (size > 1) {
            holder.replyCheckBox.setText("\u5171" + size + "\u6761\u56de\u590d");
            holder.replyCheckBox.setVisibility(View.VISIBLE);
        } else {
            //其他情况不显示回复条数
            holder.replyCheckBox.setVisibility(View.GONE);
        }
        if (size == 0) {
            holder.replyLayout.setVisibility(View.GONE);
        } else {
            holder.replyLayout.setVisibility(View.VISIBLE);
        }

        holder.replyCheckBox.setOnClickListener(v -> {
            // Passes the whole Comment and dynamicData.getFansCount() to RepliesActivity.start.
            RepliesActivity.start(context, dynamicData.getFansCount(), comment);
        });
        // The layout manager and reply adapter are rebuilt on each bind because a recycled holder
        // may last have shown another comment's replies.
        holder.replyRecycler.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        replyAdapter = new BaseRVAdapter(context, comment.getReplies()) {
            @Override
            public void bindItem(BaseViewHolder holder, int position) {
                // This position is the reply's index inside the nested list and shadows the outer
                // comment position.
                Comment reply = comment.getReplies().get(position);
                holder.getTextView(R.id.tv_nicheng_HF).setText(reply.getNickname()+"\uff1a");
                holder.getTextView(R.id.tv_neirong_HF).setText(reply.getContent());
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_comment_reply;
            }
        };
        holder.replyRecycler.setAdapter(replyAdapter);
        replyAdapter.notifyDataSetChanged();

        // Each handler captures the position of this bind and hands that index to the listener.
        holder.likeLayout.setOnClickListener(v -> listener.onLikeClick(position));
        holder.contentView.setOnClickListener(v -> listener.onReplyClick(position));
        holder.avatarView.setOnClickListener(v -> listener.onAvatarClick(position));
    }

    /**
     * Empties the list last passed to setComments, which is stored without copying, so the
     * caller's list is emptied too.
     */
    public void clear() {
        comments.clear();
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false takes layout params from the RecyclerView while
        // leaving it to attach the view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_dynamic_comment, parent, false);
        return new CommentViewHolder(view);
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public interface CommentActionListener {
        void onAvatarClick(int position);

        void onReplyClick(int position);

        void onLikeClick(int position);
    }


    /**
     * Caches the views of item_dynamic_comment so onBindViewHolder does not look them up on each
     * bind.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        //点赞个数
        public TextView likeCountView;
        //点赞按钮
        public ImageView likeIcon;
        //点赞布局
        public LinearLayout likeLayout;
        //评论回复列表
        public RecyclerView replyRecycler;

        //用户头像
        public SimpleDraweeView avatarView;
        //用户名
        public TextView nameView;
        //评论文本
        public TextView contentView;
        //回复条数
        public CheckBox replyCheckBox;
        //回复内容
        public LinearLayout replyLayout;
        //评论时间
        public TextView timeView;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            likeCountView = itemView.findViewById(R.id.tv_pinglunDZNum);
            likeIcon = itemView.findViewById(R.id.iv_pinglDZ);
            likeLayout = itemView.findViewById(R.id.ll_pinglunDZ);
            replyRecycler = itemView.findViewById(R.id.discuss_recyc);

            nameView = itemView.findViewById(R.id.comm_name);
            avatarView = itemView.findViewById(R.id.heard_image);
            contentView = itemView.findViewById(R.id.comm_count);
            replyCheckBox = itemView.findViewById(R.id.commt_size);
            replyLayout = itemView.findViewById(R.id.commt_linyout);
            timeView = itemView.findViewById(R.id.tv_pinluntime);
        }
    }
}
