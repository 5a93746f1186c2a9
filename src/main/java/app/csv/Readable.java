/*
 * Declares an empty generic interface with no methods or constants.
 */
package app.csv;

public interface Readable<T> {
}
