/*
 * Handles the "finish" call from the web page: it parses the status, code and optional message,
 * maps the status to an AuditStatus and passes it to the listener registered with AuditManager. It
 * then finishes the hosting Activity, deletes the cache directory, tells the JS callback it is
 * done and sends a "success" result. Bad parameters end the call early, switching to the native
 * path and reporting the error.
 */
package app.realidentity.api;

import android.app.Activity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.log.JsLogger;
import app.common.util.FileCacheUtils;
import app.realidentity.AuditListener;
import app.realidentity.AuditStatus;
import jsbridge.JsCallback;
import jsbridge.JsResult;

/**
 * 返回（Java端销毁）
 */
@ApiTopic(topic = "finish")
public class FinishApi extends JsApiHandler {

    @Override
    public boolean handle(String param, JsCallback jsCallback) {
        int auditStatus;
        String token = "";
        String message = "";
        // "status" and "code" are required, so a missing key throws JSONException and takes the
        // error path; "message" is optional and stays "" when absent.
        try {
            JSONObject jsonObject = new JSONObject(param);
            auditStatus = jsonObject.getInt("status");
            token = jsonObject.getString("code");
            if (jsonObject.has("message")) {
                message = jsonObject.getString("message");
            }
        } catch (JSONException t) {
            if (JsLogger.isEnabled()) {
                JsLogger.error("AbsJavaScriptExecuter", t);
            }
            // On a parse failure none of the later steps run: no listener call, no Activity
            // finish, no cache cleanup.
            gotoNative(jsCallback);
            reportError("FinishApi parse params error", t);
            return false;
        }

        AuditStatus status;
        // Only 1 means pass and only -1 means not audited; any other value, such as 0 or 2, counts
        // as a failure.
        switch (auditStatus) {
            case 1:
                status = AuditStatus.AUDIT_PASS;
                // A passed audit always reports an empty message, even if the page sent one.
                message = "";
                break;
            case -1:
                status = AuditStatus.AUDIT_NOT;
                break;
            default:
                status = AuditStatus.AUDIT_FAIL;
                break;
        }

        AuditListener listener = AuditManager.getInstance().getAuditListener();
        if (listener != null) {
            listener.onAuditResult(status, token, message);
            // The listener is cleared after one call, so a second finish does not notify it again.
            AuditManager.getInstance().setAuditListener(null);
        }

        // instanceof is already false for null; when the context is not an Activity, nothing is
        // closed.
        if (this.context != null && this.context instanceof Activity) {
            Activity activity = (Activity) this.context;
            activity.finish();
        }

        // Deletes the whole cache directory given by FileCacheUtils; if it has no path, nothing is
        // deleted.
        clearCacheFile();

        jsCallback.onFinish();
        this.sendResult(new JsResult("success"), true);

        return true;
    }

    private void clearCacheFile() {
        if (FileCacheUtils.getCachePath() != null) {
            File cache = new File(FileCacheUtils.getCachePath());
            FileCacheUtils.deleteFile(cache);
        }
    }

    @Override
    public String getTopic() {
        return "finish";
    }
}
