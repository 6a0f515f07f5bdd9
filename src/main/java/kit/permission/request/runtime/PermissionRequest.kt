/*
 * Base for one-shot permission requests: a subclass implements start and ends it through report,
 * which turns a boolean into onGranted or onDenied on the listener. startWith holds the shared
 * decision order, so a subclass only supplies the asking step. With no listener set, report does
 * nothing, so the listener must be in place before start.
 */
package kit.permission.request.runtime

import android.content.Context
import app.permission.PermissionHelper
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

    /** Reports true when already allowed, false without the helper's context, else asks through it. */
    protected fun startWith(helper: PermissionHelper, allowed: Boolean, ask: (Context) -> Unit) {
        if (allowed) {
            report(true)
            return
        }
        // Copying the property into a local lets the null check cover the later ask call.
        val context = helper.context
        if (context == null) {
            report(false)
            return
        }
        ask(context)
    }
}
