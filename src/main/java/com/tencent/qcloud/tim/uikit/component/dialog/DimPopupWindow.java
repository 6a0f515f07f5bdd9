/*
 * Dims the host activity's window to half alpha when shown through showAtLocation, and restores
 * full alpha when dismissed.
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup that dims the activity's window while it shows.
 */
public class DimPopupWindow extends PopupWindow {

    private static final float DIM_ALPHA = 0.5f;

    private final Activity mActivity;

    public DimPopupWindow(View contentView, Activity activity) {
        // Full width, with the height wrapping the content.
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mActivity = activity;
        // A later setOnDismissListener call replaces this listener, which leaves the window dimmed
        // after dismissal.
        setOnDismissListener(() -> setWindowAlpha(1f));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Only this show path dims. showAsDropDown shows the popup with the window at its current
        // alpha.
        super.showAtLocation(parent, gravity, x, y);
        setWindowAlpha(DIM_ALPHA);
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.alpha = alpha;
        mActivity.getWindow().setAttributes(params);
    }
}
