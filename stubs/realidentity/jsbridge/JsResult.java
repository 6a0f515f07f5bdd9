/* Stand-in for the real-person verification SDK (not available here): the answer a bridge call sends back to the page. */
package jsbridge;

public class JsResult {
    public final String status;

    public JsResult(String status) {
        this.status = status;
    }
}
