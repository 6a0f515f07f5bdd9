/*
 * Applies status and navigation bar colors, translucency and light-icon mode to an Activity
 * window, choosing an implementation by API level. SystemBars is a lazily created singleton whose
 * barStyle getter builds a fresh BarStyle on every read. That is MarshmallowBarStyle on API 23 and
 * above, otherwise LollipopBarStyle, unless RomUtils.useTranslucentBars() selects KitKatBarStyle.
 * The styles form an inheritance chain: each overrides only what its level does differently and
 * calls up the chain for the rest. KitKatBarStyle paints tagged views into the decor view, while
 * the later styles set window colors and system UI flags directly.
 */
package app.systembar

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import app.rom.RomUtils
import app.util.classTag

/**
 * 沉浸式状态栏
 * 沉浸式导航栏
 */
class SystemBars private constructor() {

    interface BarStyle {
        /**
         *
         * 仅仅做状态栏透明color
         *
         *
         * There is a better way on Android5.0+, we can just setStatusBarColor(0x00)
         */
        fun makeStatusBarTranslucent(activity: Activity)

        fun setLightStatusBar(activity: Activity, lightStatusBar: Boolean)

        fun setStatusBarColor(activity: Activity, @ColorInt color: Int)

        fun setNavigationBarColor(activity: Activity, @ColorInt color: Int)
    }

    /**
     * No-op defaults let a style override only what it supports. PlainBarStyle inherits all of
     * them and so does nothing.
     */
    private abstract class BaseBarStyle : BarStyle {

        override fun makeStatusBarTranslucent(activity: Activity) {
        }

        override fun setLightStatusBar(activity: Activity, lightStatusBar: Boolean) {
        }

        override fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        }

        override fun setNavigationBarColor(activity: Activity, @ColorInt color: Int) {
        }
    }

    private class PlainBarStyle : BaseBarStyle()

    /**
     * Android 4.4 - 5.0
     *
     * KitKat style
     */
    @RequiresApi(19)
    private open class KitKatBarStyle : BaseBarStyle() {

        override fun makeStatusBarTranslucent(activity: Activity) {
            val window = activity.window ?: return
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        override fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
            // Make the status bar translucent and paint a child view with the status bar color instead
            val window = activity.window ?: return

            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            val decorView = window.decorView as ViewGroup

            // The tag lets repeated calls find and recolor the same view instead of stacking a new
            // one each time.
            var statusBar: View? = decorView.findViewWithTag(STATUS_BAR_VIEW_TAG)
            if (statusBar == null) {
                val ctx = decorView.context
                // The view is created through View's Context constructor via reflection. It is a
                // plain View used only as a colored rectangle.
                val ctor = View::class.java.getConstructor(Context::class.java)
                statusBar = ctor.newInstance(ctx)

                statusBar.tag = STATUS_BAR_VIEW_TAG

                val heightStatusBar = DimensionUtils.getStatusBarHeight(activity)

                // Pinned to the top of the decor view at the height from
                // DimensionUtils.getStatusBarHeight, so it sits behind the translucent status bar.
                val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightStatusBar)
                lp.gravity = Gravity.TOP

                statusBar.layoutParams = lp
                decorView.addView(statusBar)
            }

            statusBar?.setBackgroundColor(color)
        }

        @Suppress("DEPRECATION")
        override fun setNavigationBarColor(activity: Activity, @ColorInt color: Int) {
            val window = activity?.window ?: return

            // -- Make the navigation bar to translucent first
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

            // but add a view to paint itself
            val navigationBarHeight = DimensionUtils.getNavigationBarHeight(activity)

            val decorView = window.decorView as ViewGroup
            // Found by its own tag in the same way as the status bar view, so repeated calls reuse
            // one bottom-aligned view.
            var navigatorBar: View? = decorView.findViewWithTag(NAVIGATION_BAR_VIEW_TAG)

            // add the view
            if (navigatorBar == null) {
                val ctx = decorView.context

                val ctor = View::class.java.getConstructor(Context::class.java)
                navigatorBar = ctor.newInstance(ctx)

                navigatorBar.tag = NAVIGATION_BAR_VIEW_TAG

                val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, navigationBarHeight)
                lp.gravity = Gravity.BOTTOM

                navigatorBar.layoutParams = lp
                decorView.addView(navigatorBar)
            }
            navigatorBar?.setBackgroundColor(color)

            // The steps below push the first content child up by the navigation bar height so it
            // is not laid out under the painted bar view. Any missing piece returns early, after
            // the color has already been applied.
            val container = activity?.findViewById<ViewGroup>(android.R.id.content) ?: return
            val contentRoot = container.getChildAt(0) ?: return
            val contentRootLP = contentRoot.layoutParams as? FrameLayout.LayoutParams ?: return

            // Keep the content above the navigation bar view
            if (contentRootLP.bottomMargin < navigationBarHeight && contentRootLP.height != navigationBarHeight) {
                // The margin is added only once. Example: with a 48px bar, the first call raises
                // bottomMargin from 0 to 48; a second call sees 48 < 48 as false and adds nothing.
                setFitsSystemWindows(window, false)
                contentRootLP.bottomMargin += navigationBarHeight

                contentRoot.layoutParams = contentRootLP
            }
        }

        @Suppress("DEPRECATION")
        override fun setLightStatusBar(activity: Activity, lightStatusBar: Boolean) {
            val window = activity.window ?: return

            // Vendor-specific setters are tried first. On any other ROM there is no light-icon
            // flag at this level, so the bar is tinted with the scrim color instead and
            // lightStatusBar is not used.
            when {
                RomUtils.isMiui() -> {
                    // Recommend an implementation: using MIUI special interface
                    setMiuiLightStatusBar(window, lightStatusBar)
                }

                RomUtils.isFlyme() -> {
                    // Recommend an implementation: using FLYME special interface
                    setMeizuLightStatusBar(window, lightStatusBar)
                }

                else -> {
                    setStatusBarColor(activity, getScrimColor())
                }
            }
        }

        //----------------------------Setter---------------------------------

        @SuppressLint("PrivateApi")
        private fun setMiuiLightStatusBar(window: Window, lightStatusBar: Boolean) {
            val clazz = window.javaClass
            try {
                // The dark-mode flag is read from a vendor class by reflection. When that class or
                // field is absent, the exception is only logged and the window is left unchanged.
                val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams)
                // setExtraFlags takes a value and a mask. Passing the flag as the mask with value
                // 0 clears it, and passing it as both sets it.
                val setExtraFlags = clazz.getMethod("setExtraFlags", Int::class.java, Int::class.java)
                @Suppress("DEPRECATION")
                // Only TRICKY here
                setExtraFlags.invoke(window, if (lightStatusBar) darkModeFlag else 0, darkModeFlag)
            } catch (e: Exception) {
                Log.e(classTag, "setMIUILightStatusBar", e)
            }
        }

        // Aka flyme
        private fun setMeizuLightStatusBar(window: Window, lightStatusBar: Boolean) {
            val lp = window.attributes
            try {
                val darkFlag = WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)

                // Sets or clears only the dark-icon bit, keeping the field's other bits.
                // Reassigning window.attributes afterwards makes the window apply the changed
                // params.
                value = if (lightStatusBar) value or bit else value and bit.inv()

                meizuFlags.setInt(lp, value)

                window.attributes = lp

                darkFlag.isAccessible = false
                meizuFlags.isAccessible = false
            } catch (e: Exception) {
                Log.e(classTag, "setMeizuLightStatusBar", e)
            }
        }

    }

    /**
     * Android 5.0+ style
     */
    @RequiresApi(21)
    private open class LollipopBarStyle : KitKatBarStyle() {

        override fun makeStatusBarTranslucent(activity: Activity) {
            // it's easy here, just stay color to be transparent
            // 0x00000000,TRANSPARENT
            setStatusBarColor(activity, Color.TRANSPARENT)
        }

        override fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
            val window = activity.window ?: return

            // Clear the flag cause we want to draw system backgrounds
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // A color that is not fully opaque, for example alpha 0x80, makes the layout extend
            // under the status bar so content shows through. Opaque colors leave the visibility
            // flags as they were, and flags set earlier are never cleared here.
            if (Color.alpha(color) != 255) {
                window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }

            window.statusBarColor = color
        }

        override fun setNavigationBarColor(activity: Activity, @ColorInt color: Int) {
            val window = activity.window ?: return

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)


            // Same rule as for the status bar: only a non-opaque color lets the layout extend
            // under the navigation bar.
            if (Color.alpha(color) != 255) {
                window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }

            window.navigationBarColor = color
        }
    }

    /**
     * Android 6.0+ style
     */
    @RequiresApi(23)
    private open class MarshmallowBarStyle : LollipopBarStyle() {

        override fun setLightStatusBar(activity: Activity, lightStatusBar: Boolean) {
            val window = activity.window ?: return

            @Suppress("DEPRECATION")
            window.decorView?.apply {
                var systemUiColor = systemUiVisibility

                systemUiColor = if (lightStatusBar) {
                    systemUiColor or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    systemUiColor and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }

                systemUiVisibility = systemUiColor

                // When this RomUtils check passes, the KitKat vendor setter runs as well, reached
                // through LollipopBarStyle, which does not override setLightStatusBar.
                if (RomUtils.isMiui()) {
                    super.setLightStatusBar(activity, lightStatusBar)
                }
            }
        }

        override fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
            super.setStatusBarColor(activity, color)

            // Clear previous "foreground" color
            activity.findViewById<View>(android.R.id.content)?.foreground = null
        }
    }

    companion object {

        private const val STATUS_BAR_VIEW_TAG = "StatusBarView"
        private const val NAVIGATION_BAR_VIEW_TAG = "NavigationBarView"

        /**
         * The default tint returned by getScrimColor, parsed once when the companion object is
         * initialized.
         */
        private val SCRIM_COLOR = Color.parseColor("#33000000")

        val instance: SystemBars
            get() = Instance.instance

        fun getScrimColor(): Int = SCRIM_COLOR

        /**
         * Calls {setFitsSystemWindows(false/true)} on the first child
         * of the {android.R.id.content} view.
         */
        private fun setFitsSystemWindows(window: Window, fitsSystemWindows: Boolean) {
            (window.findViewById<ViewGroup>(android.R.id.content))?.getChildAt(0)?.fitsSystemWindows = fitsSystemWindows
        }
    }

    private object Instance {

        /**
         * lazy with its default synchronized mode creates the single SystemBars on first access,
         * even when several threads ask at once.
         */
        val instance: SystemBars by lazy(InstanceFactory)

        private object InstanceFactory : () -> SystemBars {
            override fun invoke(): SystemBars {
                return SystemBars()
            }
        }
    }

    /**
     * A new style is built on every read, and none of the styles hold state, so callers may keep
     * one or re-read it. Example: on API 21 with useTranslucentBars() false this yields
     * LollipopBarStyle; with it true, KitKatBarStyle.
     */
    val barStyle: BarStyle
        get() = when {
            //-- 6.0
            android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M -> {
                MarshmallowBarStyle()
            }

            !RomUtils.useTranslucentBars() -> {
                LollipopBarStyle()
            }

            else -> {
                KitKatBarStyle()
            }
        }
}
