/*
 * Stand-in for the support library's NestedScrollView (com.android.support is not on Maven Central).
 * SmartRefreshLayout 2.0.5 is built against the support library; this hands on to androidx.
 */
package android.support.v4.widget;

import android.content.Context;

/**
 * Lacks the library's AttributeSet constructor, so XML cannot inflate it.
 */
public class NestedScrollView extends androidx.core.widget.NestedScrollView {
    public NestedScrollView(Context context) {
        super(context);
    }
}
