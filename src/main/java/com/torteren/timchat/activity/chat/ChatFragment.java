/*
 * Shows one conversation in a ChatLayout and adds red-packet, transfer and mention handling on top
 * of it. onCreate reads the ChatInfo from the arguments, onCreateView builds the layout and a
 * customizer panel, and onResume reloads group info and messages. Clicks on custom messages are
 * routed by msgType; for red packets a message's custom int acts as local state: 0 is unresolved,
 * 1 is set after a claim or a server state of 2 or 3, and 2 is set when the packet is found
 * expired locally. An unresolved, unexpired packet is checked with the server in loadPackState,
 * which may show the claim dialog that leads to requestReceivePacket and then the detail screen.
 */
package com.torteren.timchat.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torteren.timchat.R;
import com.torteren.timchat.activity.contact.FriendProfileActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.StartGroupMemberSelectActivity;
import com.tencent.qcloud.tim.uikit.modules.message.CustomMessageHelper;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.GsonUtil;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.ui.widget.dialog.ReceivePackDialog;
import app.chat.custom.ChatLayoutCustomizer;

import java.util.List;

public class ChatFragment extends BaseFragment {

    /**
     * Values returned by computeAtType and switched on in updateAtInfo; 3 is the combination of 1
     * and 2.
     */
    private final int AT_FLAG_NONE = 0;
    private final int AT_FLAG_AT_ME = 1;
    private final int AT_FLAG_AT_ALL = 2;
    private final int AT_FLAG_AT_ALL_AND_ME = 3;

    public View rootView;
    public ChatLayout chatLayout;
    public ChatInfo chatInfo;
    /**
     * Kept in a field so the open and close handlers can dismiss it; each buildReceivePackDialog
     * call replaces it with a new dialog.
     */
    public ReceivePackDialog packDialog;
    public TitleBarLayout titleBar;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without an intent carries no selection, so nothing is inserted.
        if (data == null) {
            return;
        }

        // Only the member picker's RESULT_OK is handled. Its selected user id and name card are
        // inserted into the input as a mention.
        if (requestCode == StartGroupMemberSelectActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String atSelectUserId = data.getStringExtra("user_id_select");
            String atSelectName = data.getStringExtra("user_namecard_select");
            chatLayout.getInputLayout().updateInputText(atSelectName, atSelectUserId);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments chatInfo stays null, and onResume then skips loading.
        if (bundle == null) {
            return;
        }
        chatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat, container, false);

        // Must run before the customizer, because setupChatLayout works on the chatLayout field
        // assigned in initChatLayout.
        initChatLayout();

        // 添加并设置自定义面板，点击事件通过回调返回
        ChatLayoutCustomizer customizer = new ChatLayoutCustomizer(getActivity());
        customizer.setActionListener(new ChatLayoutCustomizer.ActionListener() {
            @Override
            public void onRedPacketClick() {
                Log.i("===mChatLayout==", chatLayout.getChatInfo().getId() + "===" + chatLayout.getChatInfo().getType());
                // The recipient id and chat type come from the ChatInfo held by the layout.
                SendRedPackActivity.start(getActivity(), chatLayout.getChatInfo().getId(), chatLayout.getChatInfo().getType());
            }

            @Override
            public void onTransferClick() {
                if (isFinishing()) {
                    return;
                }
                TransferCashActivity.start(getActivity(), chatInfo);
            }
        });
        customizer.setupChatLayout(chatLayout);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chatLayout != null) {
            // Null check covers a fragment destroyed before onCreateView assigned the layout.
            chatLayout.exitChat();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the shared AudioPlayer so playback does not continue while the chat is paused.
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (chatInfo == null) {
            return;
        }
        // Runs on every resume, so returning from the packet, transfer or profile screens reloads
        // group info and messages.
        chatLayout.setLoadMore(true);
        chatLayout.loadGroupInfo(chatInfo);
        chatLayout.loadMessages();
    }

    private void initChatLayout() {
        chatLayout = rootView.findViewById(R.id.chat_layout);
        // 使用 Default 的默认聊天样式
        chatLayout.initDefault();

        chatLayout.setChatInfo(chatInfo);
        titleBar = chatLayout.getTitleBar();
        titleBar.setOnLeftClickListener(view -> {
            if (getActivity() == null || isFinishing()) {
                return;
            }
            getActivity().finish();
        });

        // 单聊时右侧按钮打开好友资料
        if (chatInfo.getType() == 1) {
            titleBar.setOnRightClickListener(view -> {
                if (isFinishing()) {
                    return;
                }
                // Passes trust type 1, the same value used for user icons in non-group chats.
                FriendProfileActivity.start(getActivity(), chatInfo, 1);
            });
        }

        chatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                // 因为adapter中第一条为空消息，所以这里需要减一
                chatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onMessageOnClick(View view, int position, MessageInfo messageInfo) {
                if (messageInfo == null) {
                    return;
                }
                boolean isCustom = CustomMessageHelper.isCustomMessage(messageInfo);
                if (!isCustom) {
                    return;
                }
                // The message extra is parsed as JSON into CustomMessageBean; msgType "1" enters
                // the red-packet flow, "6" opens TransferInfoActivity, "2" or "7" open the detail
                // screen, and any other type is ignored.
                CustomMessageBean bean = GsonUtil.jsonToBean(messageInfo.getExtra().toString(), CustomMessageBean.class);
                boolean isRedPackMsg = "1".equals(bean.getMsgType());
                TUIKitLog.i(TAG, "onMessageOnClick, isGroup:" + messageInfo.isGroup()
                        + "===" + messageInfo.getExtra());
                if (isRedPackMsg) {
                    // Expiry is judged locally by comparing bean.getDateTime() with
                    // System.currentTimeMillis(), so both must be in the same millisecond units.
                    boolean isExpired = System.currentTimeMillis() > bean.getDateTime();
                    if (messageInfo.isGroup()) {
                        Log.i("====bean==", messageInfo.getCustomInt() + "===");
                        // 先判断过期
                        if (messageInfo.getCustomInt() == 0 && !isExpired) {
                            // 可领取
                            loadPackState(bean, position, messageInfo);
                        } else if (messageInfo.getCustomInt() == 0) {
                            // 已过期
                            Log.d(TAG, "====1842===onMessageOnClick, CustomInt: " + messageInfo.getCustomInt());
                            // Must be set before building the dialog, because the dialog picks its
                            // expired layout from customInt == 2.
                            messageInfo.setCustomInt(2);
                            buildReceivePackDialog(bean, messageInfo);
                        } else {
                            // 其余状态直接打开详情界面
                            openRedPackDetail(bean, messageInfo);
                        }
                    } else {
                        // In one-to-one chats a packet you sent always opens the detail screen;
                        // the group branch has no isSelf check, so your own group packet follows
                        // the same state rules.
                        if (messageInfo.isSelf()) {
                            // 自己发送的消息
                            openRedPackDetail(bean, messageInfo);
                        } else {
                            // 接收到的消息
                            Log.d(TAG, "==1842==onMessageOnClick Type:" + messageInfo.getCustomInt() + "===");
                            if (messageInfo.getCustomInt() == 0 && !isExpired) {
                                loadPackState(bean, position, messageInfo);
                            } else if (messageInfo.getCustomInt() == 0) {
                                messageInfo.setCustomInt(2);
                                buildReceivePackDialog(bean, messageInfo);
                            } else {
                                openRedPackDetail(bean, messageInfo);
                            }
                        }
                    }
                } else if ("6".equals(bean.getMsgType())) {
                    if (isFinishing()) {
                        return;
                    }
                    TransferInfoActivity.start(getActivity(), bean);
                } else if ("2".equals(bean.getMsgType())
                        || "7".equals(bean.getMsgType())) {
                    openRedPackDetail(bean, messageInfo);
                }
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                // Clicks on your own avatar, on a missing message or while finishing do nothing.
                if (messageInfo == null || messageInfo.isSelf() || isFinishing()) {
                    return;
                }
                ContactItemBean bean = new ContactItemBean(messageInfo.getFromUser());
                int trustType;
                // Group chats pass trust type 5 plus the group id from the underlying V2TIMMessage
                // when one exists; other chats pass trust type 1 without a group id.
                if (messageInfo.isGroup()) {
                    // 群聊时带上群ID
                    V2TIMMessage message = messageInfo.getTimMessage();
                    if (message != null) {
                        bean.setGroupTXCode(message.getGroupID());
                    }
                    trustType = 5;
                } else {
                    trustType = 1;
                }
                FriendProfileActivity.start(getActivity(), bean, trustType);
            }
        });

        chatLayout.getInputLayout().setStartActivityListener(new InputLayout.onStartActivityListener() {

            @Override
            public void onStartGroupMemberSelectActivity() {
                // 启动群成员选择界面
                GroupInfo info = new GroupInfo();
                // The picker gets the group id and name from chatInfo; its selection returns
                // through onActivityResult under StartGroupMemberSelectActivity.REQUEST_CODE.
                info.setId(chatInfo.getId());
                info.setChatName(chatInfo.getChatName());
                StartGroupMemberSelectActivity.startForResult(getActivity(), info);
            }

            @Override
            public boolean handleStartGroupLiveActivity() {
                return true;
            }
        });

    }

    ///////////////////////////群@消息提醒///////////////////////////////////////
    private void updateAtInfo() {
        // Shows the mention bar with a text matching the combined at type of chatInfo's at list,
        // or hides it for AT_FLAG_NONE.
        int atType = computeAtType(chatInfo.getAtInfoList());
        switch (atType) {
            case AT_FLAG_AT_ME:
                chatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                chatLayout.getAtInfoLayout().setText(getString(R.string.ui_at_me));
                break;
            case AT_FLAG_AT_ALL:
                chatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                chatLayout.getAtInfoLayout().setText(getString(R.string.ui_at_all));
                break;
            case AT_FLAG_AT_ALL_AND_ME:
                chatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                chatLayout.getAtInfoLayout().setText(getString(R.string.ui_at_all_me));
                break;
            default:
                chatLayout.getAtInfoLayout().setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Folds every entry into two flags, where at type 3 sets both and unknown types are ignored.
     * Example: one entry of type 1 and one of type 2 set both flags and return
     * AT_FLAG_AT_ALL_AND_ME; a null or empty list returns AT_FLAG_NONE.
     */
    private int computeAtType(List<V2TIMGroupAtInfo> atList) {
        boolean atMeFlag = false;
        boolean atAllFlag = false;
        int atFlag = AT_FLAG_NONE;
        if (atList == null || atList.isEmpty()) {
            return AT_FLAG_NONE;
        }
        // 1: @我, 2: @所有人, 3: @所有人并@我
        for (V2TIMGroupAtInfo atInfo : atList) {
            if (atInfo.getAtType() == 2) {
                atAllFlag = true;
            } else if (atInfo.getAtType() == 3) {
                atAllFlag = true;
                atMeFlag = true;
            } else if (atInfo.getAtType() == 1) {
                atMeFlag = true;
            }
        }
        if (atAllFlag && atMeFlag) {
            atFlag = AT_FLAG_AT_ALL_AND_ME;
        } else if (atAllFlag) {
            atFlag = AT_FLAG_AT_ALL;
        } else if (atMeFlag) {
            atFlag = AT_FLAG_AT_ME;
        }
        return atFlag;

    }

    private void buildReceivePackDialog(CustomMessageBean bean, MessageInfo messageInfo) {
        // A new dialog is built on every call; requestWindowFeature has to come before
        // setContentView, as Android requires window features to be requested before content is
        // added.
        packDialog = new ReceivePackDialog(getActivity(), R.style.MyDialog);
        packDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        packDialog.setContentView(R.layout.popup_receive_pack);
        SimpleDraweeView headView = packDialog.findViewById(R.id.pack_sender_avatar);
        TextView tvSender = packDialog.findViewById(R.id.pack_tv_sender);
        TextView tvTitle = packDialog.findViewById(R.id.pack_tv_title);
        ImageView ivReceive = packDialog.findViewById(R.id.pack_iv_open);
        Group timeOutGroup = packDialog.findViewById(R.id.pack_time_out_group);
        headView.setImageURI(bean.getAvatarUrl());
        tvSender.setText(getString(R.string.red_pack_sender, bean.getNickname()));
        tvTitle.setText(bean.getName());
        // A custom int of 2 shows the timeout group and hides the open button, so an expired
        // packet can only be closed; otherwise the open button dismisses the dialog and starts the
        // claim request.
        if (messageInfo.getCustomInt() == 2) {
            timeOutGroup.setVisibility(View.VISIBLE);
            ivReceive.setVisibility(View.GONE);
        } else {
            ivReceive.setVisibility(View.VISIBLE);
            ivReceive.setOnClickListener(v -> {
                packDialog.dismiss();
                requestReceivePacket(bean, messageInfo);
            });
            timeOutGroup.setVisibility(View.GONE);
        }
        packDialog.findViewById(R.id.pack_iv_close).setOnClickListener(v -> {
            packDialog.dismiss();
        });
        packDialog.show();
    }

    /**
     * Loading is shown before the request and hidden in both callbacks. Chat type 1 uses
     * receivePacket and any other type uses receiveGroupPacket, each with the packet id and
     * receiver id.
     */
    private void requestReceivePacket(CustomMessageBean bean, MessageInfo message) {
        showLoading();
        SimpleCallBack<BaseResult> callBack = new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.red_pack_msg_receive_failed);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                // The server message is shown for every response that reaches onSuccess, including
                // ones where isSuccess is false.
                ToastUtil.toastLongMessage(result.msg);
                // Only a successful claim on a live fragment marks the message 1 and opens the
                // detail screen.
                if (result.isSuccess() && !isFinishing()) {
                    message.setCustomInt(1);
                    openRedPackDetail(bean, message);
                }
            }
        };
        if (chatInfo.getType() == 1) {
            CustomAPI.receivePacket(bean.getId(), bean.getReceiverId(), callBack);
        } else {
            CustomAPI.receiveGroupPacket(bean.getId(), bean.getReceiverId(), callBack);
        }
    }

    private void loadPackState(CustomMessageBean bean, int pos, MessageInfo message) {
        showLoading();
        CustomAPI.getPacketState(bean, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                // status keeps 0 when data cannot be parsed. A successful response with
                // unparseable data therefore enters the branch below with status 0, opens neither
                // dialog nor detail, and only refreshes the row.
                int status = 0;
                try {
                    status = StringUtil.parseInt(result.data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A failed response, or a negative status, only shows the server message, and only
                // when it is non-empty.
                if (result.isSuccess() && status >= 0) {
                    Log.d(TAG, "====1842===loadPackState, state: " + status);
                    // Status 1 shows the claim dialog. Status 2 or 3 marks the message 1 and opens
                    // the detail screen, unless the fragment is finishing or detached.
                    if (status == 1) {
                        buildReceivePackDialog(bean, message);
                    } else if ((status == 2 ||
                            status == 3) && !isFinishing()) {
                        message.setCustomInt(1);
                        openRedPackDetail(bean, message);
                    }
                    // 刷新该条消息的显示状态
                    try {
                        // Redraws the clicked row so a changed custom int is shown; adapter
                        // exceptions are caught and logged so the callback does not throw.
                        RecyclerView.Adapter adapter = chatLayout.getMessageLayout().getAdapter();
                        if (adapter != null) {
                            adapter.notifyItemChanged(pos);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!TextUtils.isEmpty(result.msg)) {
                    ToastUtil.toastLongMessage(result.msg);
                }
            }
        });
    }

    private void openRedPackDetail(CustomMessageBean bean, MessageInfo messageInfo) {
        // Group packets open the detail screen with trust type 2 and all others with 1, which
        // differs from the 5 used for group profiles.
        int trustType = messageInfo.isGroup() ? 2 :
                1;
        RedPackDetailActivity.start(getActivity(), bean.getId(), trustType);
    }
}
