/* Stand-in for the real-person verification SDK (not available here): the service calls, as a proxy serves them. */
package app.realidentity.api;

public interface VerifyApi extends RealIdentityHandler {
}
