package com.welrotec.idp.mobile.msp;

import com.welrotec.idp.mobile.core.IdpConfiguration;

/**
 * Configuration of the MSP (message signing protocol) module.
 */
public class MspConfiguration implements IdpConfiguration {

	private MspConfiguration() {
	}

	public static class Builder {

		public MspConfiguration build() {
			return new MspConfiguration();
		}

	}

}
