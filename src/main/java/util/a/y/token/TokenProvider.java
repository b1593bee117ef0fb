/*
 * Declares two ways to obtain a token string from native authentication input. The second also
 * takes a URI, a URL, an array of error codes and extra byte arrays.
 */
package util.a.y.token;

import com.welrotec.idp.mobile.core.IdpException;

import util.auth.api3.NativeAuthInput;
import util.error.DecodeException;
import util.provisioning.errors.AuthenticationException;
import util.provisioning.errors.ProvisioningException;

/**
 * Interface for token providers.
 */
public interface TokenProvider {
    String fetchToken(NativeAuthInput nativeAuthInput) throws AuthenticationException, DecodeException, ProvisioningException, IdpException;

    String fetchTokenWithCodes(NativeAuthInput nativeAuthInput, String uri, String url, int[] errorCodes, byte[][] additionalData) throws AuthenticationException, DecodeException, ProvisioningException, IdpException;
}
