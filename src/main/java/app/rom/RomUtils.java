/*
 * The checks read static Build fields, so each one gives the same answer for the whole run.
 */
package app.rom;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Tells the vendor system the app runs on, and which status-bar way the platform offers.
 */
public class RomUtils {

    /** Xiaomi's MIUI. */
    public static boolean isMiui() {
        // The match ignores case: "Xiaomi" and "XIAOMI" both match.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Meizu's Flyme. */
    public static boolean isFlyme() {
        // Locale.ROOT keeps the lowercasing independent of the device language; a null or empty
        // DISPLAY gives false.
        return !TextUtils.isEmpty(Build.DISPLAY) && Build.DISPLAY.toLowerCase(Locale.ROOT).contains("flyme");
    }

    /** Android 4.4: bar colours can only be had through translucent bars and a painted view. */
    public static boolean useTranslucentBars() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}
