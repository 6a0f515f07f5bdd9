/*
 * Tests the QR scanner with a camera double. showQrCode draws the text as a QR code into a
 * grayscale frame and hands it to CameraDevice, and scan opens the capture screen, waits for it to
 * finish and returns the parcel it set as its result. The album case instead feeds a group card
 * image through the picker result, with a blank frame before the camera so the camera decodes
 * nothing first. A code that is not the app's leaves the screen open with a toast.
 */
package com.torteren.timchat.activity.menu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.torteren.camera.CameraDevice;
import com.torteren.timchat.R;
import com.torteren.timchat.support.Peer;
import com.torteren.timchat.support.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scanner: a user's or a group's QR code in front of the camera, or a group's card picked from
 * the album, comes back as that user or group; a code that is not the app's is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCaptureActivityTest {

    /** Puts a QR code of this text in front of the camera. */
    public static void showQrCode(String text) throws Exception {
        // The loops below use the matrix's own width and height rather than assuming 240.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        // One byte per pixel, row after row at index y*width+x, so pixel (3,2) of a 240-wide frame
        // is byte 2*240+3 = 483.
        byte[] frame = new byte[m.getWidth() * m.getHeight()];
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                // Dark modules become 0 and light ones 255, the luminance values of black and
                // white.
                frame[y * m.getWidth() + x] = (byte) (m.get(x, y) ? 0 : 255);
            }
        }
        CameraDevice.show(frame, m.getWidth(), m.getHeight());
    }

    private static Parcelable scan(String text) throws Exception {
        showQrCode(text);
        ActivityController<MyCaptureActivity> controller = Robolectric.buildActivity(MyCaptureActivity.class).setup();
        MyCaptureActivity capture = controller.get();
        // The screen finishes by itself once it decodes a supported code.
        Screens.waitFor(capture::isFinishing);
        controller.pause();
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        return shadowOf(capture).getResultIntent().getParcelableExtra(MyCaptureActivity.EXTRA_CODED_RESULT);
    }

    @Test
    public void aUsersCodeGivesThatUser() throws Exception {
        Peer.signInHere();
        Peer other = Peer.create();
        // leixing 1 marks a user code carrying that user's usercode; the result's txCode is the
        // user's IM id.
        LocalUserInfo user = (LocalUserInfo) scan("{\"leixing\":1,\"usercode\":\"" + other.userCode() + "\"}");
        assertEquals(other.imId(), user.txCode);
    }

    @Test
    public void aGroupsCodeGivesThatGroupFromTheCameraOrTheAlbum() throws Exception {
        Peer.signInHere();
        Peer owner = Peer.create();
        // The group is created with a second new user as its member.
        String groupId = owner.createGroup(Peer.create()).get("id").getAsString();
        // Finds the group by the owner's phone and takes its quncode for the QR text.
        String code = owner.post("/appqun/search", "keyword", owner.phone).getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("quncode").getAsString();
        // leixing 2 marks a group code.
        LocalGroupInfo group = (LocalGroupInfo) scan("{\"leixing\":2,\"quncode\":\"" + code + "\"}");
        assertEquals(groupId, group.localId);

        // The group's card, saved as an image and picked from the album (相册), with no code before the camera.
        String card = owner.post("/appqun/qunerweima", "qunid", groupId).getAsJsonObject("data").get("qunerweima").getAsString();
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "group-card.png");
        // The card comes back as a data URL; the text after the first comma is decoded from Base64
        // and written as a PNG file in the cache.
        Files.write(png.toPath(), Base64.getDecoder().decode(card.substring(card.indexOf(',') + 1)));
        // A blank 4x4 frame, so the camera finds no code and only the picked card can give the
        // result.
        CameraDevice.show(new byte[16], 4, 4);
        ActivityController<MyCaptureActivity> controller = Robolectric.buildActivity(MyCaptureActivity.class).setup();
        MyCaptureActivity capture = controller.get();
        // This view starts the picker for a result, and that request is answered with the card
        // file's URI.
        capture.findViewById(R.id.capture_bg_green).performClick();
        shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        Screens.waitFor(capture::isFinishing);
        controller.pause();
        group = shadowOf(capture).getResultIntent().getParcelableExtra(MyCaptureActivity.EXTRA_CODED_RESULT);
        assertEquals(groupId, group.localId);
    }

    @Test
    public void aCodeNotOfTheAppIsRefused() throws Exception {
        // A plain web address is a readable QR code, but not one of the app's leixing codes.
        showQrCode("https://example.com/");
        ActivityController<MyCaptureActivity> controller = Robolectric.buildActivity(MyCaptureActivity.class).setup();
        String refused = RuntimeEnvironment.getApplication().getString(R.string.msg_unsupported_qr_code);
        // Waits for the refusal toast instead of a result.
        Screens.waitFor(() -> refused.equals(Screens.latestToast()));
        // The screen does not finish on a refused code.
        assertFalse(controller.get().isFinishing());
        controller.pause();
    }
}
