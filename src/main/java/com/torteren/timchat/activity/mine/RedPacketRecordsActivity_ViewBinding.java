/*
 * Connects RedPacketRecordsActivity's ten view fields to the views found by id under a root view,
 * and clears them again in unbind. The constructors must run after the activity's layout is set,
 * and unbind may be called only once.
 */
package com.torteren.timchat.activity.mine;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.torteren.timchat.view.Round15ImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class RedPacketRecordsActivity_ViewBinding implements Unbinder {
    public RedPacketRecordsActivity target;

    @UiThread
    public RedPacketRecordsActivity_ViewBinding(RedPacketRecordsActivity target) {
        // Uses the activity window's decor view as the root, so the lookups cover the whole
        // content set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RedPacketRecordsActivity_ViewBinding(RedPacketRecordsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted text names the field in that error.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.packet_records_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
        target.mTabGroup = Utils.findRequiredViewAsType(source, R.id.packet_records_tab_group, "field 'mTabGroup'", RadioGroup.class);
        target.iv_head = Utils.findRequiredViewAsType(source, R.id.packet_records_avatar, "field 'iv_head'", Round15ImageView.class);
        target.tv_nicheng = Utils.findRequiredViewAsType(source, R.id.packet_records_tv_nickname, "field 'tv_nicheng'", TextView.class);
        target.tv_money = Utils.findRequiredViewAsType(source, R.id.packet_records_tv_money, "field 'tv_money'", TextView.class);
        target.tv_number = Utils.findRequiredViewAsType(source, R.id.packet_records_tv_number, "field 'tv_number'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recy_RedPackView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.packet_records_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRefreshHeader = Utils.findRequiredViewAsType(source, R.id.packet_records_refresh_header, "field 'mRefreshHeader'", ClassicsHeader.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.packet_records_empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RedPacketRecordsActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields so that this instance counts as unbound even while
        // its fields are being nulled.
        this.target = null;

        // After this, the activity no longer holds its views, and any later use of these fields
        // would find null.
        target.mTitleBar = null;
        target.mTabGroup = null;
        target.iv_head = null;
        target.tv_nicheng = null;
        target.tv_money = null;
        target.tv_number = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mRefreshHeader = null;
        target.mEmptyLayout = null;
    }
}
