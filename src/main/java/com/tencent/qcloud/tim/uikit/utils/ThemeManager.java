/*
 * Resolves the app's primary colour from resources through the application context, so views drawn
 * in code can match the theme.
 */
package com.tencent.qcloud.tim.uikit.utils;

import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXApplication;

/**
 * The app theme's colours for views drawn in code.
 */
public class ThemeManager {

    public static int getPrimaryColor() {
        return ContextCompat.getColor(TXApplication.getAppContext(), R.color.colorPrimary);
    }
}
