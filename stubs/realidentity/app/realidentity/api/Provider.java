/* Stand-in for the real-person verification SDK (not available here): something that provides a part of the flow. */
package app.realidentity.api;

public interface Provider {
}
