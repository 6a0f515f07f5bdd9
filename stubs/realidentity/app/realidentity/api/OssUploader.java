/* Stand-in for the real-person verification SDK (not available here): puts one file into the object store over HTTP
 * (PUT {endPoint}/{bucket}/{objectKey}, with the upload credential), and reports the stored object's URL. */
package app.realidentity.api;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OssUploader {

    private static final OkHttpClient client = new OkHttpClient();

    public OssUploader(Context context) {
    }

    public Object upload(OssUploadRequest request, ImageRequest image, final UploadListener listener) {
        if (request.expired > 0 && System.currentTimeMillis() > request.expired) {
            listener.onFailure("upload credential expired");
            return null;
        }
        final String url = request.endPoint + "/" + request.bucket + "/" + image.objectKey;
        File file = new File(image.filePath);
        Request put = new Request.Builder().url(url)
                .header("Authorization", "OSS " + request.key)
                .header("x-oss-security-token", String.valueOf(request.token))
                .put(RequestBody.create(MediaType.parse(request.contentType), file))
                .build();
        Call call = client.newCall(put);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    listener.onCancel();
                } else {
                    listener.onFailure(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        listener.onProgress(file.length(), file.length());
                        listener.onSuccess(url);
                    } else {
                        listener.onFailure("HTTP " + response.code());
                    }
                } finally {
                    response.close();
                }
            }
        });
        return call;
    }

    public void cancel(Object tag) {
        if (tag instanceof Call) {
            ((Call) tag).cancel();
        }
    }
}
