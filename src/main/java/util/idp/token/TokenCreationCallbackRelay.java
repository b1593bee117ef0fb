package util.idp.token;

import com.welrotec.idp.mobile.otp.TokenManager;

/**
 * Carries the app's token creation callback to the runnables that report the result.
 */
public class TokenCreationCallbackRelay {
    final TokenManager.TokenCreationCallback callback;

    public TokenCreationCallbackRelay(TokenManager.TokenCreationCallback callback) {
        this.callback = callback;
    }
}
