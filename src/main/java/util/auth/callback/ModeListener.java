/*
 * Async callback for submitAsync, receiving a base result or an AuthException.
 */
package util.auth.callback;

import util.auth.api2.AuthException;
import util.auth.model.AuthModels;

public interface ModeListener {
    
    void onSuccess(AuthModels.BaseResult body);
    
    void onError(AuthException e);
}
