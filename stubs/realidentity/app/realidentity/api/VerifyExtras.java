/* Stand-in for the real-person verification SDK (not available here): extra data of a verification. */
package app.realidentity.api;

public class VerifyExtras implements java.io.Serializable {
}
