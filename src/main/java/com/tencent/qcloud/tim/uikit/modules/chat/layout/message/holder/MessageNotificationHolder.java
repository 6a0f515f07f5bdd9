/*
 * Binds custom notification messages as a full-width text row with an optional icon, and collapses
 * the row when the current user should not see it. layoutViews stores the message and position
 * before the base layout runs, and addMessageContentView replays the base layout from those stored
 * values. layoutVariableViews picks the group or single-chat rule, and each rule decides
 * visibility from the message type and from whether the message's TXCode matches the logged-in
 * account's. A hidden row gets height 0 on rl_ItemAll, so it takes no space in the list.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import app.util.ContextUtilsKt;

/**
 * 收到通知的消息
 */
public class MessageNotificationHolder extends MessageContentHolder implements ICustomMessageViewGroup {

    public static final String TAG = "MessageNotificationHold";
    public ViewGroup mItemLayout;
    public TextView tv_redPackLingQ;//领取文本

    public ImageView iv_honebaoIconTwo;
    /**
     * Set by layoutViews and read back by addMessageContentView, which has no message argument of
     * its own.
     */
    public MessageInfo mMessageInfo;
    public int mPosition;

    public MessageNotificationHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void layoutViews(MessageInfo mMessageInfo, int mPosition) {
        this.mMessageInfo = mMessageInfo;
        this.mPosition = mPosition;
        super.layoutViews(mMessageInfo, mPosition);
    }

    /**
     * Assumes rootView is a RelativeLayout, so the cast fails for any other root.
     */
    private void hideAll() {
        for (int i = 0; i < ((RelativeLayout) rootView).getChildCount(); i++) {
            ((RelativeLayout) rootView).getChildAt(i).setVisibility(View.GONE);
        }
    }

    @Override
    public void addMessageContentView(View view) {
        // Hides every child of the root, then re-runs the base layout with the stored message.
        // That only works after layoutViews has run.
        hideAll();
        super.layoutViews(mMessageInfo, mPosition);
        if (view != null) {
            // Hides the frame's current children so only the added view stays visible. Removing
            // the view before adding it keeps addView from failing when the view already belongs
            // to this frame.
            for (int i = 0; i < msgContentFrame.getChildCount(); i++) {
                msgContentFrame.getChildAt(i).setVisibility(View.GONE);
            }
            msgContentFrame.removeView(view);
            msgContentFrame.addView(view);
        }
    }

    @Override
    public void addMessageItemView(View view) {
        // Unlike addMessageContentView, this does not re-run the base layout; it only hides the
        // root's children and attaches the view.
        hideAll();
        if (view != null) {
            ((RelativeLayout) rootView).removeView(view);
            ((RelativeLayout) rootView).addView(view);
        }
    }

    @Override
    public ViewGroup getContentLayout() {
        return msgContentFrame;
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_notification;
    }

    @Override
    public void initVariableViews() {
        mItemLayout = rootView.findViewById(R.id.msg_notif_item_layout);
        tv_redPackLingQ = rootView.findViewById(R.id.msg_notif_tv_content);

        iv_honebaoIconTwo = rootView.findViewById(R.id.msg_notif_iv_icon);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        // Click handling for group notifications comes from the clickable span, not from the row
        // itself.
        mItemLayout.setClickable(false);
        // Without a custom payload, no visibility rule runs, and only the background and width
        // below are reset.
        if (msg.getCustomMessage() != null) {
            Log.d(TAG, "layoutVariableViews: hasCustomData," + msg.getExtra().toString());
            final CustomMessageBean messageBean = msg.getCustomMessage();//get message data
            if (msg.isGroup()) {
                bindGroupMessage(msg, messageBean, position);
            } else {
                bindMessage(msg, messageBean);
            }
        }

        // Removes the bubble background so the notification reads as plain centered text.
        msgContentFrame.setBackground(null);
        // Forces the row to the screen width so the notification spans the list.
        mItemLayout.getLayoutParams().width = ContextUtilsKt.getScreenWidth(itemView.getContext());
    }

    /**
     * 单聊显示通知消息
     */
    private void bindMessage(MessageInfo msg, CustomMessageBean messageBean) {

        // Height is reset to WRAP_CONTENT before the checks, because a reused holder may still
        // carry the 0 height set by an earlier collapsed row.
        ViewGroup.LayoutParams layoutParams = rl_ItemAll.getLayoutParams();
        layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        String TXCode = AccountManager.instance().getTXCode();
        // In single chat only type "7" with non-empty content is shown. A matching TXCode gets the
        // text and icon. Otherwise the row is collapsed for own messages and shows the text and
        // icon for others.
        if (CustomMessageBean.TYPE_PACK_CLAIMED.equals(messageBean.getMsgType()) && !TextUtils.isEmpty(messageBean.getContent())) {
            Log.i(TAG, messageBean.getTXCode() + "===code===" + TXCode);
            if (TextUtils.equals(messageBean.getTXCode(), TXCode)) {
                mItemLayout.setVisibility(View.VISIBLE);
                left_user_icon_view.setVisibility(View.GONE);
                tv_redPackLingQ.setText(messageBean.getContent());
                iv_honebaoIconTwo.setVisibility(View.VISIBLE);
            } else {
                // Example: a matching type whose TXCode differs from the account's collapses to
                // height 0 when the message is the user's own, and shows the text and icon when
                // another user sent it.
                layoutParams.height = msg.isSelf() ? 0 : RecyclerView.LayoutParams.WRAP_CONTENT;
                mItemLayout.setVisibility(msg.isSelf() ? View.GONE : View.VISIBLE);
                tv_redPackLingQ.setText(messageBean.getContent());
                iv_honebaoIconTwo.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other type, or an empty content, collapses the row and clears the text.
            layoutParams.height = 0;
            mItemLayout.setVisibility(View.GONE);
            left_user_icon_view.setVisibility(View.GONE);
            tv_redPackLingQ.setText("");
            iv_honebaoIconTwo.setVisibility(View.GONE);
        }
    }

    /**
     * 群聊显示通知消息
     */
    private void bindGroupMessage(final MessageInfo msg, CustomMessageBean messageBean, final int position) {
        String TXCode = AccountManager.instance().getTXCode();
        String content = messageBean.getContent();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // A null content leaves the builder empty, so visible branches show no text.
        if (content != null) {
            spannableStringBuilder.append(content);
            // Only the trailing 红包 is made clickable. Because content ends with it, lastIndexOf
            // returns length minus 2. For a content of 10 characters, the span covers characters 8
            // to 10.
            if (content.endsWith("红包")) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Forwards the tap to the shared item listener with this row's position
                        // and message.
                        onItemClickListener.onMessageOnClick(widget, position, msg);
                    }
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Drops the default link underline and colors the span with
                        // red_pack_primary.
                        ds.setUnderlineText(false);
                        ds.setColor(rootView.getResources().getColor(R.color.red_pack_primary));
                    }
                };
                spannableStringBuilder.setSpan(clickableSpan, content.lastIndexOf("红包"), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A ClickableSpan gets taps only when the TextView uses LinkMovementMethod.
                tv_redPackLingQ.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        ViewGroup.LayoutParams layoutParams = rl_ItemAll.getLayoutParams();
        // Reset to WRAP_CONTENT for the same reason as in bindMessage, because the final branch
        // sets height 0.
        layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;

        if (CustomMessageBean.TYPE_GROUP_NOTIFICATION.equals(messageBean.getMsgType())) {// 全部可抢时，群里所有人就能看到
            mItemLayout.setVisibility(View.VISIBLE);
            left_user_icon_view.setVisibility(View.GONE);
            right_user_icon_view.setVisibility(View.GONE);
            tv_redPackLingQ.setText(spannableStringBuilder);
            iv_honebaoIconTwo.setVisibility(View.GONE);//不让领取时不展示红包信息
        } else if (CustomMessageBean.TYPE_PACK_RECEIVED.equals(messageBean.getMsgType()) && TextUtils.equals(messageBean.getTXCode(), TXCode)) {// 红包领取成功提示只有自己看到
            mItemLayout.setVisibility(View.VISIBLE);
            left_user_icon_view.setVisibility(View.GONE);
            right_user_icon_view.setVisibility(View.GONE);
            tv_redPackLingQ.setText(spannableStringBuilder);
            iv_honebaoIconTwo.setVisibility(View.VISIBLE);
        } else {
            // Every other group notification type is collapsed, so it takes no space.
            mItemLayout.setVisibility(View.GONE);
            layoutParams.height = 0;
        }
    }
}
