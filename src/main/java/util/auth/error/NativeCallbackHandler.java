/*
 * Runs a native callback that takes the result bytes from OpEncode, reports them to the native
 * side through reflective calls on the two pointers, and maps each outcome to an int status code.
 * The class name and method names for those calls come from decode, which uses the static key and
 * the shared ShuffleState under its lock. Every path that holds the bytes wipes them before
 * returning or rethrowing. Static guard counters are updated modulo 128 along the way, and their
 * parity chooses between otherwise matching branches.
 */
package util.auth.error;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.sun.jna.Pointer;

import util.memory3.NativeBridge;
import util.secure.ArgChecks;
import util.auth.crypto.ShuffleState;

/**
 * Native callback that hands the result bytes of {@link OpEncode} to the native side
 * through reflective calls on the given pointers.
 *
 */
public class NativeCallbackHandler implements NativeBridge.NativeApi.PointerCallback {


    @Override
    public int callback(Pointer p1, Pointer p2) {
        // The outer try catches every Throwable, checked ones included, and passes it to
        // sneakyThrow, because callback declares no checked exceptions.
        try {
            // All reflective calls below go to this one decoded class; only the method names
            // differ.
            String ctxClassName = decode("", 1 - (ViewConfiguration.getEdgeSlop() >> 16)).intern();
            int start = guard;
            // With guard at its initial 0, step is (0 ^ 0x73) + 0 = 115, so guardTemp becomes 115
            // and variant is 1, which takes the else branch.
            int step = (start ^ 0x73) + ((start & 0x73) << 1);
            guardTemp = step % 128;
            int variant = step % 2;
            // The boxed zero is passed where the reflective signatures expect long; Method.invoke
            // unboxes it.
            Long handle = 0L;
            byte[] resultBytes = null;
            boolean hasResult;
            try {
                // The bytes are fetched inside the inner try so that each catch below can wipe
                // them; they stay null if getResultBytes itself throws, which is why every wipe is
                // null-checked.
                resultBytes = OpEncode.getResultBytes();
                int status;
                if (variant == 0) {
                    // Both branches make the same pair of calls on p2 with the same signatures:
                    // one returns an Integer status, and the next receives the array length.
                    status = (Integer) invoke(ctxClassName, decode("", -TextUtils.indexOf("", '0', 0)).intern(),
                            new Class<?>[] {long.class}, p2, handle);
                    int length = resultBytes.length;
                    invoke(ctxClassName, decode("", 1 - TextUtils.getCapsMode("", 0, 0)).intern(),
                            new Class<?>[] {long.class, int.class}, p2, handle, length);
                } else {
                    status = (Integer) invoke(ctxClassName, decode("", 1 - KeyEvent.normalizeMetaState(0)).intern(),
                            new Class<?>[] {long.class}, p2, handle);
                    int length = resultBytes.length;
                    int next = shadowTemp + 7;
                    shadow = next % 128;
                    invoke(ctxClassName, decode("", 1 - Color.alpha(0)).intern(),
                            new Class<?>[] {long.class, int.class}, p2, handle, length);
                }
                // A nonzero status from the first call is the only case in which the bytes are
                // written to p1.
                hasResult = status != 0;
                if (hasResult) {
                    int length = resultBytes.length;
                    // Passes the whole array, from offset 0 to its length, to a method called on
                    // p1.
                    invoke(ctxClassName, decode("", -MotionEvent.axisFromString("")).intern(),
                            new Class<?>[] {long.class, byte[].class, int.class, int.class},
                            p1, handle, resultBytes, 0, length);
                }
            } catch (PasswordManagerException e) {
                // This password-manager code maps to -605; every other code of that exception maps
                // to -600 further down.
                if (e.getCode() == 3228) {
                    if (resultBytes != null) {
                        int temp = guardTemp;
                        int mixed = temp & ~0x39 | ~temp & 0x39;
                        int carry = (temp & 0x39) << 1;
                        int sum = ((mixed | carry) << 1) - (carry ^ mixed);
                        guard = sum % 128;
                        if (sum % 2 != 0) {
                            ArgChecks.wipe(resultBytes);
                            throw null;
                        }
                        ArgChecks.wipe(resultBytes);
                    }
                    int current = guard;
                    int next = (current ^ 0x15) + ((current & 0x15) << 1);
                    guardTemp = next % 128;
                    if (next % 2 == 0) {
                        int following = shadow + 111;
                        shadowTemp = following % 128;
                        throw null;
                    }
                    return -605;
                }
                // Other PasswordManagerException codes arrive here and end with -600 once the
                // bytes are wiped.
                int next = shadow + 23;
                int reduced = next % 128;
                shadowTemp = reduced;
                if (resultBytes != null) {
                    reduced += 105;
                    shadow = reduced % 128;
                    int following = guardTemp + 93;
                    guard = following % 128;
                    if (following % 2 != 0) {
                        ArgChecks.wipe(resultBytes);
                        int fault = 33 / 0;
                    } else {
                        ArgChecks.wipe(resultBytes);
                    }
                }
                int temp = guardTemp;
                int masked = temp & 0x3d;
                int merged = temp ^ 0x3d | masked;
                int sum = ((masked | merged) << 1) - (merged ^ masked);
                guard = sum % 128;
                if (sum % 2 != 0) {
                    int fault = 57 / 0;
                    return -600;
                }
                int last = shadow + 17;
                shadowTemp = last % 128;
                return -600;
            } catch (AuthException e) {
                // An AuthException from any of the reflective calls is reported as -3000 after the
                // bytes are wiped.
                if (resultBytes != null) {
                    ArgChecks.wipe(resultBytes);
                    int current = guard;
                    int next = ((current | 0x6b) << 1) - ~-(~current & 0x6b | current & ~0x6b) - 1;
                    guardTemp = next % 128;
                    if (next % 2 == 0) {
                        int following = shadowTemp + 9;
                        shadow = following % 128;
                    }
                }
                int next = shadow + 75;
                shadowTemp = next % 128;
                if (next % 2 == 0) {
                    int masked = guardTemp & 0x6e;
                    int shifted = masked >> masked;
                    int doubled = shifted + shifted;
                    guard = doubled - 23963;
                    if (doubled << 3 == 0) {
                        return -3000;
                    }
                } else {
                    int temp = guardTemp;
                    int sum = -2 - ~((temp & 0x4c) + (temp | 0x4c));
                    guard = sum % 128;
                    if (sum % 2 == 0) {
                        return -3000;
                    }
                }
                int fault = 21 / 0;
                return -3000;
            } catch (Throwable throwable) {
                // Any other failure wipes the bytes and is rethrown unchanged; the outer catch
                // then lets it leave callback.
                if (resultBytes != null) {
                    ArgChecks.wipe(resultBytes);
                    int current = guard;
                    int masked = current & 0x6d;
                    int sum = ((current | 0x6d) & ~masked) + (masked << 1);
                    guardTemp = sum % 128;
                }
                throw throwable;
            }
            // Execution reaches this point only when the inner try ended normally, so hasResult is
            // set; a zero status gives -102.
            if (!hasResult) {
                if (resultBytes != null) {
                    int temp = guardTemp;
                    int mixed = temp ^ 9;
                    int doubled = (temp & 9 | mixed) << 1;
                    int negated = -mixed;
                    int sum = (doubled ^ negated) + ((doubled & negated) << 1);
                    guard = sum % 128;
                    int parity = sum % 2;
                    ArgChecks.wipe(resultBytes);
                    if (parity != 0) {
                        int fault = 80 / 0;
                    }
                    int last = guardTemp;
                    int shifted = (last | 0x49) << 1;
                    int flipped = -(~last & 0x49 | last & ~0x49);
                    int lastSum = ((shifted | flipped) << 1) - (flipped ^ shifted);
                    guard = lastSum % 128;
                }
                int current = guard;
                int next = (current & 0x4f) - ~(current | 0x4f) - 1;
                guardTemp = next % 128;
                if (next % 2 == 0) {
                    throw null;
                }
                int following = shadow + 77;
                shadowTemp = following % 128;
                return -102;
            }
            // On success the bytes are wiped after being handed to p1, and the callback returns 0.
            if (resultBytes != null) {
                int current = guard;
                int doubled = (current ^ 0x65 | current & 0x65) << 1;
                int flipped = -(~current & 0x65 | current & ~0x65);
                int sum = (doubled & flipped) + (flipped | doubled);
                guardTemp = sum % 128;
                int parity = sum % 2;
                ArgChecks.wipe(resultBytes);
                if (parity == 0) {
                    int fault = 50 / 0;
                }
                int temp = guardTemp;
                int next = ((temp | 0x21) << 1) - (temp ^ 0x21);
                guard = next % 128;
                if (next % 2 == 0) {
                    int following = shadow + 87;
                    shadowTemp = following % 128;
                }
            }
            int current = guard;
            int mixed = (current ^ 0x3c) + ((current & 0x3c) << 1);
            int next = ~mixed + (mixed << 1);
            guardTemp = next % 128;
            if (next % 2 == 0) {
                int following = shadowTemp + 17;
                shadow = following % 128;
                int fault = 50 / 0;
            }
            return 0;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Reflective call; a wrapped failure is rethrown as its cause.
    private static Object invoke(String className, String methodName, Class<?>[] types, Object target,
                                 Object... args) throws Throwable {
        try {
            // getMethod finds only public methods. The target is the pointer the native side
            // passed in, and the class is loaded by name on every call.
            return Class.forName(className).getMethod(methodName, types).invoke(target, args);
        } catch (Throwable e) {
            // Method.invoke wraps exceptions thrown by the called method, so the cause is
            // unwrapped here; without this, the catches for PasswordManagerException and
            // AuthException in callback would never match.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        }
    }

    /**
     * Shuffles the given characters with key and count, then unmasks everything after a
     * four-character prefix and returns only that part.
     */
    private static String decode(String classKey, int count) {
        char[] input;
        if (classKey != null)
            input = (char[]) classKey.toCharArray ();
        else
            input = (char[]) null;
        char[] charvalue3 = input;
        String o = null;
        // ShuffleState's position and offset are static fields shared by every caller, so the
        // whole loop runs under its lock.
        synchronized (ShuffleState.lock) {
            char[] fromCrypt = ShuffleState.shuffle(key, charvalue3, count);
            ShuffleState.position = 4;

            while (ShuffleState.position < fromCrypt.length) {
                ShuffleState.offset = ShuffleState.position - 4;
                // Each character is XORed with one of the first four characters (picked by
                // position % 4) and with offset times key; for position 5 that is fromCrypt[1] and
                // 1 * key. The char cast keeps only the low 16 bits of the long result.
                fromCrypt[ShuffleState.position] 
                    = (char) (fromCrypt[ShuffleState.position] ^ (fromCrypt[ShuffleState.position % 4] ^ ShuffleState.offset * key)); 
                ShuffleState.position++;
            }

            // The four leading characters act only as the mask and are left out of the returned
            // string.
            o = new String(fromCrypt, 4, fromCrypt.length - 4); 

        }

        return o;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure, the cast to T is never checked, so any Throwable passes through. The
        // RuntimeException return type lets call sites write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * Set only by initKey from the static initializer, and read by every decode call.
     */
    static private long key;

    // Control-flow guard counters; some of their states make the callback throw.
    private static int shadow;
    private static int guard;
    private static int guardTemp;
    private static int shadowTemp;

    static {
        shadowTemp = 1;
        // key has to be set here, before any decode call, because callback decodes every name on
        // each invocation.
        initKey();
        guard = 0;
        guardTemp = 1;
        int seed = shadow + 79;
        shadowTemp = seed % 128;
        if (seed % 2 == 0) {
            int fault = 82 / 0;
        }
    }

    static void initKey() {
        key = 5594231168120636945L;
    }
}
