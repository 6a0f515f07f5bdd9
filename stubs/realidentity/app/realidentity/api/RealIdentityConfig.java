/* Stand-in for the real-person verification SDK (not available here): settings of the verification page. */
package app.realidentity.api;

public class RealIdentityConfig {
}
