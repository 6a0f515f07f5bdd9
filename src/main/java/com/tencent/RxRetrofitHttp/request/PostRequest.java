/*
 * Builds and sends one POST asynchronously through EasyHttp's shared OkHttpClient. execute joins
 * the base URL and path, merges the common params and this request's own into a new HttpParams,
 * copies the common headers and enqueues the call. createBody picks a form or multipart body, and
 * guessMediaType labels each file part. Every outcome reaches the CallBack through the main-thread
 * Handler, including a bad URL found before any network work, so no callback ever runs
 * synchronously inside execute.
 */
package com.tencent.RxRetrofitHttp.request;

import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.body.FileProgressRequestBody;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.RxRetrofitHttp.utils.HttpUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One POST to EasyHttp.getBaseUrl() joined with a path. The body is a form of the common params
 * followed by this request's params, or multipart/form-data when any file is among them. Params
 * with a null value are left out.
 */
public class PostRequest {

    /**
     * Code of the ApiException for a failure in transport (connect, timeout, broken stream).
     */
    private static final int CODE_TRANSPORT = -1;
    /**
     * Code of the ApiException when base URL and path do not make a valid http(s) URL.
     */
    private static final int CODE_BAD_URL = -2;

    /**
     * Parsed once. It is used for files with no extension or with an extension that MimeTypeMap
     * does not know.
     */
    private static final MediaType DEFAULT_FILE_TYPE = MediaType.parse("application/octet-stream");
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final String mPath;
    /**
     * Collects params across the chained calls. execute may run more than once, and each run sends
     * the same params again.
     */
    private final HttpParams mParams = new HttpParams();

    public PostRequest(String path) {
        mPath = path;
    }

    public PostRequest params(HttpParams params) {
        // The entries are copied in, so later changes to the argument do not reach this request.
        mParams.put(params);
        return this;
    }

    public PostRequest params(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public PostRequest params(String key, int value) {
        mParams.put(key, value);
        return this;
    }

    /**
     * Has no effect: the token goes out as the common "Token" header whatever this says.
     */
    public PostRequest accessToken(boolean accessToken) {
        return this;
    }

    /**
     * Has no effect: no timestamp is added.
     */
    public PostRequest timeStamp(boolean timeStamp) {
        return this;
    }

    /**
     * Has no effect: the body is multipart whenever a file param is present.
     */
    public PostRequest setUpload(boolean upload) {
        return this;
    }

    /**
     * Sends the request in the background. On the main thread, callBack then gets the whole body
     * for any 2xx answer, whatever it holds, or an ApiException: the HTTP status for any other
     * answer, -1 for a transport failure after all retries, -2 for a bad URL.
     */
    public void execute(final CallBack<String> callBack) {
        EasyHttp http = EasyHttp.getInstance();
        // The base URL is read at call time, so a later setBaseUrl affects only later executes;
        // joinUrl leaves exactly one slash between the base URL and the path.
        String url = HttpUtil.joinUrl(EasyHttp.getBaseUrl(), mPath);
        // HttpUrl.parse returns null for anything that is not an absolute http or https URL. For
        // example, a null base URL makes the joined URL "/path", which fails here.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            deliverError(callBack, new ApiException(new IllegalArgumentException("Bad URL: " + url), CODE_BAD_URL));
            return;
        }

        HttpParams all = new HttpParams();
        // The common params go in first, then the request's own. A request key that repeats a
        // common key replaces its value but keeps the common key's position.
        all.put(http.getCommonParams());
        all.put(mParams);
        Request.Builder builder = new Request.Builder().url(httpUrl).post(createBody(all));
        // Iterates the copy from toMap rather than the live headers. header() replaces any earlier
        // value, so each name is sent once.
        for (Map.Entry<String, String> header : http.getCommonHeaders().toMap().entrySet()) {
            // OkHttp's builder throws on a null name or value, so such entries are skipped.
            if (header.getKey() != null && header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }

        // enqueue runs the call on OkHttp's dispatcher threads; the retry interceptor also runs
        // there, before either callback below.
        http.getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callBack, new ApiException(e, CODE_TRANSPORT));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including errors, which lets
                // OkHttp reuse the connection.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // A 404 with message "Not Found" gives "HTTP 404 Not Found". Under HTTP/2
                        // the message is empty, and trim drops the trailing space.
                        String message = "HTTP " + response.code() + " " + response.message();
                        deliverError(callBack, new ApiException(new IOException(message.trim()), response.code()));
                        return;
                    }
                    // body.string() reads the whole body into memory. It may throw an IOException
                    // partway through, which the catch below reports as a transport failure.
                    final String result = body == null ? "" : body.string();
                    MAIN_HANDLER.post(() -> callBack.onSuccess(result));
                } catch (IOException e) {
                    deliverError(callBack, new ApiException(e, CODE_TRANSPORT));
                }
            }
        });
    }

    private static void deliverError(final CallBack<String> callBack, final ApiException e) {
        // Errors are always posted rather than called directly, so onError runs on the main thread
        // whether the failure came from execute itself or from an OkHttp thread.
        MAIN_HANDLER.post(() -> callBack.onError(e));
    }

    private static RequestBody createBody(HttpParams params) {
        Map<String, List<HttpParams.FileWrapper>> files = params.getFileParams();
        // Without files, a url-encoded form is sent. Empty params still give an empty FormBody,
        // because post() needs a non-null body.
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.getUrlParams().entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            return form.build();
        }

        // FORM makes the body multipart/form-data; without it the builder defaults to
        // multipart/mixed.
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.getUrlParams().entrySet()) {
            if (entry.getValue() != null) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        for (Map.Entry<String, List<HttpParams.FileWrapper>> entry : files.entrySet()) {
            for (HttpParams.FileWrapper wrapper : entry.getValue()) {
                // A null fileName falls back to the file's own name, and that name also drives the
                // media type guess.
                String fileName = wrapper.fileName != null ? wrapper.fileName : wrapper.file.getName();
                RequestBody fileBody = new FileProgressRequestBody(wrapper.file, guessMediaType(fileName),
                        wrapper.progressCallBack);
                multipart.addFormDataPart(entry.getKey(), fileName, fileBody);
            }
        }
        return multipart.build();
    }

    /**
     * The MIME type for the file name's extension, e.g. image/jpeg for ".jpg";
     * application/octet-stream when it is unknown.
     */
    private static MediaType guessMediaType(String fileName) {
        // Only the last dot counts: "a.tar.gz" gives the extension "gz".
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return DEFAULT_FILE_TYPE;
        }
        // Lower-cased with Locale.ROOT, so "PHOTO.JPG" finds jpg and locale rules such as the
        // Turkish dotless i cannot change the letters.
        String extension = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // MediaType.parse returns null for a malformed string, so both an unknown type and an
        // unparsable one fall back to the default.
        MediaType mediaType = type == null ? null : MediaType.parse(type);
        return mediaType == null ? DEFAULT_FILE_TYPE : mediaType;
    }
}
