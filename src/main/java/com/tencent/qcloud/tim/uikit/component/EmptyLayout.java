package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.qcloud.tim.uikit.R;

/**
 * Shown in place of a list that has nothing to show.
 */
public class EmptyLayout extends AppCompatTextView {

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        if (getText().length() == 0) {
            setText(R.string.empty_layout_text);
        }
    }

    public void setVisible(boolean visible) {
        setVisible(visible, false, 0);
    }

    /**
     * Shows or hides the view; with offset, its content moves by yOffset pixels (e.g. up by the
     * height of a bar below it).
     */
    public void setVisible(boolean visible, boolean offset, int yOffset) {
        setVisibility(visible ? VISIBLE : GONE);
        setTranslationY(offset ? yOffset : 0);
    }
}
