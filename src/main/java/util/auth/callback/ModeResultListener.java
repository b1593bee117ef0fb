/*
 * Async callback for authenticateAsync, receiving a base result or an AuthException.
 */
package util.auth.callback;

import util.auth.api2.AuthException;
import util.auth.model.AuthModels;

public interface ModeResultListener {
    
    void onSuccess(AuthModels.BaseResult baseResponse);
    
    void onError(AuthException e);
}
