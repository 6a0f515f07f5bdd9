/* Stand-in for the real-person verification SDK (not available here): folder helpers. */
package app.realidentity.api;

import java.io.File;

public class PathUtils {
    /** Makes the folder if it is missing and gives its path back. */
    public static String ensureDir(String path) {
        new File(path).mkdirs();
        return path;
    }
}
