/*
 * onCreate calls setupCaptureView, whose base version creates the ScanHelper with onQrDecoded as
 * its listener. onResume and onPause start and stop the helper's camera, so an override of
 * setupCaptureView must call super before either runs, or scanHelper is still null.
 */
package com.torteren.timchat.zxing;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;

/**
 * A QR code scanner screen: the subclass sets its layout in setupCaptureView and then calls
 * super, and hears of each code found in onQrDecoded. The camera runs while the screen is in
 * front.
 */
public abstract class CaptureActivity extends AppCompatActivity {

    public ScanHelper scanHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupCaptureView();
    }

    public void setupCaptureView() {
        scanHelper = new ScanHelper(this::onQrDecoded);
    }

    public ScanHelper getScanHelper() {
        return scanHelper;
    }

    /** A code was found; scanning is paused. Returns false to go on scanning at once. */
    public abstract boolean onQrDecoded(Result result);

    @Override
    protected void onResume() {
        super.onResume();
        scanHelper.start();
    }

    @Override
    protected void onPause() {
        // The camera is released before the rest of pausing runs.
        scanHelper.stop();
        super.onPause();
    }
}
