/*
 * Shows the profile of a contact, group or pending applicant inside a FriendProfileLayout, fed
 * from the "content" and "from" extras that start() puts on the intent. Button callbacks from the
 * layout do one of two things. Some open other screens: chat, send-application and moments. Others
 * call server APIs to delete a friend or change a remark. When the content is an ApplyData, the
 * layout's accept or reject result comes back through onDealApply and goes to the friend or group
 * endpoint of the shared ApplyDataSource. Every network action calls showLoading first, and both
 * callbacks of that request call hideLoading.
 */
package com.torteren.timchat.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import butterknife.BindView;

import com.torteren.timchat.R;
import com.torteren.timchat.activity.chat.ChatActivity;
import com.torteren.timchat.activity.dynamic.MomentsActivity;
import com.torteren.timchat.activity.menu.FriendSendApplyActivity;
import com.torteren.timchat.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.FriendAPI;
import com.tencent.qcloud.tim.uikit.component.network.source.ApplyDataSource;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.FriendProfileLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.Serializable;

/**
 * 通讯录详情页，展示用户或群组基础资料，管理会话、好友等资料信息
 */
public class FriendProfileActivity extends BaseActivity implements FriendProfileLayout.OnApplicationDealListener {

    /**
     * One data source serves both friend and group application decisions in this screen.
     */
    public final ApplyDataSource applyDataSource = new ApplyDataSource();
    @BindView(R.id.friend_profile)
    public FriendProfileLayout mProfileLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_profile;
    }

    @Override
    public void initView() {
        // The content can be any Serializable, and its runtime type later decides whether the
        // application listener is attached; a missing "from" extra gives type 0.
        Serializable content = getIntent().getSerializableExtra("content");
        int type = getIntent().getIntExtra("from", 0);

        mProfileLayout.setLifecycleOwner(this);
        mProfileLayout.setupData(content, type);
        // Only ApplyData content gets the accept/reject listener, so ordinary contact profiles
        // never reach onDealApply.
        if (content instanceof ApplyData) {
            mProfileLayout.setOnApplicationDealListener(this);
        }
        mProfileLayout.setOnButtonClickListener(new FriendProfileLayout.OnButtonClickListener() {

            @Override
            public void onStartConversation(ContactItemBean contact) {
                ChatInfo chatInfo = buildChatInfo(contact);
                Intent intent = new Intent(FriendProfileActivity.this, ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                // FLAG_ACTIVITY_NEW_TASK is added before launching the chat screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onSendButtonClick(ContactItemBean contact) {
                // The application screen gets the local id and the chat id as separate values; the
                // type is passed as a string, "2" for a group and "1" otherwise.
                String id = contact.getLocalId();
                String chatId = contact.getId();
                String type = contact.isGroup() ? "2" : "1";
                FriendSendApplyActivity.start(FriendProfileActivity.this, id, type, chatId);
            }

            @Override
            public void onDeleteFriend(ContactItemBean contact) {
                // The loading indicator shown here is hidden by whichever callback of the delete
                // request runs.
                showLoading();
                requestDeleteFriend(contact);
            }

            @Override
            public void onUpdateFriendRemark(String id, String remark) {
                showLoading();
                requestModifyRemark(id, remark);
            }

            @Override
            public void onStartMoments(ContactItemBean contact) {
                MomentsActivity.start(FriendProfileActivity.this, contact.getLocalId());
            }

            /**
             * 构建 ChatInfo：群组用昵称，单聊优先用备注
             */
            private ChatInfo buildChatInfo(ContactItemBean item) {
                // Groups get type 2 and always use the nickname. Single chats get type 1 and
                // prefer the remark: remark "Bob" with nickname "Robert" gives "Bob", while an
                // empty or null remark gives "Robert". In both cases the id is the contact's chat
                // id.
                ChatInfo chatInfo = new ChatInfo();

                if (item.isGroup()) {
                    chatInfo.setType(2);
                    chatInfo.setId(item.getId());
                    chatInfo.setChatName(item.getNickname());
                } else {
                    chatInfo.setType(1);
                    chatInfo.setId(item.getId());
                    chatInfo.setChatName(TextUtils.isEmpty(item.getRemark()) ? item.getNickname() : item.getRemark());
                }
                return chatInfo;
            }
        });
    }

    /**
     * The type is stored under "from"; both notification screens in this package pass 2 together
     * with an ApplyData.
     */
    public static void start(Context context, Serializable content, int type) {
        Intent intent = new Intent(context, FriendProfileActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("from", type);
        context.startActivity(intent);
    }

    @Override
    public void onDealApply(ApplyData info, boolean agree) {
        showLoading();
        // The applicant's isGroup flag picks the endpoint, so callers must set it correctly before
        // opening this screen.
        if (info.isGroup()) {
            handleGroupApply(info.getId(), agree);
        } else {
            handleFriendApply(info.getId(), agree);
        }
    }

    /**
     * On success the screen closes, since the application has been decided; on error only the
     * loading indicator is cleared and no message is shown.
     */
    private void handleFriendApply(String id, boolean agree) {
        applyDataSource.dealFriendApply(id, agree, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                finish();
            }
        });
    }

    /**
     * Mirrors handleFriendApply but uses the group-application endpoint.
     */
    private void handleGroupApply(String id, boolean agree) {
        applyDataSource.dealGroupApply(id, agree, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * The server call takes the local id, while the conversation deletion below uses the chat id,
     * so a contact needs both ids to be set.
     */
    private void requestDeleteFriend(ContactItemBean contact) {
        // 1:调用我们自己服务器接口 删除好友
        // 2:删除聊天会话中对应的会话数据
        FriendAPI.deleteFriend(contact.getLocalId(), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                ToastUtil.toastShortMessage(result.msg);
                // Local conversation data is removed only after the server confirms; on failure
                // nothing local changes and only a toast appears.
                ConversationManagerKit.getInstance().deleteConversation(contact.getId(), false);
                FriendProfileActivity.this.finish();
                C2CChatManagerKit.getInstance().onForceExit();
            }
        });
    }

    private void requestModifyRemark(String id, String remark) {
        // On success only the server's message is toasted; this method does not refresh the layout
        // itself.
        FriendAPI.modifyRemark(id, remark, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                ToastUtil.toastShortMessage(result.msg);
            }
        });
    }
}
