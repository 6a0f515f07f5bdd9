/*
 * Stand-in for the support library's NestedScrollingChildHelper (com.android.support is not on Maven Central).
 * SmartRefreshLayout 2.0.5 is built against the support library; this hands on to androidx.
 */
package android.support.v4.view;

import android.view.View;

public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {
    public NestedScrollingChildHelper(View view) {
        super(view);
    }
}
