/*
 * Implements PermissionHelper for a Fragment. Its context is the host Activity, which is null
 * while the fragment is detached, and launches and rationale queries go through the Fragment
 * itself.
 */
package app.permission

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment

class FragmentPermissionHelper(private val fragment: Fragment) : PermissionHelper() {

    override val context: Context?
        get() = fragment.activity

    override fun startActivity(intent: Intent) {
        // While the fragment is not added, the launch is skipped silently rather than handed to a
        // Fragment with no host.
        if (!fragment.isAdded) return

        fragment.startActivity(intent)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        if (!fragment.isAdded) return

        fragment.startActivityForResult(intent, requestCode)
    }

    override fun shouldShowRequestPermissionRationale(permission: String): Boolean {
        // Below 6.0
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) return false

        return fragment.shouldShowRequestPermissionRationale(permission)
    }
}
