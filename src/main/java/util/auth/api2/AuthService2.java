/*
 * Declares calls for sending an envelope, authenticating and opening a timed session. send pairs a
 * byte key with an Envelope, a read token and a filter id, and yields a flagged result.
 * authenticate yields a base result, and openSession takes email bytes, a password and an int
 * duration and yields a keyed result. Blocking forms return the result or throw AuthException,
 * async forms report to InputListener, ModeResultListener or SessionListener, and most have an
 * AuthParams overload. One blocking authenticate takes a key and filter id instead of email and
 * password.
 */
package util.auth.api2;

import util.auth.callback.InputListener;
import util.auth.callback.ModeResultListener;
import util.auth.callback.SessionListener;
import util.auth.model.AuthModels;
import util.auth.model.AuthParams;
import util.auth.model.Envelope;

public interface AuthService2 {
    
    void sendAsync(final byte[] userName, final Envelope envelope, final String readToken,
    final String filterId, final InputListener inputListener, final AuthParams params);
    
    void sendAsync(final byte[] userName, final Envelope envelope, final String readToken,
    final String filterId, final InputListener inputListener);
    
    AuthModels.FlaggedResult send(final byte[] key, final Envelope envelope, final String readToken, final String filterId, final AuthParams authParams) throws AuthException;
    
    AuthModels.FlaggedResult send(final byte[] key, final Envelope envelope, final String readToken, final String filterId) throws AuthException;
    
    void authenticateAsync(byte[] email, final String password, final ModeResultListener modeResultListener,
    final AuthParams params);
    
    void openSessionAsync(byte[] email, String password, int duration, SessionListener sessionCallback);
    
    void authenticateAsync(byte[] email, final String password, final ModeResultListener modeResultListener);
    
    AuthModels.BaseResult authenticate(final byte[] key, final String filterId, final AuthParams authParams) throws AuthException;
    
    AuthModels.KeyedResult openSession(byte[] email, String password, int duration) throws AuthException;
    
    void openSessionAsync(byte[] email, String password, int duration, SessionListener sessionCallback, final AuthParams authParams);
    
    AuthModels.KeyedResult openSession(byte[] email, String password, int duration, final AuthParams authParams) throws AuthException;
    
    AuthModels.BaseResult authenticate(byte[] email, String password) throws AuthException;
}
