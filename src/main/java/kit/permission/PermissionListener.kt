/*
 * A result callback whose default methods do nothing; override only the outcome you need.
 */
package kit.permission

abstract class PermissionListener {

    open fun onGranted() {}

    open fun onDenied() {}

}
