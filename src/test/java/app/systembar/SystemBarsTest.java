/*
 * Checks SystemBars' styles under Robolectric by rewriting Build.VERSION.SDK_INT. getBarStyle
 * reads that field when called, so each test gets the style for the level it sets. Activities are
 * built at the runner's own level first, and only the style choice sees the lowered level. The
 * level is saved at construction and restored after each test, because SDK_INT is static and would
 * otherwise carry into later tests.
 */
package app.systembar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Status and navigation bar styling as each Android level allows it.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemBarsTest {

    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void restoreLevel() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    private Activity screen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));
        return activity;
    }

    private SystemBars.BarStyle styleAt(int level) {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", level);
        return SystemBars.Companion.getInstance().getBarStyle();
    }

    @Test
    public void marshmallowAndLaterColourBarsAndDarkenIcons() {
        Activity a = screen();
        // No override here, so the style is the one for the runner's own level.
        SystemBars.BarStyle style = SystemBars.Companion.getInstance().getBarStyle();
        View decor = a.getWindow().getDecorView();

        style.setStatusBarColor(a, Color.RED);
        style.setNavigationBarColor(a, Color.BLUE);
        assertEquals(Color.RED, a.getWindow().getStatusBarColor());
        assertEquals(Color.BLUE, a.getWindow().getNavigationBarColor());

        // A light status bar sets the dark-icon flag, and clearing it removes only that bit,
        // checked by masking.
        style.setLightStatusBar(a, true);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        style.setLightStatusBar(a, false);
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Translucent means a transparent colour plus LAYOUT_FULLSCREEN, so content is laid out
        // under the status bar.
        style.makeStatusBarTranslucent(a);
        assertEquals(Color.TRANSPARENT, a.getWindow().getStatusBarColor());
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
    }

    @Test
    public void lollipopDimsStatusBarInsteadOfDarkIcons() {
        Activity a = screen();
        // Level 22 predates the dark-icon flag, so a light bar gets the scrim colour instead and
        // the flag stays clear.
        styleAt(Build.VERSION_CODES.LOLLIPOP_MR1).setLightStatusBar(a, true);

        assertEquals(SystemBars.Companion.getScrimColor(), a.getWindow().getStatusBarColor());
        assertEquals(0, a.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void kitKatPaintsViewsUnderTranslucentBars() {
        Activity a = screen();
        SystemBars.BarStyle style = styleAt(Build.VERSION_CODES.KITKAT);
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();

        // At level 19, colouring adds a view tagged StatusBarView to the decor. A second call must
        // reuse that view instead of adding another, changing only its background.
        style.setStatusBarColor(a, Color.RED);
        View statusBar = decor.findViewWithTag("StatusBarView");
        style.setStatusBarColor(a, Color.GREEN);
        assertSame(statusBar, decor.findViewWithTag("StatusBarView"));
        assertEquals(Color.GREEN, ((ColorDrawable) statusBar.getBackground()).getColor());
        // Colouring also sets the translucent status flag on the window.
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);

        // The navigation bar follows the same pattern, with its own tag and flag.
        style.setNavigationBarColor(a, Color.BLUE);
        assertNotNull(decor.findViewWithTag("NavigationBarView"));
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0);
    }
}
