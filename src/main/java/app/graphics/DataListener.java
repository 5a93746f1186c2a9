/*
 * An empty interface with no methods for implementers to provide.
 */
package app.graphics;

public interface DataListener {
}
