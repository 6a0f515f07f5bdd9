/*
 * init sets logDir to a logs folder inside the app's private files directory and creates it along
 * with any missing parents; logDir is null until init has run.
 */
package lib.logging;

import android.content.Context;

import java.io.File;

/**
 * Prepares the folder the app keeps its logs in.
 */
public class StorageInit {

    public static File logDir;

    public static void init(Context context) {
        logDir = new File(context.getFilesDir(), "logs");
        logDir.mkdirs();
    }
}
