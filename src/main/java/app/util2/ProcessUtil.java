/*
 * Reads a process's name from its /proc cmdline file.
 */
package app.util2;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Process facts.
 */
public class ProcessUtil {

    /**
     * The name of process pid, read from /proc; null when it cannot be read.
     */
    public static String getProcessName(int pid) {
        try (FileInputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            int end = 0;
            // cmdline holds the arguments separated by NUL bytes; stopping at the first NUL keeps
            // only the name.
            while (end < length && buffer[end] != 0) {
                end++;
            }
            // An empty file reads -1 or 0 bytes, leaving end at 0, which gives null; longer names
            // are cut at 256 bytes.
            return end > 0 ? new String(buffer, 0, end, StandardCharsets.UTF_8).trim() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
