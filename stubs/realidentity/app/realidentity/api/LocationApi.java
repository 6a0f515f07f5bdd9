/* Stand-in for the real-person verification SDK (not available here): the page's location API, which needs device hardware this app does not hand over; it answers "unsupported". */
package app.realidentity.api;

@ApiTopic(topic = "location")
public class LocationApi extends UnsupportedApi {
}
