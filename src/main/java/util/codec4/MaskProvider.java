/*
 * Supplies a TextCodec through mask(); implementers choose what to return.
 */
package util.codec4;

public interface MaskProvider {
    TextCodec mask();
}
