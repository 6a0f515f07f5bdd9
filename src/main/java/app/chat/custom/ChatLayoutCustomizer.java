/*
 * Customizes an IM chat screen. setupChatLayout hooks a drawer for custom messages and a
 * live-message click handler into the message list. It also adds a red-packet action to the input
 * panel's more-actions menu, plus a transfer action for one-to-one chats only. Both actions
 * forward taps to the ActionListener passed to setActionListener. The drawer parses each custom
 * message's bytes as CustomMessageData JSON and hands the display modes it recognises to
 * CustomMessageViewBinder.
 */
package app.chat.custom;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torteren.legend.R;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.liteav.login.ProfileManager;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayoutUI;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.LiveMessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * 自定义消息界面控制层
 */
public class ChatLayoutCustomizer {
    public static final String TAG = "e";
    /**
     * Read when an action is tapped, not when setupChatLayout runs. It may be set before or after
     * setup, but it must be non-null by the first tap, because the click lambdas call it without a
     * check.
     */
    public ActionListener actionListener;
    public Context context;

    public ChatLayoutCustomizer(Context context) {
        this.context = context;
    }

    public void setupChatLayout(ChatLayout chatLayout) {
        MessageLayoutUI messageLayout = chatLayout.getMessageLayout();
        messageLayout.setOnCustomMessageDrawListener(new CustomMessageDrawListener());
        messageLayout.setIGroupMessageClickListener(LiveMessageClickHandler.INSTANCE);

        InputLayout inputLayout = chatLayout.getInputLayout();
        InputMoreActionUnit action = new InputMoreActionUnit();
        action.setIconResId(R.drawable.ic_more_red_packet);
        action.setTitleId(R.string.custom_action_redpack);
        action.setOnClickListener(v -> actionListener.onRedPacketClick());
        inputLayout.addAction(action);
        // Group chats stop here after the red-packet action, so the transfer action appears only
        // in one-to-one chats.
        if (chatLayout.isGroup()) {
            return;
        }
        action = new InputMoreActionUnit();
        action.setIconResId(R.drawable.ic_more_transfer);
        action.setTitleId(R.string.custom_action_transfer);
        action.setOnClickListener(v -> actionListener.onTransferClick());
        inputLayout.addAction(action);
    }

    public static boolean checkLiveAnchor(LiveMessageInfo info, String extra) {
        // Needs ProfileManager to already hold a user model, since userId is read from it
        // directly; the method returns true for every message and extra.
        String selfUserId = ProfileManager.getInstance().getUserModel().userId;
        // 比较主播 ID 与当前登录用户（结果未被使用）
        TextUtils.equals(info.anchorId, selfUserId);
        return true;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface ActionListener {
        void onRedPacketClick();

        void onTransferClick();
    }

    public static class CustomMessageDrawListener implements IOnCustomMessageDrawListener {

        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo info) {
            V2TIMMessage v2TIMMessage = info.getTimMessage();
            // Only custom elements are parsed; any other element type returns without adding a
            // view.
            if (v2TIMMessage.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }
            V2TIMCustomElem v2CustomElem = v2TIMMessage.getCustomElem();
            CustomMessageData data = null;
            try {
                // The bytes are decoded with the platform default charset, which is UTF-8 on
                // Android. Gson fills a fresh CustomMessageData, so keys absent from the JSON keep
                // the field defaults. Malformed JSON is caught and leaves data null, so nothing is
                // drawn.
                data = new Gson().fromJson(new String(v2CustomElem.getData()), CustomMessageData.class);
            } catch (Exception e) {
                // 数据格式不是自定义消息认识的格式
            }

            if (data != null) {
                // Any displayMode other than 1 or 4, including the default 0, adds no view.
                switch (data.displayMode) {
                    case 1:
                        // 自定义消息 view 展示方式 1：连接文本
                        CustomMessageViewBinder.bindCustomMessage(parent, data);
                        break;
                    case 4:
                        // Because type defaults to text_link, a payload such as
                        // {"displayMode":4,"text":"hi"} with no type key still passes this check
                        // and is bound.
                        if ("text_link".equals(data.type)) {
                            CustomMessageViewBinder.bindCustomMessage(parent, data);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
