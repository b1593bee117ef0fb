package util.auth.otp;

import com.welrotec.idp.mobile.core.util.SecureString;

import util.auth.mobile.text.TextKey;
import util.auth.text.TokenGenerator;

/**
 * The provisioner of auth mode 5, over a text key and a code entry. Its protocol steps are not in
 * the tree, so it cannot provision here.
 */
public class EncodedProvisioner extends Provisioner {

	private final TextKey textKey;
	private final String codeEntry;

	public EncodedProvisioner(TextKey textKey, String codeEntry) {
		this.textKey = textKey;
		this.codeEntry = codeEntry;
	}

	@Override
	public ProtocolMessage provision(PinSecretHolder pinSecretHolder, ProvisioningData provisioningData) {
		throw new UnsupportedOperationException("This provisioning mode is not known");
	}

	@Override
	public PinSecretHolder createSecret(SecureString secureString, String identifier, byte[] primaryData, byte[] secondaryData, TokenGenerator tokenGenerator) {
		throw new UnsupportedOperationException("This provisioning mode is not known");
	}
}
