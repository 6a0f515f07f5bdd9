/* Stand-in for the real-person verification SDK (not available here): the page's camera API, which needs device hardware this app does not hand over; it answers "unsupported". */
package app.realidentity.api;

@ApiTopic(topic = "camera")
public class CameraApi extends UnsupportedApi {
}
