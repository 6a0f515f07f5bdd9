/* Stand-in for the real-person verification SDK (not available here): the view the verification page is shown in. */
package app.realidentity.api;

import android.content.Context;
import android.widget.FrameLayout;

public class RealIdentityView extends FrameLayout {
    public RealIdentityView(Context context) {
        super(context);
    }
}
