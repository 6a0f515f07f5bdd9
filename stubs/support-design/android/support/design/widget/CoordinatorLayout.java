/*
 * Stand-in for the design support library's CoordinatorLayout (com.android.support is not on Maven
 * Central). SmartRefreshLayout 2.0.5 only asks whether its content is one; in this app none is.
 */
package android.support.design.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
