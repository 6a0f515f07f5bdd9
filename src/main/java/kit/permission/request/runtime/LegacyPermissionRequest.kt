/*
 * Ends every request at once by reporting granted, without checking or asking anything.
 */
package kit.permission.request.runtime

/**
 * Below Android 6.0 every declared permission is granted at install.
 */
class LegacyPermissionRequest : PermissionRequest() {
    override fun start() {
        report(true)
    }
}
