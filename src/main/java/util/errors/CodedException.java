/*
 * Builds a ResponseException with first argument 6 and a message made by String.format under the
 * default locale. The format pattern comes from decode0 and is filled with either one code or a
 * code and count. decode0 XORs each character with its index times offset and with mySecret. It
 * holds CounterStateE.lock because its multiplier and loop index are shared static fields.
 */
package util.errors;

import android.view.ViewConfiguration;

import java.util.Locale;

import util.auth.check.ResponseException;
import util.auth.crypto.CounterStateE;

/**
 * Exception whose message is formatted from one or two codes.
 */
public class CodedException extends ResponseException {

    private final static long mySecret = 7898418098329211053L;

    public CodedException(int code) {
        super(6, String.format(Locale.getDefault(), decode0("",
                (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 58337).intern(), code));
    }

    public CodedException(int code, int count) {
        super(6, String.format(Locale.getDefault(), decode0("",
                10487 - (ViewConfiguration.getScrollDefaultDelay() >> 16)).intern(), code, count));
    }

    // XORs each character with its position times the offset and with the key.
    private static String decode0(String bytes, int offset) {
        final char[] cArr = (bytes != null) ? bytes.toCharArray() : null;
        synchronized (CounterStateE.lock) {
            CounterStateE.multiplier = offset;
            int arrLen = cArr.length;
            char[] res = new char[arrLen];
            for (CounterStateE.index = 0; CounterStateE.index < arrLen; CounterStateE.index++)
                res[CounterStateE.index] = (char) ((cArr[CounterStateE.index]
                        ^ (CounterStateE.multiplier * (CounterStateE.index))) ^ mySecret);
            return new String(res);
        }
    }
}
