/*
 * Looks up the platform's status_bar_height and navigation_bar_height dimensions by name through
 * the activity's resources, as pixel sizes for the current display.
 */
package app.systembar;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Heights of the system bars, as the platform's own dimensions give them (0 when it has none).
 */
class DimensionUtils {

    static int getStatusBarHeight(Activity activity) {
        return systemDimension(activity, "status_bar_height");
    }

    static int getNavigationBarHeight(Activity activity) {
        return systemDimension(activity, "navigation_bar_height");
    }

    private static int systemDimension(Activity activity, String name) {
        Resources res = activity.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when no such resource exists.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
