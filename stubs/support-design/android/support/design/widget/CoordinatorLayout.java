/*
 * Stand-in for the support design library (com.android.support:design is not on Maven Central).
 * SmartRefreshLayout 2.0.x tests views against these with instanceof; the app has none of them.
 */
package android.support.design.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Abstract and empty, unlike the library's concrete CoordinatorLayout.
 */
public abstract class CoordinatorLayout extends ViewGroup {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
