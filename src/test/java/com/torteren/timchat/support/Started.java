/*
 * Waits, within the Screens.waitFor time limit, for the app to start an activity, then takes that
 * intent off the queue without building the activity, so the next call sees the activity started
 * after it.
 */
package com.torteren.timchat.support;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The next activity the app starts, as its intent, without creating it (for screens another part
 * of the app owns).
 */
public class Started {

    public static Intent next() {
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
