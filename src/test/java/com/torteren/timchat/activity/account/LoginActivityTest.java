/*
 * Submits the login form three times, adding one field each time. Each toast must name the first
 * thing still missing, in this order: account, password, agreement. The agreement is never ticked,
 * so every submit stops at validation.
 */
package com.torteren.timchat.activity.account;

import com.torteren.timchat.R;
import com.torteren.timchat.support.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void formChecksAccountThenPasswordThenAgreement() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.login_btn_submit).performClick();
        assertEquals(login.getString(R.string.input_msg_mobile_number), Screens.latestToast());

        login.mEtAccount.setText("13800000001");
        login.findViewById(R.id.login_btn_submit).performClick();
        assertEquals(login.getString(R.string.input_hint_password), Screens.latestToast());

        login.mEtPassword.setText("secret1");
        login.findViewById(R.id.login_btn_submit).performClick();
        assertEquals(login.getString(R.string.msg_hint_check_agreements), Screens.latestToast());
    }
}
