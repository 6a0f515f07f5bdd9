/* Stand-in for the real-person verification SDK (not available here): what the app hands the verification flow. */
package app.realidentity.api;

import android.content.Context;

public interface RealIdentityAdapter {
    RealIdentityConfig getConfig();

    ServiceProxyBase getFactory();

    Class<? extends RealIdentityPage>[] getActivityClasses();

    Class<? extends JsApiHandler>[] getApiClasses();

    RealIdentityView createView(Context ctx);
}
