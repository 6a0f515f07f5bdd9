/*
 * Stand-in for the support RecyclerView (com.android.support:recyclerview-v7 is not on Maven
 * Central). SmartRefreshLayout 2.0.x tests views against it with instanceof; the app's lists are
 * androidx RecyclerViews, never this.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Abstract here, unlike the library's concrete RecyclerView, and fling has no body.
 */
public abstract class RecyclerView extends ViewGroup {
    public RecyclerView(Context context) {
        super(context);
    }

    public abstract boolean fling(int velocityX, int velocityY);
}
