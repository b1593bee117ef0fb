/*
 * Handles a native callback by reading a token root policy from configuration and, unless the
 * policy is IGNORE, removing either every stored token or the one token named through the callback
 * pointer, reporting after each kind of removal. Every configuration key, reflected class or
 * method name and report argument comes from decrypt, which reads the four static key chars that
 * the static initializer sets through initKeys, and the LockState position shared under its lock.
 * A Throwable escaping the callback body is rethrown unchanged through rethrow. Static int
 * counters are stepped with modulo 128 arithmetic along the way.
 */
package util.auth.token;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.otp.OtpConfiguration;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.util.Iterator;

import util.auth.crypto.LockState;
import util.auth.error.Decoder;
import util.auth.error.ErrorReporter;
import util.auth.error.HardwareKeyProbe;
import util.a.y.token2.RootPolicyConfig;
import util.a.y.token2.TokenManagerBase;
import util.auth.core.request.AuthRequest;

public class TokenPolicyHandler implements AuthRequest.Callbacks.Callback2 {

    /**
     * One of the four 16-bit key chars used by decrypt's rounds, assigned only in initKeys.
     */
    private static char keyA;
    private static char keyB;
    private static int stateC = 1;
    private static char keyC;
    private static char keyD;
    private static int stateA;
    private static int stateB;
    private static int stateD;

    static {
        // Runs first so the key chars hold their values before any decrypt call in this class.
        initKeys();

        stateA = 0;
        stateB = 1;
        int obfu = stateC + 13;
        stateD = obfu % 128;
        if (obfu % 2 != 0) {
            throw null;
        }
    }

    @Override
    public void callback(Pointer pointer) {
        try {
            int obfu = 2 % 2;
            int mask = (stateA ^ 19) + ((stateA & 19) << 1);
            stateB = mask % 128;

            // The decoded string is the configuration key whose RootPolicyConfig supplies the
            // policy that the rest of the method switches on.
            final OtpConfiguration.TokenRootPolicy enumVal = ((RootPolicyConfig) HardwareKeyProbe.getInstance()
                    .getConfig(decrypt("", (ViewConfiguration.getKeyRepeatDelay() >> 16) + 10).intern()))
                    .getPolicy();

            // IGNORE skips the switch and goes straight to the counter updates.
            if (enumVal != OtpConfiguration.TokenRootPolicy.IGNORE) {
                TokenManagerBase tokenManager = new TokenManagerBase();
                switch (enumVal) {
                    case REMOVE_ALL_TOKENS:
                        try {
                            // Token names are taken once and removed one by one through the same
                            // TokenManagerBase instance.
                            Iterator<String> iterator = tokenManager.getTokenNames().iterator();
                            stateA = (stateB + 85) % 128;
                            while (true) {
                                // Reporting happens once, after the iterator is exhausted.
                                if (!iterator.hasNext()) {
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    ErrorReporter.report(
                                            decrypt("", (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 3).intern(),
                                            decrypt("", 5 - TextUtils.lastIndexOf("", '0', 0)).intern());
                                    stateB = (stateA + 61) % 128;
                                    break;
                                }
                                mask = stateB + 85;
                                stateA = mask % 128;
                                if (mask % 2 == 0) {
                                    tokenManager.removeToken(iterator.next());
                                    continue;
                                }
                                tokenManager.removeToken(iterator.next());
                                // Deliberate crash path
                                ((TokenPolicyHandler) null).superHashCode();
                                throw null;
                            }
                        } catch (IdpException e) {
                            // errors while going through the tokens are ignored
                        }

                        try {
                            Decoder.decode();
                        } catch (IOException e) {
                            // An IOException from decode ends this case without the final counter
                            // update.
                            break;
                        }

                        stateA = (stateB + 105) % 128;
                        break;

                    case REMOVE_TOKEN:
                        stateC = (stateD + 25) % 128;
                        String hold;
                        try {
                            // The reflected method takes one long parameter, and this single
                            // argument passes 0L to it.
                            Object[] objects = {0L};
                            // A class and method are looked up by decoded names and invoked on the
                            // pointer; the String result is the name of the token to remove.
                            hold = (String) Class.forName(decrypt("", 19 - View.resolveSize(0, 0)).intern())
                                    .getMethod(decrypt("", (ViewConfiguration.getWindowTouchSlop() >> 8) + 9).intern(), long.class)
                                    .invoke(pointer, objects);
                        } catch (Throwable throwable) {
                            try {
                                Throwable cause = throwable.getCause();
                                // Reflection wraps failures from the invoked method, so the cause,
                                // when present, is rethrown in place of the wrapper.
                                if (cause != null) throw cause;
                                throw throwable;
                            } catch (Exception e) {
                                // Any Exception ends the case, which is also why hold is always
                                // assigned when removal is reached; an Error instead reaches the
                                // outer catch and is rethrown.
                                break;
                            }
                        }
                        try {
                            tokenManager.removeToken(hold);
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            ErrorReporter.report(
                                    decrypt("", 5 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)).intern(),
                                    decrypt("", TextUtils.indexOf("", "", 0, 0) + 6).intern());
                        } catch (Exception e) {
                            // A failure while removing or reporting skips the counter updates that
                            // follow.
                            break;
                        }
                        stateD = (stateC + 29) % 128;
                        stateB = ((stateA & 113) + (stateA | 113)) % 128;
                        break;

                    // Policies other than the two removal ones change nothing here.
                    default:
                        break;
                }
            }

            int policyState = stateD;
            int sum = policyState + 65;
            int next = sum % 128;
            stateC = next;
            int check = stateA + 13;
            stateB = check % 128;
            if (check % 2 == 0) {
                policyState += 65;
                stateC = policyState % 128;
            } else {
                next += 91;
                stateD = next % 128;
                if (next % 2 == 0) {
                    return;
                }
            }
            // Deliberate crash path
            int crash = 30 / 0;
        } catch (Throwable throwable) {
            // Passes checked and unchecked Throwables up unchanged even though callback declares
            // none.
            throw rethrow(throwable);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so the cast is unchecked and the
     * original Throwable is thrown as is; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable mayBeChecked) throws T {
        throw (T) mayBeChecked;
    }

    private int superHashCode() {
        return super.hashCode();
    }

    // Decodes char pairs with a 16-round TEA-like cipher and keeps the first length chars
    private static String decrypt(String encoded, int length) {
        // Characters are decoded in pairs, so the encoded text needs an even length; an odd one
        // makes the read at index + 1 go past the array.
        char[] cipherText = (encoded != null) ? encoded.toCharArray() : (char[]) null;
        // LockState.index is static shared state, so the lock keeps concurrent decodes from moving
        // each other's position.
        synchronized (LockState.lock) {
            char[] plainText = new char[cipherText.length];
            LockState.index = 0;
            char[] data = new char[2];
            while (LockState.index < cipherText.length) {
                data[0] = cipherText[LockState.index];
                data[1] = cipherText[LockState.index + 1];
                // Each pair gets 16 rounds, each one undoing a mixing step with the key chars; sum
                // starts at 58224 and drops by 40503 per round, so it is 17721 after the first
                // round.
                int sum = 58224;
                for (int ii = 0; ii < 16; ii++) {
                    // The compound assignment narrows the result back to char, so every step wraps
                    // modulo 65536.
                    data[1] -= (((data[0] << 4) + keyB) ^ (data[0] + sum)) ^ ((data[0] >>> 5) + keyC);
                    data[0] -= (((data[1] << 4) + keyA) ^ (data[1] + sum)) ^ ((data[1] >>> 5) + keyD);
                    sum -= 40503;
                }
                plainText[LockState.index] = data[0];
                plainText[LockState.index + 1] = data[1];
                LockState.index += 2;
            }
            // Only the first length decoded chars are kept, so length must not exceed the decoded
            // array's size.
            return new String(plainText, 0, length);
        }
    }

    static void initKeys() {
        keyB = (char) -27778;
        keyC = (char) 10662;
        keyD = (char) 20781;
        keyA = (char) -3524;
    }
}
