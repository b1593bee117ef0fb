package util.base;

/**
 * Parameters handed to a cipher or a generator.
 */
public interface ByteSource {
}
