package com.welrotec.idp.mobile.core.net;

/**
 * TLS settings of the connections to the SDK's servers. The default configuration uses the
 * platform's trust store and host name checks, as HttpsURLConnection does.
 */
public class TlsConfiguration {

	public TlsConfiguration() {
	}

}
