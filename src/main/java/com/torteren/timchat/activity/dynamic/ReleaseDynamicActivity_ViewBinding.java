/*
 * Connects the views of ReleaseDynamicActivity's layout to its public fields and routes clicks on
 * the publish view to tv_fabu. unbind undoes both. The one-argument constructor searches the
 * activity window's decor view; the two-argument one searches any given root view.
 */
package com.torteren.timchat.activity.dynamic;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class ReleaseDynamicActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind sees this and throws.
     */
    public ReleaseDynamicActivity target;

    /**
     * Kept so unbind can remove the click listener it added.
     */
    public View viewTvFabu;

    @UiThread
    public ReleaseDynamicActivity_ViewBinding(ReleaseDynamicActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReleaseDynamicActivity_ViewBinding(final ReleaseDynamicActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has a different type, and
        // the quoted text names the field in that error.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.release_dynamic_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
        target.edit_commit = Utils.findRequiredViewAsType(source, R.id.edit_commit, "field 'edit_commit'", EditText.class);
        target.recy_imageView = Utils.findRequiredViewAsType(source, R.id.recy_imageView, "field 'recy_imageView'", RecyclerView.class);
        target.tv_adrees = Utils.findRequiredViewAsType(source, R.id.tv_adrees, "field 'tv_adrees'", TextView.class);
        target.iv_switch_dingwei = Utils.findRequiredViewAsType(source, R.id.iv_switch_dingwei, "field 'iv_switch_dingwei'", SwitchCompat.class);
        view = Utils.findRequiredView(source, R.id.tv_fabu, "method 'tv_fabu'");
        viewTvFabu = view;
        // DebouncingOnClickListener lets rapid repeat clicks through only once, so a double tap
        // does not submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tv_fabu();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReleaseDynamicActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.edit_commit = null;
        target.recy_imageView = null;
        target.tv_adrees = null;
        target.iv_switch_dingwei = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        viewTvFabu.setOnClickListener(null);
        viewTvFabu = null;
    }
}
