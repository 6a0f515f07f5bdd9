/*
 * Runs permission work in a short-lived activity keyed by an id. request and start store the
 * caller's callback in a companion map under a new id, then launch this activity with that id. The
 * activity removes and calls the callback once it has an answer. In permission mode, it reports
 * whether every asked permission is now granted. In the other mode, it reports when the user
 * returns after a pause, having first opened the target if one was given.
 */
package com.dalnoza.kommon.permission

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import kit.permission.request.ResumeListener

/**
 * An invisible screen that stands between the app and the system for permission work: it asks for
 * runtime permissions and reports the answer, or opens a system settings screen (or just waits)
 * and reports when the user is back on it. It finishes itself after reporting.
 */
class PermissionActivity : Activity() {

    /**
     * The key into results or listeners; it is 0 if the intent had no id.
     */
    private var requestId = 0
    /**
     * True in permission mode, so the return from the system permission dialog, which pauses this
     * activity, is not taken for the user coming back.
     */
    private var asking = false
    /**
     * Set by the first pause, so the resume that follows creation does not count as a return.
     */
    private var paused = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestId = intent.getIntExtra(EXTRA_ID, 0)
        val permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS)
        asking = permissions != null
        // Recreated (e.g. after rotation): the request is already under way.
        if (savedInstanceState != null) return
        if (permissions != null) {
            requestPermissions(permissions, REQUEST_CODE)
            return
        }
        // With no target, nothing is opened and the activity waits for the user to leave and come
        // back.
        val target = intent.getParcelableExtra<Intent>(EXTRA_TARGET) ?: return
        try {
            startActivity(target)
        } catch (e: ActivityNotFoundException) {
            // Nothing can open the target, so the caller hears at once.
            comeBack()
        }
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        if (paused && !asking) comeBack()
    }

    override fun onRequestPermissionsResult(code: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(code, permissions, grantResults)
        if (code != REQUEST_CODE) return
        val asked = intent.getStringArrayExtra(EXTRA_PERMISSIONS) ?: emptyArray()
        // Each asked permission is checked again, and all() of an empty array is true. Example:
        // camera granted and microphone denied gives false.
        val granted = asked.all { checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        // remove makes the callback fire once; onDestroy then finds nothing to call.
        results.remove(requestId)?.invoke(granted)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closed before an answer came: the request counts as denied.
        if (isFinishing) {
            results.remove(requestId)?.invoke(false)
            // The resume listener is dropped without being called.
            listeners.remove(requestId)
        }
    }

    private fun comeBack() {
        listeners.remove(requestId)?.onResume()
        finish()
    }

    companion object {
        private const val EXTRA_ID = "kommon_permission_id"
        private const val EXTRA_PERMISSIONS = "kommon_permission_names"
        private const val EXTRA_TARGET = "kommon_permission_target"
        private const val REQUEST_CODE = 0x70

        /**
         * Static and keyed by id, so the callbacks outlive the activity instance, including one
         * recreated after rotation.
         */
        private val results = HashMap<Int, (Boolean) -> Unit>()
        private val listeners = HashMap<Int, ResumeListener>()
        private var nextId = 1

        /** Waits for the user to leave the app and come back, then tells [listener]. */
        @JvmStatic
        fun start(context: Context, listener: ResumeListener) {
            start(context, null, listener)
        }

        /** Opens [target] (a system screen) and tells [listener] when the user is back. */
        @JvmStatic
        fun start(context: Context, target: Intent?, listener: ResumeListener) {
            val id = nextId++
            listeners[id] = listener
            launch(context, Intent(context, PermissionActivity::class.java).putExtra(EXTRA_ID, id).putExtra(EXTRA_TARGET, target))
        }

        /** Asks the user for [permissions]; [onResult] gets true when all of them are granted. */
        @JvmStatic
        fun request(context: Context, permissions: Array<String>, onResult: (Boolean) -> Unit) {
            val id = nextId++
            results[id] = onResult
            launch(context, Intent(context, PermissionActivity::class.java).putExtra(EXTRA_ID, id).putExtra(EXTRA_PERMISSIONS, permissions))
        }

        private fun launch(context: Context, intent: Intent) {
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
