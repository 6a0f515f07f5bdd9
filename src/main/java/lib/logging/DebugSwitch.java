/*
 * Holds one process-wide flag that is false until setEnabled runs; it is volatile, so a write on
 * one thread is seen by reads on other threads.
 */
package lib.logging;

/**
 * Global switch for verbose logging; on in the test environment.
 */
public class DebugSwitch {

    public static volatile boolean enabled;

    public static void setEnabled(boolean enabled) {
        DebugSwitch.enabled = enabled;
    }
}
