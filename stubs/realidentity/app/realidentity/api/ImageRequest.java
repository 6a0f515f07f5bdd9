/* Stand-in for the real-person verification SDK (not available here): one image to upload: its local file and its name in the store. */
package app.realidentity.api;

public class ImageRequest {
    public String format;
    public String filePath;
    public String objectKey;

    public void setFormat(String format) {
        this.format = format;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }
}
