/*
 * Async callback for registerAsync, receiving a full result or an AuthException.
 */
package util.auth.callback;

import util.auth.api2.AuthException;
import util.auth.model.AuthModels;

public interface ValueListener {
    
    void onSuccess(AuthModels.FullResult fullResult);
    
    void onError(AuthException e);
}
