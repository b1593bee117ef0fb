/*
 * A plain immutable pair of key and value strings.
 */
package util.error2;

public final class NamePair {
	public final String key, value;
	public NamePair(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
