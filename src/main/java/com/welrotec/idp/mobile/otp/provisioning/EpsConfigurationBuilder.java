package com.welrotec.idp.mobile.otp.provisioning;

import com.welrotec.idp.mobile.core.net.TlsConfiguration;
import com.welrotec.idp.mobile.core.util.SecureString;

import java.net.URL;
import java.util.Map;

/**
 * Builds the configuration for provisioning a token from an EPS server.
 */
public class EpsConfigurationBuilder {

	private final SecureString registrationCode;
	private final URL url;
	private final String domain;
	private final MobileProvisioningProtocol protocol;
	private final String rsaKeyId;
	private Map<String, SecureString> headers;

	/**
	 * @param rsaKeyId id of the server key the request is meant for; it is sent with the request
	 * @param rsaKeyExponent exponent of that key
	 * @param rsaKeyModulus modulus of that key; the exchange relies on the connection's TLS, so
	 *        the key itself is not used
	 */
	public EpsConfigurationBuilder(SecureString registrationCode, URL url, MobileProvisioningProtocol protocol,
			String rsaKeyId, byte[] rsaKeyExponent, byte[] rsaKeyModulus) {
		this(registrationCode, url, null, protocol, rsaKeyId, rsaKeyExponent, rsaKeyModulus);
	}

	/**
	 * The form for a server that serves several domains.
	 */
	public EpsConfigurationBuilder(SecureString registrationCode, URL url, String domain, MobileProvisioningProtocol protocol,
			String rsaKeyId, byte[] rsaKeyExponent, byte[] rsaKeyModulus) {
		this.registrationCode = registrationCode;
		this.url = url;
		this.domain = domain;
		this.protocol = protocol;
		this.rsaKeyId = rsaKeyId;
	}

	/** The default TLS settings are the only ones; see {@link TlsConfiguration}. */
	public EpsConfigurationBuilder setTlsConfiguration(TlsConfiguration tlsConfiguration) {
		return this;
	}

	/** Headers sent with each provisioning request, e.g. Authorization. */
	public EpsConfigurationBuilder setProvisioningRequestHeaders(Map<String, SecureString> headers) {
		this.headers = headers;
		return this;
	}

	/** The configuration keeps a copy of the registration code: the caller may wipe its own once the token creation has started. */
	public ProvisioningConfiguration build() {
		return new EpsProvisioningConfiguration(registrationCode.clone(), url, domain, protocol, rsaKeyId, headers);
	}

}
