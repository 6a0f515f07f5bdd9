package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.R;

/**
 * The "nothing here" view a list shows when it is empty.
 */
public class EmptyLayout extends LinearLayout {

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        TextView text = new TextView(context);
        text.setText(R.string.empty_data);
        addView(text);
    }

    public void setVisible(boolean show) {
        setVisible(show, false, 0);
    }

    /** Shows or hides the view; when shifted, it is moved down by offset pixels (up if negative). */
    public void setVisible(boolean show, boolean shifted, int offset) {
        setTranslationY(shifted ? offset : 0);
        setVisibility(show ? VISIBLE : GONE);
    }
}
