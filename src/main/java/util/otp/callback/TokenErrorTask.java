/*
 * Runnable posted to the main looper by TokenCreationListener.onError; when run, it passes the
 * stored exception to the listener's callback.onError.
 */
package util.otp.callback;

import com.welrotec.idp.mobile.core.IdpException;

class TokenErrorTask implements Runnable {
    final TokenCreationListener listener;
    final IdpException error;

    TokenErrorTask(TokenCreationListener listener, IdpException error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        this.listener.callback.onError(this.error);
    }
}
