/*
 * Fills the five TextView fields of a SystemMessageHolder from its row view by id and clears them
 * on unbind. Each lookup throws if the id is absent or the view is not a TextView, so the layout
 * must contain all five. unbind can run once, and a second call throws because target is already
 * null.
 */
package com.torteren.timchat.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.timchat.R;

public class SystemMessageAdapter$SystemMessageHolder_ViewBinding implements Unbinder {
    public SystemMessageAdapter.SystemMessageHolder target;

    @UiThread
    public SystemMessageAdapter$SystemMessageHolder_ViewBinding(SystemMessageAdapter.SystemMessageHolder target, View source) {
        this.target = target;

        // The quoted field name appears in the exception if this view is missing.
        target.mSysMessageItemTime = Utils.findRequiredViewAsType(source, R.id.sys_message_item_time, "field 'mSysMessageItemTime'", TextView.class);
        target.mSysMessageItemTitle = Utils.findRequiredViewAsType(source, R.id.sys_message_item_title, "field 'mSysMessageItemTitle'", TextView.class);
        target.mSysMessageItemIntro = Utils.findRequiredViewAsType(source, R.id.sys_message_item_intro, "field 'mSysMessageItemIntro'", TextView.class);
        target.mSysMessageItemDivider = Utils.findRequiredViewAsType(source, R.id.sys_message_item_divider, "field 'mSysMessageItemDivider'", TextView.class);
        target.mSysMessageItemCheck = Utils.findRequiredViewAsType(source, R.id.sys_message_item_check, "field 'mSysMessageItemCheck'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SystemMessageAdapter.SystemMessageHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fields drops the holder's references to the row's views.
        target.mSysMessageItemTime = null;
        target.mSysMessageItemTitle = null;
        target.mSysMessageItemIntro = null;
        target.mSysMessageItemDivider = null;
        target.mSysMessageItemCheck = null;
    }
}
