/* Stand-in for the real-person verification SDK (not available here): a unit of background work. */
package app.realidentity.api;

public abstract class BaseWorker {
}
