/*
 * Async callback for confirmAsync, receiving a base result or an AuthException.
 */
package util.auth.callback;

import util.auth.api2.AuthException;
import util.auth.model.AuthModels;

public interface ValueOfListener {
    
    void onSuccess(AuthModels.BaseResult result);
    
    void onError(AuthException e);
}
