/*
 * Narrows the requested permissions to those the helper reports as denied and passes the result to
 * the base class's startWith, which ends at once when that list is empty or the helper has no
 * context. Otherwise PermissionActivity asks the user, and its single granted flag goes to report,
 * so the listener hears one outcome for the whole set. Call withPermissions and setListener before
 * start, which reads the array as it stands at that moment.
 */
package kit.permission.request.runtime

import androidx.annotation.RequiresApi
import app.permission.PermissionHelper
import com.dalnoza.kommon.permission.PermissionActivity

/**
 * Android 6.0+: asks the user for the permissions not granted yet, through PermissionActivity.
 */
@RequiresApi(23)
class MarshmallowPermissionRequest(private val helper: PermissionHelper) : PermissionRequest() {

    /**
     * Empty until withPermissions runs, so start on a fresh request filters an empty array.
     */
    private var permissions: Array<out String> = emptyArray()

    /**
     * Returns the base type so the call chains straight into setListener and start.
     */
    fun withPermissions(vararg permissions: String): PermissionRequest {
        this.permissions = permissions
        return this
    }

    override fun start() {
        // Recomputed on every start, so each start asks only for what the helper reports as denied
        // at that moment.
        val denied = helper.filterDeniedPermissions(*permissions)
        startWith(helper, denied.isEmpty()) { context ->
            PermissionActivity.request(context, denied) { granted -> report(granted) }
        }
    }
}
