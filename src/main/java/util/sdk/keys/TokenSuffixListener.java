/*
 * Serves as the callback for an asynchronous SDK call that returns an array of Token, and hands
 * the outcome to DeviceDataModel.handleToken together with the stored model, value and outer
 * listener. On success it scans the returned tokens for one whose suffix matches the stored
 * suffix, and on error it passes null in place of a token. The two static int fields are shared by
 * every instance and updated on each callback.
 */
package util.sdk.keys;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.model.Token;

final class TokenSuffixListener implements TPCSDKListener<Token[]> {
    private static int lastState = 1;
    private static int nextState;
    final DeviceDataModel model;
    final String suffix;
    final String value;
    final TPCSDKListener listener;

    TokenSuffixListener(DeviceDataModel model, String suffix, String value, TPCSDKListener listener) {
        this.model = model;
        this.suffix = suffix;
        this.value = value;
        this.listener = listener;
    }

    @Override
    public final void onError(TPCSDKException exception) {
        lastState = (((nextState & 28) + (nextState | 28)) - 1) % 128;
        // The error is not passed on as an exception; handleToken receives a null token, the same
        // as a success in which no suffix matches.
        DeviceDataModel.handleToken(this.model, null, this.value, this.listener);
        int state = ((nextState | 41) << 1) - (nextState ^ 41);
        lastState = state % 128;
        if (state % 2 == 0) {
            throw new NullPointerException();
        }
    }

    @Override
    public final void onStart() {
        lastState = (((nextState | 5) << 1) - (nextState ^ 5)) % 128;
    }

    @Override
    public final void onSuccess(TPCResult<Token[]> tPCResult) {
        nextState = (((lastState ^ 26) + ((lastState & 26) << 1)) - 1) % 128;
        Token[] tokens = tPCResult.getResult();
        int length = tokens.length;
        nextState = ((((lastState | 52) << 1) - (lastState ^ 52)) - 1) % 128;
        Token match = null;
        for (int i = 0; i < length; i++) {
            int state = lastState + 29;
            nextState = state % 128;
            if (state % 2 != 0) {
                tokens[i].getSuffix();
                throw new ArithmeticException();
            }
            Token token = tokens[i];
            // The comparison ignores case, so a token suffix "AB" matches a stored suffix "ab".
            if (!token.getSuffix().equalsIgnoreCase(this.suffix)) {
                nextState = (((lastState | 53) << 1) - (lastState ^ 53)) % 128;
                continue;
            }
            state = ((lastState | 59) << 1) - (lastState ^ 59);
            nextState = state % 128;
            if (state % 2 != 0) {
                throw new NullPointerException();
            }
            match = token;
            // Stopping here makes the first matching token win; later tokens with the same suffix
            // are never looked at.
            break;
        }
        // match is still null here when the array is empty or no token matched.
        DeviceDataModel.handleToken(this.model, match, this.value, this.listener);
        lastState = (nextState + 103) % 128;
    }
}
