/*
 * Shares permission checks across subclasses, which supply the Context, activity launching and the
 * rationale query. The AppOpsManager and PackageManager are fetched from that context on first use
 * and then cached, and the target SDK is cached the same way. A null context leaves them unset, so
 * a later call retries. The denial filters use PermissionChecker, the rationale filter defers to
 * the subclass, and canDrawOverlays pairs an app-ops check with a real overlay-dialog probe.
 */
package app.permission

import android.app.AppOpsManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.core.content.PermissionChecker
import com.dalnoza.kommon.R

/**
 * 权限检测/操作相关的辅助工具类
 *
 *
 * For getting something like Activity or Fragment
 * from the android.content.Context.
 *
 *
 */
abstract class PermissionHelper {

    @RequiresApi(android.os.Build.VERSION_CODES.KITKAT)
    private lateinit var appOpsManager: AppOpsManager

    private lateinit var packageManager: PackageManager

    /**
     * Zero means not loaded yet. Any value below ICE_CREAM_SANDWICH is treated the same way, so
     * the getter keeps re-reading until a usable target SDK is found.
     */
    private var cachedTargetSdkVersion: Int = 0

    abstract val context: Context?

    abstract fun startActivity(intent: Intent)

    abstract fun startActivityForResult(intent: Intent, requestCode: Int)

    /**
     * 判断权限是否需要给用户解释（即判断用户是否曾经拒绝过）
     */
    abstract fun shouldShowRequestPermissionRationale(permission: String): Boolean

    /**
     * Api >= 19
     *
     * @return AppOpsManager
     */
    @get:RequiresApi(android.os.Build.VERSION_CODES.KITKAT)
    private val appOpsManagerOrNull: AppOpsManager?
        get() {
            if (!::appOpsManager.isInitialized) {
                // The ?: return null exits before the assignment, so a missing context or service
                // never initializes the lateinit field, and the next call tries again.
                appOpsManager = context?.getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager ?: return null
            }

            return appOpsManager
        }

    private val packageManagerOrNull: PackageManager?
        get() {
            // Same rule as appOpsManagerOrNull: a null context is not cached, so the lookup is retried.
            if (!::packageManager.isInitialized) {
                packageManager = context.run {
                    this?.packageManager
                } ?: return null
            }
            return packageManager
        }

    private val targetSdkVersion: Int
        get() {
            // Example: while context is null the cache stays 0, so every call re-reads; once
            // applicationInfo yields, say, 28, that value is kept and returned from then on.
            if (cachedTargetSdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                val applicationInfo = context?.applicationInfo
                cachedTargetSdkVersion = applicationInfo?.targetSdkVersion ?: 0
            }

            return cachedTargetSdkVersion
        }

    /**
     * 是否有绘制在其他应用之上的权限
     *
     * Api >= 23
     */
    @get:RequiresApi(android.os.Build.VERSION_CODES.M)
    val canDrawOverlays: Boolean
        get() {
            val context = context
            val packageName = context?.packageName ?: ""
            val manager = appOpsManagerOrNull
            // A null manager gives a null result, which differs from MODE_ALLOWED and so counts as
            // no permission without probing.
            val checkRes = manager?.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), packageName)

            // 没有权限
            if (checkRes != AppOpsManager.MODE_ALLOWED) {
                return false
            }

            // 有权限,还是实际检测一下吧
            return canAddOverlayWindow()
        }

    @get:RequiresApi(android.os.Build.VERSION_CODES.O)
    val canInstallPackages: Boolean
        get() {
            val context = context
            val packageName = context?.packageName ?: ""
            val targetSdkVersion = targetSdkVersion

            // Apps targeting below O are judged by the install-packages app op. From O on,
            // PackageManager.canRequestPackageInstalls decides, and a null manager there yields
            // false.
            if (targetSdkVersion < android.os.Build.VERSION_CODES.O) {
                try {
                    val manager = appOpsManagerOrNull
                    val result = manager?.checkOpNoThrow(REQUEST_INSTALL_PACKAGES_OP, Process.myUid(), packageName)
                    if (result == null || result != AppOpsManager.MODE_ALLOWED) {
                        return false
                    }
                } catch (ignored: Exception) {
                }
            } else {
                val packageManager = packageManagerOrNull
                if (packageManager?.canRequestPackageInstalls() != true) {
                    return false
                }
            }

            return true
        }

    /**
     * If context is invalid, then return false
     */
    fun isAnyPermissionDenied(vararg permissions: String): Boolean {
        // A missing context reports nothing denied. Below API 23 permissions are granted at
        // install time, so nothing is reported denied either.
        val context = context ?: return false

        // Below 6.0
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return false
        }

        permissions.forEach {
            // A plain PERMISSION_DENIED and PERMISSION_DENIED_APP_OP both make this true.
            if (PermissionChecker.PERMISSION_GRANTED != PermissionChecker.checkSelfPermission(context, it)) {
                return true
            }
        }

        return false
    }

    /**
     *
     * 检测是否可以绘制在其他应用之上.
     *
     *
     * Check if we can add window over the others. We will show an invisible dialog for
     * the check.
     *
     * @see .canDrawOverlays
     */
    fun canAddOverlayWindow(): Boolean {
        val context = context ?: return false

        // Probes by really showing a dialog with an overlay window type. If show() succeeds the
        // result is true; if it throws, the catch falls through to false. The finally block
        // dismisses a showing dialog in both cases, so the probe leaves nothing on screen.
        val dialog = Dialog(context, R.style.KommonTheme_Transparent_Dialog)
        //TODO 配置类型
        val overlayType =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY

        dialog.window?.setType(overlayType)
        try {
            dialog.show()

            return true
        } catch (ignored: Exception) {
        } finally {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }

        return false
    }

    /**
     * 获取一组权限中, 那些需要向用户解释一下, 用来申请的权限列表
     *
     * @param permissions 用户拒绝过的权限
     * @return 需要给用户解释, 为什么需要此权限; 或者是弹出权限申请
     */
    fun filterRationalePermissions(vararg permissions: String): Array<String> {
        val neededRequestPermissions = ArrayList<String>()
        permissions.forEach {
            // The result keeps input order, and duplicate names in the input are kept as well.
            if (shouldShowRequestPermissionRationale(it)) {
                neededRequestPermissions.add(it)
            }
        }
        return neededRequestPermissions.toTypedArray()
    }

    /**
     * 返回没有授权的权限
     */
    fun filterDeniedPermissions(vararg permissionNames: String): Array<String> {
        // Without a context nothing can be checked, so every requested name comes back as needing
        // a request.
        val context = context ?: return arrayOf(*permissionNames)

        val neededRequestPermissions = ArrayList<String>()
        permissionNames.forEach {
            if (PermissionChecker.checkSelfPermission(context, it) != PermissionChecker.PERMISSION_GRANTED) {
                neededRequestPermissions.add(it)
            }
        }

        return neededRequestPermissions.toTypedArray()
    }

    companion object PermissionHelperCompanion {

        /**
         * The app-op name passed to checkOpNoThrow in canInstallPackages for apps targeting below
         * O.
         */
        private const val REQUEST_INSTALL_PACKAGES_OP = "android:request_install_packages"
    }
}
