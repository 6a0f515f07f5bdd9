/* Stand-in for the real-person verification SDK (not available here): the web page side of one bridge call. */
package jsbridge;

public interface JsCallback {
    /** The call is over; the page may go on. */
    void onFinish();
}
