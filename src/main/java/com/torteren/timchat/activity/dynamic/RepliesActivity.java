/*
 * Shows one comment as a header with a like box and lists its replies below it, page by page, with
 * a field for sending a new reply. initData reads the comment and an id from the Intent, and
 * initView either binds the header and loads page 1 or closes the screen when no comment arrived.
 * loadComments fills the shared mComments list, updateAdapter pushes it to the RecyclerView, and
 * updateLayout swaps in the empty view when nothing is there. A successful reply reloads from page
 * 1. The header's like box calls toggleLike, which flips the box back if the request does not
 * succeed.
 */
package com.torteren.timchat.activity.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torteren.timchat.R;
import com.torteren.timchat.base.BaseActivity;
import com.torteren.timchat.base.BaseViewHolder;
import com.torteren.timchat.base.CommonDiffDelegate;
import com.torteren.timchat.bean.Comment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.util.ActivityUtilsKt;
import app.common.ui.util.ViewHelper;
import app.chat.custom.DiscoveryApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The checked-change callback is attached only to the header's like box.
 */
public class RepliesActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.reply_titlebar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.reply_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.reply_recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.reply_bottom_bar)
    public LinearLayout mBottomBar;
    @BindView(R.id.reply_et_input)
    public EditText mEtComment;
    @BindView(R.id.reply_empty_layout)
    public EmptyLayout mEmptyLayout;

    /**
     * Wraps the header view that is already in the layout, outside the RecyclerView.
     */
    public ReplyViewHolder mHeaderViewHolder;
    /**
     * Compares the snapshot of the list that was last shown with the live mComments list, so a
     * refresh can animate only the changes.
     */
    public CommonDiffDelegate<Comment> mDiffDelegate;
    public RecyclerView.Adapter<ReplyViewHolder> mAdapter;

    public Comment mComment;
    public int mCommentId;
    /**
     * Final because both the adapter and mDiffDelegate keep a reference to this same list
     * instance.
     */
    public final List<Comment> mComments = new ArrayList<>();

    /**
     * The page the next request asks for. It starts at 1, moves to result.next after each success,
     * and goes back to 1 on refresh.
     */
    public int mPage = 1;

    /**
     * The Comment goes in as a Parcelable, matching the getParcelable read in initData.
     */
    public static void start(Context context, int commentId, Comment comment) {
        Intent intent = new Intent(context, RepliesActivity.class);
        intent.putExtra("extra_id", commentId);
        intent.putExtra("extra_data", comment);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_replies;
    }

    @Override
    public void initData() {
        // Without extras, mCommentId stays 0 and mComment stays null, and initView then closes the
        // screen.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mCommentId = bundle.getInt("extra_id");
            mComment   = bundle.getParcelable("extra_data");
        }
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.comment_details);
        mTitleBar.setOnLeftClickListener(v -> finish());

        mHeaderViewHolder = new ReplyViewHolder(findViewById(R.id.reply_header_view));
        if (mComment != null) {
            // Only the header shows the like box; list rows are bound with false and hide it.
            mHeaderViewHolder.bindData(mComment, true);
            mHeaderViewHolder.mCbLike.setOnCheckedChangeListener(this);
        } else {
            // Returns before loadComments, because the requests dereference mComment.
            finish();
            return;
        }

        // Load-more keeps the current mPage and appends to the list instead of resetting it.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadComments(false));
        // The first load passes false, but mPage is 1, so the list is still cleared and the
        // adapter is created.
        loadComments(false);
    }

    @OnClick({R.id.reply_tv_send})
    public void onClick(View v) {
        if (v.getId() == R.id.reply_tv_send) {
            Editable e = mEtComment.getText();
            // Whitespace-only input is rejected here; sendComment trims the text again before
            // sending it.
            if (e == null || TextUtils.isEmpty(e.toString().trim())) {
                ToastUtil.toastShortMessage(R.string.input_hint_reply);
                return;
            }

            ActivityUtilsKt.closeSoftKeyboard(this);
            sendComment();
        }
    }

    private void sendComment() {
        showLoading();
        String content = mEtComment.getText().toString().trim();
        DiscoveryApi.replyToComment(mComment.getId(), content, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    // Clears the input, then reloads from page 1 so the new reply appears through
                    // a diff.
                    mEtComment.setText("");
                    loadComments(true);
                }
            }
        });
    }

    /**
     * For example, the first call asks for page 1; if result.next is 2, mPage becomes 2 and
     * load-more asks for page 2. When next equals PAGE_NO_MORE, mPage is left as it is and the
     * refresh layout blocks further loads.
     */
    private void loadComments(boolean isRefresh) {
        showLoading();
        if (isRefresh) {
            mPage = 1;
        }
        DiscoveryApi.getCommentReplies(mCommentId, mComment.getId(), mPage,
                new SimpleCallBack<ResultsWrapper<Comment>>() {
                    @Override
                    public void onError(ApiException e) {
                        hideLoading();
                        // finishLoadMore(false) is called only when mPage is above 1; the very
                        // first request was not started by a load-more gesture.
                        if (mPage > 1) {
                            mRefreshLayout.finishLoadMore(false);
                        }
                        ToastUtil.toastLongMessage(R.string.msg_network_error);
                        updateLayout();
                    }

                    @Override
                    public void onSuccess(ResultsWrapper<Comment> result) {
                        hideLoading();
                        if (result.isSuccess()) {
                            // Page 1 replaces the list, later pages append to it.
                            if (mPage == 1) {
                                mComments.clear();
                            }
                            if (result.next == ResultsWrapper.PAGE_NO_MORE) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                // Clearing the no-more flag lets paging work again after a refresh
                                // when more pages exist.
                                mRefreshLayout.setNoMoreData(false);
                                mRefreshLayout.finishLoadMore(true);
                                mPage = result.next;
                            }
                            mComments.addAll(result.data);
                            // A refresh is diffed against the old snapshot, while an append
                            // redraws the whole list.
                            updateAdapter(isRefresh);
                        } else {
                            mRefreshLayout.finishLoadMore(false);
                            ToastUtil.toastLongMessage(result.msg);
                        }
                        updateLayout();
                    }
                });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Calls to setChecked in bindData and toggle in toggleLike are not presses, so they are
        // ignored and cannot start another request.
        if (!buttonView.isPressed()) {
            return;
        }
        toggleLike(mComment);
    }

    /**
     * The first call creates the adapter and diff delegate. Later refreshes are diffed against the
     * previous snapshot, while page appends redraw everything; either way the snapshot advances.
     */
    private void updateAdapter(boolean isRefresh) {
        if (mAdapter == null) {
            mAdapter = new RecyclerView.Adapter<ReplyViewHolder>() {
                @Override
                public void onBindViewHolder(@NonNull ReplyViewHolder holder, int position) {
                    holder.bindData(mComments.get(position), false);
                }

                @Override
                public int getItemCount() {
                    return mComments.size();
                }

                @NonNull
                @Override
                public ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    View itemView = ViewHelper.inflate(parent, R.layout.item_reply);
                    return new ReplyViewHolder(itemView);
                }
            };
            mRecyclerView.setAdapter(mAdapter);
            // The old list is a copy of mComments taken now and the new list is the live one; rows
            // count as the same item when their ids are equal.
            mDiffDelegate = new CommonDiffDelegate<Comment>(new ArrayList<>(mComments), mComments) {
                @Override
                public boolean isSameItem(@NonNull Comment oldItem, @NonNull Comment newItem) {
                    return oldItem.getId() == newItem.getId();
                }
            };
        } else {
            if (isRefresh) {
                // detectMoves is false, so reordered rows appear as removals and insertions.
                DiffUtil.calculateDiff(mDiffDelegate, false).dispatchUpdatesTo(mAdapter);
                mDiffDelegate.updateOldList();
            } else {
                mAdapter.notifyDataSetChanged();
                mDiffDelegate.updateOldList();
            }
        }
    }

    private void updateLayout() {
        if (mComments.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            // The empty view gets the bottom bar's height, negated, so its placement takes the
            // input bar into account.
            mEmptyLayout.setVisible(true, true, -mBottomBar.getHeight());
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisible(false);
        }
    }

    /**
     * Local state changes only after the server succeeds. For example, liked 1 with a count of 5
     * sends 2, then becomes liked 2 with a count of 4. A network error or a failed result flips
     * the box back through toggle, which the isPressed guard ignores.
     */
    private void toggleLike(final Comment item) {
        showLoading();
        // 1 已点赞，2 未点赞
        final int likeType = item.getLiked() == 1 ? 2 : 1;
        DiscoveryApi.updateCommentLike(mComment.getId(), mCommentId, likeType, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                mHeaderViewHolder.mCbLike.toggle();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                if (result.isSuccess()) {
                    if (item.getLiked() == 1) {
                        item.setLiked(2);
                        item.setLikeCount(item.getLikeCount() - 1);
                    } else {
                        item.setLiked(1);
                        item.setLikeCount(item.getLikeCount() + 1);
                    }
                    mHeaderViewHolder.mCbLike.setText(String.valueOf(item.getLikeCount()));
                } else {
                    mHeaderViewHolder.mCbLike.toggle();
                }
                // The server message is shown for both success and failure, but not for a network
                // error.
                ToastUtil.toastLongMessage(result.msg);
            }
        });
    }

    /**
     * Used both for the header and for each list row; bindData's flag picks which one.
     */
    public static class ReplyViewHolder extends BaseViewHolder {

        @BindView(R.id.reply_avatar)
        public SimpleDraweeView mAvatar;
        @BindView(R.id.reply_tv_nickname)
        public TextView mNickname;
        @BindView(R.id.reply_cb_like)
        public CheckBox mCbLike;
        @BindView(R.id.reply_tv_message)
        public TextView mMessage;
        @BindView(R.id.reply_tv_time)
        public TextView mTime;

        public ReplyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Draws the nickname in bold by setting the paint's fake-bold flag, without changing
            // the typeface.
            mNickname.getPaint().setFakeBoldText(true);
        }

        /**
         * Rebinds every view, so a recycled row never shows an earlier comment. The like box is
         * hidden in list rows, and in the header it shows liked as state 1 along with the count.
         */
        private void bindData(@NonNull Comment comment, boolean showLikeBtn) {
            mAvatar.setImageURI(comment.getPicture());
            mNickname.setText(comment.getNickname());
            mMessage.setText(comment.getContent());
            mTime.setText(comment.getTime());
            if (showLikeBtn) {
                mCbLike.setVisibility(View.VISIBLE);
                mCbLike.setChecked(comment.getLiked() == 1);
                mCbLike.setText(String.valueOf(comment.getLikeCount()));
            } else {
                mCbLike.setVisibility(View.GONE);
            }
        }
    }
}
