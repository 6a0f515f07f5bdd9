/*
 * The constructor makes the field numeric, hidden and at most six characters long, and a text
 * watcher redraws it and reports the whole text after every edit. onDraw replaces the normal text
 * drawing: it lays six equal boxes across the view's width with gaps between them, fills each one
 * and outlines it in the checked or default colour. It then puts a dot in each box up to the text
 * length. The setters change a colour or size and redraw at once.
 */
package com.torteren.timchat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A six-digit pay-password field drawn as a row of boxes, a dot in each filled one. The listener
 * hears every change of the text.
 */
public class PwdEditText extends AppCompatEditText {

    public interface OnTextChangeListener {
        void onTextChange(String text);

        default void invoke() {
        }
    }

    private static final int TEXT_LENGTH = 6;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mCheckedColor = 0xFF999999;
    private int mDefaultColor = 0xFFCCCCCC;
    private int mBackColor = 0xFFF5F5F5;
    private float mRound;
    private float mSpace;
    private OnTextChangeListener mListener;

    public PwdEditText(Context context) {
        this(context, null);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter caps input at six, so filled in onDraw never exceeds the box count.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(TEXT_LENGTH)});
        setCursorVisible(false);
        // With no background, only the drawn boxes show.
        setBackground(null);
        float density = getResources().getDisplayMetrics().density;
        // Corner radius and gap start as 4 and 8 dp, turned into pixels here; setRound and
        // setSpace take pixels.
        mRound = 4 * density;
        mSpace = 8 * density;
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                if (mListener != null) {
                    mListener.onTextChange(s.toString());
                }
            }
        });
    }

    public int getTextLength() {
        return TEXT_LENGTH;
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        mListener = listener;
    }

    public void setcheckedColorColor(int color) {
        mCheckedColor = color;
        invalidate();
    }

    public void setdefaultColorColor(int color) {
        mDefaultColor = color;
        invalidate();
    }

    public void setBackColor(int color) {
        mBackColor = color;
        invalidate();
    }

    public void setRound(float round) {
        mRound = round;
        invalidate();
    }

    public void setSpace(float space) {
        mSpace = space;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the digits themselves are never painted; only dots mark
        // them.
        int filled = getText() == null ? 0 : getText().length();
        // For a 360 px wide view with an 8 dp gap at density 3 (24 px), each box is (360 − 24 × 5)
        // / 6 = 40 px wide.
        float boxWidth = (getWidth() - mSpace * (TEXT_LENGTH - 1)) / TEXT_LENGTH;
        float boxHeight = getHeight();
        for (int i = 0; i < TEXT_LENGTH; i++) {
            // Box 2 then starts at 2 × (40 + 24) = 128 px.
            float left = i * (boxWidth + mSpace);
            mRect.set(left, 0, left + boxWidth, boxHeight);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mBackColor);
            canvas.drawRoundRect(mRect, mRound, mRound, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(i < filled ? mCheckedColor : mDefaultColor);
            // The outline is drawn after the fill so it stays on top.
            canvas.drawRoundRect(mRect, mRound, mRound, mPaint);
            if (i < filled) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(getCurrentTextColor());
                // The dot takes the text colour, and its radius is an eighth of the box's smaller
                // side, e.g. 5 px for a 40 px box in a taller view.
                canvas.drawCircle(mRect.centerX(), mRect.centerY(), Math.min(boxWidth, boxHeight) / 8, mPaint);
            }
        }
    }
}
