/*
 * Authenticator runs one authentication step over native pointers. The constructor stores a token
 * handle and a result holder. authenticate null-checks its input and asks the shared NativeBridge
 * whether the token's session pointer is flagged. Only when it is not flagged does it pass the
 * session, result-holder and input pointers to compare and hand the status to ResultChecker;
 * otherwise it throws IllegalStateException with a message built by decodeString. Static counters
 * shared by every instance advance modulo 128 on each call, and their parity picks the branches.
 */
package util.auth3;

import android.text.TextUtils;

import com.welrotec.idp.mobile.core.IdpException;

import util.secure.ArgChecks;
import util.auth.core.result.ResultChecker;
import util.a.y.storage.ResultHolder;
import util.a.y.storage.TokenHandle;
import util.crypto.NativeHandle;
import util.crypto.AuthSession;
import util.auth.session.AuthInputData;
import util.sdk.codec.CharDecodeState;

public class Authenticator {
    private static int resultDomain;
    private static boolean reverseMode;
    private static int counter = 1;
    private static boolean configured;
    private static char[] alphabet;
    private static int phase;
    private static int step;
    private static NativeBridge bridge;
    private static int tick;
    protected TokenHandle tokenHandle;
    protected ResultHolder resultHolder;

    static {
        // Must run first, because decodeString reads alphabet, reverseMode, configured and
        // resultDomain, and only initStatics assigns them.
        initStatics();
        phase = 0;
        step = 1;
        bridge = NativeBridge.INSTANCE;
        int i = phase;
        int i1 = i & 0x5f;
        // Equals phase + 0x5f, so with phase 0 this gives 95 and step becomes 95; since 95 is odd,
        // the else branch sets tick to (1 + 45) % 128 = 46.
        int i2 = ((i | 0x5f) & ~i1) + (i1 << 1);
        step = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 2 % 2;
            int i4 = counter + 7;
            tick = i4 % 128;
            if (i4 % 2 == 0) {
                throw null;
            }
        } else {
            int i3 = counter + 45;
            tick = i3 % 128;
            if (i3 % 2 == 0) {
                int i4 = 2 % 2;
            }
        }
    }

    /**
     * Both arguments are checked before either is stored. authenticate later casts them to
     * AuthSession and NativeHandle, so holders of other types fail there with ClassCastException.
     */
    public Authenticator(TokenHandle tokenHandle, ResultHolder resultHolder) {
        ArgChecks.checkNotNull(tokenHandle);
        ArgChecks.checkNotNull(resultHolder);
        this.tokenHandle = tokenHandle;
        this.resultHolder = resultHolder;
    }

    public void authenticate(AuthInputData authData) throws IdpException {
        int i = 2 % 2;
        int i1 = counter + 65;
        int i2 = i1 % 128;
        tick = i2;
        int i3 = i1 % 2;
        int i4 = step;
        // Equals step + 0x41, so phase becomes (step + 65) % 128. After the static initializer
        // step is 95, giving 160 % 128 = 32, which is even, so the else branch runs.
        int i5 = (i4 & 0x41) + (i4 | 0x41);
        phase = i5 % 128;
        checked: {
            if (i5 % 2 != 0) {
                Object[] args = new Object[1];
                args[1] = authData;
                ArgChecks.checkNotNull(args);
                Object[] args1 = new Object[1];
                args1[1] = authData.getPointer();
                ArgChecks.checkNotNull(args1);
                if (bridge.check(((AuthSession) tokenHandle).getPointer())) {
                    break checked;
                }
            } else {
                i2 += 9;
                counter = i2 % 128;
                int i6 = i2 % 2;
                ArgChecks.checkNotNull(authData);
                ArgChecks.checkNotNull(authData.getPointer());
                // When check reports the session pointer as flagged, the labeled block is left
                // early, the comparison is skipped and control reaches the exception after the
                // block.
                if (bridge.check(((AuthSession) tokenHandle).getPointer())) {
                    int i7 = tick + 39;
                    counter = i7 % 128;
                    int i8 = i7 % 2;
                    break checked;
                }
            }
            // Reached only when check returned false; the session, result-holder and input
            // pointers go to the native compare, and its integer status goes to ResultChecker.
            ResultChecker.check(bridge.compare(((AuthSession) tokenHandle).getPointer(),
                    ((NativeHandle) resultHolder).getPointer(), authData.getPointer()));
            int i6 = phase;
            // Equals phase + 0x43, so step becomes (phase + 67) % 128.
            int i7 = ((i6 | 0x43) << 1) - (i6 ^ 0x43);
            step = i7 % 128;
            if (i7 % 2 == 0) {
                ((Authenticator) null).hashCode();
                throw null;
            }
            int i8 = tick + 89;
            counter = i8 % 128;
            int i9 = i8 % 2;
            return;
        }
        // Thrown only after a break out of the checked block, that is, when the session pointer
        // was flagged.
        throw new IllegalStateException(decodeString(null,
                "",
                null, TextUtils.indexOf("", '0', 0) + 128).intern());
    }

    // Maps each input unit through the alphabet table, reading the input back to front.
    private static String decodeString(int[] codes, String encoded, String encodedChars, int shift) {
        try {
            char[] chars = encodedChars != null ? encodedChars.toCharArray() : null;
            byte[] bytes = encoded != null ? encoded.getBytes("ISO-8859-1") : null;
            String decoded;
            // The loop index and length live in static fields of CharDecodeState, so holding its
            // lock keeps concurrent decodes from overwriting each other's position.
            synchronized (CharDecodeState.lock) {
                char[] alphabet = Authenticator.alphabet;
                int offset = resultDomain;
                // initStatics sets reverseMode to true, so this branch is taken and reads only the
                // encoded bytes. It adds shift to each byte to form the table index and fills the
                // output back to front; for three bytes, out[0] comes from bytes[2] and out[2]
                // from bytes[0].
                if (reverseMode) {
                    char[] out = new char[CharDecodeState.length = bytes.length];
                    CharDecodeState.index = 0;
                    while (CharDecodeState.index < CharDecodeState.length) {
                        out[CharDecodeState.index] = (char) (alphabet[bytes[CharDecodeState.length - 1 - CharDecodeState.index] + shift] - offset);
                        CharDecodeState.index++;
                    }
                    return new String(out);
                }
                // The chars and codes branches subtract shift instead of adding it, and each needs
                // its own argument to be non-null.
                if (configured) {
                    char[] out = new char[CharDecodeState.length = chars.length];
                    CharDecodeState.index = 0;
                    while (CharDecodeState.index < CharDecodeState.length) {
                        out[CharDecodeState.index] = (char) (alphabet[chars[CharDecodeState.length - 1 - CharDecodeState.index] - shift] - offset);
                        CharDecodeState.index++;
                    }
                    return new String(out);
                }
                char[] out = new char[CharDecodeState.length = codes.length];
                CharDecodeState.index = 0;
                while (CharDecodeState.index < CharDecodeState.length) {
                    out[CharDecodeState.index] = (char) (alphabet[codes[CharDecodeState.length - 1 - CharDecodeState.index] - shift] - offset);
                    CharDecodeState.index++;
                }
                decoded = new String(out);
            }
            return decoded;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static void initStatics() {
        reverseMode = true;
        alphabet = new char[]{};
        configured = true;
        resultDomain = 241;
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
