/* Stand-in for the real-person verification SDK (not available here): progress and outcome of one upload. */
package app.realidentity.api;

public interface UploadListener {
    void onSuccess(String url);

    void onFailure(String errorMessage);

    void onProgress(long currentSize, long totalSize);

    void onCancel();
}
