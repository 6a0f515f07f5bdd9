/*
 * Stand-in for Matisse's ImageEngine (com.zhihu.matisse), not served here: how the picker draws a
 * picture into a view.
 */
package com.zhihu.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Unlike Matisse's ImageEngine, which has more methods, only loadImage is here.
 */
public interface ImageEngine {
    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
