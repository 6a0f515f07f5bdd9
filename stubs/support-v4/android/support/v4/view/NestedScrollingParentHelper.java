/*
 * Stand-in for the support library (com.android.support:support-v4 is not on Maven Central).
 * SmartRefreshLayout 2.0.x (built against it) uses it; it hands on to androidx.
 */
package android.support.v4.view;

import android.view.ViewGroup;

public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
