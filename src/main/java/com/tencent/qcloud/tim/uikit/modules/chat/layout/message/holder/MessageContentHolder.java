/*
 * Builds and fills one chat message row. The constructor finds the shared views, inflates the
 * subclass's bubble layout and lets initVariableViews find the subclass's views. Each bind first
 * resets what a recycled row may carry over: time, avatars, name, bubble side, background and
 * click handlers. It then lets layoutVariableViews fill the content. The three add/get methods let
 * a custom draw listener replace or extend the row.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * A message row (layout message_adapter_item_content, a RelativeLayout): the time, the avatar on
 * the sender's side, the sender's name in groups and the bubble (msgContentFrame), into which the
 * subclass's own layout is inflated once. All of them sit in rl_ItemAll, so a row that collapses
 * rl_ItemAll shows nothing.
 */
public abstract class MessageContentHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public TextView chatTimeText;
    public View rl_ItemAll;
    public View left_user_icon_view;
    public View right_user_icon_view;
    public TextView usernameText;
    public ViewGroup msgContentFrame;
    /**
     * The adapter sets this before every bind, and it is read only when a tap happens. A null
     * listener makes taps do nothing.
     */
    public MessageLayout.OnItemClickListener onItemClickListener;

    public MessageContentHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        chatTimeText = itemView.findViewById(R.id.message_top_time_tv);
        rl_ItemAll = itemView.findViewById(R.id.rl_ItemAll);
        left_user_icon_view = itemView.findViewById(R.id.left_user_icon_view);
        right_user_icon_view = itemView.findViewById(R.id.right_user_icon_view);
        usernameText = itemView.findViewById(R.id.user_name_tv);
        msgContentFrame = itemView.findViewById(R.id.msg_content_fl);
        // Both calls run inside the superclass constructor, before a subclass's own field
        // initializers. So getVariableLayout must not rely on subclass fields, and a field set in
        // initVariableViews must have no initializer, or the initializer would overwrite it.
        LayoutInflater.from(itemView.getContext()).inflate(getVariableLayout(), msgContentFrame, true);
        initVariableViews();
    }

    public void setOnItemClickListener(MessageLayout.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public abstract int getVariableLayout();

    public abstract void initVariableViews();

    public abstract void layoutVariableViews(MessageInfo msg, int position);

    /** The time, the avatar side, the name and the bubble; then the subclass's content. */
    public void layoutViews(final MessageInfo msg, final int position) {
        chatTimeText.setVisibility(View.VISIBLE);
        // Uses a 24-hour clock to the minute and shows on every row.
        chatTimeText.setText(DateFormat.format("yyyy-MM-dd HH:mm", msg.getMsgTime()));
        rl_ItemAll.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps both avatar slots taking space. Only
        // layoutVariableViews can make an avatar GONE, which the final check depends on.
        left_user_icon_view.setVisibility(msg.isSelf() ? View.INVISIBLE : View.VISIBLE);
        right_user_icon_view.setVisibility(msg.isSelf() ? View.VISIBLE : View.INVISIBLE);
        usernameText.setVisibility(msg.isGroup() && !msg.isSelf() ? View.VISIBLE : View.GONE);
        String name = msg.getTimMessage().getNickName();
        // A null or empty nickname falls back to the sender id.
        usernameText.setText(name == null || name.isEmpty() ? msg.getFromUser() : name);
        // The name and bubble fill the space between the avatars and go to the sender's side.
        ((LinearLayout) msgContentFrame.getParent()).setGravity(msg.isSelf() ? Gravity.END : Gravity.START);
        msgContentFrame.setVisibility(View.VISIBLE);
        msgContentFrame.setBackgroundResource(msg.isSelf() ? R.drawable.chat_bubble_self : R.drawable.chat_bubble_other);
        // A recycled row may come back with children hidden by an earlier bind.
        for (int i = 0; i < msgContentFrame.getChildCount(); i++) {
            msgContentFrame.getChildAt(i).setVisibility(View.VISIBLE);
        }
        // Captures this bind's message and position. Because the listener is set again on every
        // bind, a recycled row never reports an old message.
        View.OnClickListener iconClick = v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onUserIconClick(v, position, msg);
            }
        };
        left_user_icon_view.setOnClickListener(iconClick);
        right_user_icon_view.setOnClickListener(iconClick);
        msgContentFrame.setOnLongClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onMessageLongClick(v, position, msg);
            }
            // The long press is consumed even with no listener, so it never also counts as a
            // click.
            return true;
        });
        // Runs last, so the subclass can undo any visibility or background set above.
        layoutVariableViews(msg, position);
        // A row whose content hides the sender's avatar (a notice) shows no sender name either.
        if (left_user_icon_view.getVisibility() == View.GONE) {
            usernameText.setVisibility(View.GONE);
        }
    }

    public void addMessageContentView(View view) {
        if (view != null) {
            // Replaces everything in the bubble, including the inflated layout. A null view does
            // nothing.
            msgContentFrame.removeAllViews();
            msgContentFrame.addView(view);
        }
    }

    public void addMessageItemView(View view) {
        // Removing first means a view added on every bind stays in the row once, at the end. A
        // view held by another parent would make addView throw.
        if (view != null) {
            ((ViewGroup) rootView).removeView(view);
            ((ViewGroup) rootView).addView(view);
        }
    }

    public ViewGroup getContentLayout() {
        return msgContentFrame;
    }
}
