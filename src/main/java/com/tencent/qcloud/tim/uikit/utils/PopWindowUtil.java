/*
 * Builds a focusable, content-sized PopupWindow, shows it at once at an offset from the anchor,
 * and returns it so the caller can dismiss it.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows a small pop-up (e.g. a menu) at a point of the anchor view.
 */
public class PopWindowUtil {

    /** Shows content at (x, y) inside anchor; a tap outside closes it. */
    public static PopupWindow popupWindow(View content, View anchor, int x, int y) {
        PopupWindow window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // An empty background, together with outside-touchable, lets a tap outside dismiss the
        // window.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setOutsideTouchable(true);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // The offset is added to the anchor's window position: an anchor at (40, 300) with x 10
        // and y 20 shows at (50, 320).
        window.showAtLocation(anchor, Gravity.TOP | Gravity.START, location[0] + x, location[1] + y);
        return window;
    }
}
