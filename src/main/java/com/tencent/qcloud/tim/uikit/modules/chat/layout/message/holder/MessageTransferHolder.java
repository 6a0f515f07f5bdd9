/*
 * Draws a fixed-size transfer bubble showing a formatted amount and the transfer text from the
 * message's custom payload, and forwards taps to onItemClickListener. layoutViews stores the
 * message and position first, so addMessageContentView can replay the base layout with them later.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;

public class MessageTransferHolder extends MessageContentHolder implements ICustomMessageViewGroup {

    public static final String TAG = "MessageCustomHolder";
    public LinearLayout ll_ItemLayout;
    public TextView tv_transferAmount;//转账金额
    public TextView tv_transferMsg; //转账信息

    public MessageInfo mMessageInfo;
    public int mPosition;

    public MessageTransferHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void layoutViews(MessageInfo mMessageInfo, int mPosition) {
        // Stored so addMessageContentView, which gets only a view, can re-run the base layout for
        // this message.
        this.mMessageInfo = mMessageInfo;
        this.mPosition = mPosition;
        super.layoutViews(mMessageInfo, mPosition);
    }

    private void hideAll() {
        // Assumes rootView is a RelativeLayout, so the cast fails otherwise.
        for (int i = 0; i < ((RelativeLayout) rootView).getChildCount(); i++) {
            ((RelativeLayout) rootView).getChildAt(i).setVisibility(View.GONE);
        }
    }

    @Override
    public void addMessageContentView(View view) {
        // Hides all root children, then replays the base layout from the values that layoutViews
        // stored.
        hideAll();
        super.layoutViews(mMessageInfo, mPosition);
        if (view != null) {
            // Hides earlier frame children so only the new view shows. It is removed first so
            // addView does not fail if the view already sits in this frame.
            for (int i = 0; i < msgContentFrame.getChildCount(); i++) {
                msgContentFrame.getChildAt(i).setVisibility(View.GONE);
            }
            msgContentFrame.removeView(view);
            msgContentFrame.addView(view);
        }
    }

    @Override
    public void addMessageItemView(View view) {
        // Only hides root children and attaches the view, without re-running the layout.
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
        return R.layout.message_adapter_content_transfer;
    }

    @Override
    public void initVariableViews() {
        ll_ItemLayout =  rootView.findViewById(R.id.ll_ItemLayout);
        tv_transferAmount =  rootView.findViewById(R.id.tv_transfer_amount);
        tv_transferMsg = rootView.findViewById(R.id.tv_transfer_msg);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        // Taps are handled by the click listener set below, and only when a custom payload exists.
        ll_ItemLayout.setClickable(false);
        if (msg.getCustomMessage() != null) {
            Log.d(TAG, "layoutVariableViews: hasCustomData," + msg.getExtra().toString());
            final CustomMessageBean data = msg.getCustomMessage();//get message data

            //设置item-layout
            ViewGroup.LayoutParams layoutParams = rl_ItemAll.getLayoutParams();
            // Ensures the row wraps its content height.
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            ViewGroup.LayoutParams params = ll_ItemLayout.getLayoutParams();
            // The bubble gets a fixed 176 by 75 size through ScreenUtil.dip2px with the view's
            // context, whatever the text length.
            params.width = ScreenUtil.dip2px(rootView.getContext(), 176);
            params.height= ScreenUtil.dip2px(rootView.getContext(),75);

            // The displayed amount is the transformMoney result for the payload's money value, not
            // the raw field.
            tv_transferAmount.setText(StringUtil.transformMoney(data.getMoney()));//设置转账金额
            tv_transferMsg.setText(data.getContent());//设置转账信息

            // Set again on each bind so the callback carries the current position and message.
            ll_ItemLayout.setOnClickListener(v -> {
                onItemClickListener.onMessageOnClick(v, position, msg);
            });
        }

        // Clears the default bubble background so only the transfer layout's own styling shows.
        msgContentFrame.setBackground(null);
    }
}
