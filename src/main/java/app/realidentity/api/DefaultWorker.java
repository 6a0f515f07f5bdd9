/*
 * Concrete BaseWorker subclass with no overrides or added members.
 */
package app.realidentity.api;

public class DefaultWorker extends BaseWorker {
}
