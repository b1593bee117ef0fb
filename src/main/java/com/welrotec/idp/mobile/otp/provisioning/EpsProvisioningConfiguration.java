/*
 * Runs the EPS provisioning exchange. The caller's headers are converted to plain strings. A JSON
 * body with the protocol, registration code, token name, key id and optional domain is POSTed
 * through JsonRequest.post, and each field of the reply is read back as a string into a map. That
 * map must carry SECRET and PIN. If it does not, or if the JSON cannot be built or read, an
 * IdpProvisioningException is thrown.
 */
package com.welrotec.idp.mobile.otp.provisioning;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.net.JsonRequest;
import com.welrotec.idp.mobile.core.util.SecureString;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Provisioning from an EPS server: the registration code the user was given is POSTed to the
 * server, which answers with the token's key and initial PIN.
 */
class EpsProvisioningConfiguration extends ProvisioningConfiguration {

	private final SecureString registrationCode;
	private final URL url;
	private final String domain;
	private final String rsaKeyId;
	private final Map<String, SecureString> headers;

	EpsProvisioningConfiguration(SecureString registrationCode, URL url, String domain, MobileProvisioningProtocol protocol,
			String rsaKeyId, Map<String, SecureString> headers) {
		// The version comes from the protocol enum, so PROVISIONING_PROTOCOL_V3 gives a protocol
		// version of 3.
		super(protocol.getVersion());
		this.registrationCode = registrationCode;
		this.url = url;
		this.domain = domain;
		this.rsaKeyId = rsaKeyId;
		this.headers = headers;
	}

	@Override
	public Map<String, String> provision(String tokenName) throws IdpException {
		// With no headers set, the request goes out with an empty header map. Each SecureString
		// value is turned into a String here.
		Map<String, String> requestHeaders = new HashMap<>();
		if (headers != null) {
			for (Map.Entry<String, SecureString> header : headers.entrySet()) {
				requestHeaders.put(header.getKey(), header.getValue().toString());
			}
		}
		try {
			JSONObject request = new JSONObject();
			// The version is sent prefixed with V, so PROVISIONING_PROTOCOL_V5 gives "V5".
			request.put("protocol", "V" + getProtocolVersion());
			request.put("registrationCode", registrationCode.toString());
			request.put("tokenName", tokenName);
			request.put("rsaKeyId", rsaKeyId);
			// The domain key is left out of the body entirely when the builder form without a
			// domain was used.
			if (domain != null) {
				request.put("domain", domain);
			}
			JSONObject reply = JsonRequest.post(url, request, requestHeaders);
			Map<String, String> values = new HashMap<>();
			for (Iterator<String> keys = reply.keys(); keys.hasNext(); ) {
				String key = keys.next();
				values.put(key, reply.getString(key));
			}
			// Both fields must be present, and any other fields of the reply are returned to the
			// caller as well.
			if (values.get(SECRET) == null || values.get(PIN) == null) {
				throw new IdpProvisioningException("The provisioning answer holds no token");
			}
			return values;
		} catch (JSONException e) {
			throw new IdpProvisioningException("The provisioning answer cannot be read");
		}
	}

}
