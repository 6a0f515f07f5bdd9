/*
 * Entry point for starting permission flows from a Context or a Fragment. The factories wrap the
 * source in a PermissionHelper, and each request method hands that helper to a request object
 * chosen by SDK level: runtime permissions, package install or overlay. Before a runtime request,
 * checkRegistered checks the permissions against the manifest's declared list, which is cached in
 * the companion. Static helpers check for permissions already granted and build file URIs.
 * awaitComeback opens PermissionActivity and runs a callback shortly after it resumes.
 */
package kit.permission

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import app.permission.ContextPermissionHelper
import app.permission.FragmentPermissionHelper
import app.permission.PermissionHelper
import com.dalnoza.kommon.permission.PermissionActivity
import kit.permission.request.ResumeListener
import kit.permission.request.install.InstallPackageRequest
import kit.permission.request.install.InstallPackageRequestApi26
import kit.permission.request.install.LegacyInstallPackageRequest
import kit.permission.request.overlay.OverlayPermissionRequest
import kit.permission.request.runtime.LegacyPermissionRequest
import kit.permission.request.runtime.MarshmallowPermissionRequest
import kit.permission.request.runtime.PermissionRequest
import kit.concurrent.executor.TaskExecutor
import java.io.File
import java.util.Collections

class PermissionRequester private constructor(private val source: PermissionHelper) {
    companion object {

        /**
         * Held in the companion, so it is shared by every instance. It is filled on the first
         * checkRegistered call that has a context and never re-read.
         */
        private var manifestPermissions: List<String>? = null

        @JvmStatic
        fun from(context: Context): PermissionRequester {
            return newInstance(ContextPermissionHelper(context))
        }

        @JvmStatic
        fun from(fragment: Fragment): PermissionRequester {
            return newInstance(FragmentPermissionHelper(fragment))
        }

        @JvmStatic
        fun hasPermissions(context: Context, vararg permissions: String): Boolean {
            // Reports granted when the helper's denied subset is empty; the user is not asked
            // anything.
            return ContextPermissionHelper(context).filterDeniedPermissions(*permissions).isEmpty()
        }

        @JvmStatic
        fun hasPermissions(fragment: Fragment, vararg permissions: String): Boolean {
            return FragmentPermissionHelper(fragment).filterDeniedPermissions(*permissions).isEmpty()
        }

        @JvmStatic
        fun getUriForFile(fragment: Fragment, file: File): Uri? {
            // A detached fragment has no context, so on SDK 24 and above this returns null.
            return getUriForFile(fragment.context, file)
        }

        @JvmStatic
        fun getUriForFile(context: Context?, file: File): Uri? {
            // From SDK 24, file URIs are shared through FileProvider. Its authority, the package
            // name plus the suffix, must match a provider declared in the manifest, or
            // FileProvider throws. Below 24 the context is not used, so a null context still gives
            // a file URI.
            if (Build.VERSION.SDK_INT >= 24) {
                if (context == null) {
                    return null
                }
                return FileProvider.getUriForFile(context, context.packageName + ".file.path.share", file)
            } else {
                return Uri.fromFile(file)
            }
        }

        private fun newInstance(c: PermissionHelper): PermissionRequester {
            return PermissionRequester(c)
        }

    }

    private fun readManifestPermissions(): List<String>? {
        // Without a context nothing is read or cached, and this call goes unchecked.
        val context = source.context ?: return null
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            val permissions = packageInfo.requestedPermissions
            // A manifest that requests no permissions throws here, even if the caller's permission
            // is one that needs no declaration.
            if (null == permissions || permissions.isEmpty())
                throw IllegalStateException("You did not register any permissions in MANIFEST.")
            return Collections.unmodifiableList(listOf(*permissions))
        } catch (e: PackageManager.NameNotFoundException) {
            // The queried package is the app's own, so a lookup failure is treated as impossible
            // and rethrown as an error.
            throw AssertionError("Package name cannot be found.")
        }

    }

    /**
     * Validation runs first, so an empty or undeclared permission list throws before any request
     * object exists. Below SDK 23, permissions are granted at install time, so the legacy request
     * gets neither the source nor the permissions.
     */
    fun requestPermissions(vararg permissions: String): PermissionRequest {
        checkRegistered(*permissions)
        return if (Build.VERSION.SDK_INT >= 23) {
            MarshmallowPermissionRequest(source).withPermissions(*permissions)
        } else LegacyPermissionRequest()
    }

    @RequiresApi(23)
    fun installPackageRequest(): InstallPackageRequest {
        return if (Build.VERSION.SDK_INT >= 26) {
            InstallPackageRequestApi26(source)
        } else LegacyInstallPackageRequest(source)
    }

    @RequiresApi(23)
    fun overlayPermissionRequest(): OverlayPermissionRequest {
        return OverlayPermissionRequest(source)
    }

    // Every requested permission must be declared in the manifest; the declared list is read once and cached.
    private fun checkRegistered(vararg permissions: String) {
        // A null result, which happens when there is no context, is not cached, so the manifest
        // read is retried on the next call.
        if (null == manifestPermissions) {
            manifestPermissions = readManifestPermissions()
        }

        // This check comes after the manifest read, so a manifest error surfaces before an
        // empty-argument error.
        if (permissions.isEmpty())
            throw IllegalArgumentException("Please enter at least one permission.")

        for (p in permissions) {
            // With no manifest list available, the loop exits and every permission passes
            // unchecked.
            val registeredPermissions = manifestPermissions ?: break
            if (!registeredPermissions.contains(p)) {
                // For example, requesting CAMERA when the manifest declares only RECORD_AUDIO
                // throws at this point.
                throw IllegalStateException(String.format("This permission [%1\$s] is not registered in MANIFEST.", p))
            }
        }
    }

    @RequiresApi(23)
    fun awaitComeback(onComeback: () -> Unit) {
        // Without a context, this returns silently and onComeback never runs.
        val context = source.context ?: return
        PermissionActivity.start(context, ComebackCallback(onComeback))
    }

    class ComebackCallback(private val onComeback: () -> Unit) : ResumeListener {
        override fun onResume() {
            // Posts the callback to run 100 ms after the resume, rather than calling it directly
            // inside onResume.
            TaskExecutor.getInstance().postDelayed(Runnable { onComeback() }, 100)
        }
    }

    /**
     * Reports only overlay ability: on SDK 23 and above it reads canDrawOverlays, and below that
     * it asks the helper whether an overlay window can be added.
     */
    fun hasAllPermissions() = if (Build.VERSION.SDK_INT >= 23) {
        source.canDrawOverlays
    } else {
        source.canAddOverlayWindow()
    }
}
