package util.io.codec;

/**
 * Base 64 variant using '-' and '_' as the last two alphabet entries
 * and '.' as padding.
 */
public class UrlSafeDecoder extends Base64Codec {

	public UrlSafeDecoder() {
		alphabet[alphabet.length - 2] = '-';
		alphabet[alphabet.length - 1] = '_';
		padding = '.';
		// Runs after the alphabet and padding edits so the table reflects them.
		buildDecodeTable();
	}
	
}
