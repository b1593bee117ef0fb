/*
 * Supplies a byte array on demand; each implementation decides its source.
 */
package util.bytes2;

public interface BytesProvider {
	byte[] provideBytes();
}
