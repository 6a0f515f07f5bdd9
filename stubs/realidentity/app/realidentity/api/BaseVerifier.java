/* Stand-in for the real-person verification SDK (not available here): a reply that can say whether it succeeded. */
package app.realidentity.api;

public abstract class BaseVerifier {

    public boolean isSuccess() {
        return false;
    }

    public boolean check() {
        return isSuccess();
    }
}
