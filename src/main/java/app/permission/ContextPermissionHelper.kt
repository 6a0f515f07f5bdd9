/*
 * Implements PermissionHelper on top of a plain Context, so permission queries and activity
 * launches work whether or not that Context is an Activity. Each override first tests for an
 * Activity and uses its own methods. Otherwise, launches go through Context.startActivity with
 * FLAG_ACTIVITY_NEW_TASK, and the rationale query falls back to a reflective call on the
 * PackageManager.
 */
package app.permission

import android.app.Activity
import android.content.Context
import android.content.Intent

class ContextPermissionHelper(override val context: Context) : PermissionHelper() {

    override fun shouldShowRequestPermissionRationale(permission: String): Boolean {
        // Below 6.0
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return false
        }

        if (context is Activity) {
            return (context as Activity).shouldShowRequestPermissionRationale(permission)
        }

        // PackageManager
        var should = false

        val packageManager = context.packageManager
        val clzPackageManager = packageManager.javaClass

        try {
            // The method is looked up by name at runtime. If it is missing or the call throws, the
            // empty catch leaves should at false.
            val method = clzPackageManager.getMethod("shouldShowRequestPermissionRationale", String::class.java)
            if (!method.isAccessible) {
                method.isAccessible = true
            }

            // Comparing with == true turns a null or non-Boolean return value into false.
            should = method.invoke(packageManager, permission) == true
        } catch (ignored: Exception) {
        }

        return should
    }

    override fun startActivity(intent: Intent) {
        val context = context
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        context.startActivity(intent)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        val context = context
        if (context is Activity) {
            context.startActivityForResult(intent, requestCode)
        } else {
            // Without an Activity there is no result callback, so requestCode is dropped and a
            // plain new-task launch is made instead.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
