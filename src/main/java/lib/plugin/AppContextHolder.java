/*
 * Keeps the context in one static field that attach fills with the application's context and
 * detach clears. getContext reads that field, so it returns null before attach and after detach,
 * whichever instance was used.
 */
package lib.plugin;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context from start (attach) to termination (detach), for code that has
 * no context of its own.
 */
public class AppContextHolder {

    public static final AppContextHolder instance = new AppContextHolder();

    public static Context context;

    public static Context getContext() {
        return context;
    }

    public void attach(Application application) {
        context = application.getApplicationContext();
    }

    public void detach(Application application) {
        context = null;
    }
}
