/*
 * Builds a ResponseException with first argument 10, whose message formats argCode and
 * argDescription into a pattern returned by decode0 under the default locale. decode0 supports
 * three input forms chosen by static flags. It reads its input last to first, turns each value
 * plus or minus offset into an index into mySecret, and subtracts SIZE_STEP from the looked-up
 * char. Shared counters live in CounterStateC, so the work runs under its lock.
 */
package util.errors;

import android.view.ViewConfiguration;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import util.auth.check.ResponseException;
import util.auth.crypto.CounterStateC;

/**
 * Exception whose message is formatted from a code and a description.
 */
public class FormattedException extends ResponseException {

    /**
     * Integer division makes 8 * 1 / 3 equal 2, so byteSize is 3.
     */
    private final static int byteSize = (8 * 1 / 3 + 1);
    private final static char[] mySecret = new char["".length() / byteSize];
    /**
     * Integer.MAX_VALUE is positive, so useBytes is always true and decode0 always takes its byte
     * branch.
     */
    private final static boolean useBytes = Integer.MAX_VALUE > 0;
    /**
     * This flag is also true, but it is consulted only when useBytes is false.
     */
    private final static boolean useChars = Integer.MIN_VALUE < -1;
    private final static int SIZE_STEP = 229;

    public FormattedException(int argCode, String argDescription) {
        super(10,
                String.format(Locale.getDefault(),
                        decode0(null,
                                "".intern(),
                                null,
                                127 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern(), argCode, argDescription));
    }

    // Reads the encoded values back to front and maps each one through the lookup table.
    private static String decode0(int[] codes, String bytes, String chars, int offset) {
        final char[] cArr = (chars != null) ? chars.toCharArray() : null;
        // ISO-8859-1 maps each char up to 0xFF to one byte. Java bytes are signed, so values above
        // 0x7F become negative and depend on offset to land inside mySecret.
        final byte[] bArr = (bytes != null) ? bytes.getBytes(StandardCharsets.ISO_8859_1) : null;
        synchronized (CounterStateC.lock) {
            final char[] secret = mySecret;
            final int shift = SIZE_STEP;
            if (useBytes) {
                final int arrLen = (CounterStateC.length = bArr.length);
                char[] res = new char[arrLen];
                for (CounterStateC.index = 0; CounterStateC.index < arrLen; CounterStateC.index++)
                    res[CounterStateC.index] = (char) (secret[bArr[CounterStateC.length - 1 - CounterStateC.index] + offset] - shift);
                return new String(res);
            }
            else if (useChars) {
                final int arrLen = (CounterStateC.length = cArr.length);
                char[] res = new char[arrLen];
                for (CounterStateC.index = 0; CounterStateC.index < arrLen; CounterStateC.index++)
                    res[CounterStateC.index] = (char) (secret[cArr[CounterStateC.length - 1 - CounterStateC.index] - offset] - shift);
                return new String(res);
            }
            else {
                final int arrLen = (CounterStateC.length = codes.length);
                char[] res = new char[arrLen];
                for (CounterStateC.index = 0; CounterStateC.index < arrLen; CounterStateC.index++)
                    res[CounterStateC.index] = (char) (secret[codes[CounterStateC.length - 1 - CounterStateC.index] - offset] - shift);
                return new String(res);
            }
        }
    }
}
