/*
 * Abstract base that implements Provider and adds no members.
 */
package app.realidentity.api;

public abstract class BaseSpec implements Provider {
}
