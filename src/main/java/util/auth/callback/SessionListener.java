/*
 * Async callback for openSessionAsync, receiving a keyed result or an AuthException.
 */
package util.auth.callback;

import util.auth.api2.AuthException;
import util.auth.model.AuthModels;

public interface SessionListener {
    
    void onSuccess(AuthModels.KeyedResult keyedSession);
    
    void onError(AuthException e);
}
