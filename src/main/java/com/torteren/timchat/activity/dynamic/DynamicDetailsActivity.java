/*
 * Shows one dynamic, identified by the int id read from the intent, with its header, image grid
 * and a paged comment list, and handles likes, comments, replies and deletion by its owner.
 * initView calls loadDetail(true), which fills every view once and starts loading comments. Later
 * like, comment and reply actions call loadDetail(false), which redraws only the counters. The
 * fields detail, dynamicId, comments, pageIndex, replyMode and replyCommentId are shared across
 * the network callbacks. The comment adapter is created in fillDetailViews, so comments can only
 * load after a first successful detail load.
 */
package com.torteren.timchat.activity.dynamic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torteren.timchat.R;
import com.torteren.timchat.adapter.DynamicPicAdapter;
import com.torteren.timchat.base.BaseActivity;
import com.torteren.timchat.bean.Comment;
import com.torteren.timchat.view.GridSpaceItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.dialog.DimPopupWindow;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.wanglu.photoviewerlibrary.PhotoViewer;

import app.chat.custom.DiscoveryApi;
import app.model.UserProfile;
import app.chat.common.image.MatisseImageEngine;
import app.util.ActivityUtilsKt;
import app.util.ContextUtilsKt;
import app.common.ui.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Views are bound by the generated DynamicDetailsActivity_ViewBinding, and the three action views
 * route to onClick.
 */
public class DynamicDetailsActivity extends BaseActivity {

    @BindView(R.id.dynamic_detail_root_layout)
    public View mRootView;

    @BindView(R.id.dynamic_detail_titlebar)
    public TitleBarLayout mTitleBar;

    @BindView(R.id.recy_comm_image)//图片区域
    public RecyclerView recy_comm_image;

    @BindView(R.id.smartrefreshlayout)
    public SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.recy_gectcomm_view)
    public RecyclerView recy_gectcomm_view;

    @BindView(R.id.dynamic_detail_avatar)
    public SimpleDraweeView heard_image;

    @BindView(R.id.dynamic_detail_nickname)
    public TextView tv_name;
    @BindView(R.id.dynamic_detail_time)
    public TextView tv_fabuTime;
    @BindView(R.id.dynamic_detail_message)
    public TextView tv_messageFabu;

    @BindView(R.id.dynamic_detail_tv_like)
    public CheckBox cb_like;

    @BindView(R.id.dynamic_detail_tv_location)
    public TextView tv_location;//地址或者活动名字

    @BindView(R.id.dynamic_detail_tv_comment)
    public TextView tv_pinglunNum;//评论数

    @BindView(R.id.dynamic_detail_et_comment)
    public EditText edit_commit;//输入区域

    /**
     * Stays null until the first successful detail response; onClick ignores every button until it
     * is set.
     */
    public UserProfile detail;

    public CommentAdapter commentAdapter;
    public DynamicPicAdapter picAdapter;


//------------------------------------------评论的信息-------------------------------------------//
    public List<Comment> comments = new ArrayList<>();
    /**
     * Page to request on the next loadComments call; when it is 1 the list is cleared before the
     * response is appended.
     */
    public int pageIndex = 1;

    public int replyCommentId;
    /**
     * Chooses the target of the send button: 1 posts a comment on the dynamic, 2 replies to
     * replyCommentId. The comment button sets 1 and a reply click in the list sets 2.
     */
    public int replyMode = 1;//1 评论动态  2 恢复评论


    /**
     * Passes the value of getFansCount as "extra_id", and that value becomes dynamicId for every
     * request this screen makes.
     */
    public static void start(Context context, UserProfile detail) {
        Intent intent = new Intent(context, DynamicDetailsActivity.class);
        intent.putExtra("extra_id", detail.getFansCount());
        context.startActivity(intent);
    }

    public int dynamicId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_details;
    }

    @Override
    public void initData() {
        // Falls back to 0 when the extra is absent.
        dynamicId = getIntent().getIntExtra("extra_id", 0);
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.dynamic_detail_titlebar);
        mTitleBar.setTitle(R.string.dynamic_details);
        mTitleBar.setOnLeftClickListener(v -> finish());
        loadDetail(true);
    }

    /**
     * isLoading true draws every view and starts comment paging, while false only refreshes the
     * counters. On failure or missing data the server message is shown and the previous detail is
     * kept.
     */
    private void loadDetail(boolean isLoading) {
        showLoading();
        DiscoveryApi.getDynamicDetail(dynamicId, new SimpleCallBack<ResultWrapper<UserProfile>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(ResultWrapper<UserProfile> result) {
                hideLoading();
                if (!result.isSuccess() || result.data == null) {
                    ToastUtil.toastLongMessage(result.msg);
                    return;
                }
                detail = result.data;
                // detail is already stored, but views are not touched once the activity is
                // closing.
                if (isFinishing()) {
                    return;
                }
                if (isLoading) {
                    fillDetailViews();
                } else {
                    refreshCounts();
                }
            }
        });
    }

    /**
     * The comment count comes from getFollowCount and the like count from getGender, and the like
     * box is checked only when getAge equals 1.
     */
    private void refreshCounts() {
        tv_pinglunNum.setText(String.valueOf(detail.getFollowCount()));//评论数量
        cb_like.setText(String.valueOf(detail.getGender()));
        cb_like.setChecked(detail.getAge() == 1);
    }

    private void fillDetailViews() {
        // The more-action icon and its delete menu are added only when getBio equals the signed-in
        // user's id.
        if (TextUtils.equals(detail.getBio(), AccountManager.instance().getUserId())) {
            mTitleBar.setRightIcon(R.drawable.icon_more_action);
            mTitleBar.setOnRightClickListener(v -> showActionMenu());
        }

        MatisseImageEngine.loadHeadImage(com.torteren.timchat.activity.dynamic.DynamicDetailsActivity.this,detail.getCity(),heard_image);
        tv_name.setText(detail.getBirthday());
        // The time line is getSignature followed by the release string resource.
        String fabuTime = detail.getSignature() + getString(R.string.release);
        tv_fabuTime.setText(fabuTime);
        tv_messageFabu.setText(detail.getProvince());
        if (!TextUtils.isEmpty(detail.getName())) {
            tv_location.setText(detail.getName());
        }

        // getTags holds the image URLs. No images hides the grid, one or two use 2 columns, and
        // three or more use 3 columns: 5 images lay out as 3 plus 2 with 5dp spacing.
        int picNum = detail.getTags().size();
        if (picNum == 0) {
            recy_comm_image.setVisibility(View.GONE);
        } else {
            recy_comm_image.setVisibility(View.VISIBLE);
            GridSpaceItemDecoration gridSpaceItemDecoration;
            if (picNum >= 3) {//三列
                recy_comm_image.setLayoutManager(new GridLayoutManager(this, 3));
                gridSpaceItemDecoration = new GridSpaceItemDecoration(3, ContextUtilsKt.dpToPx(5));
            } else {
                recy_comm_image.setLayoutManager(new GridLayoutManager(this, 2));
                gridSpaceItemDecoration = new GridSpaceItemDecoration(2, ContextUtilsKt.dpToPx(5));
            }
            ViewHelper.setItemDecoration(recy_comm_image, gridSpaceItemDecoration);
            // Later fills reuse the adapter and only swap in the new detail.
            if (picAdapter == null) {
                picAdapter = new DynamicPicAdapter(this, detail);
                picAdapter.setClickListener((view, dynamic, position) -> previewImage(dynamic, position));
                recy_comm_image.setAdapter(picAdapter);
            } else {
                picAdapter.setDynamic(detail);
            }
        }

        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(this, detail);
            recy_gectcomm_view.setAdapter(commentAdapter);
        } else {
            commentAdapter.notifyDataSetChanged();
        }

        // The listener is set again on each fill. The position it receives is an index into
        // comments.
        commentAdapter.setListener(new CommentAdapter.CommentActionListener() {
            @Override
            public void onReplyClick(int position) {
                replyMode = 2;
                replyCommentId = comments.get(position).getId();
                ActivityUtilsKt.openSoftKeyboard(DynamicDetailsActivity.this, edit_commit);
            }

            @Override
            public void onLikeClick(int position) {
                Comment comment = comments.get(position);
                // A comment liked (1) sends status 2 to unlike it, and anything else sends 1 to
                // like it.
                int isLike = comment.getLiked() == 1 ? 2 : 1;
                likeComment(comment, isLike);
            }

            @Override
            public void onAvatarClick(int position) {

            }
        });

        // Pull-down refresh is off, and only scrolling to the bottom fetches the next page.
        mRefreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadComments());
        refreshCounts();
        loadComments();
    }

    /**
     * Local state changes only after the server reports success. Liked flips between 1 and 2, and
     * getLikeCount moves by one with it: 4 becomes 5 on like and goes back to 4 on unlike.
     */
    private void likeComment(Comment comment, int status) {
        showLoading();
        DiscoveryApi.updateCommentLike(comment.getId(), dynamicId, status, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                if (result.isSuccess()) {
                    if (comment.getLiked() == 1) {
                        comment.setLiked(2);
                        comment.setLikeCount(comment.getLikeCount() - 1);
                    } else {
                        comment.setLiked(1);
                        comment.setLikeCount(comment.getLikeCount() + 1);
                    }
                    commentAdapter.notifyDataSetChanged();
                }
                ToastUtil.toastLongMessage(result.msg);
            }
        });
    }

    /**
     * Opens a full-screen viewer over every image URL, starting at the tapped position. Each page
     * loads with Glide and shows an error image on failure. Any exception is printed and the
     * screen stays as it was.
     */
    private void previewImage(UserProfile exploreData, int position) {
        try {
            PhotoViewer
                    .INSTANCE
                    .setData((ArrayList) exploreData.getTags())
                    .setCurrentPage(position)
                    .setImgContainer(recy_comm_image)
                    .setShowImageViewInterface((imageView, url) -> Glide.with(imageView)
                            .load(url)
                            .error(R.mipmap.image_error)
                            .into(imageView))
                    .start(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * All three buttons do nothing until detail has loaded.
     */
    @OnClick({R.id.dynamic_action_like, R.id.dynamic_action_comment, R.id.tv_send_commit})
    public void onClick(View view) {
        if (detail == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.dynamic_action_like:
                showLoading();
                // A checked box sends 2 (unlike), otherwise 1 (like). On success loadDetail(false)
                // rereads the count and the checked state from the server rather than trusting the
                // local box.
                int isLike = cb_like.isChecked() ? 2 : 1;//点赞 取消点赞
                DiscoveryApi.updateDynamicLike(dynamicId, isLike, new SimpleCallBack<BaseResult>() {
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
                            loadDetail(false);
                        }
                    }
                });
                break;
            case R.id.dynamic_action_comment:
                replyMode = 1;
                ActivityUtilsKt.openSoftKeyboard(DynamicDetailsActivity.this, edit_commit);
                break;
            case R.id.tv_send_commit:
                // Empty input shows a hint and sends nothing.
                if (TextUtils.isEmpty(edit_commit.getText())) {//判断输入框是否为空
                    ToastUtil.toastShortMessage(R.string.input_hint_reply);
                    return;
                }
                if (replyMode == 1) {//评论动态
                    sendComment();
                } else if (replyMode == 2) {//回复评论
                    sendReply();
                }
                break;
        }
    }

    /**
     * On success the input is cleared, the counters are refreshed and the comments are reloaded
     * from page 1.
     */
    private void sendComment() {
        showLoading();
        String comment = edit_commit.getText().toString();
        DiscoveryApi.updateDynamicComment(dynamicId, comment, new SimpleCallBack<BaseResult>() {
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
                    edit_commit.setText("");
                    loadDetail(false);
                    // Must be reset before loadComments so the list is replaced rather than the
                    // new page being appended to old ones.
                    pageIndex = 1;
                    loadComments();
                }
            }
        });
    }

    /**
     * Replies to replyCommentId. replyMode stays 2 afterwards, so later sends keep replying until
     * the comment button is pressed.
     */
    private void sendReply() {
        showLoading();
        String comment = edit_commit.getText().toString();
        DiscoveryApi.replyToComment(replyCommentId, comment, new SimpleCallBack<BaseResult>() {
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
                    edit_commit.setText("");
                    loadDetail(false);
                    pageIndex = 1;
                    loadComments();
                }
            }
        });
    }

    private void loadComments() {
        // Only the first page shows the blocking spinner, and later pages use the refresh layout's
        // load-more footer.
        if (pageIndex == 1) {
            showLoading();
        }
        DiscoveryApi.getDynamicComments(dynamicId, pageIndex, new SimpleCallBack<ResultsWrapper<Comment>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                if (pageIndex > 1) {
                    mRefreshLayout.finishLoadMore(false);
                }
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(ResultsWrapper<Comment> result) {
                hideLoading();
                if (!result.isSuccess()) {
                    mRefreshLayout.finishLoadMore(false);
                    ToastUtil.toastLongMessage(result.msg);
                    return;
                }
                // PAGE_NO_MORE switches the footer to its no-more-data state. Any other value
                // clears that flag so load-more can fire again.
                if (result.next == ResultsWrapper.PAGE_NO_MORE) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.setNoMoreData(false);
                    mRefreshLayout.finishLoadMore(true);
                }
                if (pageIndex == 1) {
                    comments.clear();
                }
                // Takes the server's next page. For example, a first response with next 2 makes
                // the following load-more request page 2, and PAGE_NO_MORE sets it back to 1.
                pageIndex = result.next != ResultsWrapper.PAGE_NO_MORE ? result.next : 1;
                comments.addAll(result.data);
                commentAdapter.setComments(comments);
                commentAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Bottom popup over the root view offering delete or cancel. It is focusable and closes on an
     * outside touch.
     */
    private void showActionMenu() {
        View menuView = View.inflate(this, R.layout.dialog_delete, null);
        final DimPopupWindow popupWindow = new DimPopupWindow(menuView, this);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);

        menuView.findViewById(R.id.dialog_delete).setOnClickListener(v -> {
            popupWindow.dismiss();
            deleteDynamic();
        });
        menuView.findViewById(R.id.dialog_cancel).setOnClickListener(v -> popupWindow.dismiss());
        popupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Closes the screen only when the server confirms the deletion.
     */
    private void deleteDynamic() {
        showLoading();
        DiscoveryApi.deleteDynamic(dynamicId, new SimpleCallBack<BaseResult>() {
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
                    finish();
                }
            }
        });
    }


}
