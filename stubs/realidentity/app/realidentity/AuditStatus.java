/* Stand-in for the real-person verification SDK (not available here): outcome of a verification. */
package app.realidentity;

public enum AuditStatus {
    AUDIT_PASS, AUDIT_NOT, AUDIT_FAIL
}
