package com.welrotec.idp.mobile.oob;

import com.welrotec.idp.mobile.core.IdpConfiguration;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintSource;
import com.welrotec.idp.mobile.core.net.TlsConfiguration;

/**
 * Configuration of the OOB (out-of-band messaging) module.
 */
public class OobConfiguration implements IdpConfiguration {

	/** What OOB does on a rooted device. */
	public enum OobRootPolicy {
		IGNORE,
		UNREGISTER
	}

	protected OobConfiguration() {
	}

	public static class Builder {

		public Builder setDeviceFingerprintSource(DeviceFingerprintSource source) {
			return this;
		}

		public Builder setRootPolicy(OobRootPolicy policy) {
			return this;
		}

		/** The default TLS settings are the only ones; see {@link TlsConfiguration}. */
		public Builder setTlsConfiguration(TlsConfiguration tlsConfiguration) {
			return this;
		}

		public OobConfiguration build() {
			return new OobConfiguration();
		}

	}

}
