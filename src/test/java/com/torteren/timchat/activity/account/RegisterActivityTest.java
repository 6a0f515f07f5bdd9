/*
 * Takes registration through each validation toast one field at a time, then tries a wrong SMS
 * code, then the backend's real one, after which the screen must close. The second test follows
 * the agreement link to a page showing the config's protocol text. Both wait for the login
 * screen's mConfig before acting.
 */
package com.torteren.timchat.activity.account;

import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.torteren.timchat.R;
import com.torteren.timchat.activity.list.SystemMessageActivity;
import com.torteren.timchat.support.Accounts;
import com.torteren.timchat.support.Backend;
import com.torteren.timchat.support.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Every step below clicks submit and then reads the newest toast, so each assertion reflects
     * only this press.
     */
    private static void submit(RegisterActivity register) {
        register.findViewById(R.id.register_btn_submit).performClick();
    }

    @Test
    public void registersWithTheSmsCodeThenReturnsToSignIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.waitFor(() -> login.mConfig != null);
        login.findViewById(R.id.login_go_register).performClick();
        RegisterActivity register = Screens.next();
        String phone = Accounts.newPhone();

        submit(register);
        assertEquals(register.getString(R.string.input_msg_mobile_number), Screens.latestToast());
        register.mEtAccount.setText(phone);
        submit(register);
        assertEquals(register.getString(R.string.input_hint_verify_code), Screens.latestToast());

        register.findViewById(R.id.register_tv_get_code).performClick();
        // Waits for a toast other than the code hint, which marks that the send-code request has
        // returned and the backend holds a code.
        Screens.waitFor(() -> !register.getString(R.string.input_hint_verify_code).equals(Screens.latestToast()));
        String code = Backend.get().latestSmsCode(phone);
        // Picks a code that is certainly wrong: 111111 when the real code is 000000, otherwise
        // 000000. The registration attempt below must therefore fail.
        register.mEtVerifyCode.setText(code.equals("000000") ? "111111" : "000000");
        submit(register);
        assertEquals(register.getString(R.string.input_hint_password), Screens.latestToast());
        register.mEtPassword.setText("secret1");
        submit(register);
        assertEquals(register.getString(R.string.msg_hint_check_agreements), Screens.latestToast());

        register.mCbUserAgreements.setChecked(true);
        submit(register);
        Screens.waitFor(() -> !Screens.dialogShown());
        // With the wrong code the request runs and is refused: the screen stays open, and the
        // toast is the server's rather than a network error.
        assertTrue(!register.isFinishing());
        assertNotEquals(register.getString(R.string.msg_network_error), Screens.latestToast());

        // The real code from the backend then completes registration, and the screen finishes back
        // to sign-in.
        register.mEtVerifyCode.setText(code);
        submit(register);
        Screens.waitFor(register::isFinishing);
    }

    @Test
    public void agreementLinkShowsTheConfigText() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.waitFor(() -> login.mConfig != null);
        Spanned text = (Spanned) login.mTvAgreements.getText();
        // The first clickable span in the agreements text is the link. Its click opens
        // SystemMessageActivity with the config's protocol as extra_data.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(login.mTvAgreements);

        SystemMessageActivity page = Screens.next();
        assertEquals(login.mConfig.protocol, page.getIntent().getStringExtra("extra_data"));
        assertTrue(page.getIntent().getStringExtra("extra_data").contains("User Agreement"));
    }
}
