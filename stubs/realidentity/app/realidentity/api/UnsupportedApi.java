/* Stand-in for the real-person verification SDK (not available here): a page API this app cannot serve: the page is told so and handed back to native. */
package app.realidentity.api;

import jsbridge.JsCallback;
import jsbridge.JsResult;

public abstract class UnsupportedApi extends JsApiHandler {

    @Override
    public boolean handle(String param, JsCallback jsCallback) {
        sendResult(new JsResult("unsupported"), true);
        gotoNative(jsCallback);
        return false;
    }

    @Override
    public String getTopic() {
        return getClass().getAnnotation(ApiTopic.class).topic();
    }
}
