/*
 * Stand-in for the support library (com.android.support:support-v4 is not on Maven Central).
 * SmartRefreshLayout 2.0.x (built against it) uses it; it hands on to androidx.
 */
package android.support.v4.widget;

import android.content.Context;
import android.widget.FrameLayout;

/** Only tested for with instanceof; the app's scroll views are androidx ones, never this. */
public abstract class NestedScrollView extends FrameLayout {
    public NestedScrollView(Context context) {
        super(context);
    }

    public abstract void fling(int velocityY);
}
