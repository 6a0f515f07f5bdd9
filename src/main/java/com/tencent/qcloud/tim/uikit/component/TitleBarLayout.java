/*
 * Builds a horizontal title bar in code: back icon, left title, a weighted middle title, right
 * title, and a right icon hidden until one is set. The three titles share the style newTitle gives
 * them. setTitle writes into one of them by POSITION, and each click setter attaches one listener
 * to both the icon and the title on its side. The getters expose the live views, so callers can
 * restyle or hide them.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;

/**
 * The title bar at the top of each screen: a back icon and left title, a middle title, and a
 * right title and icon. Left and right each take one click listener. The bar keeps the background
 * its layout gives, and is white where none is given.
 */
public class TitleBarLayout extends LinearLayout implements ITitleBarLayout {

    private final ImageView mLeftIcon;
    private final TextView mLeftTitle;
    private final TextView mMiddleTitle;
    private final TextView mRightTitle;
    private final ImageView mRightIcon;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The minimum height and the square icon size both come from title_bar_height.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.title_bar_height));
        // The superclass constructor has already applied any background from attrs, so only a bar
        // without one gets the default colour.
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.title_bar_bg));
        }
        int size = getResources().getDimensionPixelSize(R.dimen.title_bar_height);

        mLeftIcon = new ImageView(context);
        mLeftIcon.setScaleType(ImageView.ScaleType.CENTER);
        mLeftIcon.setImageResource(R.drawable.title_bar_back);
        // Icons are square at bar height and centred without scaling.
        addView(mLeftIcon, new LayoutParams(size, size));
        mLeftTitle = newTitle(context);
        addView(mLeftTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mMiddleTitle = newTitle(context);
        mMiddleTitle.setGravity(Gravity.CENTER);
        mMiddleTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Zero width with weight 1 makes the middle title take all the space the other children
        // leave, which keeps the right title and icon at the far end.
        addView(mMiddleTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mRightTitle = newTitle(context);
        addView(mRightTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mRightIcon = new ImageView(context);
        mRightIcon.setScaleType(ImageView.ScaleType.CENTER);
        // Stays hidden until setRightIcon, so a bar without a right icon leaves no empty square.
        mRightIcon.setVisibility(GONE);
        addView(mRightIcon, new LayoutParams(size, size));
    }

    private TextView newTitle(Context context) {
        TextView title = new TextView(context);
        title.setTextColor(ContextCompat.getColor(context, R.color.title_bar_text));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // A single line with an end ellipsis keeps a long title from wrapping or pushing its
        // neighbours off the bar.
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        int padding = getResources().getDimensionPixelSize(R.dimen.title_bar_padding);
        title.setPadding(padding, 0, padding, 0);
        return title;
    }

    @Override
    public void setOnLeftClickListener(View.OnClickListener listener) {
        // The same listener goes on the icon and the title, so a tap on either acts alike.
        mLeftIcon.setOnClickListener(listener);
        mLeftTitle.setOnClickListener(listener);
    }

    @Override
    public void setOnRightClickListener(View.OnClickListener listener) {
        mRightIcon.setOnClickListener(listener);
        mRightTitle.setOnClickListener(listener);
    }

    public void setTitle(int titleRes) {
        // Defaults to the middle title.
        setTitle(getContext().getString(titleRes), POSITION.MIDDLE);
    }

    public void setTitle(int titleRes, POSITION position) {
        setTitle(getContext().getString(titleRes), position);
    }

    @Override
    public void setTitle(String title, POSITION position) {
        // Any position other than LEFT or RIGHT writes the middle title. A null position throws
        // NullPointerException at the switch.
        switch (position) {
            case LEFT:
                mLeftTitle.setText(title);
                break;
            case RIGHT:
                mRightTitle.setText(title);
                break;
            default:
                mMiddleTitle.setText(title);
                break;
        }
    }

    @Override
    public ImageView getLeftIcon() {
        return mLeftIcon;
    }

    @Override
    public void setLeftIcon(int resId) {
        // Only the image changes and visibility is left as is, unlike setRightIcon, which also
        // shows its icon.
        mLeftIcon.setImageResource(resId);
    }

    @Override
    public ImageView getRightIcon() {
        return mRightIcon;
    }

    @Override
    public void setRightIcon(int resId) {
        mRightIcon.setImageResource(resId);
        mRightIcon.setVisibility(VISIBLE);
    }

    @Override
    public TextView getMiddleTitle() {
        return mMiddleTitle;
    }
}
