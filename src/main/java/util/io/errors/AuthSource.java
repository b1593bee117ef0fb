/*
 * Parses the text into a JSONObject once and answers every lookup from it. On the way out, the
 * package-private wrap converts each raw value, and TokenList calls the same method so array
 * elements are wrapped the same way. Parse failures and typed-read failures both surface as
 * WrappedException carrying the org.json message.
 */
package util.io.errors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * A JSON object read from text. Nested objects come back as AuthSource and nested arrays as
 * {@link TokenList}; {@link #get} and {@link #getObject} give null for a missing key, the typed
 * getters fail with {@link WrappedException}.
 */
public class AuthSource {
	private final JSONObject object;

	public AuthSource(String text) throws WrappedException {
		try {
			this.object = new JSONObject(text);
		} catch (JSONException e) {
			throw new WrappedException(e.getMessage());
		}
	}

	AuthSource(JSONObject object) {
		this.object = object;
	}

	/**
	 * Turns JSONObject.NULL into null, so a JSON null and an absent key look the same to callers;
	 * strings, numbers and booleans pass through unchanged.
	 */
	static Object wrap(Object value) {
		if (value instanceof JSONObject) {
			return new AuthSource((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			return new TokenList((JSONArray) value);
		}
		return value == JSONObject.NULL ? null : value;
	}

	/**
	 * Copies the names into a separate list, so the Enumeration is a snapshot of the keys.
	 */
	public Enumeration keys() {
		List<String> names = new ArrayList<String>();
		for (Iterator<String> it = object.keys(); it.hasNext(); ) {
			names.add(it.next());
		}
		return Collections.enumeration(names);
	}

	public boolean has(String key) {
		return object.has(key);
	}

	public Object get(String key) {
		return wrap(object.opt(key));
	}

	/**
	 * A missing key or a JSON null gives null, while a string or any other non-object value throws
	 * with the key as the message.
	 */
	public AuthSource getObject(String key) throws WrappedException {
		Object value = get(key);
		if (value == null || value instanceof AuthSource) {
			return (AuthSource) value;
		}
		throw new WrappedException(key);
	}

	/**
	 * Unlike get, a missing key throws here.
	 */
	public String getString(String key) throws WrappedException {
		try {
			return object.getString(key);
		} catch (JSONException e) {
			throw new WrappedException(e.getMessage());
		}
	}

	public int getInt(String key) throws WrappedException {
		try {
			return object.getInt(key);
		} catch (JSONException e) {
			throw new WrappedException(e.getMessage());
		}
	}

	public boolean getBoolean(String key) throws WrappedException {
		try {
			return object.getBoolean(key);
		} catch (JSONException e) {
			throw new WrappedException(e.getMessage());
		}
	}

	public TokenList getList(String key) throws WrappedException {
		try {
			return new TokenList(object.getJSONArray(key));
		} catch (JSONException e) {
			throw new WrappedException(e.getMessage());
		}
	}
}
