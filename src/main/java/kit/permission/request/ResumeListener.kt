/*
 * The permission requests pass one of these to PermissionActivity so they can read their setting
 * again when the user returns.
 */
package kit.permission.request

/**
 * Told when the user is back on the app after leaving it for a system screen.
 */
interface ResumeListener {
    fun onResume()
}
