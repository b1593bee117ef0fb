/*
 * Bridges an asynchronous token-creation handler to a TokenManager.TokenCreationCallback.
 * createToken asks the owning AuthRequest for a token. onToken and onError log the result, then
 * post it to Android's main looper, where TokenSuccessTask or TokenErrorTask passes it to the
 * stored callback. Log text comes from a private decoder that maps characters through a static
 * table, and the static initializer sets that table and its flags before any decode.
 */
package util.otp.callback;

import android.os.Handler;
import android.os.Looper;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.otp.Token;
import com.welrotec.idp.mobile.otp.TokenManager;

import java.util.Map;

import util.auth.crypto.CounterStateC;
import util.auth.error.ErrorReporter;
import util.a.y.token2.TokenHandler;

class TokenCreationListener implements TokenHandler {
    private static boolean AuthService;
    private static char[] getAuthMode;
    private static int isConfigured;
    private static boolean isSupported;
    final AuthRequest owner;
    final int code;
    final TokenManager.TokenCreationCallback callback;

    static {
        // Runs first so the decoder's table, shift and source flags are set before onToken or
        // onError can decode text.
        AuthInput();
    }

    TokenCreationListener(AuthRequest owner, int code, TokenManager.TokenCreationCallback tokenCreationCallback) {
        this.owner = owner;
        this.code = code;
        this.callback = tokenCreationCallback;
    }

    @Override
    public Token createToken(String name, byte[] data) throws IdpException {
        // A null data array selects the one-argument getToken; any array, even an empty one, goes
        // to the two-argument form.
        return data == null ? owner.getToken(name) : owner.getToken(name, data);
    }

    @Override
    public void onToken(Token token, Map<String, String> map) {
        ErrorReporter.trace(AuthMode(null, "", null, 127).intern(),
                AuthMode(null, "", null, 127).intern() + this.code + AuthMode(null, "", null, 127).intern() + token.getName());
        // Posting to the main looper makes the callback run later on the UI thread, not on the
        // thread that delivered the token.
        new Handler(Looper.getMainLooper()).post(new TokenSuccessTask(this, token, map));
    }

    @Override
    public void onError(IdpException error) {
        ErrorReporter.report(AuthMode(null, "", null, 127).intern(), error);
        // Reports first, then posts so TokenErrorTask gives the same exception to the callback on
        // the main thread.
        new Handler(Looper.getMainLooper()).post(new TokenErrorTask(this, error));
    }

    // Decodes an obfuscated string through the lookup table, reading the source in reverse order.
    private static String AuthMode(int[] codes, String byteText, String charText, int offset) {
        try {
            char[] chars = (char[]) (charText != null ? charText.toCharArray() : charText);
            byte[] bytes = (byte[]) (byteText != null ? byteText.getBytes("") : byteText);
            String result;
            // The loop index and length are shared static fields of CounterStateC, so the decode
            // holds this lock to stop concurrent calls from overwriting each other's counters.
            synchronized (CounterStateC.AuthResultCode) {
                char[] table = getAuthMode;
                int shift = isConfigured;
                // Flags pick the source: bytes when isSupported, else chars when AuthService, else
                // codes. Output char i reads the source from its end, so for length 3, out[0] uses
                // element 2. That value is looked up in the table and shift is subtracted.
                if (isSupported) {
                    char[] out = new char[CounterStateC.AuthMode = bytes.length];
                    CounterStateC.valueOf = 0;
                    while (CounterStateC.valueOf < CounterStateC.AuthMode) {
                        // The byte branch adds the offset to the table index; the other two
                        // branches subtract it.
                        out[CounterStateC.valueOf] = (char) (table[bytes[CounterStateC.AuthMode - 1 - CounterStateC.valueOf] + offset] - shift);
                        CounterStateC.valueOf++;
                    }
                    return new String(out);
                }
                if (AuthService) {
                    char[] out = new char[CounterStateC.AuthMode = chars.length];
                    CounterStateC.valueOf = 0;
                    while (CounterStateC.valueOf < CounterStateC.AuthMode) {
                        out[CounterStateC.valueOf] = (char) (table[chars[CounterStateC.AuthMode - 1 - CounterStateC.valueOf] - offset] - shift);
                        CounterStateC.valueOf++;
                    }
                    return new String(out);
                }
                char[] out = new char[CounterStateC.AuthMode = codes.length];
                CounterStateC.valueOf = 0;
                while (CounterStateC.valueOf < CounterStateC.AuthMode) {
                    out[CounterStateC.valueOf] = (char) (table[codes[CounterStateC.AuthMode - 1 - CounterStateC.valueOf] - offset] - shift);
                    CounterStateC.valueOf++;
                }
                result = new String(out);
            }
            return result;
        } catch (Throwable t) {
            // Any failure, checked or not, propagates as is without being wrapped.
            throw sneakyThrow(t);
        }
    }

    static void AuthInput() {
        isSupported = true;
        getAuthMode = new char[]{};
        AuthService = true;
        isConfigured = 234;
    }

    /**
     * T is inferred as an unchecked type at the call site, so a checked Throwable escapes without
     * a throws clause; the return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
