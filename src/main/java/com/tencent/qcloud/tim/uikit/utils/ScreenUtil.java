/*
 * Converts dp to pixels using the screen density; adding 0.5 before the cast rounds, so 10 dp at
 * density 2.75 gives 28.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public class ScreenUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
