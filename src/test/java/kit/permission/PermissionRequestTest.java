/*
 * Exercises the permission kit under Robolectric. The kit checks what is already granted, starts
 * PermissionActivity to ask for the rest, and tells a PermissionListener once the user answers.
 * host builds a resumed FragmentActivity, permissionScreen takes the intent the kit queued and
 * shows PermissionActivity from it, and answer plays the system dialog's reply into that screen.
 * Overlay and install requests send the user to a settings screen instead, and the result is read
 * when PermissionActivity resumes.
 */
package kit.permission;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.permission.FragmentPermissionHelper;
import com.dalnoza.kommon.permission.PermissionActivity;
import com.torteren.timchat.support.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runtime permissions, drawing over other apps and installing packages, asked for through the
 * permission kit and answered by the user on the system's screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    /**
     * The test application; its shadow holds granted permissions and the queue of started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** What the listener was told. */
    private static class Answer extends PermissionListener {
        /**
         * Null until the listener is called, so null after a request means no answer was given.
         */
        String said;

        @Override
        public void onGranted() {
            said = "granted";
        }

        @Override
        public void onDenied() {
            said = "denied";
        }
    }

    private FragmentActivity host() {
        // Each call builds a new resumed activity, so a test that calls host twice gets two hosts.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The permission screen the kit started, shown. */
    private ActivityController<PermissionActivity> permissionScreen() {
        // Takes the intent off the queue, so the next call sees the activity started after it,
        // such as a settings screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        // By the time setup returns, the screen has made its request, which answer reads back.
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup();
    }

    /** The user answers the system's permission dialog. */
    private void answer(PermissionActivity screen, boolean grant) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        // Every permission asked for gets the same result: two permissions with grant false give
        // two DENIED entries.
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granting also updates the shadow, so later checks agree with the reply; a denial
            // leaves the state the test set.
            shadowOf(app).grantPermissions(asked.requestedPermissions);
        }
        // Calls the screen the way the system does after its dialog; the screen then tells the
        // listener.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    @Test
    public void grantedPermissionIsNotAskedAgain() {
        // Already granted, so checkPermissions returns true at once.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Answer answer = new Answer();

        assertTrue(PermissionExtensionsKt.checkPermissions(host(), answer, Manifest.permission.CAMERA));
        // No screen is queued and no callback is made: a granted permission is answered by the
        // return value alone.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(answer.said);
    }

    @Test
    public void userGrantsRequestedPermissions() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // WRITE_EXTERNAL_STORAGE is granted and the other two are denied, so the request must
        // leave it out.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Answer answer = new Answer();

        assertFalse(PermissionExtensionsKt.checkPermissions(host(), answer, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        PermissionActivity screen = permissionScreen().get();
        // Only what is not granted yet is asked for.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions));
        answer(screen, true);

        assertEquals("granted", answer.said);
        // The screen finishes itself once it has answered.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void userDeniesPermissionAskedFromFragment() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        FragmentActivity host = host();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment synchronously, so the kit can reach its activity
        // straight away.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        Answer answer = new Answer();

        assertFalse(PermissionExtensionsKt.checkPermissions(fragment, answer, Manifest.permission.CAMERA));
        answer(permissionScreen().get(), false);

        assertEquals("denied", answer.said);
        // The denial can still be read afterwards through FragmentPermissionHelper for the same
        // fragment.
        assertTrue(new FragmentPermissionHelper(fragment).isAnyPermissionDenied(Manifest.permission.CAMERA));
    }

    @Test
    public void permissionMissingFromManifestIsRefused() throws Exception {
        // The declared list is not read yet when the first request comes from a detached fragment.
        Field declared = PermissionRequester.class.getDeclaredField("manifestPermissions");
        declared.setAccessible(true);
        declared.set(null, null);
        // A request from a fragment with no host comes first, with the list empty, and one from an
        // activity follows; neither may throw, because CAMERA is accepted.
        PermissionRequester.from(new Fragment()).requestPermissions(Manifest.permission.CAMERA);
        PermissionRequester.from(host()).requestPermissions(Manifest.permission.CAMERA);
        try {
            // READ_CONTACTS is refused with an IllegalStateException that names it; reaching fail
            // means nothing was thrown.
            PermissionExtensionsKt.requestPermissionsEx(host(), new Answer(), Manifest.permission.READ_CONTACTS);
            fail();
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains(Manifest.permission.READ_CONTACTS));
        }
    }

    @Test
    public void overlayAllowedOnSettingsScreen() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ERRORED makes the overlay count as not allowed, so the kit sends the user to
        // settings.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Answer answer = new Answer();

        PermissionExtensionsKt.requestPermissionForAlertWindow(host(), answer);
        ActivityController<PermissionActivity> screen = permissionScreen();
        // The settings screen is the activity started after PermissionActivity.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        // The overlay is allowed while the user is away; pause then resume plays the user coming
        // back, and the screen checks again.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        screen.pause().resume();

        assertEquals("granted", answer.said);
    }

    @Test
    public void installStaysRefusedWhenUserComesBackWithoutAllowing() {
        // Installs are not allowed and stay that way, so coming back must report denied.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        Answer answer = new Answer();

        PermissionExtensionsKt.requestPermissionForInstallPackage(host(), answer);
        ActivityController<PermissionActivity> screen = permissionScreen();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).getNextStartedActivity().getAction());
        screen.pause().resume();

        assertEquals("denied", answer.said);
    }

    @Test
    public void comebackIsToldShortlyAfterUserReturns() {
        // An array so that the lambda can change the flag.
        boolean[] back = {false};
        PermissionRequester.from(host()).awaitComeback(() -> {
            back[0] = true;
            // The callback is a Kotlin function that returns Unit, so the Java lambda returns
            // Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        ActivityController<PermissionActivity> screen = permissionScreen();
        Screens.idle();
        // The screen is showing but the user has not left and come back, so nothing has been told
        // yet.
        assertFalse(back[0]);

        screen.pause().resume();
        // The callback comes after the resume, within 100 ms of looper time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertTrue(back[0]);
    }

    @Test
    public void permissionTitlesAndSharedFileUri() {
        // The two contacts permissions share one title and the unknown x gives none, so four
        // inputs give two titles in order.
        assertEquals(Arrays.asList("相机", "通讯录"), PermissionGroup.getPermissionTitles(app,
                Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, "x"));
        File file = new File(app.getCacheDir(), "a.apk");
        // The authority is the package name followed by .file.path.share, and a file in the cache
        // dir maps under the cache segment.
        assertEquals("content://com.torteren.timchat.file.path.share/cache/a.apk",
                PermissionRequester.getUriForFile(app, file).toString());
    }
}
