/*
 * Stand-in for the support library's FragmentActivity (com.android.support is not on Maven
 * Central). SmartRefreshLayout 2.0.5's header asks whether its context is one; the app's
 * activities are androidx ones, so none is.
 */
package android.support.v4.app;

/**
 * Extends androidx's FragmentActivity, unlike the library's own.
 */
public class FragmentActivity extends androidx.fragment.app.FragmentActivity {
}
