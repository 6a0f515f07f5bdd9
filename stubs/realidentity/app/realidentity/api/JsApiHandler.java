/* Stand-in for the real-person verification SDK (not available here): answers one page topic of the web page bridge. */
package app.realidentity.api;

import android.content.Context;

import app.common.log.JsLogger;
import jsbridge.JsCallback;
import jsbridge.JsResult;

public abstract class JsApiHandler {

    public Context context;
    /** The last answer sent to the page. */
    public JsResult result;

    public abstract boolean handle(String param, JsCallback jsCallback);

    public abstract String getTopic();

    /** Hands the page back to native: the call is over. */
    public void gotoNative(JsCallback jsCallback) {
        jsCallback.onFinish();
    }

    public void reportError(String message, Throwable t) {
        JsLogger.error(getTopic(), message, t);
    }

    public void sendResult(JsResult result, boolean finished) {
        this.result = result;
    }
}
