/*
 * Three tests drive the account security screen against the local backend. Each test creates a
 * WalletSession before any screen opens and reads its phone and SMS codes from it. The first test
 * goes from the security screen's set row through the SMS verification screen to the six-digit
 * entry screen. It then pauses and resumes the security screen to see the rows swap. The second
 * test gets a token straight from the backend and hands it to the password screen as extras. The
 * third shows that deactivation asks in a dialog, and signs out only on the positive button.
 */
package com.torteren.timchat.activity.mine;

import android.content.Intent;
import android.view.View;

import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.torteren.timchat.R;
import com.torteren.timchat.activity.account.LoginActivity;
import com.torteren.timchat.support.Screens;
import com.torteren.timchat.support.WalletSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The account security screen: the pay password's state, setting it by SMS, the extras screen
 * that sets it too, and deactivating the account.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    @Test
    public void payPasswordIsSetBySmsAndTheScreenThenOffersToChangeIt() throws Exception {
        WalletSession s = new WalletSession();
        ActivityController<AccountSecurityActivity> controller = Robolectric.buildActivity(AccountSecurityActivity.class).setup();
        AccountSecurityActivity security = controller.get();
        // The set row shows only once the screen has loaded the pay password state, so the test
        // waits for it. With no pay password yet, the change row stays GONE.
        Screens.waitFor(() -> security.ll_setzhifu_pwd.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, security.llPayPwd.getVisibility());

        security.ll_setzhifu_pwd.performClick();
        PersonForgetPasswordActivity verify = Screens.next();
        // The verification screen comes filled with the signed-in phone, which is the session's
        // phone.
        assertEquals(s.phone, verify.mEtAccount.getText().toString());
        verify.findViewById(R.id.forget_tv_get_code).performClick();
        Screens.waitFor(() -> s.sms(s.phone) != null);
        // This enters whichever of "000000" and "111111" differs from the code sent, so the first
        // submit is always wrong. For example, a sent code of "000000" gets "111111".
        verify.mEtVerifyCode.setText("000000".equals(s.sms(s.phone)) ? "111111" : "000000");
        verify.findViewById(R.id.forget_btn_submit).performClick();
        Screens.waitFor(() -> "The verification code is wrong".equals(Screens.latestToast()));
        // After the rejection the sent code itself is entered, and the screen moves on.
        verify.mEtVerifyCode.setText(s.sms(s.phone));
        verify.findViewById(R.id.forget_btn_submit).performClick();

        ModifyPayPassActivity pin = Screens.next();
        // The verification screen finishes itself as it opens the entry screen, so going back
        // skips it.
        assertTrue(verify.isFinishing());
        pin.mEtNumber.setText("135790");
        pin.findViewById(R.id.pay_the_password_btn).performClick();
        Screens.waitFor(pin::isFinishing);

        // Pausing and resuming makes the security screen fetch the state again. Only then do the
        // rows swap.
        controller.pause().resume();
        Screens.waitFor(() -> security.llPayPwd.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, security.ll_setzhifu_pwd.getVisibility());
    }

    @Test
    public void payThePasswordScreenSetsItFromItsExtras() throws Exception {
        WalletSession s = new WalletSession();
        s.api("/appjiaoyipass/sheZhiJiaoPassSendSMS", "loginname", s.phone);
        // The SMS is requested and checked directly on the backend, and the reply's tokenpass is
        // what the screen expects in its extras.
        String token = s.api("/appjiaoyipass/jiaoYiPassJiaoYan", "code", s.sms(s.phone), "loginname", s.phone)
                .get("tokenpass").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayThePasswordActivity.class)
                .putExtra("tokenpass", token).putExtra("phone", s.phone);
        PayThePasswordActivity screen = Robolectric.buildActivity(PayThePasswordActivity.class, intent).setup().get();

        screen.findViewById(R.id.pay_the_password_btn).performClick();
        // Submitting with nothing typed only shows the hint toast.
        assertEquals(screen.getString(R.string.input_hint_payment_pwd), Screens.latestToast());
        screen.pwdEt.setText("975310");
        // Six digits are typed and then cut to four, so the tap runs with a short password and no
        // dialog opens.
        screen.pwdEt.setText("9753");
        Screens.tap(screen.findViewById(R.id.pay_the_password_btn));
        assertFalse(Screens.dialogShown());
        screen.pwdEt.setText("975310");
        Screens.tap(screen.findViewById(R.id.pay_the_password_btn));
        Screens.waitFor(screen::isFinishing);
        // After a successful set, jiaoyistate reads "1" on the backend.
        assertEquals("1", s.api("/appuser/jiaoyistate").get("jiaoyistate").getAsString());
    }

    @Test
    public void deactivatingAsksFirstThenSignsOut() throws Exception {
        // The session is made only for what constructing it does. The test keeps no reference to
        // it.
        new WalletSession();
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        Screens.idle();
        security.findViewById(R.id.ll_deractive_account).performClick();
        assertTrue(Screens.dialogShown());
        ShadowDialog.getLatestDialog().findViewById(R.id.receive_pack_negative).performClick();
        // The negative button closes the dialog and leaves the user token in place.
        assertTrue(!Screens.dialogShown() && AccountManager.instance().getUserToken() != null);

        Screens.idle();
        security.findViewById(R.id.ll_deractive_account).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.receive_pack_positive).performClick();
        assertEquals(security.getString(R.string.msg_account_deactivate), Screens.latestToast());
        // The positive button toasts and opens the login screen, and the token is then null.
        assertTrue(Screens.next() instanceof LoginActivity);
        assertNull(AccountManager.instance().getUserToken());
    }
}
