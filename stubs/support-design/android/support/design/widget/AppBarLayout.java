/*
 * Stand-in for the support design library (com.android.support:design is not on Maven Central).
 * SmartRefreshLayout 2.0.x tests views against these with instanceof; the app has none of them.
 */
package android.support.design.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Abstract here, unlike the library's concrete AppBarLayout, so nothing can create one.
 */
public abstract class AppBarLayout extends LinearLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(Context context) {
        super(context);
    }

    public abstract void addOnOffsetChangedListener(OnOffsetChangedListener listener);

    public abstract int getTotalScrollRange();
}
