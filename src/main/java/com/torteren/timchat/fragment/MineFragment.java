/*
 * Shows the signed-in user's profile header and a four-column grid of menu entries, and routes
 * taps to other screens or actions. initData builds the grid from MineElementsProvider, requests
 * the user through AccountManager, and fetches server config into configInfo, which the
 * customer-service entry reads later. The header is redrawn on a sticky EmptyEvent carrying
 * CODE_UPDATE_USERINFO or on an OK result for request code 513. Grid items of type "navigate" map
 * a class name to a screen, while "action" items run the upgrade check, chat clearing, identity
 * verification or a display-flag toggle. Identity verification chains getAuthToken, RPVerify.start
 * and authIdentity in that order.
 */
package com.torteren.timchat.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.torteren.timchat.R;
import com.torteren.timchat.activity.mine.AccountSecurityActivity;
import com.torteren.timchat.activity.mine.AuthenticationActivity;
import com.torteren.timchat.activity.mine.BindingBankCardActivity;
import com.torteren.timchat.activity.mine.CustomerServiceActivity;
import com.torteren.timchat.activity.mine.FeedbackActivity;
import com.torteren.timchat.activity.mine.MyWalletActivity;
import com.torteren.timchat.activity.mine.PersonalDataActivity;
import com.torteren.timchat.activity.mine.QrCodeActivity;
import com.torteren.timchat.activity.shop.ShopActivity;
import com.torteren.timchat.base.BaseFragment;
import com.torteren.timchat.base.BaseRVAdapter;
import com.torteren.timchat.base.BaseViewHolder;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.eventbus.EmptyEvent;
import com.tencent.qcloud.tim.uikit.component.eventbus.EventConstants;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.AuthToken;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.component.network.result.VersionData;
import kit.concurrent.executor.TaskExecutor;
import com.tencent.qcloud.tim.uikit.utils.TUIKitUtils;
import com.tencent.qcloud.tim.uikit.utils.ThreadHelper;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.util.ContextUtilsKt;
import app.util2.UpgradeUtils;
import app.chat.custom.MineElementsProvider;
import app.data.model.MineElementItem;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自己的info界面
 */
public class MineFragment extends BaseFragment {

    public static final String TAG = "MineFragment";

    /**
     * These view fields are public so MineFragment_ViewBinding can assign them and null them again
     * in unbind.
     */
    @BindView(R.id.mine_iv_avatar)
    public ImageView mIvAvatar;
    @BindView(R.id.mine_tv_self_name)
    public TextView mSelfName;
    @BindView(R.id.mine_tv_self_id)
    public TextView mSelfId;
    @BindView(R.id.mine_tv_self_more)
    public TextView mTvMore;

    @BindView(R.id.mine_elements_recycler_view)
    public RecyclerView mRecyclerView;

    /**
     * Stays null until loadServerConfig succeeds, so handleElementClick must null-check it before
     * reading serviceLink.
     */
    public ConfigInfo configInfo;

    /**
     * The arguments bundle is empty, but setting it still gives the fragment a non-null arguments
     * bundle.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * The grid is set up synchronously, while the user-info and config requests return later, so
     * grid items can be tapped before configInfo arrives.
     */
    @Override
    public void initData() {
        setupElementGrid();
        refreshUserInfo();
        loadServerConfig();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult data:" + data + "==");
        // Only RESULT_OK combined with request code 513 reloads the header; every other code is
        // ignored.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 513:
                    refreshUserInfo();
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // EventBus throws if the same subscriber registers twice, so registration is guarded for
        // repeated onCreate calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Because the subscription is sticky, the last posted sticky EmptyEvent is delivered as soon
     * as the fragment registers. It runs on the main thread, so refreshUserInfo starts from there.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmptyEvent event) {
        if (event.getWhat() == EventConstants.CODE_UPDATE_USERINFO) {
            refreshUserInfo();
        }
    }

    @OnClick({R.id.mine_iv_avatar, R.id.mine_iv_edit_profile, R.id.mine_btn_logout
            , R.id.mine_header_wallet_layout, R.id.mine_header_share_layout})
    public void onViewClicked(View view) {
        // Taps that arrive while the fragment is finishing, or after it has lost its activity, are
        // dropped before any screen is started.
        if (isFinishing()) {
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.mine_header_share_layout:
                QrCodeActivity.launch(activity, 2);
                break;
            case R.id.mine_iv_avatar:
            case R.id.mine_iv_edit_profile:
                PersonalDataActivity.start(activity);
                break;
            case R.id.mine_header_wallet_layout:
                MyWalletActivity.start(getActivity());
                break;
            case R.id.mine_btn_logout:
                TXBaseActivity.logout(getActivity());
                break;

            default:
                break;
        }
    }

    /**
     * Four columns means, for example, nine items lay out as rows of 4, 4 and 1. Each title view
     * carries its icon as the top drawable, and a tap on it goes to handleElementClick with that
     * row's item. The method returns without an adapter if the fragment has no activity.
     */
    private void setupElementGrid() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        mRecyclerView.setLayoutManager(layoutManager);

        List<MineElementItem> elementItems = new MineElementsProvider().loadMineElements(getResources());

        BaseRVAdapter<MineElementItem> adapter = new BaseRVAdapter<MineElementItem>(activity, elementItems) {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_mine_element;
            }

            @Override
            public void bindItem(BaseViewHolder holder, int position) {
                MineElementItem item = getItem(position);

                TextView tv = holder.getTextView(R.id.mine_elements_title);
                tv.setText(item.getTitle());
                tv.setCompoundDrawablesRelative(null, ContextUtilsKt.getResDrawable(activity, item.getIconRes()), null, null);

                tv.setOnClickListener(v -> handleElementClick(item));
            }
        };

        mRecyclerView.setAdapter(adapter);
    }

    /**
     * The request is asynchronous: success redraws the header through showUserInfo, and failure
     * shows only a network-error toast, leaving the previous header in place.
     */
    private void refreshUserInfo() {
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

    /**
     * The server's version code is compared with the installed one. For example, server 12 against
     * app 11 shows the upgrade dialog, while 11 against 11 shows the "latest version" toast. A
     * failed response or missing data shows the server's msg instead.
     */
    private void checkUpgrade() {
        showLoading();

        ConfigAPI.upgrade(new SimpleCallBack<ResultWrapper<VersionData>>() {

            @Override
            public void onSuccess(ResultWrapper<VersionData> response) {
                hideLoading();

                VersionData data = response.data;
                if (response.isSuccess() && data != null) {
                    if (data.getVersionCode() > TUIKitUtils.getAppVersionCode()) {
                        UpgradeUtils.showUpgradeDialog(getActivity(), data.getUpgradeState(),
                                data.getVersionName(), data.getContent(), data.getUrl());
                    } else {
                        ToastUtil.toastShortMessage(R.string.latest_version_already);
                    }
                } else {
                    ToastUtil.toastShortMessage(response.msg);
                }
            }

            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage("检查更新失败");
            }
        });
    }

    /**
     * Already-verified users go straight to AuthenticationActivity. Everyone else needs a fresh
     * token from getAuthToken, which is handed to startVerify only when the response succeeds and
     * carries data.
     */
    private void startAuthentication() {
        UserInfo ui = AccountManager.instance().getUserInfo();
        if (ui != null && ui.isAuthenticated()) {
            // 已经认证
            AuthenticationActivity.start(getActivity());
        } else {
            showLoading();
            UserAPI.getAuthToken(new SimpleCallBack<ResultWrapper<AuthToken>>() {
                @Override
                public void onSuccess(ResultWrapper<AuthToken> response) {
                    hideLoading();
                    if (response.isSuccess() && null != response.data) {
                        startVerify(response.data);
                    } else {
                        ToastUtil.toastLongMessage(response.msg);
                    }
                }

                @Override
                public void onError(ApiException e) {
                    hideLoading();
                    ToastUtil.toastLongMessage(R.string.msg_network_error);
                }
            });
        }
    }

    /**
     * Runs after RPVerify reports a result of "1", and sends the bizid from the same token that
     * started verification. The server message is toasted whatever the outcome, and cached user
     * info is refreshed only on success.
     */
    private void authIdentity(AuthToken authToken) {
        showLoading();

        UserAPI.authIdentity(authToken.getBizid(), new SimpleCallBack<BaseResult>() {
            @Override
            public void onSuccess(BaseResult response) {
                hideLoading();

                ToastUtil.toastLongMessage(response.msg);
                if (response.isSuccess()) {
                    // 认证成功，刷新用户信息
                    AccountManager.instance().updateUserInfo();
                }
            }

            @Override
            public void onError(ApiException e) {
                hideLoading();

                ToastUtil.toastLongMessage(R.string.auth_failed);
            }
        });
    }

    /**
     * The fragment may have gone away while the token request was in flight, hence the guard. An
     * exception thrown while starting RPVerify is caught and printed, so the fragment stays up
     * without any toast.
     */
    private void startVerify(AuthToken token) {

        FragmentActivity activity = getActivity();
        if (isFinishing() || activity == null) {
            return;
        }

        try {
            RPVerify.start(activity, token.getToken(), new RPEventListener() {
                @Override
                public void onFinish(RPResult status, String result, String bizToken) {
                    Log.d(TAG, "startVerify onFinish, " + result + ", " + bizToken);
                    // Any result other than "1", including null, is reported as an authentication
                    // failure.
                    if ("1".equals(result)) {
                        authIdentity(token);
                    } else {
                        ToastUtil.toastLongMessage(R.string.auth_failed);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is reached from asynchronous callbacks, so it bails out if the fragment is detached or
     * its activity is finishing, before touching Glide or the views.
     */
    private void showUserInfo(UserInfo user) {

        if (isDetached()) {
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        Glide.with(activity).load(user.avatarUrl)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(mIvAvatar);

        mSelfName.getPaint().setFakeBoldText(true);
        // TextUtils.isEmpty treats both null and "" as empty. For example, nickname "" with
        // userCode "A1" displays "A1".
        String contentName = !TextUtils.isEmpty(user.nickname) ? user.nickname : user.userCode;
        mSelfName.setText(contentName);

        String contentId = getString(R.string.profile_id, user.userCode);
        mSelfId.setText(contentId);

        String contentMobile = getString(R.string.mobile_number_prefix) + user.userPhone;
        mTvMore.setText(contentMobile);
    }

    /**
     * Only the success callback is overridden. configInfo takes response.data as-is, which may be
     * null even on success.
     */
    private void loadServerConfig() {
        ConfigAPI.getServerConfig(new SingleCallBack<ResultWrapper<ConfigInfo>>() {
            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> response) {
                configInfo = response.data;
            }
        });
    }

    /**
     * For "navigate" items, target must be a fully qualified class name. isAssignableFrom checks
     * whether that class is the same as, or a supertype of, each listed activity in turn, and the
     * first match wins. For "action" items, target is matched against fixed action strings. Items
     * of any other type, or with an unmatched target, do nothing.
     */
    public void handleElementClick(MineElementItem item) {
        if (isFinishing()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        if ("navigate".equals(item.getType())) {

            String className = item.getTarget();
            try {
                Class<?> clazz = Class.forName(className);
                // The customer-service entry opens ShopActivity with the server-supplied
                // serviceLink rather than CustomerServiceActivity. It does nothing if config has
                // not loaded or the link is empty.
                if (clazz.isAssignableFrom(CustomerServiceActivity.class)) {

                    if (configInfo != null && !TextUtils.isEmpty(configInfo.serviceLink)) {
                        ShopActivity.start(getActivity(), configInfo.serviceLink, -1);
                    }
                } else if (clazz.isAssignableFrom(FeedbackActivity.class)) {
                    FeedbackActivity.start(getActivity());
                } else if (clazz.isAssignableFrom(AccountSecurityActivity.class)) {
                    AccountSecurityActivity.start(getActivity());
                } else if (clazz.isAssignableFrom(BindingBankCardActivity.class)) {
                    BindingBankCardActivity.start(getActivity());
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if ("action".equals(item.getType())) {
            switch (item.getTarget()) {
                case "com.torteren.timchat.APP_UPGRADE":
                    checkUpgrade();
                    break;
                case "com.torteren.timchat.CLEAR_CHAT_RECORDS":
                    clearChatRecords();
                    break;
                case "com.torteren.timchat.IDENTITY_AUTH":
                    startAuthentication();
                    break;
                case "com.torteren.timchat.DEBUG_API":
                    togglePresentCustomAsText();
                    break;
            }
        }
    }

    /**
     * Deletion runs off the main thread through ThreadHelper, one conversation at a time. After
     * the loop, the loading dialog is hidden, a success toast is shown, and CODE_CLEAR_RECORD is
     * posted so other subscribers can clear their views. Those follow-up steps are scheduled 200
     * ms later through TaskExecutor.
     */
    private void clearChatRecords() {
        showLoading();
        ThreadHelper.INST.execute(() -> {
            ConversationManager cm = ConversationManager.getInstance();

            List<TIMConversation> conversations = cm.getConversationList();
            // 逐一开始删除
            for (TIMConversation conversation : conversations) {
                cm.deleteConversation(conversation.getType(), conversation.getPeer());
            }

            TaskExecutor.getInstance().postDelayed(()-> {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_clear_records_success);

                MessageEvent event = MessageEvent.obtain(EventConstants.CODE_CLEAR_RECORD);
                EventBus.getDefault().post(event);
            }, 200);
        });
    }

    /**
     * The flag is a static on CustomMessageBean, so flipping it affects every reader in the
     * process. The toast shows the new value.
     */
    private void togglePresentCustomAsText() {
        CustomMessageBean.sPresentCustomAsText = !CustomMessageBean.sPresentCustomAsText;
        ToastUtil.toastLongMessage("PresentCustomAsText : " + CustomMessageBean.sPresentCustomAsText);
    }
}
