package app.support;

import android.content.Intent;
import android.util.Log;

import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;

/**
 * Builds the log lines the API classes and screens write, and parses a logged reply.
 */
public final class MessageLogBuilder {

    private MessageLogBuilder() {
    }

    public static StringBuilder startLog(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder begin(String text) {
        return startLog(text);
    }

    public static StringBuilder of(String text) {
        return startLog(text);
    }

    public static StringBuilder start(String text) {
        return startLog(text);
    }

    public static String join(String... parts) {
        return String.join("", parts);
    }

    public static Intent newIntent(String action) {
        return new Intent(action);
    }

    /** Logs "<message><code><suffix>" with the error. */
    public static void logError(ApiException e, StringBuilder message, String suffix, String tag, Throwable throwable) {
        Log.w(tag, message.append(e.getCode()).append(suffix).toString(), throwable);
    }

    public static void log(String prefix, int code, String separator, String desc, String tag) {
        Log.w(tag, prefix + code + separator + desc);
    }

    /** Logs "<prefix><response><suffix>" and parses the reply. */
    public static BaseResult logAndParseResult(String prefix, String response, String suffix, String tag, String json) {
        Log.i(tag, prefix + response + suffix);
        return new BaseResult(json);
    }
}
