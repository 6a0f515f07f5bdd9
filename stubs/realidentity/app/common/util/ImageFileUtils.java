/* Stand-in for the real-person verification SDK (not available here): image files of a verification, kept in the same cache folder as FileCacheUtils. */
package app.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileUtils {

    public static String getCachePath(Context context) {
        return FileCacheUtils.cachePath(context);
    }

    public static boolean saveFile(String dir, byte[] data, String name) {
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
