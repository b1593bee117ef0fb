package util.auth.sdk.client;

import util.auth.model.AuthModels.BaseResult;
import util.auth.model.AuthParams;
import util.auth.sdk.api.AuthException;

/** Sends an auth client's requests; no server is configured for it in the tree. */
public class AuthRequester {

    public BaseResult requestChallenge(byte[] key, AuthParams params) throws AuthException {
        throw new AuthException("No auth server is configured");
    }
}
