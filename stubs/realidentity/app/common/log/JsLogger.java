/* Stand-in for the real-person verification SDK (not available here): log of the web page bridge. */
package app.common.log;

import android.util.Log;

public class JsLogger {

    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void error(String message, Throwable t) {
        error("JsLogger", message, t);
    }

    public static void error(String tag, String message, Throwable t) {
        if (enabled) {
            Log.e(tag, message, t);
        }
    }
}
