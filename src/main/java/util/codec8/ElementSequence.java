/*
 * Marks an iterable sequence of T elements and adds no members of its own.
 */
package util.codec8;

public interface ElementSequence<T> extends Iterable<T> {
}
