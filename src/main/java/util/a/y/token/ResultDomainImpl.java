package util.a.y.token;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpResultCode;
import com.welrotec.idp.mobile.core.IdpResultDomain;

import util.auth.api3.NativeAuthInput;
import util.auth2.KeyHandle;

/**
 * A token provider over a native key handle. The key and the GPF DS computation stay in the native
 * library, which is not in the tree, so no code can be computed here.
 */
public class ResultDomainImpl implements TokenProvider {

    private final KeyHandle keyHandle;

    public ResultDomainImpl(KeyHandle keyHandle) {
        this.keyHandle = keyHandle;
    }

    @Override
    public String fetchToken(NativeAuthInput nativeAuthInput) throws IdpException {
        throw unsupported();
    }

    @Override
    public String fetchTokenWithCodes(NativeAuthInput nativeAuthInput, String uri, String url, int[] errorCodes, byte[][] additionalData) throws IdpException {
        throw unsupported();
    }

    private static IdpException unsupported() {
        return new IdpException(IdpResultDomain.IDP, IdpResultCode.TOKEN_IS_NOT_SUPPORTED,
                "The token's key is held by the native library");
    }
}
