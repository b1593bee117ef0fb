/*
 * Lets an object render its contents as a byte array.
 */
package util.bytes2;

public interface BytesSource {
	byte[] toBytes();
}
