/*
 * Replaces the native step of Interpolator so that every query reports the end of the timeline,
 * which finishes each fade at once.
 */
package com.torteren.timchat.support;

import android.graphics.Interpolator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's default graphics leave android.graphics.Interpolator without its native code, so
 * its timeToValues never reaches its end: a fading scroll bar in a shown window would then ask for
 * frames forever. Here every such fade is at its end.
 */
@Implements(Interpolator.class)
public class ShadowFadeInterpolator {

    @Implementation
    protected static int nativeTimeToValues(long instance, int msec, float[] values) {
        // FREEZE_END tells the caller the time is past the last key frame, so no further frames
        // are asked for.
        return Interpolator.Result.FREEZE_END.ordinal();
    }
}
