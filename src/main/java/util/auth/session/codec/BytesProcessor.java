package util.auth.session.codec;

public interface BytesProcessor {

	/**
	 * Process the bytes.
	 * @param bytes the bytes to interpret
	 */
	void process(byte[] bytes);
}
