/*
 * Async callback for fetchAsync, receiving a list result or an AuthException.
 */
package util.auth.callback;

import util.auth.api2.AuthException;
import util.auth.model.AuthModels;

public interface ResultListener {
    
    void onSuccess(AuthModels.ListResult result);
    
    void onError(AuthException e);
}
