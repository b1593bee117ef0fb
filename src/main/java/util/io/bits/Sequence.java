/*
 * Marker interface: a raw-typed Iterable that adds no methods of its own.
 */
package util.io.bits;

public interface Sequence extends Iterable {

}
