/*
 * Checks three things under Robolectric. A WheelView built from an attribute set lays out padded
 * rows with its colours, text size and gravity, and selects by index. AddMoreBean and
 * AddMoreGroupBean keep their lists through a Parcel round trip and look entries up by id.
 * BaseScrollView claims a vertical drag and reports where it comes to rest.
 */
package com.torteren.timchat.view;

import android.app.Activity;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.torteren.timchat.R;
import com.torteren.timchat.bean.AddMoreBean;
import com.torteren.timchat.bean.AddMoreGroupBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wheel picker styled from layout attributes, the scroll view that reports where it settles,
 * and the list beans that travel between screens.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void wheelShowsItemsStyledByAttributesAndSelects() {
        // The activity only supplies a themed context; the wheel is never put on its screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The attributes come from a built set, not a layout, so each style value is read exactly
        // as written here.
        WheelView wheel = new WheelView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.wheel_item_text_size, "20px")
                .addAttribute(R.attr.wheel_item_normal_textColor, "#ff888888")
                .addAttribute(R.attr.wheel_item_selected_textColor, "#ff0000ff")
                .addAttribute(R.attr.gravity, "left")
                .build());
        FrameLayout parent = new FrameLayout(activity);
        // The parent supplies the layout params that the wheel resizes below.
        parent.addView(wheel, new FrameLayout.LayoutParams(100, 100));

        wheel.setItems(Arrays.asList("a", "b", "c"));
        // One blank row pads each end, and the row under the middle line is the selected one.
        assertEquals(5, wheel.itemContainer.getChildCount());
        TextView first = (TextView) wheel.itemContainer.getChildAt(1);
        assertEquals("a", first.getText().toString());
        // After setItems index 0 is selected, so row 1 has the selected colour and row 2 the
        // normal one.
        assertEquals(0xff0000ff, first.getCurrentTextColor());
        assertEquals(0xff888888, ((TextView) wheel.itemContainer.getChildAt(2)).getCurrentTextColor());
        // px values are not scaled by density, so 20px gives getTextSize, which reports pixels,
        // exactly 20.
        assertEquals(20f, first.getTextSize(), 0.01f);
        // The mask keeps only the horizontal part, because a TextView's gravity also has a
        // vertical part.
        assertEquals(Gravity.LEFT, first.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        // The wheel sets its own height to three rows, so a 40 px row would give 120.
        assertEquals(3 * wheel.itemHeight, wheel.getLayoutParams().height);

        // Index 2 is the last item, c; the index counts items only, not the blank rows.
        wheel.setSeletion(2);
        assertEquals("c", wheel.getSeletedItem());
        assertEquals(2, wheel.getSeletedIndex());
    }

    @Test
    public void userAndGroupListsSurviveParcelAndFindById() {
        // The second user has no nicheng, so a missing field must also survive the parcel.
        AddMoreBean bean = new Gson().fromJson("{\"list\":[{\"id\":\"7\",\"nicheng\":\"Ann\"},{\"id\":\"9\"}]}", AddMoreBean.class);
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // Rewinds to the start so the creator reads from the first byte written.
        parcel.setDataPosition(0);
        AddMoreBean copy = AddMoreBean.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        LocalUserInfo ann = copy.findUserById("7");
        assertEquals("Ann", ann.nickname);
        // An id that is not in the list gives null, not an error.
        assertNull(copy.findUserById("8"));

        // Groups are matched by qunid, and qunming comes back from findGroupById as groupName.
        AddMoreGroupBean groups = new Gson().fromJson("{\"list\":[{\"qunid\":\"g1\",\"qunming\":\"Team\"}]}", AddMoreGroupBean.class);
        parcel = Parcel.obtain();
        groups.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AddMoreGroupBean groupsCopy = AddMoreGroupBean.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("Team", groupsCopy.findGroupById("g1").groupName);
        assertNull(groupsCopy.findGroupById("g2"));
    }

    @Test
    public void scrollViewTakesVerticalDragsAndReportsUntilSettled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseScrollView scroll = new BaseScrollView(activity);
        FrameLayout content = new FrameLayout(activity);
        content.setMinimumHeight(1000);
        scroll.addView(content);
        // Content 1000 high in a window 100 high leaves room to scroll; idle lets layout finish
        // before any touch arrives.
        activity.setContentView(scroll, new FrameLayout.LayoutParams(100, 100));
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> reported = new ArrayList<>();
        // Every position the scroll view reports is appended, and the test reads only the last
        // one.
        scroll.setOnScrollListener(reported::add);

        long t = SystemClock.uptimeMillis();
        // All events share one timestamp, so only positions matter: the finger moves 190 px
        // downward, from y 10 to y 200.
        scroll.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // true means the scroll view takes the drag from its children.
        assertTrue(scroll.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 200, 0)));

        scroll.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 200, 0));
        // The jump to 300 comes after the finger lifts, so the reported value must be where
        // scrolling stopped.
        scroll.scrollTo(0, 300);
        // Advances the looper 50 ms so that delayed reports run; the last one must be 300.
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        assertEquals(Integer.valueOf(300), reported.get(reported.size() - 1));
    }
}
