/*
 * Contract for sending a request body with options and getting back its result.
 */
package util.auth4;

import util.auth.api2.AuthException;
import util.auth.model.AuthModels;
import util.auth.model.AuthParams;

public interface AuthHandler {

    AuthModels.BaseResult query(byte[] body, AuthParams options) throws AuthException;
}
