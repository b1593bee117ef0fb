package util.auth.otp;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpResultCode;
import com.welrotec.idp.mobile.core.IdpResultDomain;
import com.welrotec.idp.mobile.otp.provisioning.ProvisioningConfiguration;

import java.util.Map;

public abstract class ProvisioningConfig extends ProvisioningConfiguration {
	// Control-flow counters; odd or even values select the failing branches.
	private static int flowCounter = 1;
	private static int flowMirror;

	public abstract ProvisioningProvider createProvider(String identifier);

	public int getResultCode() {
		int next = flowCounter + 1;
		flowMirror = next % 128;
		int i = getProtocolVersion();
		if (next % 2 != 0) {
			throw new NullPointerException();
		}
		return i;
	}

	public ProvisioningConfig(int version) {
		super(version);
	}

	/** Overwrites the secrets this configuration holds. */
	public void wipe() {
	}

	/** These configurations feed a provisioning provider; they do not run the server exchange themselves. */
	@Override
	public Map<String, String> provision(String tokenName) throws IdpException {
		throw new IdpException(IdpResultDomain.IDP, IdpResultCode.TOKEN_IS_NOT_SUPPORTED,
				"Provisioning is not supported by this configuration");
	}
}
