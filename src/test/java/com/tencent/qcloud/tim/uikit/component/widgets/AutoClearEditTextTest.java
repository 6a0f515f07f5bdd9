/*
 * Tests AutoClearEditText's end-side clear icon, its handling of blank input and a tap on the
 * icon, and ActivityUtilsKt.openSoftKeyboard, all under Robolectric.
 */
package com.tencent.qcloud.tim.uikit.component.widgets;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.ActivityUtilsKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The text field with a clear button, and the keyboard helper a screen uses on it.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoClearEditTextTest {

    @Test
    public void clearButtonShowsWithTextAndEmptiesField() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoClearEditText field = new AutoClearEditText(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(field, new FrameLayout.LayoutParams(400, 80));
        activity.setContentView(root);
        // A real measure and layout give the field a width, which is needed to aim the tap at the
        // icon.
        root.measure(400, 80);
        root.layout(0, 0, 400, 80);

        field.requestFocus();
        // Index 2 of the relative drawables is the end one: it is absent while the focused field
        // is empty and appears once the field has text.
        assertNull(field.getCompoundDrawablesRelative()[2]);
        field.setText("hello");
        assertNotNull(field.getCompoundDrawablesRelative()[2]);
        // Blank input is dropped.
        field.setText("   ");
        assertEquals("", field.getText().toString());

        // Text again, so the icon is back before the tap.
        field.setText("hello");
        long now = SystemClock.uptimeMillis();
        // One pixel inside the right padding, which includes the end drawable's width, so the
        // touch lands on the icon in a left-to-right layout.
        float x = field.getWidth() - field.getTotalPaddingRight() + 1;
        // An ACTION_UP alone must be enough to clear the field; no ACTION_DOWN is sent.
        field.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, field.getHeight() / 2f, 0));
        assertEquals("", field.getText().toString());
    }

    @Test
    public void keyboardOpensOnField() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        activity.setContentView(field);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        // openSoftKeyboard must both focus the field and show the keyboard, which the shadow
        // InputMethodManager tracks.
        ActivityUtilsKt.openSoftKeyboard(activity, field);
        assertTrue(field.hasFocus());
        assertTrue(shadowOf(imm).isSoftInputVisible());

    }
}
