/*
 * Loads images into ImageViews with Glide. The picker calls loadImage with a URI and a target
 * size, while the static helpers load URLs with fallback drawables or build file URIs.
 */
package app.chat.common.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torteren.timchat.R;
import com.zhihu.matisse.engine.ImageEngine;

import java.io.File;

/**
 * Draws pictures with Glide: the picker's image engine, and the app's helpers that load an avatar
 * or a picture from a URL (placeholder on failure) and turn a picked file's path into a URI.
 */
public class MatisseImageEngine implements ImageEngine {

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // override makes Glide decode at resizeX by resizeY pixels instead of the view's size.
        Glide.with(context).load(uri).override(resizeX, resizeY).into(imageView);
    }

    public static void loadHeadImage(Context context, String url, ImageView imageView) {
        // The head image shows while loading and again if the load fails.
        Glide.with(context).load(url).placeholder(R.mipmap.image_head).error(R.mipmap.image_head).into(imageView);
    }

    public static void loadErrorImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).error(R.mipmap.image_error).into(imageView);
    }

    public static Uri parseFileUri(String path) {
        // Gives a file URI of the path made absolute; the file is not checked to exist.
        return Uri.fromFile(new File(path));
    }
}
