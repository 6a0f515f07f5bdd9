/* Stand-in for the real-person verification SDK (not available here): something that holds a Context. */
package app.realidentity.api;

public interface ContextAware {
}
