/*
 * Tracks live activities in one shared list whose last element is the current activity.
 * ActivityLifecycleHelper fills it: creation and resumption move an activity to the end,
 * destruction removes it, and the other callbacks leave the order alone. The list only fills once
 * a helper instance is registered with Application.registerActivityLifecycleCallbacks.
 */
package com.tencent.qcloud.tim.uikit.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities in the order they were created or resumed, so code without an
 * activity of its own can find the one in front.
 */
public class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    /**
     * Ordered oldest to newest by last creation or resume, with no duplicates; getCurrentActivity
     * reads the last element.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    /**
     * The most recently created or resumed activity that is still alive, or null.
     */
    public Activity getCurrentActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * Removing before adding keeps each activity in the list once. With [A, B], resuming A gives
     * [B, A], so A becomes current.
     */
    private void moveToTop(Activity activity) {
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    public static class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            INSTANCE.moveToTop(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            INSTANCE.moveToTop(activity);
        }

        /**
         * Pausing and stopping leave the order alone, so a paused activity stays current until
         * another one is created or resumed.
         */
        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Without this removal, a destroyed activity would stay in the list and could be
            // returned as current.
            INSTANCE.mActivities.remove(activity);
        }
    }
}
