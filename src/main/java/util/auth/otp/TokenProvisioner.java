package util.auth.otp;

import com.welrotec.idp.mobile.core.util.SecureString;

import util.auth.text.TokenGenerator;

/**
 * The provisioner of auth modes 3 to 5. Its protocol steps are not in the tree, so it cannot
 * provision here.
 */
public class TokenProvisioner extends Provisioner {

	@Override
	public ProtocolMessage provision(PinSecretHolder pinSecretHolder, ProvisioningData provisioningData) {
		throw new UnsupportedOperationException("This provisioning mode is not known");
	}

	@Override
	public PinSecretHolder createSecret(SecureString secureString, String identifier, byte[] primaryData, byte[] secondaryData, TokenGenerator tokenGenerator) {
		throw new UnsupportedOperationException("This provisioning mode is not known");
	}

	/** The mode byte these provisioners send; its value is not in the tree. */
	public static byte modeByte() {
		throw new UnsupportedOperationException("This provisioning mode is not known");
	}
}
