/* Stand-in for the real-person verification SDK (not available here): the page's scan API, which needs device hardware this app does not hand over; it answers "unsupported". */
package app.realidentity.api;

@ApiTopic(topic = "scan")
public class ScanApi extends UnsupportedApi {
}
