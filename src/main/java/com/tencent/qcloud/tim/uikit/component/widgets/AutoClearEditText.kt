/*
 * Provides an edit text that shows a clear icon at its end while it has focus and holds text, and
 * empties the field when a touch is released over that icon. Focus changes and text changes both
 * drive the icon through setClearIconVisible, which swaps only the end compound drawable.
 * Whitespace-only input is trimmed away. The mListening flag stops the nested text-change callback
 * that this trim's setText triggers from running the same logic again.
 */
package com.tencent.qcloud.tim.uikit.component.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import app.util.dpToPx
import app.util.resDrawable
import com.tencent.qcloud.tim.uikit.R

class AutoClearEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr), View.OnFocusChangeListener, TextWatcher {

    private var mClearDrawable: Drawable? = null
    private var mListening = true
    private var mHasFocus = false
    private var mColorAccent = 0

    init {
        var array = context.theme.obtainStyledAttributes(intArrayOf(R.attr.colorAccent))
        mColorAccent = array.getColor(0, 0xffff00ff.toInt())
        array.recycle()
        array = context.obtainStyledAttributes(attrs, R.styleable.AutoClearEditText)
        // The icon defaults to a square of the text size plus 2dp. For example, a 40px text size
        // with 2dp equal to 6px gives a 46px icon.
        val iconSize = array.getDimensionPixelSize(R.styleable.AutoClearEditText_button_size,
            getTextSize().toInt() + dpToPx(2))
        array.recycle()
        // Index 2 of the relative drawables is the end drawable, so an end drawable set in XML
        // takes priority over the built-in clear icon.
        mClearDrawable = compoundDrawablesRelative[2]
        if (mClearDrawable == null) {
            mClearDrawable = context.resDrawable(R.drawable.vd_ic_clear)
        }
        // Bounds must be set here because setCompoundDrawablesRelative draws with the drawable's
        // existing bounds rather than its intrinsic size.
        mClearDrawable?.setBounds(0, 0, iconSize, iconSize)
        setClearIconVisible(false)
        setFocusable(true)
        setFocusableInTouchMode(true)
        setOnFocusChangeListener(this)
        addTextChangedListener(this)
    }

    private fun setClearIconVisible(isVisible: Boolean) {
        // The start, top and bottom drawables are kept as they are; only the end slot is toggled.
        val drawableRight = if (isVisible) mClearDrawable else null
        val drawables = getCompoundDrawablesRelative()
        setCompoundDrawablesRelative(drawables[0], drawables[1],
            drawableRight, drawables[3])
    }

    override fun afterTextChanged(s: Editable?) {
        // Re-enables listening once the trim's setText has finished its callbacks.
        mListening = true
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        mHasFocus = hasFocus
        if (hasFocus) {
            setClearIconVisible(text?.isEmpty() == false)
        } else {
            setClearIconVisible(false)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (!mListening) return
        // Empty text is also blank, so deleting the last character takes this path as well. For
        // example, "   " becomes "".
        if (s.isBlank()) {
            mListening = false
            setText(s.trim())
        }
        // While unfocused the icon stays hidden, as onFocusChange set it.
        if (mHasFocus) {
            setClearIconVisible(s.isNotEmpty())
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (mClearDrawable != null) {
            if (event.action == MotionEvent.ACTION_UP) {
                // Clear the text when the touch is released over the clear icon
                val x = event.x.toInt()
                val y = event.y.toInt()
                // The hit area runs horizontally from where the end compound area begins (width
                // minus total right padding) to the inner edge of the plain right padding.
                val isInnerWidth = x > width - totalPaddingRight && x < width - paddingRight
                val rect: Rect = mClearDrawable!!.bounds
                val height: Int = rect.height()
                // The icon is treated as vertically centred. For example, a 120px view with a 46px
                // icon gives rowY 37, so y must lie strictly between 37 and 83.
                val rowY = (this.height - height) / 2
                val isInnerHeight = y > rowY && y < rowY + height
                if (isInnerHeight && isInnerWidth) {
                    // Clearing fires onTextChanged, which hides the icon while the field is
                    // focused.
                    setText("")
                }
            }
            // The event is still passed to the superclass so normal cursor and focus handling
            // happens even after a clear.
            return super.onTouchEvent(event)
        } else {
            return super.onTouchEvent(event)
        }
    }
}
