/*
 * A vertical picker built on ScrollView. setItems pads the list with offset blank rows at each
 * end, makes one TextView per entry in a vertical LinearLayout, and sizes the view to 2 × offset +
 * 1 rows. Every scroll recolors the row nearest the middle. When the finger lifts, settleRunnable
 * polls every 50 ms until the offset holds still, then snaps to a row boundary, updates
 * selectedPosition and notifies the listener. A divider band drawn into the background marks the
 * middle row.
 */
package com.torteren.timchat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torteren.timchat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * WheelView
 * 注意事项
 * 不能动态改变 item 个数
 * 不能动态改变字体大小
 * 只能通过 setItems 设置内容，并清空之前内容
 */
public class WheelView extends ScrollView {
    public static final String TAG = "WheelView";
    /**
     * 下滑
     */
    public static final int DIRECTION_UP = 0x0;
    /**
     * 上滑
     */
    public static final int DIRECTION_DOWN = 0x1;

    public static final int DEFAULT_OFFSET = 1;

    public int gravity = Gravity.CENTER;
    public int normalTextColor = 0xff999999;
    public int selectedTextColor = 0xff333333;
    public int dividerColor = 0xfff4f4f4;
    public int itemTextSize;
    public final List<String> items = new ArrayList<>();
    public LinearLayout itemContainer;
    /**
     * The number of blank rows padded at each end, which is also the number of rows shown above
     * the selected one. The padding, the visible height and the band all read it.
     */
    public int offset = 1;
    public int visibleCount;
    public int scrollDirection = -1;
    /**
     * An index into the padded items list, not into the caller's list. With offset 1, position 1
     * is the caller's first item.
     */
    public int selectedPosition = 1;
    public final Paint dividerPaint = new Paint();
    public int itemHeight = 0;
    public int viewWidth;
    /**
     * Top and bottom pixel of the middle row, filled lazily by computeSelectionBounds.
     */
    public int[] selectionBounds;
    public Drawable overlayDrawable;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WheelView, 0, 0);
            gravity = typedArray.getInt(R.styleable.WheelView_gravity, Gravity.CENTER);
            itemTextSize = typedArray.getDimensionPixelOffset(R.styleable.WheelView_wheel_item_text_size, dpToPx(14));
            normalTextColor = typedArray.getColor(R.styleable.WheelView_wheel_item_normal_textColor, normalTextColor);
            selectedTextColor = typedArray.getColor(R.styleable.WheelView_wheel_item_selected_textColor, selectedTextColor);
            dividerColor = typedArray.getColor(R.styleable.WheelView_wheel_divider_color, dividerColor);
            int drawable = typedArray.getResourceId(R.styleable.WheelView_wheel_background, -1);
            // getResourceId returns the -1 default when the attribute is absent, so only a real
            // resource id replaces the generated divider band.
            if (drawable > 0) {
                overlayDrawable = getResources().getDrawable(drawable);
            }
            typedArray.recycle();
        }

        initView();
    }

    /**
     * 初始化 View 内容
     */
    private void initView() {
        Log.d(TAG, "parent: " + getParent());
        setVerticalScrollBarEnabled(false);
        itemContainer = new LinearLayout(getContext());
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        addView(itemContainer);

        dividerPaint.setColor(dividerColor);

        // polls until scrolling stops, then snaps to the nearest item
        settleRunnable = new Runnable() {
            @Override
            public void run() {
                // scrollCheckY holds the offset seen 50 ms earlier; equal values mean the scroll,
                // including any fling, has stopped.
                int newY = getScrollY();
                int checkY = scrollCheckY;
                if (checkY - newY == 0) {
                    // Rounds to the nearest row. With itemHeight 100 and offset 1, a stop at 260
                    // has a remainder of 60, which is over half a row, so it scrolls to 300 and
                    // selects 2 + 1 + 1 = 4. A stop at 240 scrolls back to 200 and selects 3.
                    final int remainder = checkY % itemHeight;
                    final int divided = checkY / itemHeight;
                    if (remainder == 0) {
                        selectedPosition = divided + offset;
                        notifySelected();
                    } else if (remainder > itemHeight / 2) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                smoothScrollTo(0, scrollCheckY - remainder + itemHeight);
                                selectedPosition = divided + offset + 1;
                                notifySelected();
                            }
                        });
                    } else {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                smoothScrollTo(0, scrollCheckY - remainder);
                                selectedPosition = divided + offset;
                                notifySelected();
                            }
                        });
                    }
                } else {
                    scrollCheckY = getScrollY();
                    postDelayed(settleRunnable, SETTLE_DELAY_MS);
                }
            }
        };
    }

    /**
     * 生成 item view
     *
     * @param content item text content
     * @return TextView
     */
    private TextView createItemView(final String content) {
        final TextView textView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
        textView.setGravity(gravity);
        textView.setMaxLines(1);
        textView.setText(content);
        textView.setIncludeFontPadding(false);

        int padding = dpToPx(14);
        textView.setPadding(padding, padding, padding, padding);
         // Only the first item is measured. Every later item, including those from later setItems
         // calls, is assumed to have the same height.
         if (itemHeight == 0) {
            itemHeight = measureItemHeight(textView);
            Log.d(TAG, "itemHeight: " + itemHeight);
            // set itemContainer height
            itemContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * visibleCount));
            // set current view height
            ViewGroup.LayoutParams layoutParams1 = getLayoutParams();
            // getLayoutParams() is null until the view has layout params, for example after
            // inflation or addView, so items must be set after that.
            layoutParams1.height = itemHeight * visibleCount;
            setLayoutParams(layoutParams1);
        }

        return textView;
    }


    /**
     * populate text views and measure
     */
    private void populateItems() {
        // An offset of 1 gives 3 visible rows: one above, the selected one, and one below.
        visibleCount = (offset << 1) + 1;
        itemContainer.removeAllViews();
        for (String text : items) {
            itemContainer.addView(createItemView(text));
        }

        // Scroll 0 marks row offset, the first real item, as selected.
        updateTextColors(0);
    }

    /**
     * dp转屏幕像素
     *
     * @param dp 尺寸dp值
     * @return 像素值
     */
    private int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 14 dp at density 2.75 is 38.5,
        // which gives 39.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setBackground(Drawable background) {
        // Falls back to the screen width when called before any size is known; onSizeChanged later
        // stores the real width.
        if (viewWidth == 0) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            viewWidth = displayMetrics.widthPixels;
            Log.d(TAG, "viewWidth: " + viewWidth);
        }

        Drawable divider = overlayDrawable;
        if (divider == null) {
            divider = new Drawable() {
                @Override
                public void draw(@NonNull Canvas canvas) {
                    // The band covers the middle two thirds of the width and, vertically, the
                    // middle row. At 1080 px it spans x 180 to 900. viewWidth is read at draw
                    // time, so a later resize moves the band.
                    canvas.drawRect(viewWidth / 6F, computeSelectionBounds()[0], viewWidth * 5 / 6F, computeSelectionBounds()[1], dividerPaint);
                }

                @Override
                public void setAlpha(int alpha) {
                }

                @Override
                public void setColorFilter(ColorFilter colorFilter) {
                }

                @Override
                public int getOpacity() {
                    return PixelFormat.UNKNOWN;
                }
            };
        }

        // LayerDrawable draws its layers in array order, so the band is painted over the caller's
        // background.
        Drawable[] drawables = background != null ? new Drawable[]{background, divider} : new Drawable[]{divider};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);


        super.setBackground(layerDrawable);
    }

    private int[] computeSelectionBounds() {
        // Computed once, so later changes to itemHeight or offset do not move the cached band.
        if (selectionBounds == null) {
            selectionBounds = new int[]{itemHeight * offset, itemHeight * (offset + 1)};
        }

        return selectionBounds;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateTextColors(t);

        if (t > oldt) {
            scrollDirection = DIRECTION_DOWN;
        } else {
            scrollDirection = DIRECTION_UP;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "w: " + w + ", h: " + h + ", oldw: " + oldw + ", oldh: " + oldh);
        viewWidth = w;
        // Installs the divider band when no background exists yet; any background set through
        // setBackground already carries it.
        if (getBackground() == null) {
            setBackground(null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Lifting the finger starts the settle poll, which also waits out any fling that
            // follows.
            settleScroll();
        }

        return super.onTouchEvent(ev);
    }

    public interface OnWheelViewListener {
        void onItemSelected(int position, String content);
    }

    /**
     * 校正滚动位置，直到条目处于中部位置
     */
    public void settleScroll() {
        scrollCheckY = getScrollY();
        postDelayed(settleRunnable, SETTLE_DELAY_MS);
    }

    public int scrollCheckY;
    public static final long SETTLE_DELAY_MS = 50L;
    public Runnable settleRunnable;

    private void updateTextColors(int scrolled) {
        // Uses the same rounding as the settle step. With itemHeight 100 and offset 1, scroll 160
        // has a remainder of 60, so row 1 + 1 + 1 = 3 is highlighted; scroll 140 highlights row 2.
        int selected = scrolled / itemHeight + offset;
        if (scrolled % itemHeight == 0) {
            selected = scrolled / itemHeight + offset;
        } else if (scrolled % itemHeight > itemHeight / 2) {
            selected = scrolled / itemHeight + offset + 1;
        }

        int childCount = itemContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView childAt = (TextView) itemContainer.getChildAt(i);
            if (childAt == null) {
                return;
            }
            if (selected == i) {
                childAt.setTextColor(selectedTextColor);
            } else {
                childAt.setTextColor(normalTextColor);
            }
        }
    }

    /**
     * 利用占位 item 的高度算出控件高度
     *
     * @param textView item 的 TextView
     * @return item 的测量高度
     */
    private int measureItemHeight(TextView textView) {
        // An unbounded width and a very large AT_MOST height let the padded single-line text
        // report its natural height.
        textView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST));
        return textView.getMeasuredHeight();
    }

    @Override
    public void fling(int velocityY) {
        // Passes one third of the velocity, so a 3000 px/s fling runs as 1000 px/s and travels
        // fewer rows.
        super.fling(velocityY / 3);
    }

    /**
     * 设置内容
     *
     * @param list
     */
    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);

        // front and rear filled with blank
        for (int i = 0; i < offset; i++) {
            // With offset 1, ["a", "b"] becomes ["", "a", "b", ""], so the first and last real
            // items can reach the middle row.
            items.add(0, "");
            items.add("");
        }
        populateItems();
    }

    public String getSeletedItem() {
        return items.get(selectedPosition);
    }

    public int getSeletedIndex() {
        // Removes the padding: with offset 1, selectedPosition 3 gives index 2 in the caller's
        // list.
        return selectedPosition - offset;
    }

    public OnWheelViewListener listener;

    private void notifySelected() {
        if (listener != null) {
            // Passes the padded position, unlike getSeletedIndex; subtract offset to get the
            // caller's index.
            listener.onItemSelected(selectedPosition, items.get(selectedPosition));
        }
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        // setItems reads this value for the padding and the row count, so it must be set before
        // setItems for them to match.
        this.offset = offset;
    }



    /**
     * @param index 从 0 开始
     */
    public void setSeletion(final int index) {
        // Scrolling to padded row index × itemHeight puts that row at the top, which leaves the
        // chosen item offset rows lower, in the middle. For example, index 2 with itemHeight 100
        // scrolls to 200. Posting lets any pending layout run first. The listener is not notified
        // here.
        selectedPosition = offset + index;

        this.post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, index * itemHeight);
            }
        });
    }
}
