/*
 * Holds an HTTP response's headers, body, status code and reason phrase. The constructor copies
 * the headers map and body bytes, and getHeaders and getBody return fresh copies, so changing a
 * returned map or array leaves the stored values unchanged.
 */
package util.http.model;

import java.util.HashMap;
import java.util.Map;

public final class ResponseData
{
	public final Map<String, String> headers;
	public final int statusCode;
	public final String reason;
	public byte[] body = null;

	public ResponseData(final Map<String, String> headers, final byte[] body, final int statusCode, final String reason)
	{
		// A null headers map throws NullPointerException from the HashMap copy constructor.
		this.headers = new HashMap<>(headers);
		this.statusCode = statusCode;
		this.reason = reason;

		// A null body stays null, and getBody then returns null.
		if (body != null)
		{
			this.body = new byte[body.length];
			System.arraycopy(body, 0, this.body, 0, body.length);
		}
	}

	public Map<String, String> getHeaders()
	{
		return new HashMap<>(this.headers);
	}

	/**
	 * @param name
	 *   is case-sensitive
	 */
	public String getHeader(final String name)
	{
		return this.headers.get(name);
	}

	public String getReason()
	{
		return this.reason;
	}

	public int getStatusCode()
	{
		return this.statusCode;
	}

	public byte[] getBody()
	{
		byte[] copy = null;
		if (this.body != null)
		{
			copy = new byte[this.body.length];
			System.arraycopy(this.body, 0, copy, 0, this.body.length);
		}

		return copy;
	}
}
