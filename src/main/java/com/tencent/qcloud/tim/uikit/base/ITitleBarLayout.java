/*
 * Declares the title bar contract that TitleBarLayout implements: a click listener for each side,
 * a title per POSITION, and access to both icons and the middle title.
 */
package com.tencent.qcloud.tim.uikit.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A title bar with a left icon and title, a middle title, and a right title and icon.
 */
public interface ITitleBarLayout {

    /**
     * Selects which of the three title texts setTitle writes.
     */
    enum POSITION {
        LEFT,
        MIDDLE,
        RIGHT
    }

    void setOnLeftClickListener(View.OnClickListener listener);

    void setOnRightClickListener(View.OnClickListener listener);

    void setTitle(String title, POSITION position);

    ImageView getLeftIcon();

    void setLeftIcon(int resId);

    ImageView getRightIcon();

    void setRightIcon(int resId);

    TextView getMiddleTitle();
}
