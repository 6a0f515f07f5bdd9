package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.qcloud.tim.uikit.R;

/**
 * What a list screen shows when it has nothing to list: a centred "no data" text.
 */
public class EmptyLayout extends AppCompatTextView {

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        if (getText().length() == 0) {
            setText(R.string.empty_no_data);
        }
    }

    public void setVisible(boolean visible) {
        setVisible(visible, false, 0);
    }

    /** Shows or hides it; when shifted, moved down by offset pixels (e.g. past a header). */
    public void setVisible(boolean visible, boolean shifted, int offset) {
        setVisibility(visible ? VISIBLE : GONE);
        setTranslationY(shifted ? offset : 0);
    }
}
