/*
 * Sends HTTP requests to the verification service over OkHttp: buildRequest combines headers from
 * HeaderProvider, a URL built from the configured host and a JSON body, and syncRequest, asyncPost
 * or asyncRequest then send it. upload builds its own request and chooses a multipart or JSON body
 * by whether files are given. execute either enqueues the call on OkHttp's dispatcher or, after
 * enableSynchronous, runs it on the caller's thread. init must run before any request, since
 * buildUrl reads config.
 */
package app.realidentity.api;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import app.common.log.JsLogger;
import app.realidentity.Environment2;
import app.realidentity.net.http.HttpMethod;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 客户端请求处理类
 */
public class VerifyClient {

    public static final String TAG = "qb";
    /**
     * The service's own addresses, for reference only: buildUrl takes the addresses from the
     * VerifyConfig setting (its preHost for DAILY and PRE, its onlineHost otherwise).
     */
    public final static String onlineHost = "https://green-dualstack.cn-hangzhou.aliyuncs.com";
    public final static String preHost = "http://pre-verify.example";
    public final HeaderProvider headerProvider = new HeaderProvider();
    public VerifyConfig config;
    /**
     * Defaults to ONLINE, so buildUrl uses the online host unless init or setEnvironment selects
     * DAILY or PRE.
     */
    public Environment2 environment = Environment2.ONLINE;
    public OkHttpClient httpClient = new OkHttpClient.Builder().build();
    /**
     * When true, execute runs each call on the calling thread instead of OkHttp's dispatcher.
     */
    public boolean synchronous;

    /**
     * The holder class defers creating the shared instance until the first getInstance call, and
     * class initialization makes that creation happen once.
     */
    public static final class SingletonHolder {
        public final static VerifyClient instance = new VerifyClient();
    }

    public static VerifyClient getInstance() {
        return SingletonHolder.instance;
    }

    public VerifyClient() {
    }

    private boolean isDailyOrPre() {
        return environment == Environment2.DAILY || environment == Environment2.PRE;
    }

    public void init(VerifyConfig config, Environment2 environment) {
        this.config = config;
        this.setEnvironment(environment);
    }

    public VerifyConfig getConfig() {
        return this.config;
    }


    /**
     * 设置为同步请求模式
     */
    public void enableSynchronous() {
        this.synchronous = true;
    }

    public Response syncPost(Context context, String path, String body) {
        return syncRequest(context, path, HttpMethod.POST, body);
    }

    /**
     * 设置拦截器
     */
    public void setInterceptor(Interceptor interceptor) {
        // Replaces the whole client, so only the latest interceptor is kept and any earlier one is
        // dropped.
        this.httpClient = new OkHttpClient.Builder().addInterceptor(interceptor).build();
    }

    public Response syncRequest(Context context, String path, HttpMethod method, String body) {
        try {
            Request req = buildRequest(context, path, method, body);
            // buildRequest returns null when the header provider yields no headers; the caller
            // then gets null, just as it does for any thrown exception.
            if (req == null) {
                new Exception("request is null").printStackTrace();
                return null;
            } else {

                return httpClient.newCall(req).execute();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            JsLogger.error(TAG, "syncRequest fail", ex);
            return null;
        }
    }

    public void asyncPost(Context context, String path, String body, Callback callback) {
        Request request = buildRequest(context, path, HttpMethod.POST, body);
        // With no headers the request is skipped and the callback is never called.
        if (request != null) {
            execute(request, callback);
        }
    }

    public void asyncRequest(Context context, String path, HttpMethod method, String body, Callback callback) {
        Request request = buildRequest(context, path, method, body);
        if (request != null) {
            execute(request, callback);
        }
    }

    public Request buildPostRequest(Context context, String path, String body) {
        return buildRequest(context, path, HttpMethod.POST, body);
    }

    private String buildUrl(String path) {
        String hoststr = isDailyOrPre() ? config.preHost :
                config.onlineHost;
        // Plain concatenation, so the path must carry its own leading slash: host h and path /v
        // give h/v.
        return hoststr + path;
    }

    public Map<String, Object> buildHeaders(Context context, String path, String method, String body) {
        return headerProvider.buildHeaders(context, path, method, body);
    }

    public void execute(Request request, Callback callback) {
        if (synchronous) {
            // In synchronous mode the callback receives a null Call, and an IOException from the
            // call, or one thrown by onResponse itself, goes to onFailure.
            try {
                callback.onResponse(null, httpClient.newCall(request).execute());
            } catch (IOException e) {
                callback.onFailure(null, e);
            }
        } else {
            httpClient.newCall(request).enqueue(callback);
        }
    }


    public void upload(Context context, String path, String method, String body, Map<String, File> files, Callback callback) {
        Request.Builder builder = new Request.Builder();
        builder.url(buildUrl(path));
        // Unlike buildRequest, a null or empty header map does not stop the upload; the request is
        // sent without headers.
        Map<String, Object> headers = buildHeaders(context, path, method, body);
        if (headers != null) {
            for (Map.Entry<String, Object> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // When files are present the body is multipart and holds the JSON and the files; null or
        // empty files give a plain JSON body.
        if (files != null && !files.isEmpty()) {
            builder.method(method, multipartBody(body, files));
        } else {
            builder.method(method, jsonBody(body));
        }
        execute(builder.build(), callback);
    }

    public Request buildRequest(Context context, String path, HttpMethod method, String body) {
        String methodName = method.toString();
        Map<String, Object> headers = buildHeaders(context, path, methodName, body);
        Request.Builder builder;
        // Empty headers are treated like null: no request is built.
        if (headers != null && !headers.isEmpty()) {
            builder = new Request.Builder();
        } else {
            return null;
        }
        for (Map.Entry<String, Object> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), String.valueOf(entry.getValue()));
        }

        // The body is always labelled application/json, whatever method is passed.
        return builder.url(buildUrl(path)).method(methodName, RequestBody.create(MediaType.parse("application/json"), body)).build();
    }

    public Environment2 getEnvironment() {
        return environment;
    }

    public void setEnvironment(Environment2 environment) {
        this.environment = environment;
    }

    public static RequestBody jsonBody(final String json) {
        return new JsonRequestBody(json);
    }

    public static RequestBody multipartBody(final String json, Map<String, File> files) {
        return new MultipartRequestBody(json, files);
    }
}
