/* Stand-in for the real-person verification SDK (not available here): the folder of files a verification leaves behind (in the app's cache), and its removal. */
package app.common.util;

import android.content.Context;

import java.io.File;

import lib.plugin.AppContextHolder;

public class FileCacheUtils {

    static String cachePath(Context context) {
        return context == null ? null : new File(context.getCacheDir(), "realidentity").getPath();
    }

    /** Null while the app has no context. */
    public static String getCachePath() {
        return cachePath(AppContextHolder.getContext());
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
