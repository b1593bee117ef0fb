/*
 * Abstract provisioning step. createSecret builds a PinSecretHolder from a SecureString, an
 * identifier, two byte arrays and a TokenGenerator. provision takes such a holder with
 * ProvisioningData and returns a ProtocolMessage.
 */
package util.auth.otp;

import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.provisioning.IdpProvisioningException;

import util.auth.error.AuthException;
import util.error.DecodeException;
import util.auth.text.TokenGenerator;

public abstract class Provisioner {
	public abstract ProtocolMessage provision(PinSecretHolder pinSecretHolder, ProvisioningData provisioningData) throws DecodeException, IdpProvisioningException, AuthException;

	public abstract PinSecretHolder createSecret(SecureString secureString, String identifier, byte[] primaryData, byte[] secondaryData, TokenGenerator tokenGenerator) throws DecodeException, IdpProvisioningException, AuthException;
}
