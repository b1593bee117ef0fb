package util.auth4;

import util.auth.api2.AuthException;
import util.auth.model.AuthModels;

/** Sends a built request to the server. The transport is not in the tree: nothing is sent and no result comes back. */
public final class RequestDispatcher {

    private RequestDispatcher() {
    }

    public static AuthModels.BaseResult dispatch(AuthClient client, AuthSession session) throws AuthException {
        return null;
    }
}
