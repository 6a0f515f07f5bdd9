/*
 * Connects the five views of a reply row, found under the given root view, to the matching public
 * fields of RepliesActivity.ReplyViewHolder; unbind sets them back to null. Each lookup throws if
 * its id is missing or the view has the wrong type.
 */
package com.torteren.timchat.activity.dynamic;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torteren.timchat.R;

/**
 * @see RepliesActivity.ReplyViewHolder
 */
public class RepliesActivity$ReplyViewHolder_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which the check in unbind uses to reject a second call.
     */
    public RepliesActivity.ReplyViewHolder target;

    @UiThread
    public RepliesActivity$ReplyViewHolder_ViewBinding(RepliesActivity.ReplyViewHolder target,
                                                               View source) {
        this.target = target;

        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.reply_avatar, "field 'mAvatar'", SimpleDraweeView.class);
        target.mNickname = Utils.findRequiredViewAsType(source, R.id.reply_tv_nickname, "field 'mNickname'", TextView.class);
        target.mCbLike = Utils.findRequiredViewAsType(source, R.id.reply_cb_like, "field 'mCbLike'", CheckBox.class);
        target.mMessage = Utils.findRequiredViewAsType(source, R.id.reply_tv_message, "field 'mMessage'", TextView.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.reply_tv_time, "field 'mTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RepliesActivity.ReplyViewHolder target = this.target;
        // A second unbind throws instead of setting the fields to null again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatar = null;
        target.mNickname = null;
        target.mCbLike = null;
        target.mMessage = null;
        target.mTime = null;
    }
}
