/*
 * Subclasses say how to read the current answer and which settings screen to open. start hands
 * startWith that answer and a block that opens the screen through PermissionActivity. On return,
 * report gets canInstall() read afresh.
 */
package kit.permission.request.install

import android.content.Intent
import app.permission.PermissionHelper
import com.dalnoza.kommon.permission.PermissionActivity
import kit.permission.request.ResumeListener
import kit.permission.request.runtime.PermissionRequest

/**
 * Installing packages: when not allowed yet, the user is sent to the system screen that allows
 * it, and the answer is checked again when the user comes back.
 */
abstract class InstallPackageRequest(protected val helper: PermissionHelper) : PermissionRequest() {

    protected abstract fun canInstall(): Boolean

    protected abstract fun settingsIntent(): Intent

    override fun start() = startWith(helper, canInstall()) { context ->
        PermissionActivity.start(context, settingsIntent(), object : ResumeListener {
            override fun onResume() {
                report(canInstall())
            }
        })
    }
}
