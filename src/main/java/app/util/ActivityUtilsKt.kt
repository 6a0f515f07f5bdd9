/*
 * Extension helpers for an Activity: fragment transactions that tolerate state loss, ViewModel
 * lookup scoped to the activity, view lookup by id, screen size measurement, and showing or hiding
 * the soft keyboard. The helpers do not depend on one another. The one exception is
 * realScreenSize, which falls back to screenWidth and screenHeight when no display is reachable.
 */
@file:JvmName("ActivityUtilsKt")

package app.util

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Runs action on a fresh transaction and commits it asynchronously. Because state loss is allowed,
 * a commit after the activity saved its state does not throw, but the change may be lost on
 * restore.
 */
inline fun FragmentManager.transact(action : (FragmentTransaction) -> Unit) {
    beginTransaction().apply {
        action(this)
    }.commitAllowingStateLoss()
}

/**
 * Commits synchronously, so the fragments are attached when this returns. The action must not call
 * addToBackStack, which commitNow rejects.
 */
inline fun FragmentManager.transactNow(action : (FragmentTransaction) -> Unit) {
    beginTransaction().apply {
        action(this)
    }.commitNowAllowingStateLoss()
}

inline fun <reified T : ViewModel> FragmentActivity.obtainViewModel(): T {
    return ViewModelProvider(this).get(T::class.java)
}

fun <T : ViewModel> FragmentActivity.obtainViewModel(clazz : Class<T>): T {
    return ViewModelProvider(this).get(clazz)
}

fun <T : View> Activity.findOrNull(id : Int) : T? {
    return findViewById(id)
}

fun <T : View> Activity.find(id : Int) : T {
    // Throws NullPointerException when no view has that id.
    return findViewById<T>(id)!!
}

fun Activity.realScreenSize(): Point {
    val realSize = Point()
    val windowManager = getSystemService(Context.WINDOW_SERVICE) as? WindowManager
    val display = windowManager?.defaultDisplay

    // The elvis branch runs only when there is no WindowManager or display. getRealSize includes
    // system decorations, while the getSize fallback may not.
    display?.run {
        try {
            getRealSize(realSize)
        } catch (e: Exception) {
            e.printStackTrace()
            getSize(realSize)
        }
    } ?: realSize.set(screenWidth(), screenHeight())

    return realSize
}

fun Activity.contentView(): ViewGroup? {
    return findOrNull(android.R.id.content)
}

/**
 * 显示键盘
 */
fun Activity.openSoftKeyboard(editText: EditText) {
    editText.requestFocus()
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE)
            as? InputMethodManager
    inputMethodManager?.showSoftInput(editText, 0)
}

/**
 * 隐藏键盘
 */
fun Activity.closeSoftKeyboard() {
    // Does nothing when no view has focus, because the focused view's window token is needed to
    // hide the keyboard.
    currentFocus?.run {
        clearFocus()
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE)
                as? InputMethodManager
        windowToken?.run {
            inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
        }
    }
}
