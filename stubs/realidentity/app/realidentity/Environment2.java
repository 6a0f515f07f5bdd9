/* Stand-in for the real-person verification SDK (not available here): which deployment of the verification service to talk to. */
package app.realidentity;

public enum Environment2 {
    ONLINE, PRE, DAILY
}
