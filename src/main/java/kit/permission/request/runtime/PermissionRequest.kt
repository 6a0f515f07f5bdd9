package kit.permission.request.runtime

import kit.permission.PermissionListener

/**
 * One request: set its listener, then start it. The listener hears onGranted or onDenied once.
 */
abstract class PermissionRequest {

    protected var listener: PermissionListener? = null

    fun setListener(listener: PermissionListener?): PermissionRequest {
        this.listener = listener
        return this
    }

    abstract fun start()

    protected fun report(granted: Boolean) {
        if (granted) listener?.onGranted() else listener?.onDenied()
    }
}
