/*
 * Background task that fetches one image's bytes, writes them to a local cache file, uploads that
 * file with an OssUploader using the token passed to execute, and records the resulting URL. Tasks
 * form a batch by sharing one results array and one pending counter, each task owning the slot at
 * its index. When a task finishes on the UI thread it updates its slot and decrements the counter;
 * the task that brings the counter to zero checks every slot and calls the callback once. Index,
 * total, results and pendingCount must be set before the task completes.
 */
package app.realidentity.api;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;

import app.common.util.ImageFileUtils;

public abstract class ImageUploadTask extends AsyncTask<OssUploadToken, Void, String> {

    public static final String TAG = DefaultImageUploadTask.class.getSimpleName();

    public ExecutorService executor;

    /**
     * Only the five-argument constructor sets this, so otherwise getImageData returns null unless
     * a subclass overrides it, and the task fails.
     */
    public byte[] imageData;
    public String folder;
    public String fileName;
    public String basePath;
    /**
     * Set by the uploader's success callback; onPostExecute treats null as failure and anything
     * else, even "", as success.
     */
    public String resultUrl;
    public OssUploader uploader;

    public int index;
    public int total;
    /**
     * Shared by every task in a batch; counts the tasks that have not yet finished.
     */
    public AtomicInteger pendingCount;
    /**
     * Shared by every task in a batch, one slot per index; allUploaded needs every slot to be
     * non-zero.
     */
    public AtomicIntegerArray results;
    public UploadCallback callback;

    public interface UploadCallback {
        void onSuccess();

        void onError();
    }

    public ImageUploadTask(Context context, String folder, String fileName, String basePath,
                           byte[] imageData) {
        this.imageData = imageData;
        init(context, folder, fileName, basePath);
    }

    public ImageUploadTask(Context context, String folder, String fileName, String basePath) {
        init(context, folder, fileName, basePath);
    }

    /**
     * basePath gains a trailing slash, so "imgs" becomes "imgs/". Each task gets its own
     * single-thread executor, shut down once the image data is fetched.
     */
    private void init(Context context, String folder, String fileName, String basePath) {
        this.folder = folder;
        this.basePath = basePath;
        if (basePath != null && !basePath.endsWith("/")) {
            this.basePath = basePath + "/";
        }
        this.fileName = fileName;
        this.uploader = new OssUploader(context);
        executor = Executors.newSingleThreadExecutor();
    }

    public abstract String getObjectKey();

    public String getFolder() {
        return folder;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    private void markFailed() {
        results.addAndGet(index, 0);
    }

    private void markSucceeded() {
        // Adds 1 to this task's slot, which allUploaded then reads as uploaded.
        results.addAndGet(index, 1);
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setResults(AtomicIntegerArray results) {
        this.results = results;
    }

    public void setPendingCount(AtomicInteger pendingCount) {
        this.pendingCount = pendingCount;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Subclass hook: returning true makes a failed image fetch yield "" instead of null, so the
     * task still counts as a success.
     */
    public boolean shouldRetry() {
        return false;
    }

    /**
     * Checks only slots 0 to total-1; one zero slot fails the whole batch.
     */
    private boolean allUploaded() {
        for (int i = 0; i < total; ++i) {
            if (results.get(i) == 0) {
                return false;
            }
        }
        return true;
    }

    public byte[] getImageData() {
        return imageData;
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        if (resultUrl == null) {
            markFailed();
        } else {
            markSucceeded();
        }
        // Example: with total 3 and pendingCount starting at 3, whichever task finishes third sees
        // 0 and is the only one to call the callback, in whatever order the tasks end.
        boolean end = pendingCount.decrementAndGet() == 0;
        if (end && callback != null) {
            if (allUploaded()) {
                callback.onSuccess();
            } else {
                callback.onError();
            }
        }
    }

    @Override
    public String doInBackground(OssUploadToken... params) {
        // The local copy goes in the images folder of the cache directory, built from
        // AuditManager's context rather than the one given to the constructor.
        String localDir = ImageFileUtils.getCachePath(AuditManager.getInstance().getContext()) + "/" + "images";
        String filePath = PathUtils.ensureDir(localDir) + File.separator + fileName;
        FutureTask<byte[]> futureTask = null;
        byte[] imageBytes;
        try {
            // getImageData runs on this task's own executor so its time can be bounded: if it
            // takes over one second or throws, it is cancelled and treated as no data.
            futureTask = new FutureTask<>(new Callable<byte[]>() {
                @Override
                public byte[] call() throws Exception {
                    return getImageData();
                }
            });
            executor.execute(futureTask);
            imageBytes = futureTask.get(1, TimeUnit.SECONDS);
        } catch (Exception e) {
            if (futureTask != null) {
                futureTask.cancel(true);
            }
            imageBytes = null;
        }
        // No more work is submitted to this executor, so it is shut down whether or not the fetch
        // succeeded.
        executor.shutdown();

        if (imageBytes == null) {
            this.resultUrl = shouldRetry() ? "" : null;
            return this.resultUrl;
        }

        // If the bytes cannot be written locally there is nothing to upload, so the task fails at
        // once.
        if (!ImageFileUtils.saveFile(localDir, imageBytes, this.fileName)) {
            this.resultUrl = null;
            return resultUrl;
        }

        final ImageRequest imageRequest = new ImageRequest();
        imageRequest.setFormat("jpeg");
        imageRequest.setFilePath(filePath);
        imageRequest.setObjectKey(getObjectKey());

        // Only the first token is used; execute must be given at least one.
        OssUploadToken ossUploadToken = params[0];

        OssUploadRequest ossRequest = new OssUploadRequest();
        ossRequest.setContentType("image/jpeg");
        ossRequest.setBucket(ossUploadToken.bucket);
        ossRequest.setEndPoint(ossUploadToken.endPoint);
        ossRequest.setExpired(ossUploadToken.expired);
        ossRequest.setKey(ossUploadToken.key);
        ossRequest.setPath(ossUploadToken.path);
        ossRequest.setSecret(ossUploadToken.secret);
        ossRequest.setToken(ossUploadToken.token);

        // The uploader answers through callbacks, so the latch makes this background thread block
        // until one arrives; every final callback deletes the temp file before releasing it.
        final CountDownLatch latch = new CountDownLatch(1);
        Object requestTag = uploader.upload(ossRequest, imageRequest, new UploadListener() {

            @Override
            public void onSuccess(String url) {
                resultUrl = url;
                ImageFileUtils.deleteFile(filePath);
                latch.countDown();
            }

            @Override
            public void onFailure(String errorMessage) {
                ImageFileUtils.deleteFile(filePath);
                latch.countDown();
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
            }

            @Override
            public void onCancel() {
                ImageFileUtils.deleteFile(filePath);
                latch.countDown();
            }
        });

        try {
            // Waits at most 15 seconds; on timeout the upload is cancelled and resultUrl is returned
            // as it stands, null unless onSuccess ran.
            if (!latch.await(15, TimeUnit.SECONDS)) {
                uploader.cancel(requestTag);
            }
        } catch (InterruptedException ignored) {
            uploader.cancel(requestTag);
        }

        return resultUrl;
    }
}
