/*
 * A ScrollView that takes over vertical drags from its children and reports its scroll offset to
 * one OnScrollListener. Each touch event reports the offset directly. When the finger lifts,
 * scrollHandler checks getScrollY() every 5 ms, so the listener also follows the fling until the
 * offset stops changing.
 */
package com.torteren.timchat.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class BaseScrollView extends ScrollView {

    /**
     * Platform touch slop in pixels; a vertical move larger than this makes the view intercept the
     * gesture.
     */
    public int touchSlop;

    public int lastTouchX, lastTouchY;

    /**
     * Last offset seen by the poll; each tick compares against it to decide whether to poll again.
     */
    public int savedScrollY;

    public OnScrollListener scrollListener;

    // keeps re-checking the scroll position every 5 ms until it stops changing
    public Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int newScrollY = getScrollY();
            if (savedScrollY != newScrollY) {
                savedScrollY = newScrollY;
                // Re-posts only while the offset is still changing, so polling ends on the first
                // tick that sees no movement.
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
            }
            // The listener is called on every tick, including the final unchanged one.
            if (scrollListener != null) {
                scrollListener.onScrolled(newScrollY);
            }
        }
    };

    public BaseScrollView(Context context) {
        this(context, null);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public BaseScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public BaseScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int act = ev.getAction();
        if (act == MotionEvent.ACTION_DOWN) {
            lastTouchX = (int) ev.getRawX();
            lastTouchY = (int) ev.getRawY();
        } else if (act == MotionEvent.ACTION_MOVE) {
            // Compares raw screen Y with the down point. With a slop of 24 px, a 30 px drag
            // intercepts, and later events go to onTouchEvent.
            if (Math.abs((int) ev.getRawY() - lastTouchY) > touchSlop) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollListener != null) {
            savedScrollY = getScrollY();
            scrollListener.onScrolled(savedScrollY);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Starts the poll that tracks the fling after the finger lifts.
            scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
        }
        return super.onTouchEvent(ev);
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface OnScrollListener {
        void onScrolled(int scrollY);
    }
}
