/*
 * Stand-in for the support library (com.android.support:support-v4 is not on Maven Central).
 * SmartRefreshLayout 2.0.x (built against it) uses it; it hands on to androidx.
 */
package android.support.v4.view;

import android.content.Context;
import android.view.ViewGroup;

/** Only tested for with instanceof; the app's pagers are androidx ones, never this. */
public abstract class ViewPager extends ViewGroup {
    public ViewPager(Context context) {
        super(context);
    }
}
