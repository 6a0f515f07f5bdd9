/*
 * Offers an app upgrade in an AlertDialog. A forced upgrade gets no later button and cannot be
 * cancelled by back or an outside tap. The update-now button hands the URL to whatever app can
 * view it.
 */
package app.util2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.torteren.timchat.R;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/**
 * The dialog that offers a newer version of the app.
 */
public class UpgradeUtils {

    /** upgradeState 1: the upgrade is forced, so the dialog cannot be dismissed. */
    public static final int UPGRADE_FORCED = 1;

    /**
     * Shows the new version's name and notes; "update now" opens the package's download address.
     */
    public static void showUpgradeDialog(Activity activity, int upgradeState, String versionName,
                                          String content, String url) {
        // A null or finishing activity cannot host the dialog, so nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        boolean forced = upgradeState == UPGRADE_FORCED;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.upgrade_title, versionName))
                .setMessage(content)
                .setCancelable(!forced)
                .setPositiveButton(R.string.upgrade_now, (dialog, which) -> download(activity, url));
        if (!forced) {
            // The null listener means this button only closes the dialog.
            builder.setNegativeButton(R.string.upgrade_later, null);
        }
        builder.show();
    }

    private static void download(Activity activity, String url) {
        // A null or empty url does nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // ACTION_VIEW lets the system choose an app that can open the URL.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // When no app can open it, the URL itself is shown in a toast.
            ToastUtil.toastShortMessage(url);
        }
    }
}
