/*
 * Covers sign-in, the new-device SMS check, sign-in at start, password reset and sign-out.
 * Accounts are registered on the backend through Accounts, with this device's id unless a test
 * needs another device, and then the login form is filled and submitted. Success means
 * MainActivity opens, the IM SDK is logged in and the token is stored. Failure means the login
 * screen stays open with the server's toast.
 */
package com.torteren.timchat.activity.account;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.torteren.timchat.R;
import com.torteren.timchat.activity.MainActivity;
import com.torteren.timchat.activity.mine.PersonForgetPasswordActivity;
import com.torteren.timchat.support.Accounts;
import com.torteren.timchat.support.Backend;
import com.torteren.timchat.support.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util2.DeviceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in, its new-device check, sign-in at start, password reset and sign-out, against the
 * replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The application context; its device id is what ties registered accounts to this device.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Registers with this device's id, which keeps sign-in from asking for the SMS check that the
     * new-device test triggers with another id.
     */
    private String registerHere(String password) throws Exception {
        String phone = Accounts.newPhone();
        Accounts.register(phone, password, DeviceUtil.getDeviceId(context));
        return phone;
    }

    /**
     * Fills both fields and ticks the agreement so validation passes and the submit reaches the
     * backend. The caller awaits the outcome.
     */
    private static LoginActivity submitLogin(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.mEtAccount.setText(phone);
        login.mEtPassword.setText(password);
        login.mCbUserAgreements.setChecked(true);
        login.findViewById(R.id.login_btn_submit).performClick();
        return login;
    }

    /**
     * The progress dialog closing marks the reply; the login screen must still be open, and the
     * last toast is returned.
     */
    private static String failedLoginMessage(String phone, String password) {
        LoginActivity login = submitLogin(phone, password);
        Screens.waitFor(() -> !Screens.dialogShown());
        assertFalse(login.isFinishing());
        return Screens.latestToast();
    }

    @Test
    public void signInOpensMainWithTheUsersProfile() throws Exception {
        String phone = registerHere("secret1");
        LoginActivity login = submitLogin(phone, "secret1");

        MainActivity main = Screens.next();
        assertTrue(login.isFinishing());
        // Checked without waiting, so IM login has already finished by the time the main screen is
        // there.
        assertEquals(V2TIMManager.V2TIM_STATUS_LOGINED, V2TIMManager.getInstance().getLoginStatus());
        // The user's profile arrives after the main screen opens, hence the wait.
        Screens.waitFor(() -> AccountManager.instance().getUserInfo() != null);
        assertEquals(phone, AccountManager.instance().getUserInfo().userPhone);
        // The token in memory must equal the one stored in preferences under the key token.
        assertEquals(AccountManager.instance().getUserToken(), SharedPreferencesUtils.getString(context, "token", ""));
        assertTrue(Screens.texts(main.getWindow().getDecorView()).contains(main.getString(R.string.navigate_shop)));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        String phone = registerHere("secret1");
        assertEquals("Wrong account or password", failedLoginMessage(phone, "secret2"));
    }

    @Test
    public void newDeviceSignsInWithAnSmsCode() throws Exception {
        String phone = Accounts.newPhone();
        // Registered under another device id, so signing in here shows a popup asking for an SMS
        // code.
        Accounts.register(phone, "secret1", "another-device");
        submitLogin(phone, "secret1");

        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        content.findViewById(R.id.verify_tv_send_code).performClick();
        // Once the backend holds the code, it is read from there, typed in and submitted, and main
        // must open.
        Screens.waitFor(() -> Backend.get().latestSmsCode(phone) != null);
        ((EditText) content.findViewById(R.id.verify_et_code)).setText(Backend.get().latestSmsCode(phone));
        content.findViewById(R.id.verify_tv_submit).performClick();

        Activity main = Screens.next();
        assertTrue(main instanceof MainActivity);
    }

    @Test
    public void storedSessionSignsInAtStart() throws Exception {
        // A first sign-in leaves a stored session, so launching again must go straight to main
        // without the form.
        submitLogin(registerHere("secret1"), "secret1");
        Screens.next();

        Screens.launch();
        assertTrue(Screens.next() instanceof MainActivity);
    }

    @Test
    public void passwordResetReplacesTheOldPassword() throws Exception {
        String phone = registerHere("secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forget_pwd).performClick();
        PersonForgetPasswordActivity reset = Screens.next();
        reset.mEtAccount.setText(phone);
        reset.findViewById(R.id.forget_tv_get_code).performClick();
        Screens.waitFor(() -> Backend.get().latestSmsCode(phone) != null);
        reset.mEtVerifyCode.setText(Backend.get().latestSmsCode(phone));
        reset.mEtPassword.setText("secret9");
        reset.findViewById(R.id.forget_btn_submit).performClick();
        Screens.waitFor(reset::isFinishing);

        // The old password must now fail with the same message as any wrong one, and the new one
        // must sign in.
        assertEquals("Wrong account or password", failedLoginMessage(phone, "secret1"));
        submitLogin(phone, "secret9");
        assertTrue(Screens.next() instanceof MainActivity);
    }

    @Test
    public void signOutClearsTheSessionAndShowsLogin() throws Exception {
        submitLogin(registerHere("secret1"), "secret1");
        MainActivity main = Screens.next();

        // logout opens login and clears the token in memory and in preferences; the IM SDK reaches
        // logged-out only later, hence the final wait.
        TXBaseActivity.logout(main);
        assertTrue(Screens.next() instanceof LoginActivity);
        assertEquals(null, AccountManager.instance().getUserToken());
        assertEquals("", SharedPreferencesUtils.getString(context, "token", ""));
        Screens.waitFor(() -> V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGOUT);
    }
}
