/* Stand-in for the real-person verification SDK (not available here): holds the listener of the running verification. */
package app.realidentity.api;

import android.content.Context;

import app.realidentity.AuditListener;
import lib.plugin.AppContextHolder;

public class AuditManager {

    private static final AuditManager INSTANCE = new AuditManager();

    private AuditListener auditListener;

    public static AuditManager getInstance() {
        return INSTANCE;
    }

    public AuditListener getAuditListener() {
        return auditListener;
    }

    public void setAuditListener(AuditListener auditListener) {
        this.auditListener = auditListener;
    }

    public Context getContext() {
        return AppContextHolder.getContext();
    }
}
