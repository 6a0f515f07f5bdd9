/*
 * A single enum constant owns one background thread; every task passed to execute queues on it and
 * runs in the order it was given.
 */
package com.tencent.qcloud.tim.uikit.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread, one task at a time.
 */
public enum ThreadHelper {
    INST;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "uikit-worker");
        // A daemon thread does not keep the process from exiting.
        t.setDaemon(true);
        return t;
    });

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
