/*
 * Centres a hint-coloured empty-data label in a frame and shows, hides or shifts it vertically.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torteren.timchat.R;

/**
 * The "nothing here" notice a list shows in its place when it is empty.
 */
public class EmptyLayout extends FrameLayout {

    public EmptyLayout(Context context) {
        this(context, null);
    }

    /**
     * The label is built in code, so XML inflation and direct construction give the same single
     * child.
     */
    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView text = new TextView(context);
        text.setText(R.string.empty_data);
        text.setTextColor(getResources().getColor(R.color.text_hint));
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setVisible(boolean visible) {
        // Also resets any earlier offset to zero.
        setVisible(visible, false, 0);
    }

    /**
     * Shows or hides the notice; with offset, its centre moves down by offsetTop pixels (up when
     * negative), e.g. below a refresh header or above a bottom bar.
     */
    public void setVisible(boolean visible, boolean offset, int offsetTop) {
        setVisibility(visible ? VISIBLE : GONE);
        // The shift is half of offsetTop. With a 200 px header covering the top, the label moves
        // 100 px and sits centred in the remaining space.
        setTranslationY(offset ? offsetTop / 2f : 0);
    }
}
