/*
 * Async callback for sendAsync, receiving a flagged result or an AuthException.
 */
package util.auth.callback;

import util.auth.api2.AuthException;
import util.auth.model.AuthModels;

public interface InputListener {
    
    void onSuccess(AuthModels.FlaggedResult result);
    
    void onError(AuthException e);
}
