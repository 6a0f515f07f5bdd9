/*
 * Stand-in for the device camera (there is no camera here). It sees whatever image was last put in
 * front of it with show(), as luminance bytes (one byte per pixel, as the Y plane of a camera
 * preview frame), and delivers that frame every FRAME_MILLIS to the preview that is running,
 * on its own thread. Before anything is shown it sees nothing and delivers no frames.
 */
package com.torteren.camera;

public final class CameraDevice {

    public static final long FRAME_MILLIS = 100;

    /** Receives preview frames, on the camera's thread. */
    public interface PreviewCallback {
        void onPreviewFrame(byte[] luminance, int width, int height);
    }

    private static byte[] sFrame;
    private static int sWidth;
    private static int sHeight;

    private Thread preview;

    private CameraDevice() {
    }

    /** Puts an image in front of the camera: width x height luminance bytes, row by row. */
    public static synchronized void show(byte[] luminance, int width, int height) {
        sFrame = luminance.clone();
        sWidth = width;
        sHeight = height;
    }

    private static synchronized Object[] frame() {
        return sFrame == null ? null : new Object[]{sFrame.clone(), sWidth, sHeight};
    }

    public static CameraDevice open() {
        return new CameraDevice();
    }

    /** Starts delivering frames to the callback until stopPreview or release. */
    public synchronized void startPreview(final PreviewCallback callback) {
        stopPreview();
        preview = new Thread(() -> {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    Object[] f = frame();
                    if (f != null) {
                        callback.onPreviewFrame((byte[]) f[0], (Integer) f[1], (Integer) f[2]);
                    }
                    Thread.sleep(FRAME_MILLIS);
                }
            } catch (InterruptedException e) {
                // stopped
            }
        }, "camera-preview");
        preview.setDaemon(true);
        preview.start();
    }

    public synchronized void stopPreview() {
        if (preview != null) {
            preview.interrupt();
            preview = null;
        }
    }

    public void release() {
        stopPreview();
    }
}
