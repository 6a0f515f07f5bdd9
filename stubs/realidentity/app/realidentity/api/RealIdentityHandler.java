/* Stand-in for the real-person verification SDK (not available here): the service calls of a verification. */
package app.realidentity.api;

public interface RealIdentityHandler {
}
