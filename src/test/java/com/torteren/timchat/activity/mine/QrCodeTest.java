/*
 * Signs in through Peer, then opens the share screen and its QR code screen. The code is checked
 * by downloading the image the backend serves and reading it with ZXing. The user's own code must
 * be JSON naming the user. The download code must lead to the download page named in the config.
 * Saving to the album runs under ShadowAlbum and fails while a plain file blocks the DCIM
 * directory.
 */
package com.torteren.timchat.activity.mine;

import android.content.Intent;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.torteren.timchat.R;
import com.torteren.timchat.activity.MainActivity;
import com.torteren.timchat.support.Peer;
import com.torteren.timchat.support.Screens;
import com.torteren.timchat.support.ShadowAlbum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My QR codes: the share screen's two codes, the user's own code as the backend draws it, and
 * saving the code to the album.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAlbum.class)
public class QrCodeTest {

    /** The text of the QR code in this image. */
    private static String decode(byte[] png) throws Exception {
        // ImageIO returns null for bytes it cannot read, and the next line then throws.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
        // ARGB pixels are packed row after row, with the image width as the stride, which is the
        // layout RGBLuminanceSource expects.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
        // MultiFormatReader tries every barcode format it knows. It throws NotFoundException when
        // the image holds no code, so a failed read fails the test.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void myQrCodeShowsMeAndSavesToTheAlbum() throws Exception {
        MainActivity main = Peer.signInHere().main;
        ShareQrCodeActivity.start(main);
        ShareQrCodeActivity share = Screens.next();
        share.findViewById(R.id.ll_add_friend).performClick();
        QrCodeActivity qr = Screens.next();
        // The ID text fills in only after the profile loads.
        Screens.waitFor(() -> qr.tvShareQrCodeId.getText().length() > 0);

        UserInfo me = AccountManager.instance().getUserInfo();
        assertEquals(qr.getString(R.string.profile_id, me.userCode), qr.tvShareQrCodeId.getText().toString());
        assertEquals(me.nickname, qr.shareQrCodeNickname.getText().toString());
        // The QR text is a JSON object holding leixing and usercode.
        JsonObject code = JsonParser.parseString(decode(MeSession.fetch(me.qrCode))).getAsJsonObject();
        assertEquals(1, code.get("leixing").getAsInt());
        assertEquals(me.userCode, code.get("usercode").getAsString());

        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // A plain file named DCIM stops the directory from being created, so the first save fails.
        // Deleting the file lets the second save create DCIM with the picture in it.
        assertTrue(dcim.createNewFile());
        qr.findViewById(R.id.save_to_album_btn).performClick();
        assertEquals(qr.getString(R.string.msg_save_to_album_failed), Screens.latestToast());
        assertTrue(dcim.delete());
        qr.findViewById(R.id.save_to_album_btn).performClick();
        assertEquals(qr.getString(R.string.msg_save_to_album_success), Screens.latestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM").listFiles();
        assertTrue(saved != null && saved.length > 0);
    }

    @Test
    public void downloadCodeComesFromTheConfig() throws Exception {
        MainActivity main = Peer.signInHere().main;
        ShareQrCodeActivity.start(main);
        ShareQrCodeActivity share = Screens.next();
        share.findViewById(R.id.ll_download_app).performClick();
        // Peeking leaves the intent queued, so Screens.next can still take the screen it started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(1, intent.getIntExtra("extra_type_int", 0));
        // This call takes the started screen off the queue, which Screens.next in other tests
        // relies on.
        Screens.next();

        String link = MeSession.post("/apppeizhi/info").getAsJsonObject("peizhi").get("xiazailianjie").getAsString();
        // The link comes from the config; the code behind it must point at a path ending in
        // /files/download.html.
        assertTrue(decode(MeSession.fetch(link)).endsWith("/files/download.html"));
    }
}
