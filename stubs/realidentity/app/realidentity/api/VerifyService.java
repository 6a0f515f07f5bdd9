/* Stand-in for the real-person verification SDK (not available here): serves the calls made on the VerifyApi proxy, by method name. */
package app.realidentity.api;

public interface VerifyService {
    Object call(String method, Object[] args);
}
