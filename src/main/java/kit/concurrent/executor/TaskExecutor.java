/*
 * One shared Handler on the main looper backs both the immediate Executor and delayed posts; the
 * getInstance singleton is made when the class loads.
 */
package kit.concurrent.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs work on the main thread, now or after a delay.
 */
public class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public static Executor mainThread() {
        // The method reference turns Handler.post into an Executor, so execute queues the task on
        // the main thread.
        return INSTANCE.mainHandler::post;
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
