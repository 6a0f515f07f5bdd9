/* Stand-in for the real-person verification SDK (not available here): one step of a verification. */
package app.realidentity.api;

public class VerifyStep implements java.io.Serializable {
}
