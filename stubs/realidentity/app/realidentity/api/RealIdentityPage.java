/* Stand-in for the real-person verification SDK (not available here): a screen of the verification flow. */
package app.realidentity.api;

import android.app.Activity;

public abstract class RealIdentityPage extends Activity {
}
