/*
 * Stand-in for the support library's ViewCompat (com.android.support is not on Maven Central).
 * SmartRefreshLayout 2.0.5 is built against the support library; this hands on to androidx.
 */
package android.support.v4.view;

public class ViewCompat extends androidx.core.view.ViewCompat {
    protected ViewCompat() {
    }
}
