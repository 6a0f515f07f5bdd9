/*
 * Stand-in for the support library's NestedScrollingParentHelper (com.android.support is not on Maven Central).
 * SmartRefreshLayout 2.0.5 is built against the support library; this hands on to androidx.
 */
package android.support.v4.view;

import android.view.ViewGroup;

public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
