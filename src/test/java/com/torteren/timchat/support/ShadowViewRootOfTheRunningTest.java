/*
 * Limits the view root's layout and draw pass to windows whose context belongs to the application
 * that currently exists; every other window skips the pass silently.
 */
package com.torteren.timchat.support;

import android.app.ActivityThread;
import android.content.Context;
import android.view.ViewRootImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Windows of a test that has ended stay shown in the sandbox. A reply that comes late then asks
 * one of them for a frame while the next test starts, before its application exists, and that
 * frame fails the next test. Here only the windows of the running test's application lay out
 * and draw.
 */
@Implements(value = ViewRootImpl.class, isInAndroidSdk = false)
public class ShadowViewRootOfTheRunningTest extends ShadowViewRootImpl {

    @Implementation
    protected void performTraversals() {
        // currentActivityThread can be null between tests, and that also skips the pass.
        ActivityThread thread = ActivityThread.currentActivityThread();
        // mContext is read by reflection; comparing application contexts by identity tells the
        // running test's windows from older ones.
        Context context = ReflectionHelpers.getField(realObject, "mContext");
        if (thread != null && thread.getApplication() == context.getApplicationContext()) {
            // The @Direct reflector calls ViewRootImpl's real method rather than this shadow,
            // which would otherwise call itself again.
            reflector(Traversals.class, realObject).performTraversals();
        }
    }

    @ForType(ViewRootImpl.class)
    interface Traversals {
        @Direct
        void performTraversals();
    }
}
