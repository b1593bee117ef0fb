/*
 * Declares client calls that submit a challenge byte array with a list of context strings for a
 * base result, or fetch a list result for a challenge. Each call has a blocking form that returns
 * the result or throws AuthException, and an async form that reports to a ModeListener or
 * ResultListener. Every form also has an overload taking AuthParams.
 */
package util.auth.api2;

import java.util.List;

import util.auth.callback.ModeListener;
import util.auth.callback.ResultListener;
import util.auth.model.AuthModels;
import util.auth.model.AuthParams;

public interface AuthClient {
    
    void submitAsync(final byte[] challenge, final List<String> context, final ModeListener modeListener);
    
    void submitAsync(final byte[] challenge, final List<String> context, final ModeListener modeListener, final AuthParams authParams);
    
    void fetchAsync(final byte[] challenge, final ResultListener resultListener);
    
    void fetchAsync(final byte[] challenge, final ResultListener resultListener, final AuthParams authParams);
    
    AuthModels.ListResult fetch(final byte[] challenge, final AuthParams authParams) throws AuthException;
    
    AuthModels.BaseResult submit(final byte[] challenge, List<String> strings) throws AuthException;
    
    AuthModels.BaseResult submit(final byte[] challenge, List<String> context, final AuthParams authParams) throws AuthException;
    
    AuthModels.ListResult fetch(final byte[] challenge) throws AuthException;
}
