/*
 * Draws a red-packet bubble whose look depends on whether the packet counts as claimed.
 * MessageInfo.customInt holds that state: 0 means not yet known as claimed and 1 means claimed.
 * bindPacketData shows the title at once and, while customInt is 0, asks the server for the packet
 * state through CustomAPI.getPacketState. The callback records the result on the message and
 * restyles only if this holder still shows that same message. Tapping the bubble forwards to
 * onItemClickListener.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;

/**
 * 红包消息布局
 */
public class MessagePacketHolder extends MessageContentHolder implements ICustomMessageViewGroup {

    public static final String TAG = "MessagePacketHolder";
    public LinearLayout ll_ItemLayout;
    public ImageView iv_honebaoIcon;//红包icon
    public TextView tv_lingquType;//领取文本
    public TextView tv_RedPackTitle;//红包消息文本
    public LinearLayout ll_redPackItem;//整个item布局
    public View v_Divider;//虚线

    public MessageInfo mMessageInfo;
    public int mPosition;

    public MessagePacketHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void layoutViews(MessageInfo mMessageInfo, int mPosition) {
        // Kept so addMessageContentView can re-run super.layoutViews with the same message and
        // position, and so a late packet state restyles the row only while it shows that message.
        this.mMessageInfo = mMessageInfo;
        this.mPosition = mPosition;
        super.layoutViews(mMessageInfo, mPosition);
    }

    private void hideAll() {
        for (int i = 0; i < ((RelativeLayout) rootView).getChildCount(); i++) {
            ((RelativeLayout) rootView).getChildAt(i).setVisibility(View.GONE);
        }
    }

    @Override
    public void addMessageContentView(View view) {
        // Hides the root's children, then replays the base layout from the values stored in
        // layoutViews, so layoutViews must run first.
        hideAll();
        super.layoutViews(mMessageInfo, mPosition);
        if (view != null) {
            // Hides the existing frame children so only the given view shows. It is removed first
            // so addView does not fail if the view is already in this frame.
            for (int i = 0; i < msgContentFrame.getChildCount(); i++) {
                msgContentFrame.getChildAt(i).setVisibility(View.GONE);
            }
            msgContentFrame.removeView(view);
            msgContentFrame.addView(view);
        }
    }

    @Override
    public void addMessageItemView(View view) {
        // Only hides the root's children and attaches the view; no layout is re-run.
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
        return R.layout.message_adapter_content_packet;
    }

    @Override
    public void initVariableViews() {
        iv_honebaoIcon = rootView.findViewById(R.id.iv_honebaoIcon);
        tv_lingquType = rootView.findViewById(R.id.tv_lingquType);
        tv_RedPackTitle = rootView.findViewById(R.id.tv_RedPackTitle);
        ll_ItemLayout = rootView.findViewById(R.id.ll_ItemLayout);
        ll_redPackItem = rootView.findViewById(R.id.ll_redPackItem);
        v_Divider = rootView.findViewById(R.id.v_RedPackDivider);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        // Clicks are handled by the listener set in bindPacketData, not by a default clickable
        // state.
        ll_ItemLayout.setClickable(false);
        if (msg.getCustomMessage() != null) {
            Log.d(TAG, "layoutVariableViews: hasCustomData," + msg.getExtra().toString());
            final CustomMessageBean messageBean = msg.getCustomMessage();//get message data
            bindPacketData(msg, messageBean, position);
        }
        // Clears the default bubble background so only the packet layout's own background shows.
        msgContentFrame.setBackground(null);
    }

    private void bindPacketData(final MessageInfo msg, final CustomMessageBean messageBean, final int position) {

        // The title is set before any network reply, so it shows while the state query is pending.
        tv_RedPackTitle.setText(messageBean.getName());

        // A message already marked 1 is drawn from memory without a request. A 0 triggers a query
        // on every bind until the server reports a claimed status.
        if (msg.getCustomInt() == 0) {
            // 状态 2、3 视为已领取
            CustomAPI.getPacketState(messageBean, new SimpleCallBack<BaseResult>() {
                @Override
                public void onError(ApiException e) {
                    // On failure customInt is unchanged, so the packet is drawn with the unclaimed
                    // look, unless the row shows another message by now.
                    if (msg == mMessageInfo) updateRedPackState(msg, messageBean);
                }

                @Override
                public void onSuccess(BaseResult baseResult) {
                    int status;
                    try {
                        // Any exception while parsing the response falls back to status 0, which
                        // gives the unclaimed look.
                        status = StringUtil.parseInt(baseResult.data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        status = 0;
                    }
                    Log.d(TAG,"====bindPacketData====, state: "+status);
                    if (status == 2 || status == 3) {
                        msg.setCustomInt(1);
                    } else {
                        // Any other status stores 0, so the next bind of this message queries the
                        // server again.
                        msg.setCustomInt(0);
                    }
                    // Identity comparison: if the recycled holder now shows a different message,
                    // the result is only stored on msg and the views are left alone.
                    if (msg == mMessageInfo) updateRedPackState(msg, messageBean);
                }
            });
        } else {
            updateRedPackState(msg, messageBean);
        }

        // Replaced on each bind, so the listener always reports the current position and message.
        ll_ItemLayout.setOnClickListener(v -> onItemClickListener.onMessageOnClick(v, position, msg));
    }

    private void updateRedPackState(MessageInfo msg, CustomMessageBean messageBean) {
        // customInt 0 gives the send-style packet with the claim label hidden. Any other value
        // gives the grey claimed style with the label shown.
        if (msg.getCustomInt() == 0) {
            tv_RedPackTitle.setText(messageBean.getName());
            tv_lingquType.setVisibility(View.GONE);
            v_Divider.setBackgroundResource(R.color.red_pack_line);
            iv_honebaoIcon.setImageResource(R.drawable.icon_packet_s);
            ll_redPackItem.setBackgroundResource(R.drawable.redpack_send_hongbao);
        } else {
            tv_RedPackTitle.setText(messageBean.getName());
            tv_lingquType.setVisibility(View.VISIBLE);
            v_Divider.setBackgroundResource(R.color.half_white);
            iv_honebaoIcon.setImageResource(R.drawable.hongbao_lingqu_icon);
            ll_redPackItem.setBackgroundResource(R.drawable.redpack_lingqu_huise_bg);
        }
    }

}
