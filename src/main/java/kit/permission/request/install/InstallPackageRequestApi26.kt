/*
 * canInstall comes from the helper, and the settings intent names this app by a package: URI so
 * the screen opens on the app's own switch.
 */
package kit.permission.request.install

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.annotation.RequiresApi
import app.permission.PermissionHelper

/**
 * Android 8.0+: the per-app "install unknown apps" switch.
 */
@RequiresApi(26)
class InstallPackageRequestApi26(helper: PermissionHelper) : InstallPackageRequest(helper) {

    override fun canInstall(): Boolean = helper.canInstallPackages

    override fun settingsIntent(): Intent =
        Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + helper.context?.packageName))
}
