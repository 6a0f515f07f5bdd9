/*
 * Moves a test through the app on Robolectric's main looper the way a user would. launch builds
 * the manifest's launcher activity, next builds whatever activity the app asked to start, and
 * find, texts and latestToast read what is on screen. Each step first runs main-thread work that
 * is already due. waitFor keeps advancing the looper in 50 ms slices while backend replies arrive,
 * and fails after 30 seconds of real time.
 */
package com.torteren.timchat.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app's screens as a person would: start from the launcher, follow the activities the
 * app starts, read what a screen shows.
 */
public class Screens {

    /** Starts the activity that the manifest names as the launcher. */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager returns the intent of the manifest's launcher activity; that class
        // is then loaded so Robolectric can build that exact activity with the intent.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume and makes it visible; idle
        // then runs what those steps posted.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        idle();
        return activity;
    }

    /** Waits for the next activity the app starts, then creates and shows it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next() throws ClassNotFoundException {
        // Peeking leaves the intent queued; the next line removes it, so each started activity is
        // consumed once.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The cast is unchecked, so a caller that expects a different type than the activity
        // started fails only where it uses the result.
        T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main thread until the condition holds, as replies arrive from the backend. It runs
     * what is due first, as a user's next tap comes after that (ButterKnife drops a click made
     * before its debounce reset has run).
     */
    public static void waitFor(BooleanSupplier condition) {
        idle();
        // The deadline is wall-clock time, because replies arrive as real time passes, not as the
        // looper's clock advances.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30);
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Advances the looper clock 50 ms so delayed posts run, then sleeps 20 ms of real time
            // so replies can arrive; every round costs at least 20 ms.
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the view, once what is due has run. */
    public static void tap(View view) {
        idle();
        view.performClick();
    }

    /** The visible view (not an input) that shows this text, or null. */
    public static View find(View view, String text) {
        // A hidden or gone view hides its whole subtree, so nothing under it is searched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // An EditText is a TextView but is skipped, so typed input never matches; contentEquals
        // compares characters whether the text is a String or styled text.
        if (view instanceof TextView && !(view instanceof EditText) && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth first with children in index order, so the first match in layout order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether a loading (or any other) dialog is on screen. */
    public static boolean dialogShown() {
        // Only the most recent dialog is checked, so an older dialog still showing behind a
        // dismissed newer one is not seen.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /**
     * Runs due work first so a toast posted by the last step counts; returns null when no toast
     * has been shown.
     */
    public static String latestToast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts a screen shows, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty text falls back to the hint, so an empty input lists its hint, and a view
            // with neither adds nothing; unlike find, inputs are included.
            CharSequence shown = text.length() > 0 ? text : ((TextView) view).getHint();
            if (shown != null && shown.length() > 0) {
                texts.add(shown.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
