/*
 * Reads the INSTALL_NON_MARKET_APPS setting, deprecated in later Android versions, and opens the
 * general security settings where the switch lives.
 */
package kit.permission.request.install

import android.content.Intent
import android.provider.Settings
import app.permission.PermissionHelper

/**
 * Below Android 8.0: the device-wide "unknown sources" setting.
 */
class LegacyInstallPackageRequest(helper: PermissionHelper) : InstallPackageRequest(helper) {

    @Suppress("DEPRECATION")
    override fun canInstall(): Boolean {
        // Without a context the setting can't be read, so the answer is no.
        val context = helper.context ?: return false
        // An unset value reads as 0, so only an explicit 1 counts as allowed.
        return Settings.Secure.getInt(context.contentResolver, Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1
    }

    override fun settingsIntent(): Intent = Intent(Settings.ACTION_SECURITY_SETTINGS)
}
