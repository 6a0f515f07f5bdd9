/*
 * Context-level helpers for showing toasts, resolving resources, converting dp and sp to pixels,
 * inflating layouts, finding the hosting Activity, and reading the app name and screen size. Both
 * toast overloads reach showToastNow on the main thread. showToastNow keeps one shared Toast in
 * currentToast and cancels it before showing the next. The unit converters, getColorValue and
 * getDimenPixelSize read from AppContextHolder.context rather than from a receiver.
 */
@file:JvmName("ContextUtilsKt")

package app.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import kit.concurrent.executor.TaskExecutor
import lib.plugin.AppContextHolder
import java.util.Locale

/**
 * 显示 Toast
 */
@JvmOverloads
fun Context.toast(text: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    // Off the main thread the call is posted to TaskExecutor.mainThread(), so showToastNow and the
    // shared currentToast are only touched there.
    if (isMainThread()) {
        showToastNow(this, text, duration)
    } else {
        TaskExecutor.mainThread().execute { showToastNow(this, text, duration) }
    }
}

/**
 * 显示 Toast
 */
@JvmOverloads
fun Context.toast(resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    // The text is resolved on the calling thread, before any posting.
    val text = getText(resId)
    if (isMainThread()) {
        showToastNow(this, text, duration)
    } else {
        TaskExecutor.mainThread().execute { showToastNow(this, text, duration) }
    }
}

/**
 * 显示格式化 Toast
 */
fun Context.showToast(message: String, vararg args: Any) {
    var content = message
    // Formats only when arguments are given, so a message with a bare % and no arguments is shown
    // as is instead of failing in String.format.
    if (args.isNotEmpty()) {
        content = String.format(Locale.getDefault(), message, *args)
    }
    toast(content)
}

/**
 * 查找 Context 所属的 Activity
 */
fun Context.findActivity(): Activity? {
    var context: Context? = this
    var i = 0

    // Unwraps at most four ContextWrapper layers. An Activity buried deeper, or a context that is
    // not a wrapper, yields null.
    while (i < 4 && context != null && context !is Activity && context is ContextWrapper) {
        context = context.baseContext
        i++
    }

    return if (context is Activity) {
        context
    } else {
        null
    }
}

/**
 * 获取颜色值
 */
@ColorInt
fun getColorValue(colorResId: Int): Int {
    // Resolves through the application-wide context, so a theme-dependent color follows that
    // context, not a caller's Activity.
    return ContextCompat.getColor(AppContextHolder.context, colorResId)
}

/**
 * 获取 [Drawable] 类型, with its bounds set to its intrinsic size (for the relative compound setters).
 */
@JvmName("getResDrawable")
fun Context.resDrawable(drawableRes: Int): Drawable? {
    return ContextCompat.getDrawable(this, drawableRes)?.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }
}

/**
 * 在 [Context] 加载XML。
 */
@Suppress("UNCHECKED_CAST")
@SuppressLint("InflateParams")
@JvmOverloads
fun <V : View> Context.inflate(@LayoutRes layoutRes: Int, parent: ViewGroup? = null, attachToRoot: Boolean = false): V {
    // With a non-null parent and attachToRoot true, LayoutInflater returns the parent, not the
    // inflated view. Because the cast is unchecked, a wrong V fails with ClassCastException where
    // the result is used.
    return LayoutInflater.from(this).inflate(layoutRes, parent, attachToRoot) as V
}

/**
 * 将 dp 转换为像素
 */
fun dpToPx(dp: Int): Int {
    // Adds 0.5 before truncating, to round to the nearest pixel. For example, 3 dp at density 2.75
    // is 8.25, plus 0.5 gives 8.75, so 8 px.
    return (dpToPxFloat(dp.toFloat()) + 0.5f).toInt()
}

/**
 * 将 dp 转换为像素（浮点形式）
 */
fun dpToPxFloat(dp: Float): Float {
    return dp * AppContextHolder.context.resources.displayMetrics.density
}

/**
 * 转换sp到像素
 */
@Suppress("SpellCheckingInspection")
fun spToPx(sp: Int): Int {
    return (spToPxFloat(sp.toFloat()) + 0.5f).toInt()
}

/**
 * 转换sp到像素（浮点形式）
 */
@Suppress("SpellCheckingInspection")
fun spToPxFloat(sp: Float): Float {
    // scaledDensity includes the user's font-size setting, unlike density.
    return sp * AppContextHolder.context.resources.displayMetrics.scaledDensity
}

/**
 * 根据 [dimenResId] 获取像素尺寸
 */
fun getDimenPixelSize(@DimenRes dimenResId: Int): Int {
    return AppContextHolder.context.resources.getDimensionPixelSize(dimenResId)
}

/**
 * 获取当前项目的应用名
 */
val Context.appName: String
    get() {
        var result = ""
        try {
            val packageManager: PackageManager = this.packageManager
            val packageInfo = packageManager.getPackageInfo(this.packageName, 0)
            // labelRes is 0 when the label is a plain string, and getString then throws. Any
            // failure falls back to the package name.
            val labelRes = packageInfo.applicationInfo!!.labelRes
            result = this.resources.getString(labelRes)
        } catch (e: Exception) {
            e.printStackTrace()
            result = this.packageName
        }
        return result
    }

/**
 * 获取屏幕宽度
 */
@JvmName("getScreenWidth")
fun Context.screenWidth(): Int {
    return resources.displayMetrics.widthPixels
}

/**
 * 获取屏幕高度
 */
fun Context.screenHeight(): Int {
    return this.resources.displayMetrics.heightPixels
}

/**
 * Holds the one Toast on screen, so the next toast cancels it instead of queueing behind it. It is
 * built from the application context, so it holds no Activity.
 */
private var currentToast: Toast? = null

private fun showToastNow(context: Context, text: CharSequence, duration: Int) {
    currentToast?.cancel()
    currentToast = Toast.makeText(context.applicationContext, text, duration)
    currentToast?.show()
}
