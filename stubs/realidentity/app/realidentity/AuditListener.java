/* Stand-in for the real-person verification SDK (not available here): told the outcome of a verification. */
package app.realidentity;

public interface AuditListener {
    void onAuditResult(AuditStatus status, String code, String message);
}
