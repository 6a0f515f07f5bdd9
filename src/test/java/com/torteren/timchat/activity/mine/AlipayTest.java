/*
 * Drives the bind screen end to end under Robolectric against the session's backend. Submitting is
 * refused until the name and ID fields are filled, and then until a QR image has been chosen
 * through the content picker and turned into a data URL. A full submit finishes the screen with
 * RESULT_OK and stores the ID field's value as the profile's zhifubao. Once the account manager
 * has reloaded the user, a new bind screen opens prefilled.
 */
package com.torteren.timchat.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.torteren.timchat.R;
import com.torteren.timchat.support.Screens;
import com.torteren.timchat.support.WalletSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Binding Alipay: the receiving QR code picked and uploaded, the binding, and the form prefilled
 * once bound.
 */
@RunWith(RobolectricTestRunner.class)
public class AlipayTest {

    @Test
    public void qrCodeIsUploadedThenTheAccountBoundAndShownNextTime() throws Exception {
        // The session is used at the end to read the profile through s.api. WalletSession.tap
        // returns a String, which the test compares with each refusal message.
        WalletSession s = new WalletSession();
        BindAlipayActivity bind = Robolectric.buildActivity(BindAlipayActivity.class).setup().get();
        // With both fields empty, the first check rejects the submit, so the QR check is never
        // reached.
        assertEquals("姓名或身份证不能为空", WalletSession.tap(bind, R.id.bind_alipay_submit));
        bind.mBindAlipayEtName.setText("HanMeimei");
        bind.mBindAlipayEtIdcard.setText("meimei@example.com");
        // Name and ID now pass, so the refusal moves on to the missing QR upload; the two messages
        // come in the order the screen checks them.
        assertEquals("请先上传二维码", WalletSession.tap(bind, R.id.bind_alipay_submit));

        // Tapping the QR area must start a content pick; the test takes that started intent so it
        // can feed a reply back to it.
        WalletSession.tap(bind, R.id.bind_alipay_qrcode);
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "alipay.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Any small readable file will do here; the test only checks that the upload produced
            // a data URL, not what the image contains.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        // Hands the file's Uri back as the pick's result, as the system picker would.
        shadowOf(bind).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The conversion finishes asynchronously, so the test polls until qrcodeUrl is set.
        Screens.waitFor(() -> bind.qrcodeUrl != null);
        assertTrue(bind.qrcodeUrl.startsWith("data:image/"));

        WalletSession.tap(bind, R.id.bind_alipay_submit);
        // Submitting binds asynchronously, and the screen closes once the backend accepts.
        Screens.waitFor(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("meimei@example.com", s.api("/appuser/info").get("zhifubao").getAsString());

        // The one-element array lets the anonymous callback hand the loaded user to the lambda
        // below. The user is reloaded before the second screen is built, so what that screen
        // prefills reflects the binding just made.
        UserInfo[] loaded = new UserInfo[1];
        AccountManager.instance().loadUserInfo(new SingleCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo info) {
                loaded[0] = info;
            }
        });
        Screens.waitFor(() -> loaded[0] != null);
        BindAlipayActivity again = Robolectric.buildActivity(BindAlipayActivity.class).setup().get();
        assertEquals("HanMeimei", again.mBindAlipayEtName.getText().toString());
        assertEquals("meimei@example.com", again.mBindAlipayEtIdcard.getText().toString());
    }
}
