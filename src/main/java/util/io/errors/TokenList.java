package util.io.errors;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JSON array of an {@link AuthSource}; nested objects and arrays come back wrapped the same way.
 */
public class TokenList {
	private final JSONArray array;

	TokenList(JSONArray array) {
		this.array = array;
	}

	public int size() {
		return array.length();
	}

	public Object get(int index) {
		return AuthSource.wrap(array.opt(index));
	}

	public String getString(int index) throws WrappedException {
		try {
			return array.getString(index);
		} catch (JSONException e) {
			throw new WrappedException(e.getMessage());
		}
	}
}
