/*
 * Holds one process-wide set of HTTP settings (base URL, common headers and params, timeouts and
 * retry policy) and hands out PostRequest objects that read them when they execute. Timeout
 * setters drop the cached OkHttpClient, so getOkHttpClient builds a new one on its next call.
 * Retry settings and headers are read per request instead, so changing them needs no rebuild.
 * Every client built here carries proceedWithRetry as an application interceptor, which sends a
 * request again after an IOException.
 */
package com.tencent.RxRetrofitHttp;

import android.app.Application;

import com.tencent.RxRetrofitHttp.cache.converter.IDiskConverter;
import com.tencent.RxRetrofitHttp.model.HttpHeaders;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.RxRetrofitHttp.request.PostRequest;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Global HTTP settings and the entry point for requests: EasyHttp.post(path).params(..).execute(..).
 * The settings are read when a request is sent, so headers added later (such as the login token)
 * go out with every following request.
 */
public final class EasyHttp {

    /**
     * Timeout used until a setter is called, in milliseconds.
     */
    private static final long DEFAULT_TIMEOUT = 60 * 1000;

    /**
     * Created once by getInstance with double-checked locking. It is volatile so that a thread
     * seeing a non-null reference also sees the fully constructed object.
     */
    private static volatile EasyHttp sInstance;

    /**
     * These are final and changed in place rather than replaced. Each request copies them when it
     * is built, so a change affects only requests built afterwards.
     */
    private final HttpHeaders mCommonHeaders = new HttpHeaders();
    private final HttpParams mCommonParams = new HttpParams();
    private volatile String mBaseUrl;

    /**
     * Read only when getOkHttpClient builds a client, which is why every timeout setter also
     * clears mOkHttpClient.
     */
    private long mReadTimeOut = DEFAULT_TIMEOUT;
    private long mWriteTimeOut = DEFAULT_TIMEOUT;
    private long mConnectTimeout = DEFAULT_TIMEOUT;
    /**
     * Volatile because proceedWithRetry reads these on OkHttp worker threads while setters may run
     * elsewhere. mRetryCount is read once per request; the delays are read at every retry.
     */
    private volatile int mRetryCount;
    private volatile int mRetryDelay;
    private volatile int mRetryIncreaseDelay;

    /**
     * Null until first use and again after any timeout setter; guarded by this object's lock.
     */
    private OkHttpClient mOkHttpClient;

    private EasyHttp() {
    }

    /**
     * Creates the shared instance. The application itself is not needed.
     */
    public static void init(Application app) {
        getInstance();
    }

    public static EasyHttp getInstance() {
        // The unlocked check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (EasyHttp.class) {
                if (sInstance == null) {
                    sInstance = new EasyHttp();
                }
            }
        }
        return sInstance;
    }

    /**
     * A POST to getBaseUrl() joined with path.
     */
    public static PostRequest post(String path) {
        return new PostRequest(path);
    }

    public static String getBaseUrl() {
        return getInstance().mBaseUrl;
    }

    public EasyHttp setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
        return this;
    }

    /**
     * @param readTimeOut milliseconds
     */
    public synchronized EasyHttp setReadTimeOut(long readTimeOut) {
        mReadTimeOut = readTimeOut;
        // The next getOkHttpClient call builds a client with the new value; calls already started
        // keep the old client and its timeouts.
        mOkHttpClient = null;
        return this;
    }

    /**
     * @param writeTimeOut milliseconds
     */
    public synchronized EasyHttp setWriteTimeOut(long writeTimeOut) {
        mWriteTimeOut = writeTimeOut;
        mOkHttpClient = null;
        return this;
    }

    /**
     * @param connectTimeout milliseconds
     */
    public synchronized EasyHttp setConnectTimeout(long connectTimeout) {
        mConnectTimeout = connectTimeout;
        mOkHttpClient = null;
        return this;
    }

    /**
     * How many times a request that failed in transport is sent again.
     */
    public EasyHttp setRetryCount(int retryCount) {
        mRetryCount = retryCount;
        return this;
    }

    /**
     * Wait before the first retry, in milliseconds.
     */
    public EasyHttp setRetryDelay(int retryDelay) {
        mRetryDelay = retryDelay;
        return this;
    }

    /**
     * Added to the wait for each further retry, in milliseconds.
     */
    public EasyHttp setRetryIncreaseDelay(int retryIncreaseDelay) {
        mRetryIncreaseDelay = retryIncreaseDelay;
        return this;
    }

    /**
     * Has no effect: nothing is cached.
     */
    public EasyHttp setCacheDiskConverter(IDiskConverter converter) {
        return this;
    }

    /**
     * Has no effect: nothing is cached.
     */
    public EasyHttp setCacheMaxSize(long maxSize) {
        return this;
    }

    /**
     * Has no effect: nothing is cached.
     */
    public EasyHttp setCacheVersion(int cacheVersion) {
        return this;
    }

    /**
     * Adds headers sent with every request.
     */
    public EasyHttp addCommonHeaders(HttpHeaders headers) {
        mCommonHeaders.put(headers);
        return this;
    }

    /**
     * Adds params sent with every request, before the request's own.
     */
    public EasyHttp addCommonParams(HttpParams params) {
        mCommonParams.put(params);
        return this;
    }

    /**
     * The live common headers: a change here applies to every request sent afterwards.
     */
    public HttpHeaders getCommonHeaders() {
        return mCommonHeaders;
    }

    public HttpParams getCommonParams() {
        return mCommonParams;
    }

    /**
     * The client for the current timeouts, built on first use after a timeout changes.
     */
    public synchronized OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .readTimeout(mReadTimeOut, TimeUnit.MILLISECONDS)
                    .writeTimeout(mWriteTimeOut, TimeUnit.MILLISECONDS)
                    .connectTimeout(mConnectTimeout, TimeUnit.MILLISECONDS)
                    .addInterceptor(this::proceedWithRetry)
                    .build();
        }
        return mOkHttpClient;
    }

    /**
     * Sends the request again after an IOException, up to mRetryCount times. Retry n (from 0)
     * waits mRetryDelay + n * mRetryIncreaseDelay ms first.
     */
    private Response proceedWithRetry(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Read once, so a change made while this request is retrying does not alter how many
        // retries it gets. With 0, the first failure is thrown at once.
        int retryCount = mRetryCount;
        for (int attempt = 0; ; attempt++) {
            try {
                // An application interceptor may call proceed more than once, and each call runs
                // the rest of the chain afresh.
                return chain.proceed(request);
            } catch (IOException e) {
                // A canceled call gets no further attempt, so cancel ends the loop at its next
                // failure.
                if (attempt >= retryCount || chain.call().isCanceled()) {
                    throw e;
                }
                // The multiplication is done in long to avoid int overflow. Example: delay 1000
                // and increase 500 give waits of 1000, 1500 and 2000 ms before retries 0, 1 and 2.
                long delay = mRetryDelay + (long) attempt * mRetryIncreaseDelay;
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException ie) {
                    // Restores the interrupt flag, then reports the interruption as an
                    // IOException, which reaches the enqueue callback's onFailure.
                    Thread.currentThread().interrupt();
                    throw new InterruptedIOException("retry interrupted");
                }
            }
        }
    }
}
