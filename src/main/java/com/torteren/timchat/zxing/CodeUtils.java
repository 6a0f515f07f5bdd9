/*
 * Decodes the file to a bitmap, copies its pixels into an ARGB int array and hands them to
 * ScanHelper.decode.
 */
package com.torteren.timchat.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;

/**
 * Reads QR codes from image files.
 */
public class CodeUtils {

    /** The QR code in the image at this path, or null if the file is no image or holds no code. */
    public static Result parseQRCode(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel: a 1000 × 1000 image takes 4 MB here.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The pixels are already copied, so the bitmap is freed before decoding.
        bitmap.recycle();
        return ScanHelper.decode(new RGBLuminanceSource(width, height, pixels));
    }
}
