/*
 * Stand-in for the support library's RecyclerView (com.android.support is not on Maven Central).
 * SmartRefreshLayout 2.0.5 is built against the support library; this hands on to androidx.
 */
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }
}
