/*
 * Upload task whose object key is the slash-terminated base path followed by the file name.
 */
package app.realidentity.api;

import android.content.Context;

public class DefaultImageUploadTask extends ImageUploadTask {

    public DefaultImageUploadTask(Context context, String folder, String fileName, String basePath,
                                  byte[] imageData) {
        super(context, folder, fileName, basePath, imageData);
    }

    public DefaultImageUploadTask(Context context, String folder, String fileName, String basePath) {
        super(context, folder, fileName, basePath);
    }

    @Override
    public String getObjectKey() {
        // With basePath "imgs" (made "imgs/" in init) and fileName "a.jpg" the key is
        // "imgs/a.jpg"; with a null basePath it is just "a.jpg".
        return basePath == null ? fileName : basePath + fileName;
    }
}
