/*
 * Tests the Me tab of MainActivity after MeSession.openMeTab has signed in a fresh account. They
 * check the header against AccountManager's user, the grid's element order, and which activity
 * each entry starts, which nextStarted reads off the application's shadow. Identity verification
 * runs through a dialog found by its field hints. The profile editor's changes are checked both on
 * screen and through MeSession.profile. Backend state written with Backend.post, such as a
 * published version, changes what the upgrade entry shows.
 */
package com.torteren.timchat.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.result.FeedbackInfo;
import com.torteren.timchat.R;
import com.torteren.timchat.fragment.MineFragment;
import com.torteren.timchat.activity.MainActivity;
import com.torteren.timchat.activity.account.LoginActivity;
import com.torteren.timchat.activity.shop.ShopActivity;
import com.torteren.timchat.adapter.ToggleAdapter;
import com.torteren.timchat.support.Backend;
import com.torteren.timchat.support.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me tab: the user's header and its entries, the grid's elements and what each does, the
 * profile editor, identity verification, app upgrade and help.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * The decor view covers the whole window, so searches also find views inside fragments and
     * title bars.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static String nextStarted() {
        // Waits for an activity start, because a tap may start it only after asynchronous work. It
        // then takes the intent off the queue, so the next call sees the next start.
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Idle drains whatever the start left pending before the next tap.
        Screens.idle();
        return intent.getComponent().getClassName();
    }

    /** The identity SDK stand-in's dialog, once it shows (the loading spinner before it is an AlertDialog too). */
    private static Dialog sdkDialog() {
        // Polls until the latest dialog holds a field hinted Identity card number, so the dialog
        // returned is ready to be filled.
        Screens.waitFor(() -> Screens.dialogShown()
                && MeSession.field(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Identity card number") != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void meTabShowsTheUserTheGridAndItsEntries() throws Exception {
        MainActivity main = MeSession.openMeTab();
        UserInfo me = AccountManager.instance().getUserInfo();
        List<String> texts = Screens.texts(root(main));
        assertTrue(texts.contains(me.nickname));
        // profile_id and the phone prefix are formatted the way the header shows them, so each
        // check matches an exact string.
        assertTrue(texts.contains(main.getString(R.string.profile_id, me.userCode)));
        assertTrue(texts.contains(main.getString(R.string.mobile_number_prefix) + me.userPhone));
        // Outside the test environment the grid has no debug element.
        int[] titles = {R.string.mine_element_service, R.string.mine_element_feedback, R.string.mine_element_security,
                R.string.mine_element_bank_card, R.string.mine_element_upgrade, R.string.mine_element_clear_records,
                R.string.mine_element_identity};
        // Finds the first title and expects the rest to follow it at consecutive text positions,
        // which pins down the grid order.
        int at = texts.indexOf(main.getString(titles[0]));
        for (int i = 0; i < titles.length; i++) {
            assertEquals(main.getString(titles[i]), texts.get(at + i));
        }
        assertFalse(texts.contains(main.getString(R.string.mine_element_debug)));

        // The service link comes with the server config, which the tab loads beside the profile.
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get();
        Screens.waitFor(() -> mine.configInfo != null);
        MeSession.tap(root(main), main.getString(R.string.mine_element_service));
        Intent shop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        // The expected URL is read from the backend config as kefuwailian, rather than being fixed
        // in the test.
        assertEquals(MeSession.post("/apppeizhi/info").getAsJsonObject("peizhi").get("kefuwailian").getAsString(),
                shop.getStringExtra("extra_url"));
        Screens.idle();
        // Each pair is an entry's label and the activity it must start; the bank card entry opens
        // BindingBankCardActivity, not the card list.
        String[][] entries = {{main.getString(R.string.mine_element_security), AccountSecurityActivity.class.getName()},
                {main.getString(R.string.mine_element_bank_card), BindingBankCardActivity.class.getName()},
                {main.getString(R.string.mine_wallet), MyWalletActivity.class.getName()},
                {main.getString(R.string.self_scan_share), QrCodeActivity.class.getName()}};
        for (String[] entry : entries) {
            MeSession.tap(root(main), entry[0]);
            assertEquals(entry[1], nextStarted());
        }

        MeSession.tap(root(main), main.getString(R.string.mine_element_clear_records));
        // Clearing records reports through a toast, which is awaited because it may come after
        // asynchronous work.
        Screens.waitFor(() -> main.getString(R.string.msg_clear_records_success).equals(Screens.latestToast()));

        MeSession.tap(root(main), main.getString(R.string.logout));
        // Logging out starts the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void upgradeSaysLatestUntilANewerVersionIsPublished() throws Exception {
        MainActivity main = MeSession.openMeTab();
        MeSession.tap(root(main), main.getString(R.string.mine_element_upgrade));
        // With no newer version published, the upgrade check reports through a toast that the app
        // is up to date.
        Screens.waitFor(() -> main.getString(R.string.latest_version_already).equals(Screens.latestToast()));

        // Publishes version code 2 as admin; the next check offers it in a dialog that shows its
        // name and content.
        Backend.post("admin", null, "/appversion/add", "verint", "2", "vername", "2.0", "content", "Faster chats");
        MeSession.tap(root(main), main.getString(R.string.mine_element_upgrade));
        // The type check and the showing check skip any other dialog that may have been shown
        // last.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        List<String> dialog = Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog.contains(main.getString(R.string.upgrade_title, "2.0")));
        assertTrue(dialog.contains("Faster chats"));
    }

    @Test
    public void identityVerificationMarksTheProfileVerified() throws Exception {
        MainActivity main = MeSession.openMeTab();
        MeSession.tap(root(main), main.getString(R.string.mine_element_identity));
        Dialog sdk = sdkDialog();
        // This ID number passes verification, while the next test's number, which differs only in
        // the last character, fails.
        MeSession.field(sdk.getWindow().getDecorView(), "Identity card number").setText("11010519491231002X");
        MeSession.field(sdk.getWindow().getDecorView(), "Name on the identity card").setText("Zhang San");
        MeSession.tap(sdk.getWindow().getDecorView(), "Confirm");
        Screens.waitFor(() -> "Identity verified".equals(Screens.latestToast()));
        // Once the user counts as authenticated, the identity entry opens AuthenticationActivity
        // instead of the dialog.
        Screens.waitFor(() -> AccountManager.instance().getUserInfo().isAuthenticated());

        MeSession.tap(root(main), main.getString(R.string.mine_element_identity));
        AuthenticationActivity auth = Screens.next();
        assertEquals("Zhang San", auth.mEtName.getText().toString());
        assertEquals("11010519491231002X", auth.mEtIdNumber.getText().toString());
        // The fields are filled from the verified data and locked.
        assertFalse(auth.mEtName.isEnabled());
    }

    @Test
    public void wrongIdNumberFailsTheVerification() throws Exception {
        MainActivity main = MeSession.openMeTab();
        MeSession.tap(root(main), main.getString(R.string.mine_element_identity));
        Dialog sdk = sdkDialog();
        MeSession.field(sdk.getWindow().getDecorView(), "Identity card number").setText("110105194912310021");
        MeSession.field(sdk.getWindow().getDecorView(), "Name on the identity card").setText("Zhang San");
        MeSession.tap(sdk.getWindow().getDecorView(), "Confirm");
        Screens.waitFor(() -> main.getString(R.string.auth_failed).equals(Screens.latestToast()));
        // A failed verification leaves shimingstate at 0 on the server.
        assertEquals(0, MeSession.profile().get("shimingstate").getAsInt());
    }

    @Test
    public void profileEditsReachTheServerAndTheMeTab() throws Exception {
        MainActivity main = MeSession.openMeTab();
        main.findViewById(R.id.mine_iv_edit_profile).performClick();
        PersonalDataActivity profile = Screens.next();

        // A real image is used as the avatar source: the user's own erweima image, downloaded into
        // the cache.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(MeSession.fetch(MeSession.profile().get("erweima").getAsString()));
        }
        profile.iconPersonalAvatar.performClick();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returns the file as the pick's result; the upload then reports through a toast.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Screens.waitFor(() -> "Avatar updated".equals(Screens.latestToast()));
        String avatar = MeSession.profile().get("touxiang").getAsString();
        // The stored avatar's bytes match those of the uploaded image, so the upload kept the file
        // unchanged.
        assertTrue(Arrays.equals(MeSession.fetch(avatar), MeSession.fetch(MeSession.profile().get("erweima").getAsString())));

        profile.llAccount.performClick();
        PersonalNickSignActivity nick = Screens.next();
        nick.etNickSign.setText("Bob");
        MeSession.tap(root(nick), nick.getString(R.string.save));
        Screens.waitFor(nick::isFinishing);
        // Robolectric does not pass a finished activity's result to its caller on its own, so the
        // editor's result code and intent are delivered to the profile screen by hand.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent,
                shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("Bob", profile.tvNick.getText().toString());

        // The back icon closes the editor, and the Me tab then shows the new name.
        profile.mTitleBarLayout.getLeftIcon().performClick();
        Screens.waitFor(() -> "Bob".contentEquals(((TextView) main.findViewById(R.id.mine_tv_self_name)).getText()));
        assertEquals("Bob", MeSession.profile().get("nicheng").getAsString());
    }

    @Test
    public void helpRowsOpenAndCloseAndLeadToCustomerService() throws Exception {
        MainActivity main = MeSession.openMeTab();
        MeSession.tap(root(main), main.getString(R.string.mine_element_feedback));
        FeedbackActivity help = Screens.next();
        // Waits until the three help rows are laid out.
        Screens.waitFor(() -> help.rlRecycle.getChildCount() == 3);
        View row = help.rlRecycle.getChildAt(0);
        TextView detail = row.findViewById(R.id.tv_detail);
        assertEquals("How do I change my nickname?", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // Replaces row 0's data with an empty FeedbackInfo and rebinds it, to check how missing
        // fields are handled: the title comes out empty and the detail hidden.
        help.feedbackList.set(0, new FeedbackInfo());
        help.adapter.onBindViewHolder((ToggleAdapter.ToggleViewHolder) help.rlRecycle.getChildViewHolder(row), 0);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, detail.getVisibility());
        // The first tap opens the detail and a second tap closes it. The row is fetched again each
        // time, because rebinding may change the child view.
        row.performClick();
        Screens.waitFor(() -> ((TextView) help.rlRecycle.getChildAt(0).findViewById(R.id.tv_detail)).getVisibility() == View.VISIBLE);
        help.rlRecycle.getChildAt(0).performClick();
        Screens.waitFor(() -> help.rlRecycle.getChildAt(0).findViewById(R.id.tv_detail).getVisibility() == View.GONE);

        help.findViewById(R.id.feedback_btn).performClick();
        CustomerServiceActivity service = Screens.next();
        Screens.waitFor(() -> service.tvService.getText().length() > 0);
        // trim drops the whitespace around the service text.
        assertEquals("Customer service: in-app support, 9:00-18:00 every day.", service.tvService.getText().toString().trim());
    }
}
