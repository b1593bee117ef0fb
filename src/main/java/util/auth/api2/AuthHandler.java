/*
 * Declares registration and confirmation calls. register takes a RegistrationMethod, user name and
 * password bytes and a list of device commitment strings, and yields a full result. confirm takes
 * one byte array and yields a base result. Blocking forms return the result or throw
 * AuthException, async forms report to ValueListener or ValueOfListener, and every call has an
 * overload that also takes AuthParams.
 */
package util.auth.api2;

import java.util.List;

import util.auth.callback.ValueListener;
import util.auth.callback.ValueOfListener;
import util.auth.core.config.Registration.RegistrationMethod;
import util.auth.model.AuthModels;
import util.auth.model.AuthParams;

public interface AuthHandler {
    
    void registerAsync(final RegistrationMethod method, final byte[] userName, final byte[] password, final List<String> deviceCommitment, final ValueListener valueListener);

    AuthModels.BaseResult confirm(final byte[] commitment) throws AuthException;
    
    void registerAsync(final RegistrationMethod method, final byte[] userName, final byte[] password, final List<String> deviceCommitment, final ValueListener valueListener, final AuthParams authParams);
    
    AuthModels.FullResult register(final RegistrationMethod method, final byte[] userName, final byte[] password, final List<String> deviceCommitment) throws AuthException;

    AuthModels.BaseResult confirm(final byte[] commitment, final AuthParams authParams) throws AuthException;
    
    void confirmAsync(byte[] mailId, final ValueOfListener valueOfListener, final AuthParams authParams);
    
    AuthModels.FullResult register(final RegistrationMethod method, final byte[] userName, final byte[] password, final List<String> deviceCommitment, final AuthParams authParams) throws AuthException;
    
    void confirmAsync(final byte[] commitment, final ValueOfListener valueOfListener);
}
