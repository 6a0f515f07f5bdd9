/*
 * Stand-in for Matisse's CaptureStrategy (com.zhihu.matisse), not served here: where a photo taken
 * from the picker would be stored (public or not, the FileProvider authority, the folder).
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
