/*
 * Shows a moments feed with a header of avatar, nickname and background image, either for the
 * signed-in user (no user id given) or for another user. initData chooses the title-bar buttons,
 * sizes the header parallax and the list, attaches the adapter, loads the profile and installs the
 * scroll listeners. Paging runs through loadMoments, which shares pageIndex with the refresh and
 * load-more callbacks; onResume starts a refresh each time. Scrolling fades the title bar from
 * transparent to opaque and tints its icons from white to black, while the header background moves
 * with the scroll and the pull-down offset. In self mode the background can be replaced by picking
 * an image with request code 594 and uploading it.
 */
package com.torteren.timchat.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torteren.timchat.R;
import com.torteren.timchat.activity.contact.FriendProfileActivity;
import com.torteren.timchat.activity.dynamic.DynamicDetailsActivity;
import com.torteren.timchat.activity.dynamic.MomentsActivity;
import com.torteren.timchat.activity.dynamic.ReleaseDynamicActivity;
import com.torteren.timchat.adapter.MomentsAdapter;
import com.torteren.timchat.base.BaseActivity;
import com.torteren.timchat.base.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.FriendAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UploadFileAPI;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.util.ContextUtilsKt;
import androidx.core.graphics.ColorUtils;
import app.contact.adapter.ItemClickListener;
import app.model.UserProfile;
import app.chat.custom.DiscoveryApi;
import app.chat.common.image.MatisseImageEngine;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends BaseFragment implements ItemClickListener<UserProfile> {
    public static final int PAGE_SIZE = 2;
    public String userId;
    /**
     * isSelf is true when the user id is null or empty. newInstance always sets arguments, so
     * initView always decides it.
     */
    public boolean isSelf;

    @BindView(R.id.discovery_scroll_view)
    public NestedScrollView mScrollView;
    @BindView(R.id.discovery_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.discovery_top_bg)
    public TextView mTitleBg;
    @BindView(R.id.discovery_header_bg)
    public SimpleDraweeView mHeaderBg;
    @BindView(R.id.discovery_my_avatar)
    public SimpleDraweeView mMyAvatar;
    @BindView(R.id.discovery_my_nickname)
    public TextView mMyNickname;
    @BindView(R.id.discovery_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.discovery_moments)
    public RecyclerView mMoments;
    @BindView(R.id.discovery_empty_layout)
    public EmptyLayout mEmptyLayout;

    /**
     * Scroll distance over which the title bar fades in: the header size minus the measured title
     * bar height.
     */
    public int parallaxHeight;
    /**
     * Half of the refresh header's pull-down offset. It is added to the header background's
     * translation so the image follows the pull at half speed.
     */
    public int scrollOffset = 0;
    /**
     * Scroll position clamped to parallaxHeight. lastScrollY keeps the raw value from the previous
     * scroll event.
     */
    public int scrollY = 0;
    public int lastScrollY = 0;
    /**
     * RGB part of the title bar colour with zero alpha; the scroll listener ORs an alpha byte into
     * the top 8 bits.
     */
    public int titleBarRgb = 0x00FFFFFF;

    public MomentsAdapter momentsAdapter;
    /**
     * The same list object is handed to the adapter, so loadMoments changes it in place and then
     * notifies the adapter.
     */
    public List<UserProfile> moments = new ArrayList<>();

    /**
     * Page to request next. Value 1 means the next response replaces the list. It is reset to 1 on
     * refresh and when the server reports no further page.
     */
    public int pageIndex = 1;

    public String pendingBgPath;

    public static DiscoveryFragment newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString("extra_user_id", userId);
        DiscoveryFragment fragment = new DiscoveryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            userId = getArguments().getString("extra_user_id");
            // TextUtils.isEmpty is true for both null and "", so a missing user id also selects
            // self mode.
            isSelf = TextUtils.isEmpty(userId);
        }
    }

    @Override
    public void initData() {
        FragmentActivity activity = getActivity();
        // Without a host activity nothing is set up, so views, adapter and listeners stay
        // uninitialised.
        if (activity == null) {
            return;
        }
        if (isSelf) {
            mTitleBar.getLeftIcon().setVisibility(View.GONE);
            mTitleBar.setRightIcon(R.drawable.icon_new_moment);
            mTitleBar.setOnRightClickListener(view -> {
                startReleaseDynamic();
            });
        } else {
            mTitleBar.setLeftIcon(R.drawable.vd_icon_back_white);
            //noinspection ConstantConditions
            mTitleBar.getLeftIcon().getDrawable().setTint(Color.WHITE);
            mTitleBar.setOnLeftClickListener(view -> activity.finish());
        }
        // Example: a 600 px header dimen minus 30 px for dp_10 gives 570. If the title bar then
        // measures 150 px, parallaxHeight is 420.
        int headerSize = ContextUtilsKt.getDimenPixelSize(R.dimen.discovery_header_size) - ContextUtilsKt.getDimenPixelSize(R.dimen.dp_10);
        // Measuring with spec 0 (UNSPECIFIED) gives the title bar a measured height before the
        // first layout pass.
        mTitleBar.measure(0, 0);
        parallaxHeight = headerSize - mTitleBar.getMeasuredHeight();
        Log.i(tag, "initView: ParallaxHeight = " + parallaxHeight);

        // The list and the empty view get a minimum height of the screen below the header. In self
        // mode the bottom bar height is also subtracted.
        int emptyLayoutHeight = ContextUtilsKt.screenHeight(activity) - headerSize;
        if (isSelf) {
            emptyLayoutHeight -= ContextUtilsKt.getDimenPixelSize(R.dimen.bottom_bar_height);
        }
        mMoments.setMinimumHeight(emptyLayoutHeight);
        mEmptyLayout.setMinimumHeight(emptyLayoutHeight);

        // The cast requires the host to be a BaseActivity; any other host throws
        // ClassCastException here.
        momentsAdapter = new MomentsAdapter((BaseActivity) getActivity(), moments, isSelf);
        momentsAdapter.setClickListener(this);
        mMoments.setAdapter(momentsAdapter);

        loadUserInfo();

        initScrollListeners();
    }

    private void initScrollListeners() {
        // Load more requests the pageIndex left by the previous response, while refresh restarts
        // at page 1.
        mRefreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoments();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                loadMoments();
            }

            @Override
            public void onHeaderMoving(com.scwang.smart.refresh.layout.api.RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // Example: a pull offset of 200 gives scrollOffset 100; with scrollY 0 the
                // background moves down 100 px.
                scrollOffset = offset / 2;
                mHeaderBg.setTranslationY(scrollOffset - scrollY);
            }
        });
        /*
         * 滚动时，计算矩形区左上顶点 Y = scrollOffset - scrollY;
         */
        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The lambda parameter scrollY hides the field, which is written as this.scrollY.
            // Updates run only while the previous position was below parallaxHeight, so the first
            // event past it still clamps the bar to fully opaque. Further scrolling down then
            // changes nothing until the view scrolls back above the threshold.
            if (lastScrollY < parallaxHeight) {
                scrollY = Math.min(parallaxHeight, scrollY);
                this.scrollY = Math.min(scrollY, parallaxHeight);
                // Example: parallaxHeight 420 and scrollY 210 give ratio 0.5. The icons become the
                // mid blend of white and black, and alpha (int)(127.5) = 127, i.e. 0x7F, combines
                // with 0x00FFFFFF into 0x7FFFFFFF.
                float ratio = this.scrollY * 1.0f / parallaxHeight;
                int iconColor = ColorUtils.blendARGB(Color.WHITE, Color.BLACK, ratio);
                Drawable rightIcon = mTitleBar.getRightIcon().getDrawable();
                if (rightIcon != null) {
                    rightIcon.setTint(iconColor);
                }
                if (!isSelf) {
                    Drawable leftIcon = mTitleBar.getLeftIcon().getDrawable();
                    if (leftIcon != null) {
                        leftIcon.setTint(iconColor);
                    }
                }
                mTitleBar.setBackgroundColor((((int) (ratio * 255)) << 24) | titleBarRgb);
                mHeaderBg.setTranslationY(scrollOffset - this.scrollY);

                mTitleBg.setVisibility(ratio <= 1.0f ? View.VISIBLE : View.GONE);

                mTitleBar.setClickable(ratio > 0.0f);
            }
            lastScrollY = scrollY;
        });
    }

    /**
     * Self mode uses the cached account profile if there is one, and only otherwise loads it
     * behind a loading indicator. Another user's profile is always fetched by userId, and a null
     * result just hides the indicator.
     */
    private void loadUserInfo() {
        if (isSelf) {
            UserInfo userInfo = AccountManager.instance().getUserInfo();
            if (userInfo != null) {
                showUserInfo(userInfo);
            } else {
                showLoading();
                AccountManager.instance().loadUserInfo(new SimpleCallBack<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo data) {
                        hideLoading();
                        showUserInfo(data);
                    }

                    @Override
                    public void onError(ApiException e) {
                        hideLoading();
                        ToastUtil.toastShortMessage(R.string.msg_network_error);
                    }
                });
            }
        } else {
            showLoading();
            FriendAPI.getFriendInfo(userId, new SimpleCallBack<ResultWrapper<LocalUserInfo>>() {
                @Override
                public void onSuccess(ResultWrapper<LocalUserInfo> response) {
                    hideLoading();
                    LocalUserInfo userInfo = response.data;
                    if (userInfo != null) {
                        showUserInfo(userInfo);
                    }
                }

                @Override
                public void onError(ApiException e) {
                    hideLoading();
                    ToastUtil.toastShortMessage(R.string.msg_network_error);
                }
            });
        }
    }

    /**
     * Only a UserInfo carries dynamicBgUrl. For another user's LocalUserInfo, the background comes
     * later from the moments response.
     */
    private void showUserInfo(LocalUserInfo userInfo) {
        mMyNickname.setText(userInfo.nickname);
        mMyAvatar.setImageURI(userInfo.avatarUrl);
        if (userInfo instanceof UserInfo) {
            showHeaderBg(((UserInfo) userInfo).dynamicBgUrl);
        }
    }

    /**
     * A null or empty url leaves the current background image in place.
     */
    private void showHeaderBg(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mHeaderBg.setImageURI(url);
    }

    private void startReleaseDynamic() {
        ReleaseDynamicActivity.start(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 594 is the request code given to the Matisse picker in onViewClicked. Only the first
        // selected path is used, and an empty path skips the upload.
        if (requestCode == 594 && data != null) {
            List<String> selected = Matisse.obtainPathResult(data);
            if (selected != null && selected.size() > 0) {
                pendingBgPath = selected.get(0);
                if (!TextUtils.isEmpty(pendingBgPath)) {
                    uploadDynamicBg();
                }
            }
        }
    }

    /**
     * The server's message is shown whether or not the upload succeeded. On success the data is
     * cast to String and shown as the new background.
     */
    private void uploadDynamicBg() {
        showLoading();
        UploadFileAPI.uploadDynamicBg(pendingBgPath, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.upload_failed);
            }

            @Override
            public void onSuccess(BaseResult response) {
                hideLoading();
                ToastUtil.toastShortMessage(response.msg);
                if (response.isSuccess() && response.data != null) {
                    showHeaderBg((String) response.data);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh ends in the onRefresh listener, so every resume reloads the feed from page
        // 1.
        mRefreshLayout.autoRefresh();
    }

    /**
     * Both views react only in self mode. The top background opens an image picker limited to one
     * image with camera capture, and the avatar opens the user's own moments screen.
     */
    @OnClick({R.id.discovery_my_avatar, R.id.discovery_top_bg})
    public void onViewClicked(View view) {
        if (!isSelf) {
            return;
        }

        if (view.getId() == R.id.discovery_top_bg) {
            Matisse.from(this)
                    .choose(MimeType.ofImage(), false)
                    .countable(true)
                    .capture(true)
                    .theme(R.style.Matisse_Dracula)
                    .captureStrategy(new CaptureStrategy(true, TXApplication.APP_FileProvider, "test"))
                    .maxSelectable(1)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(new MatisseImageEngine())
                    .showSingleMediaType(true)
                    .originalEnable(true)
                    .maxOriginalSize(1)
                    .autoHideToolbarOnSingleTap(true)
                    .forResult(594);
        } else if (view.getId() == R.id.discovery_my_avatar) {
            MomentsActivity.start(getActivity(), AccountManager.instance().getUserId());
        }
    }

    // load moments page by page

    private void loadMoments() {
        // When pageIndex is 1 the response replaces the list; otherwise its items are appended.
        // Example: page 1 returns next 2, so pageIndex becomes 2 and load more asks for page 2. If
        // that reply says PAGE_NO_MORE, loading more is marked finished and pageIndex goes back to
        // 1.
        SimpleCallBack<ResultsWrapper<UserProfile>> callBack
                = new SimpleCallBack<ResultsWrapper<UserProfile>>() {
            @Override
            public void onSuccess(ResultsWrapper<UserProfile> response) {
                List<UserProfile> data = response.data;
                if (pageIndex == 1) {
                    moments.clear();
                    mRefreshLayout.finishRefresh(true);
                }

                if (response.next == ResultsWrapper.PAGE_NO_MORE) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore(true);
                }

                // For another user's feed, the header background is read from a custom-info entry
                // of each response.
                if (!isSelf) {
                    String bg = response.getCustomInfo("dongtaibeijing");
                    showHeaderBg(bg);
                }
                pageIndex = response.next == ResultsWrapper.PAGE_NO_MORE ? 1 : response.next;
                moments.addAll(data);
                momentsAdapter.notifyDataSetChanged();
                updateEmptyState();
            }

            @Override
            public void onError(ApiException e) {
                // pageIndex still holds the page that was requested, so it tells whether a refresh
                // or a load-more must be ended. The list is left as it was.
                if (pageIndex == 1) {
                    mRefreshLayout.finishRefresh(false);
                } else {
                    mRefreshLayout.finishLoadMore(false);
                }
                ToastUtil.toastLongMessage(R.string.msg_network_error);
                updateEmptyState();
            }
        };
        if (isSelf) {
            DiscoveryApi.getMyDynamicList(pageIndex, callBack);
        } else {
            DiscoveryApi.getUserDynamicList(userId, pageIndex, callBack);
        }
    }

    private void updateEmptyState() {
        // An empty list shows the empty layout and turns off load more; pull-to-refresh stays
        // active.
        if (moments.isEmpty()) {
            mMoments.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            mMoments.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    @Override
    public void onItemClick(View view, UserProfile moment, int position) {
        switch (view.getId()) {
            // Equality of moment.getBio() with the signed-in user's id opens the user's own
            // moments. Otherwise a contact is built with getIdentifier as id, getBio as local id,
            // getCity as avatar url and getBirthday as nickname, and opened as a friend profile.
            case R.id.moment_sdv_avatar:
                String myId = AccountManager.instance().getUserId();
                if (TextUtils.equals(moment.getBio(), myId)) {
                    MomentsActivity.start(getActivity(), myId);
                } else {
                    ContactItemBean item = new ContactItemBean(moment.getIdentifier())
                            .setLocalId(moment.getBio())
                            .setAvatarurl(moment.getCity())
                            .setNickname(moment.getBirthday())
                            .setFriend(true);
                    FriendProfileActivity.start(getActivity(), item, 3);
                }
                break;
            case R.id.moment_cb_like:
                // 1:点赞        2:取消点赞
                int type = moment.getAge() == 1 ? 2 : 1;
                // A getAge() value of 1 sends type 2; any other value sends type 1.
                updateLike(moment, type, position);
                break;
            case R.id.moment_ll_comment:
                DynamicDetailsActivity.start(getActivity(), moment);
                break;
        }
    }

    /**
     * The moment is changed only after the server reports success. getAge() stores the new type,
     * and getGender() holds a count that moves by one and never goes below 0. Example: count 0
     * with type 2 gives -1, clamped to 0.
     */
    private void updateLike(UserProfile moment, int type, int position) {
        DiscoveryApi.updateDynamicLike(moment.getFansCount(), type, new SimpleCallBack<BaseResult>() {
            @Override
            public void onSuccess(BaseResult response) {
                hideLoading();
                ToastUtil.toastLongMessage(response.msg);
                if (response.isSuccess()) {
                    // 1:点赞        2:取消点赞
                    moment.setAge(type);
                    int amount = (type == 1 ? moment.getGender() + 1 : moment.getGender() - 1);
                    moment.setGender(Math.max(0, amount));
                    momentsAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
                // Redrawing the row from the unchanged moment puts the like control back in its
                // stored state after a failed request.
                momentsAdapter.notifyItemChanged(position);
            }
        });
    }
}
