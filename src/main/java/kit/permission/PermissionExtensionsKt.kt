@file:JvmName("PermissionExtensionsKt")

package kit.permission

import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment

/**
 * @receiver Getting permission requires context
 * @param listener Call result callback, may be null
 * @param permissions You must register all the permissions you need to use in the MANIFEST. Use this method to
 * check / request permissions.
 *
 * Unlike [requestPermissionsEx], this first checks whether the permissions are already granted
 * and only requests them if not.
 *
 * @return <tt>true</tt> if all permissions are already granted, otherwise <tt>false</tt> and a request is started.
 */
fun Context.checkPermissions(listener: PermissionListener?, vararg permissions: String): Boolean {
    // When all permissions are already granted, the listener is not called.
    if (PermissionRequester.hasPermissions(this, *permissions)) {
        return true
    }
    requestPermissionsEx(listener, *permissions)
    return false
}

/**
 * Convenience method.
 *
 * @receiver Getting permission requires context
 * @param listener Call result callback, may be null
 * @param permissions You must register all the permissions you need to use in the MANIFEST. Use this method to
 * request permissions.
 */
fun Context.requestPermissionsEx(listener: PermissionListener?, vararg permissions: String) {
    // A finishing Activity gets no request, and the listener is never called.
    if (this is Activity && this.isFinishing) {
        return
    }
    // Throws when no permission is given or one is not declared in the manifest.
    PermissionRequester.from(this).requestPermissions(*permissions).setListener(listener).start()
}

/**
 * @receiver Getting permission requires fragment
 * @param listener Call result callback, may be null
 * @param permissions You must register all the permissions you need to use in the MANIFEST. Use this method to
 * check / request permissions.
 *
 * Unlike [requestPermissionsEx], this first checks whether the permissions are already granted
 * and only requests them if not.
 *
 * @return <tt>true</tt> if all permissions are already granted, otherwise <tt>false</tt> and a request is started.
 */
fun Fragment.checkPermissions(listener: PermissionListener?, vararg permissions: String): Boolean {
    if (PermissionRequester.hasPermissions(this, *permissions)) {
        return true
    }
    requestPermissionsEx(listener, *permissions)
    return false
}

/**
 * Convenience method.
 *
 * @receiver Getting permission requires fragment
 * @param listener Call result callback, may be null
 * @param permissions You must register all the permissions you need to use in the MANIFEST. Use this method to
 * request permissions.
 */
fun Fragment.requestPermissionsEx(listener: PermissionListener?, vararg permissions: String) {
    // A fragment not attached to its host gets no request, and the listener is never called.
    if (!this.isAdded) {
        return
    }
    PermissionRequester.from(this).requestPermissions(*permissions).setListener(listener).start()
}

/**
 * Convenience method.
 *
 * @param listener Call result callback
 */
@RequiresApi(Build.VERSION_CODES.M)
fun Context.requestPermissionForAlertWindow(listener: PermissionListener) {
    // Requires API 23, because overlayPermissionRequest is annotated for it.
    PermissionRequester.from(this).overlayPermissionRequest().setListener(listener).start()
}

/**
 * Convenience method.
 *
 * @param listener Call result callback
 */
@RequiresApi(Build.VERSION_CODES.M)
fun Context.requestPermissionForInstallPackage(listener: PermissionListener) {
    // Requires API 23. The request class is picked by API level, with 26 as the split.
    PermissionRequester.from(this).installPackageRequest().setListener(listener).start()
}
