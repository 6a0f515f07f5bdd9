/*
 * A single-method interface, so a lambda can implement it.
 */
package app.lib.common;

/**
 * Gives an object on demand.
 */
public interface Supplier {
    Object get();
}
