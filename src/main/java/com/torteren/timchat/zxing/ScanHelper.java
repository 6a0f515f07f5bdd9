/*
 * start opens the camera and feeds every preview frame to onFrame; stop releases it. Both do
 * nothing when the camera is already in that state. onFrame decodes a frame only while scanEnabled
 * is set, clears the flag on a hit and posts the result to the listener on the main thread. decode
 * is shared with CodeUtils, which reads codes from image files.
 */
package com.torteren.timchat.zxing;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torteren.camera.CameraDevice;

/**
 * Runs the camera preview while the scan screen is shown and looks for a QR code in each frame.
 * A code found pauses scanning and goes to the listener on the main thread; the listener turns
 * scanning back on when it wants the next one.
 */
public class ScanHelper {

    public static final String TAG = "ScanHelper";

    public interface OnDecodedListener {
        /** Returns false to go on scanning at once. */
        boolean onDecoded(Result result);
    }

    public final OnDecodedListener listener;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile, so a change made on one thread is seen by the thread running onFrame.
     */
    public volatile boolean scanEnabled = true;
    public CameraDevice camera;

    public ScanHelper(OnDecodedListener listener) {
        this.listener = listener;
    }

    public void setScanEnabled(boolean enabled) {
        scanEnabled = enabled;
    }

    public void start() {
        if (camera == null) {
            camera = CameraDevice.open();
            camera.startPreview(this::onFrame);
        }
    }

    public void stop() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void onFrame(byte[] luminance, int width, int height) {
        if (!scanEnabled) {
            return;
        }
        // The frame is read as planar luminance data over its whole area, with no crop and no
        // horizontal flip.
        Result result = decode(new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false));
        // Checked again after decoding, so a pause that came in during decoding drops this result.
        if (result != null && scanEnabled) {
            scanEnabled = false;
            mainHandler.post(() -> {
                // Returning true leaves scanning off until setScanEnabled(true) is called.
                if (!listener.onDecoded(result)) {
                    scanEnabled = true;
                }
            });
        }
    }

    /** The QR code in the image, or null if there is none. */
    public static Result decode(LuminanceSource source) {
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            Log.d(TAG, "no code: " + e);
            return null;
        }
    }
}
