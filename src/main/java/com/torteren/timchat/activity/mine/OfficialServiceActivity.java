/*
 * Lists three service entries, and each one opens a chat with a user id supplied by the server.
 * initData shows a loading indicator and fetches the server config through ConfigAPI. Click
 * listeners are attached to the three rows only when that response succeeds, so until then, or
 * after any failure, this screen adds no click handling to them. Each listener builds a ChatInfo
 * from one config id and a localized name and starts ChatActivity with it.
 */
package com.torteren.timchat.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.torteren.timchat.R;
import com.torteren.timchat.activity.chat.ChatActivity;
import com.torteren.timchat.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class OfficialServiceActivity extends BaseActivity {

    @BindView(R.id.ll_buying_agent)
    public LinearLayout mLlBuyingAgent;
    @BindView(R.id.ll_prepaid_recharge)
    public LinearLayout mLlPrepaidRecharge;
    @BindView(R.id.ll_transfer)
    public LinearLayout mLlTransfer;

    public static void start(Context context) {
        context.startActivity(new Intent(context, OfficialServiceActivity.class));
    }

    @Override
    public void initData() {
        // The loading indicator is hidden in both callbacks, so it stays up until the request ends
        // either way.
        showLoading();
        ConfigAPI.getServerConfig(new SimpleCallBack<ResultWrapper<ConfigInfo>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> result) {
                hideLoading();
                // A response can arrive and still report failure; its msg is then shown and the
                // rows stay without listeners.
                if (result.isSuccess()) {
                    bindItemClicks(result.data);
                } else {
                    ToastUtil.toastLongMessage(result.msg);
                }
            }
        });
    }

    @Override
    public void initView() {
        // The title bar is looked up directly here because it is not one of the bound fields.
        TitleBarLayout titleBarLayout = findViewById(R.id.service_titlebar);
        titleBarLayout.setTitle(R.string.official_service);
        titleBarLayout.setOnLeftClickListener(v -> finish());
    }

    /**
     * Each lambda captures this config object, so every later tap uses the ids from this one
     * response.
     */
    private void bindItemClicks(ConfigInfo config) {
        mLlBuyingAgent.setOnClickListener(view -> openChat(config.buyingAgent, getString(R.string.online_buying_agent)));
        mLlPrepaidRecharge.setOnClickListener(view -> openChat(config.prepaidRecharge, getString(R.string.prepaid_recharge)));
        mLlTransfer.setOnClickListener(view -> openChat(config.transferId, getString(R.string.transfer_from_remain)));
    }

    /**
     * userId is passed on unchecked, so a null id from the config ends up in ChatInfo as null.
     */
    private void openChat(String userId, String nickName) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setId(userId);
        chatInfo.setChatName(nickName);

        Intent chatIntent = new Intent(this, ChatActivity.class);
        chatIntent.putExtra("chatInfo", chatInfo);
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(chatIntent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_services;
    }
}
