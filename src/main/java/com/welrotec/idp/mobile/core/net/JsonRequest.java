/*
 * Sends one POST carrying the body as UTF-8 JSON plus any extra headers, reads the whole reply and
 * parses it as a JSON object. Each failure becomes an IdpNetworkException: an I/O error names the
 * host, a non-200 status or a reply that is not JSON names the path. The connection is
 * disconnected on every path.
 */
package com.welrotec.idp.mobile.core.net;

import com.welrotec.idp.mobile.core.IdpNetworkException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The exchange the SDK has with its servers: a JSON object POSTed, a JSON object answered with
 * HTTP 200.
 */
public final class JsonRequest {

	private JsonRequest() {
	}

	public static JSONObject post(URL url, JSONObject body, Map<String, String> headers) throws IdpNetworkException {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// This is set before the extra headers, so a Content-Type entry in headers replaces
			// it.
			connection.setRequestProperty("Content-Type", "application/json");
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			int status = connection.getResponseCode();
			// Any status but 200 fails, including other 2xx codes such as 201 or 204.
			if (status != HttpURLConnection.HTTP_OK) {
				// This is not an IOException, so it passes the catches below unchanged.
				throw new IdpNetworkException(url.getPath() + " answered " + status);
			}
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream reply = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// read returns -1 at the end of the stream, which ends the loop.
				for (int n; (n = in.read(buffer)) > 0; ) {
					reply.write(buffer, 0, n);
				}
				return new JSONObject(new String(reply.toByteArray(), StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			throw new IdpNetworkException(e, url.getHost() + " cannot be reached");
		} catch (JSONException e) {
			throw new IdpNetworkException(e, url.getPath() + " gave an answer that is not JSON");
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

}
