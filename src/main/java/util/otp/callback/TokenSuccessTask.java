/*
 * Runnable posted by TokenCreationListener.onToken; when run on the main thread, it hands the
 * token and its map unchanged to the listener's callback.onSuccess.
 */
package util.otp.callback;

import com.welrotec.idp.mobile.otp.Token;

import java.util.Map;

class TokenSuccessTask implements Runnable {
    final TokenCreationListener listener;
    final Token token;
    final Map tokenMap;

    TokenSuccessTask(TokenCreationListener listener, Token token, Map map) {
        this.listener = listener;
        this.token = token;
        this.tokenMap = map;
    }

    @Override
    public void run() {
        this.listener.callback.onSuccess(this.token, this.tokenMap);
    }
}
