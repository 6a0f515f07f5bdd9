/*
 * Subclass of BaseVerifier whose check always reports success by returning true.
 */
package app.realidentity.api;

public class BaseVerifier2 extends BaseVerifier {
    @Override
    public boolean check() {
        return true;
    }
}
