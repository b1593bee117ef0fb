package util.auth.otp;

import com.welrotec.idp.mobile.otp.provisioning.ProvisioningConfiguration;

public abstract class ProvisioningConfig extends ProvisioningConfiguration {
	// Control-flow counters; odd or even values select the failing branches.
	private static int flowCounter = 1;
	private static int flowMirror;

	public abstract ProvisioningProvider createProvider(String identifier);

	public int getResultCode() {
		int next = flowCounter + 1;
		flowMirror = next % 128;
		int i = AuthResultCode;
		if (next % 2 != 0) {
			throw new NullPointerException();
		}
		return i;
	}

	public ProvisioningConfig(int version) {
		super(version);
	}
}
