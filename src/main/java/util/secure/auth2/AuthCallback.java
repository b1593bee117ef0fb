/*
 * Implements a callback taking three integers that runs an integrity check when HookDetector
 * reports a listener. The check XORs token with mask and compares the result with either the sum
 * or the product of left and right, depending on the parity of a counter-derived step. On a match,
 * it creates a class through reflection and calls one of its no-argument Integer-returning
 * methods, with both names rebuilt by decode from the static table. ContextChecker then compares
 * that value against a Context derived from the application context, and FailureHandler is called
 * when they differ. If the comparison fails, token XOR expected is compared with left times right,
 * and a match calls FailureHandler directly. The static counter and cursor advance between steps,
 * and the static initializer must fill table before any decode.
 */
package util.secure.auth2;

import android.content.Context;

import com.welrotec.idp.mobile.core.ApplicationContextHolder;

import util.secure.auth.error.FailureHandler;
import util.auth.error.HookDetector;
import util.memory3.CallbackRegistry;
import util.loader.ContextChecker;

public class AuthCallback
implements CallbackRegistry.Listeners.Callback2 {
    /**
     * Holds the encoded bytes read by decode; it is filled once by initTable from the static
     * initializer.
     */
    public static byte[] table;
    public static int tableKey;
    /**
     * counter and cursor are shared static state; each rewrite keeps a step modulo 128, and each
     * step starts from the other field's latest value.
     */
    private static int counter = 0;
    private static int cursor = 1;
    public static int mask = -2055838941;
    public static int expected = 1921098483;

    @Override
    public void callback(int left, int right, int token) {
        try {
            int parity = 2 % 2;
            int state = counter;
            // Adding a ^ b to twice a & b equals a + b, so step is counter + 0x45; the later steps
            // use other forms of the same identity and reduce to plain additions of their
            // constants.
            int step = (state ^ 0x45) + ((state & 0x45) << 1);
            cursor = step % 128;
            int stepParity = step % 2;
            done: {
                if (HookDetector.hasListener()) {
                    int state2 = counter;
                    int step2 = ((state2 | 0x1f) << 1) - (state2 ^ 0x1f);
                    cursor = step2 % 128;
                    maskCheck: {
                        // Both branches compare token ^ mask against a value derived from left and right
                        if (step2 % 2 == 0) {
                            int currentMask = mask;
                            int common = token & currentMask;
                            int both = left & right;
                            int either = -(-(left | right));
                            if (((currentMask ^ token | common) & ~common) != (both ^ either) + ((both & either) << 1)) {
                                break maskCheck;
                            }
                        } else {
                            int currentMask = mask;
                            int onlyToken = ~currentMask & token;
                            int onlyMask = currentMask & ~token;
                            // onlyMask and onlyToken share no bits, so their AND is zero and the
                            // whole expression is token ^ mask, tested against the product, which
                            // is 6 for left 2 and right 3.
                            if ((onlyMask & onlyToken | onlyToken ^ onlyMask) != left * right) {
                                break maskCheck;
                            }
                        }
                        byte classOffset = (byte) 25;
                        byte[] data;
                        Object instance;
                        try {
                            data = table;
                            byte length = (byte) (data[34] + 1);
                            // The class is created through its no-argument constructor; this
                            // lookup and the next use the same offset and length, so both name the
                            // same class.
                            instance = Class.forName(AuthCallback.decode(classOffset, length, (byte) (length >>> 2))).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                        }
                        catch (Throwable throwable) {
                            // Reflection wraps exceptions thrown by the target, so the cause is
                            // rethrown when present to surface the original failure.
                            Throwable cause = throwable.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw throwable;
                        }
                        int value;
                        try {
                            byte length = (byte) (data[34] + 1);
                            Class<?> clazz = Class.forName(AuthCallback.decode(classOffset, length, (byte) (length >>> 2)));
                            byte methodLength = data[7];
                            // The decoded method takes no arguments and must return an Integer,
                            // which is unboxed into value.
                            value = (Integer) clazz.getMethod(AuthCallback.decode((byte) 31, methodLength, methodLength), new Class[0]).invoke(instance, new Object[0]);
                        }
                        catch (Throwable throwable) {
                            Throwable cause = throwable.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw throwable;
                        }
                        Context context = ApplicationContextHolder.getContext();
                        byte contextOffset = (byte) 53;
                        Context resolved;
                        try {
                            byte length = data[51];
                            // A no-argument method, named from table bytes at indexes 7, 42 and 5,
                            // is called on the application context and must return a Context.
                            resolved = (Context) Class.forName(AuthCallback.decode(contextOffset, length, (byte) (length - 3))).getMethod(AuthCallback.decode(data[7], (byte) -data[42], data[5]), new Class[0]).invoke(context, new Object[0]);
                        }
                        catch (Throwable throwable) {
                            Throwable cause = throwable.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw throwable;
                        }
                        // If ContextChecker's result differs from value, FailureHandler is called
                        // on either parity branch.
                        if (ContextChecker.check(resolved, value) != value) {
                            int state3 = cursor;
                            int step3 = (state3 & 0x21) + (state3 | 0x21);
                            counter = step3 % 128;
                            if (step3 % 2 != 0) {
                                FailureHandler.INSTANCE.trigger();
                                int trap = 45 / 0;
                            } else {
                                FailureHandler.INSTANCE.trigger();
                            }
                            int state4 = cursor;
                            int step4 = ((state4 | 0x51) << 1) - (state4 ^ 0x51);
                            counter = step4 % 128;
                            int rest = step4 % 2;
                        }
                        int state5 = counter;
                        int doubled = (state5 ^ 0x21 | state5 & 0x21) << 1;
                        int negated = -(~state5 & 0x21 | state5 & ~0x21);
                        int step5 = (doubled & negated) + (negated | doubled);
                        cursor = step5 % 128;
                        int rest2 = step5 % 2;
                        break done;
                    }
                    // This is reached only when the mask comparison failed; a match against the
                    // product also calls FailureHandler.
                    if ((token ^ expected) == left * right) {
                        state2 += 57;
                        cursor = state2 % 128;
                        if (state2 % 2 == 0) {
                            FailureHandler.INSTANCE.trigger();
                            throw null;
                        }
                        FailureHandler.INSTANCE.trigger();
                        int state3 = cursor;
                        int step3 = (state3 ^ 0x56) + ((state3 & 0x56) << 1) - 1;
                        counter = step3 % 128;
                        if (step3 % 2 != 0) {
                            int rest = 3 % 2;
                        }
                    }
                }
            }
            int state6 = cursor;
            int step6 = ((state6 | 0x1b) << 1) - (state6 ^ 0x1b);
            counter = step6 % 128;
            int rest3 = step6 % 2;
        } catch (Throwable thrown) {
            // rethrow lets checked throwables, including unwrapped reflection causes, leave a
            // method that declares none.
            throw rethrow(thrown);
        }
    }

    // Decodes a string from the encoded table
    private static String decode(byte offset, byte length, int first) {
        // Reads start at table[57 - offset] because index is incremented before each read. The
        // result has length + 7 characters: the first is 110 - first, and each next one is the
        // previous minus the next table byte minus 3. For example, length 3 yields 10 characters
        // built from 9 table bytes.
        int index = 56 - offset;
        byte[] data = table;
        int size = length + 7;
        int current = 110 - first;
        byte[] result = new byte[size];
        int position;
        if (data == null) {
            current = index + -current - 3;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            int next = position + 1;
            result[position] = (byte) current;
            if (next == size) {
                // The hibyte constructor with 0 maps each byte to a char from 0 to 255, so
                // negative bytes become 128 to 255.
                return new String(result, 0);
            }
            current = current + -data[index] - 3;
            position = next;
        }
    }

    static void initTable() {
        table = new byte[]{116, 66, 8, 118, -16, 7, -17, 0, 3, 2, 51, -56, -15, -2, -9, 12, -12, -9, 67, -24, -47, -2, -9, 12, -22, 1, 6, -22, 1, 40, -40, -9, 6, -24, 18, 48, -72, 11, -1, -21, 0, 6, -14, -8, 72, -40, -21, -1, -21, 0, 10, 16, -18, -16, 7, -14, -1, -1, -18, 48, -50, -3, 1, 0, 3, -1, -22, 8, -9, -2, 40, -47, -2, -9, 12, -22, 1};
        tableKey = 239;
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown as it is; the RuntimeException
        // return type only lets callers write throw.
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }

    static {
        // decode reads table, so table is filled before anything else runs.
        AuthCallback.initTable();
        int seed = 46 - 1;
        // seed is 45, which is odd, so cursor starts at 45 and the branch below is skipped.
        cursor = seed % 128;
        if (seed % 2 == 0) {
            ((AuthCallback) null).superHashCode();
            throw null;
        }
    }
}
