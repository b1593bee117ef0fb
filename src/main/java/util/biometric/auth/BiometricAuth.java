/*
 * Reports whether biometric authentication is available on the running Android version.
 * canAuthenticate branches on the SDK level: API 30+ and API 29 ask a BiometricManager, API 28
 * checks hardware and enrolled fingerprints on a FingerprintManager, and anything older returns
 * 12. Each manager is fetched by reflection, using a class name and a method name built by
 * decodeKey from keyBytes and a service name built by decode from charTable. The static counters
 * stateA to stateD are advanced modulo 128 throughout and shared by every instance and call. Any
 * Throwable from this work leaves as an unchecked exception.
 */
package util.biometric.auth;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.core.ApplicationContextHolder;

import java.io.UnsupportedEncodingException;

import util.auth.crypto.CounterStateC;

public class BiometricAuth {
    /**
     * stateA to stateD are counters that the methods below keep reducing modulo 128, so each stays
     * in 0 to 127 after every update; they are static, so every call and instance shares them.
     */
    private static int stateA = 1;
    private static int stateB = 0;
    public static int stateE = 0;
    /**
     * Feeds decodeKey; canAuthenticate also reads element 8 to seed the class name passed to
     * Class.forName.
     */
    public static byte[] keyBytes = null;
    /**
     * Lookup table and subtractive offset for decode; set once in initKeys.
     */
    private static char[] charTable;
    private static int charOffset;
    /**
     * Select which input decode reads; only initKeys assigns them, and it sets useByteInput to
     * true, so decode takes its byte-array path.
     */
    private static boolean useByteInput;
    private static boolean useCharInput;
    private static int stateC;
    private static int stateD;

    static {
        // initKeys and initState run first; with stateB still 0, initState sets stateA to 15, so
        // next here is 15 + 91 = 106 and stateB becomes 106.
        initKeys();
        initState();
        stateC = 0;
        stateD = 1;
        int next = stateA + 91;
        stateB = next % 128;
        if (next % 2 != 0) {
            ((BiometricAuth) null).hashCode();
            throw null;
        }
    }

    /**
     * Fixes decode's table, offset and input mode before any decode call.
     */
    static void initKeys() {
        useByteInput = true;
        charTable = new char[0];
        useCharInput = true;
        charOffset = 1;
    }

    // Status of biometric authentication: the BiometricManager result on API 29+,
    // on API 28 0 when fingerprints are enrolled, 11 (or 1) when none are, and 12 without hardware.
    public int canAuthenticate() {
        // The whole body sits in one try so that checked exceptions from reflection and decode can
        // leave through rethrowUnchecked without a throws clause.
        try {
            int zero = 2 % 2;
            int step = stateA + 91;
            stateB = step % 128;
            if (step % 2 != 0) {
                int mask = stateC | 0x59;
                int mixed = -mask ^ mask - 1;
                stateD = mixed + mixed - 958;
            } else {
                int counter = stateC;
                int xor = counter ^ 0x2f;
                int shifted = (counter & 0x2f | xor) << 1;
                int negated = -xor;
                // (a ^ b) + ((a & b) << 1) equals a + b, so stateD is (shifted + negated) % 128;
                // e.g. 6 and -3 give 3.
                int sum = (shifted ^ negated) + ((shifted & negated) << 1);
                stateD = sum % 128;
                int parity = sum % 2;
            }
            int sdk = Build.VERSION.SDK_INT;
            int status = 0;
            check: {
                int low;
                int high;
                int total;
                int next;
                // The newest branch; API 29 is handled separately below, and API 28 and older fall
                // into the next else-if.
                if (sdk >= 30) {
                    int counter = stateC;
                    // (c & 0x2f) + (c | 0x2f) always equals c + 47, so with stateC 0 the sum is 47
                    // and stateD becomes 47.
                    int sum = (counter & 0x2f) + (counter | 0x2f);
                    stateD = sum % 128;
                    int parity = sum % 2;
                    Context context = ApplicationContextHolder.getContext();
                    // makeMeasureSpec(0, 0) packs size 0 and mode 0 into 0, so the decode offset
                    // is 127.
                    String serviceName = decode(null, "", null,
                            View.MeasureSpec.makeMeasureSpec(0, 0) + 127).intern();
                    Object service;
                    try {
                        Object[] args = {serviceName};
                        // The class name comes from decodeKey with lengthSeed keyBytes[8] - 1 and
                        // both other seeds one less, so the name's length depends on keyBytes.
                        byte classKey = (byte) (keyBytes[8] - 1);
                        byte classKeyNext = (byte) (classKey - 1);
                        Class<?> contextClass = Class.forName(decodeKey(classKey, classKeyNext, (byte) classKeyNext));
                        byte methodKey = (byte) 0;
                        byte methodKeyNext = (byte) (methodKey + 1);
                        // Looks up a public method taking one String on the loaded class and
                        // invokes it on the application context with serviceName; the returned
                        // Object is cast to the manager type below.
                        service = contextClass.getMethod(decodeKey(methodKey, methodKeyNext, (byte) methodKeyNext), String.class).invoke(context, args);
                    } catch (Throwable error) {
                        // Method.invoke wraps anything the target throws in
                        // InvocationTargetException; rethrowing getCause surfaces the target's own
                        // exception, and errors from forName or getMethod without a cause are
                        // rethrown as they are.
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    BiometricManager manager = (BiometricManager) service;
                    if (manager != null) {
                        // 15 is BiometricManager.Authenticators.BIOMETRIC_STRONG, so only strong
                        // biometrics count; the manager's own result code becomes the status.
                        status = manager.canAuthenticate(15);
                        int flagStep = stateA + 19;
                        stateB = flagStep % 128;
                        int flagParity = flagStep % 2;
                        int counter1 = stateC;
                        // (c ^ 0x1c) + ((c & 0x1c) << 1) equals c + 28, so next is stateC + 27;
                        // e.g. stateC 5 gives 32.
                        next = (counter1 ^ 0x1c) + ((counter1 & 0x1c) << 1) - 1;
                        stateD = next % 128;
                        int nextParity = next % 2;
                    } else {
                        int counter1 = stateC;
                        low = counter1 & 0xf;
                        high = counter1 ^ 0xf | low;
                        total = low + high;
                        stateD = total % 128;
                        int totalParity = total % 2;
                        // A null manager is reported with the same no-hardware code as the other
                        // branches.
                        status = 12;
                    }
                } else if (Build.VERSION.SDK_INT != 29) {
                    if (Build.VERSION.SDK_INT == 28) {
                        int counter = stateC;
                        // The sum is stateC + 65; its parity only picks which of two lookup blocks
                        // fetches the FingerprintManager, and both use the same reflective steps.
                        int sum = (counter & 0x41) + (counter | 0x41);
                        stateD = sum % 128;
                        FingerprintManager manager;
                        int flagStep;
                        if (sum % 2 == 0) {
                            Context context = ApplicationContextHolder.getContext();
                            String serviceName = decode(null,
                                    "", null,
                                    TextUtils.getOffsetBefore("", 0) + 127).intern();
                            int lookupStep = stateA + 35;
                            stateB = lookupStep % 128;
                            int lookupParity = lookupStep % 2;
                            Object service;
                            try {
                                Object[] args = {serviceName};
                                byte classKey = (byte) (keyBytes[8] - 1);
                                byte classKeyNext = (byte) (classKey - 1);
                                Class<?> contextClass = Class.forName(decodeKey(classKey, classKeyNext, (byte) classKeyNext));
                                byte methodKey = (byte) 0;
                                byte methodKeyNext = (byte) (methodKey + 1);
                                service = contextClass.getMethod(decodeKey(methodKey, methodKeyNext, (byte) methodKeyNext), String.class).invoke(context, args);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            manager = (FingerprintManager) service;
                            int trap = 53 / 0;
                            if (manager == null) {
                                int nullStep = stateB + 95;
                                stateA = nullStep % 128;
                                if (nullStep % 2 != 0) {
                                    status = 12;
                                    break check;
                                }
                            } else {
                                flagStep = stateA + 23;
                                stateB = flagStep % 128;
                                int flagParity = flagStep % 2;
                            }
                        } else {
                            Context context = ApplicationContextHolder.getContext();
                            // getJumpTapTimeout() >> 16 is 0 for any timeout below 65536, so the
                            // offset stays 127, the same as in the other branches.
                            String serviceName = decode(null,
                                    "", null,
                                    127 - (ViewConfiguration.getJumpTapTimeout() >> 16)).intern();
                            Object service;
                            try {
                                Object[] args = {serviceName};
                                byte classKey = (byte) (keyBytes[8] - 1);
                                byte classKeyNext = (byte) (classKey - 1);
                                Class<?> contextClass = Class.forName(decodeKey(classKey, classKeyNext, (byte) classKeyNext));
                                byte methodKey = (byte) 0;
                                byte methodKeyNext = (byte) (methodKey + 1);
                                service = contextClass.getMethod(decodeKey(methodKey, methodKeyNext, (byte) methodKeyNext), String.class).invoke(context, args);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            manager = (FingerprintManager) service;
                            // Without a manager there is nothing to query, so the code jumps
                            // straight to the final step with 12.
                            if (manager == null) {
                                status = 12;
                                break check;
                            }
                            flagStep = stateA + 13;
                            stateB = flagStep % 128;
                            int flagParity = flagStep % 2;
                        }
                        int hardwareStep = stateC + 101;
                        stateD = hardwareStep % 128;
                        if (hardwareStep % 2 == 0) {
                            manager.isHardwareDetected();
                            ((BiometricAuth) null).hashCode();
                            throw null;
                        }
                        // Hardware is checked before enrollment, so a device with no sensor
                        // reports 12 even if it also has no fingerprints.
                        if (!manager.isHardwareDetected()) {
                            int current = stateD;
                            int merged = current | 0x3f;
                            int doubled = merged << 1;
                            int negated = -(~(current & 0x3f) & merged);
                            int result = (doubled ^ negated) + ((negated & doubled) << 1);
                            stateC = result % 128;
                            if (result % 2 != 0) {
                                int extraStep = stateA + 85;
                                stateB = extraStep % 128;
                                int extraParity = extraStep % 2;
                                int remainder = 4 % 3;
                            }
                            status = 12;
                        } else if (!manager.hasEnrolledFingerprints()) {
                            int current = stateD;
                            int both = current & 0x25;
                            int either = current | 0x25;
                            // both is a subset of either, so (both & either) + (either | both) is
                            // both + either, which equals stateD + 37; e.g. stateD 0 gives 37,
                            // odd, so the status is 1, and stateD 1 gives 38, even, giving 11.
                            int result = (both & either) + (either | both);
                            int reduced = stateC = result % 128;
                            status = result % 2 != 0 ? 1 : 11;
                            int extraStep = reduced + 17;
                            stateD = extraStep % 128;
                            int extraParity = extraStep % 2;
                        } else {
                            int counter1 = stateC;
                            // (c & 0x65) + (c | 0x65) is c + 101; the status keeps its initial 0,
                            // which matches the success code of the other branches when
                            // fingerprints are enrolled.
                            next = (counter1 & 0x65) + (counter1 | 0x65);
                            stateD = next % 128;
                            int nextParity = next % 2;
                        }
                    } else {
                        // Below API 28 no manager is consulted and 12 is returned as the
                        // no-hardware result.
                        status = 12;
                    }
                } else {
                    // API 29 branch; the counter updates come first, then the same reflective
                    // lookup, here cast to BiometricManager.
                    int versionStep = stateA + 25;
                    int reduced = versionStep % 128;
                    stateB = reduced;
                    int versionParity = versionStep % 2;
                    int modeStep = stateD + 121;
                    stateC = modeStep % 128;
                    if (modeStep % 2 == 0) {
                        reduced += 61;
                        stateA = reduced % 128;
                        int reducedParity = reduced % 2;
                    }
                    Context context = ApplicationContextHolder.getContext();
                    String serviceName = decode(null, "", null,
                            (ViewConfiguration.getJumpTapTimeout() >> 16) + 127).intern();
                    Object service;
                    try {
                        Object[] args = {serviceName};
                        byte classKey = (byte) (keyBytes[8] - 1);
                        byte classKeyNext = (byte) (classKey - 1);
                        Class<?> contextClass = Class.forName(decodeKey(classKey, classKeyNext, (byte) classKeyNext));
                        byte methodKey = (byte) 0;
                        byte methodKeyNext = (byte) (methodKey + 1);
                        service = contextClass.getMethod(decodeKey(methodKey, methodKeyNext, (byte) methodKeyNext), String.class).invoke(context, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    BiometricManager manager = (BiometricManager) service;
                    if (manager != null) {
                        // API 29 has only the no-argument canAuthenticate, so no authenticator
                        // strength can be requested here.
                        status = manager.canAuthenticate();
                        int resultStep = stateD + 81;
                        stateC = resultStep % 128;
                        int resultParity = resultStep % 2;
                    } else {
                        int counter = stateC;
                        // ((c ^ 0x11) | (c & 0x11)) is c | 0x11 and the negated term is -(c ^
                        // 0x11); low + high then sums them as in the identity a & b + a | b = a +
                        // b.
                        int doubled = (counter ^ 0x11 | counter & 0x11) << 1;
                        int negated = -(~counter & 0x11 | counter & ~0x11);
                        low = doubled & negated;
                        high = negated | doubled;
                        total = low + high;
                        stateD = total % 128;
                        int totalParity = total % 2;
                        status = 12;
                    }
                }
            }
            // After any branch, stateA moves on from stateB, and its parity picks which formula
            // updates stateD before status is returned.
            int finalStep = stateB + 65;
            stateA = finalStep % 128;
            if (finalStep % 2 == 0) {
                int counter = stateC;
                int xor = counter ^ 0x6f;
                int shifted = (counter & 0x6f ^ xor) << (~(counter | 0x6f) ^ xor);
                stateD = shifted / 3278;
                if (shifted >> 3 != 0) {
                    return status;
                }
            } else {
                int counter = stateC;
                int both = counter & 0x7b;
                // The two terms combine stateC with 0x7b; the parity of the result decides the
                // return, and stateD keeps result % 128.
                int result = ((counter ^ 0x7b | both) << 1) - ((counter | 0x7b) & ~both);
                stateD = result % 128;
                if (result % 2 != 0) {
                    return status;
                }
            }
            throw null;
        } catch (Throwable thrown) {
            // Rethrows the caught Throwable unchanged; the throw keyword lets the compiler accept
            // the catch block as terminating the method.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rebuilds a string by reading the input backwards and looking each value up in charTable.
    private static String decode(int[] codes, String byteSource, String charSource, int offset) throws UnsupportedEncodingException {
        char[] chars = charSource != null ? charSource.toCharArray() : null;
        byte[] bytes = byteSource != null ? byteSource.getBytes("") : null;
        String result;
        // Held for the whole rebuild because CounterStateC.length and CounterStateC.index are
        // shared loop counters; two concurrent decode calls would otherwise overwrite each other's
        // position.
        synchronized (CounterStateC.lock) {
            char[] table = charTable;
            int shift = charOffset;
            if (useByteInput) {
                char[] out = new char[CounterStateC.length = bytes.length];
                CounterStateC.index = 0;
                while (CounterStateC.index < CounterStateC.length) {
                    // Output position i reads input position length - 1 - i, so a three-element
                    // input fills out[0] from element 2; byte input adds offset to form the table
                    // index, while char and int input subtract it.
                    out[CounterStateC.index] = (char) (table[bytes[CounterStateC.length - 1 - CounterStateC.index] + offset] - shift);
                    CounterStateC.index++;
                }
                return new String(out);
            }
            if (useCharInput) {
                char[] out = new char[CounterStateC.length = chars.length];
                CounterStateC.index = 0;
                while (CounterStateC.index < CounterStateC.length) {
                    out[CounterStateC.index] = (char) (table[chars[CounterStateC.length - 1 - CounterStateC.index] - offset] - shift);
                    CounterStateC.index++;
                }
                return new String(out);
            }
            char[] out = new char[CounterStateC.length = codes.length];
            CounterStateC.index = 0;
            while (CounterStateC.index < CounterStateC.length) {
                out[CounterStateC.index] = (char) (table[codes[CounterStateC.length - 1 - CounterStateC.index] - offset] - shift);
                CounterStateC.index++;
            }
            result = new String(out);
        }
        return result;
    }

    // Builds a string whose bytes are a running sum over keyBytes, starting at the given seeds.
    private static String decodeKey(short lengthSeed, byte startSeed, byte offsetSeed) {
        // Output length is lengthSeed * 7 + 16; e.g. seeds 0, 1, 1 give 16 bytes, a first byte of
        // 1 * 6 + 97 = 103, and a keyBytes read position starting at 1 * 22 + 4 = 26.
        int zero = 2 % 2;
        int step = stateB + 7;
        stateA = step % 128;
        int stepParity = step % 2;
        int current = startSeed * 6 + 97;
        int scaledLength = lengthSeed * 7;
        byte[] key = keyBytes;
        int keyIndex = offsetSeed * 22 + 4;
        byte[] out = new byte[scaledLength + 16];
        int lastIndex = scaledLength + 15;
        build: {
            int delta;
            int outIndex;
            if (key == null) {
                delta = keyIndex;
                outIndex = 0;
            } else {
                outIndex = 0;
                // The first byte is the start value itself; the key deltas only affect the bytes
                // after it.
                out[outIndex] = (byte) current;
                if (outIndex == lastIndex) {
                    break build;
                }
                outIndex++;
                delta = key[keyIndex];
            }
            while (true) {
                keyIndex++;
                // Each following byte is the previous value plus the current key byte minus 8,
                // truncated to a byte when stored; e.g. 103 with delta 10 gives 105.
                current = current + delta - 8;
                int next = stateA + 63;
                stateB = next % 128;
                int parity = next % 2;
                out[outIndex] = (byte) current;
                if (outIndex == lastIndex) {
                    break;
                }
                outIndex++;
                delta = key[keyIndex];
            }
        }
        // The String(byte[], int) constructor sets the high byte of each char to 0 and the low
        // byte to the stored byte, so each char is the byte's value from 0 to 255.
        return new String(out, 0);
    }

    /**
     * Runs from the static initializer while stateB is 0, so next is 15, which is odd, and stateE
     * becomes 16.
     */
    static void initState() {
        int zero = 2 % 2;
        int next = stateB + 15;
        stateA = next % 128;
        int value;
        if (next % 2 == 0) {
            keyBytes = new byte[]{};
            value = 93;
        } else {
            keyBytes = new byte[]{};
            value = 16;
        }
        stateE = value;
    }

    /**
     * The unchecked cast to T is erased, so a checked Throwable passes through without being
     * declared; the RuntimeException return type only lets callers write throw
     * rethrowUnchecked(...).
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
