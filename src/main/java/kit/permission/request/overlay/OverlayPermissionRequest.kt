/*
 * Follows the same flow as the install requests, but the answer is helper.canDrawOverlays, read
 * once for startWith and again on return.
 */
package kit.permission.request.overlay

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.annotation.RequiresApi
import app.permission.PermissionHelper
import com.dalnoza.kommon.permission.PermissionActivity
import kit.permission.request.ResumeListener
import kit.permission.request.runtime.PermissionRequest

/**
 * Drawing over other apps: sends the user to the system screen for it when not allowed yet, and
 * checks again when the user comes back.
 */
@RequiresApi(23)
class OverlayPermissionRequest(private val helper: PermissionHelper) : PermissionRequest() {

    override fun start() = startWith(helper, helper.canDrawOverlays) { context ->
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
        PermissionActivity.start(context, intent, object : ResumeListener {
            override fun onResume() {
                // Reading the flag again here reports what the user chose, whether allowed or not.
                report(helper.canDrawOverlays)
            }
        })
    }
}
