/*
 * Connects LookupActivity's radio group, search field and scan-row views to its fields. It also
 * attaches click listeners to the search field, the scan row and the close icon, all of which call
 * onViewClicked(). Lookups fail when a required id is missing from the layout. unbind() clears the
 * fields, detaches the three listeners and throws if it is called again.
 */
package com.torteren.timchat.activity.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.timchat.R;

public class LookupActivity_ViewBinding implements Unbinder {
    public LookupActivity target;

    public View etAddMoreView;
    public View rlScanView;
    /**
     * Close icon, kept only so its listener can be removed; the activity has no field for it.
     */
    public View addMoreView;

    @UiThread
    public LookupActivity_ViewBinding(LookupActivity target) {
        // Binds against the activity's whole window, so the layout must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LookupActivity_ViewBinding(final LookupActivity target, View source) {
        this.target = target;

        View view;
        // The radio group, icon and label are bound as fields only and get no listener here.
        target.radioGroupAddMore = Utils.findRequiredViewAsType(source, R.id.radioGroup_add_more, "field 'radioGroupAddMore'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.et_add_more, "field 'etAddMore' and method 'onViewClicked'");
        target.etAddMore = Utils.castView(view, R.id.et_add_more, "field 'etAddMore'", TextView.class);
        etAddMoreView = view;
        // Each listener passes the tapped view along so onViewClicked() can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.iconScan = Utils.findRequiredViewAsType(source, R.id.icon_scan, "field 'iconScan'", ImageView.class);
        target.tvScan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'tvScan'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_scan, "field 'rlScan' and method 'onViewClicked'");
        target.rlScan = Utils.castView(view, R.id.rl_scan, "field 'rlScan'", RelativeLayout.class);
        rlScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound only for its click method, so it is looked up without being cast to a view type.
        view = Utils.findRequiredView(source, R.id.iv_add_more, "method 'onViewClicked'");
        addMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        LookupActivity target = this.target;
        // A second call throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.radioGroupAddMore = null;
        target.etAddMore = null;
        target.iconScan = null;
        target.tvScan = null;
        target.rlScan = null;

        // All three listeners are detached so the views stop referencing the activity.
        etAddMoreView.setOnClickListener(null);
        etAddMoreView = null;
        rlScanView.setOnClickListener(null);
        rlScanView = null;
        addMoreView.setOnClickListener(null);
        addMoreView = null;

    }
}
