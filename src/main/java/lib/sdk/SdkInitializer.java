/*
 * init accepts the application and does nothing, so calling it at any point of start-up has no
 * effect.
 */
package lib.sdk;

import android.app.Application;

/**
 * Start-up hook for third-party SDKs. None of the app's SDKs needs set-up beyond what
 * BaseAppLication does itself, so there is nothing to start here.
 */
public class SdkInitializer {

    public static void init(Application application) {
    }
}
