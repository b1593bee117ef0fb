/*
 * Turns a policy string into a DskppPolicy. parse wraps the text in a PolicySource, and build
 * copies each setting into a PolicyParams map, turning boolean getters into 1 or 0. On failure,
 * the exception's message goes to Guard.guardInput and null is returned. Tags and message prefixes
 * come from decrypt, a 16-round pair-wise cipher over four fixed keys, and the exception
 * accessor's name is assembled by buildName from nameTable. Four static counters are stepped
 * modulo 128 throughout; their parities pick branches but never change the values stored. The
 * static initializer sets keys and table before any method can run.
 */
package util.cipher;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.otp.provisioning.DskppPolicy;
import com.welrotec.idp.mobile.otp.provisioning.DskppPolicy.PolicyParamType;

import util.auth.crypto.LockState;
import util.auth.core.parser.LoadException;
import util.hexcodec.Guard;
import util.auth.otp2.PolicyParams;

/**
 * Holds only static state, so every caller shares the counters and the keys used by decrypt.
 */
public class PolicyParser {

    /**
     * The four cipher keys; key0 and key1 drive the update of the second char of a pair, and key2
     * and key3 that of the first.
     */
    private static char key0;
    private static char key1;
    private static char key2;
    private static char key3;
    /**
     * outerCounter/outerMirror and innerCounter/innerMirror are stepped into each other modulo
     * 128, so each stays in 0..127 while the values stay non-negative.
     */
    private static int outerCounter = 1;
    public static int stringSeed;
    /**
     * Set to an empty array by initData; buildName reads name bytes from it.
     */
    public static byte[] nameTable;
    private static int innerCounter;
    private static int innerMirror;
    private static int outerMirror;

    static {
        // Keys go first so that any later decrypt sees them. Here outerCounter is already 1 from
        // its initializer, so initData computes 94 and picks the even branch.
        initKeys();
        initData();
        innerCounter = 0;
        innerMirror = 1;
        // With outerCounter still 1, outerMirror becomes 32.
        int cur1 = outerCounter + 31;
        outerMirror = cur1 % 128;
        cur1 %= 2;
    }

    /**
     * The cast to T is erased at runtime, so checked throwables pass through undeclared. Returning
     * RuntimeException lets callers write throw sneakyThrow(x) and keeps the compiler's flow
     * analysis satisfied.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Returns null instead of throwing when the policy cannot be built or read.
     */
    public static DskppPolicy parse(String policy) {
        int cur1 = outerMirror + 9;
        outerCounter = cur1 % 128;
        cur1 %= 2;
        DskppPolicy dskppPolicy;
        try {
            // PolicyParams is returned by build as a DskppPolicy, so it is a subtype of it.
            dskppPolicy = build(new PolicySource(policy));
        } catch (Exception e) {
            // TextUtils.indexOf returns -1 when the char is absent, so the length passed here is
            // 11.
            String tag = decrypt("", TextUtils.indexOf("", '0', 0) + 12).intern();
            StringBuilder builder = new StringBuilder().append(decrypt("", 11 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)).intern());
            String exceptionText;
            try {
                // the accessor on the exception is looked up by an encoded name
                byte offset = (byte) -1;
                byte step = (byte) (offset + 1);
                // With offset -1 and both steps 0, buildName makes an 8-byte name whose table
                // reads start at index 4. The method is looked up on Exception with no parameters
                // and invoked on e, and its result is cast to String.
                exceptionText = (String) Exception.class.getMethod(buildName(offset, step, (byte) step), (Class<?>[]) null).invoke(e, (Object[]) null);
            } catch (Throwable reflectionError) {
                // An InvocationTargetException carries the accessor's own exception as its cause,
                // and that is rethrown unchanged; any other reflection error is rethrown itself.
                Throwable cause = reflectionError.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(reflectionError);
            }
            // The message is the decrypted prefix followed by the exception's text.
            Guard.guardInput(true, tag, builder.append(exceptionText).toString());
            return null;
        }
        cur1 = innerMirror;
        // Since (c|112)*2 - (c^112) equals c+112, this is innerMirror + 111; for example,
        // innerMirror 1 gives 112, which is even.
        cur1 = ((cur1 | 112) << 1) - (cur1 ^ 112) - 1;
        innerCounter = cur1 % 128;
        if (cur1 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        cur1 = outerCounter + 77;
        outerMirror = cur1 % 128;
        cur1 %= 2;
        return dskppPolicy;
    }

    /**
     * Each PolicySource getter is called once, in a fixed order. A LoadException anywhere stops
     * the copy and returns null, so no partly filled map is returned.
     */
    private static DskppPolicy build(PolicySource ps) {
        PolicyParams policyParams = new PolicyParams();
        int cur1;
        int index;
        int mask;
        int base;
        try {
            policyParams.put(PolicyParamType.ATTACK_DELAY, ps.getAttackDelay());
            policyParams.put(PolicyParamType.CHALLENGE_LEN, ps.getChallengeLen());
            policyParams.put(PolicyParamType.MAX_ATTACKS, ps.getMaxAttacks());
            policyParams.put(PolicyParamType.MODE, ps.getMode());
            policyParams.put(PolicyParamType.OTP_PROTECTIVE_SUSPEND, ps.isOtpProtectiveSuspend());
            policyParams.put(PolicyParamType.PIN_LEN, ps.getPinLen());
            PolicyParamType policyParamType = PolicyParamType.PIN_USE_CHANGES;
            // boolean flags are stored as 1 / 0, interleaved with control-flow bookkeeping
            if (ps.isPinUseChanges()) {
                index = innerCounter;
                mask = index & 87;
                cur1 = (index | 87) & ~mask;
                mask = mask << 1;
                cur1 = (cur1 ^ mask) + ((cur1 & mask) << 1);
                innerMirror = cur1 % 128;
                cur1 %= 2;
                // The stored flag is fixed here, so the counter work above cannot change it.
                cur1 = 1;
            } else {
                index = innerMirror;
                // Together with the next two lines, this computes innerMirror + 121.
                cur1 = index & ~121 | ~index & 121;
                mask = (index & 121) << 1;
                cur1 = (cur1 & mask) + (mask | cur1);
                innerCounter = cur1 % 128;
                cur1 %= 2;
                cur1 = 0;
            }
            policyParams.put(policyParamType, cur1);
            policyParams.put(PolicyParamType.PASS_CODE_LEN, ps.getPassCodeLen());
            PolicyParamType policyParamType2 = PolicyParamType.SECURE_MODE;
            if (ps.isSecureMode()) {
                index = innerCounter;
                // Equals innerCounter + 95, so an odd innerCounter gives an even sum and skips the
                // nested update.
                cur1 = ((index | 95) << 1) - (index ^ 95);
                innerMirror = cur1 % 128;
                if (cur1 % 2 != 0) {
                    cur1 = outerCounter + 27;
                    outerMirror = cur1 % 128;
                    cur1 %= 2;
                }
                mask = (index | 105) << 1;
                cur1 = -(~index & 105 | index & ~105);
                cur1 = ((mask | cur1) << 1) - (cur1 ^ mask);
                innerMirror = cur1 % 128;
                cur1 %= 2;
                cur1 = 1;
            } else {
                index = innerCounter;
                cur1 = index & ~83 | ~index & 83;
                mask = (index & 83) << 1;
                cur1 = ((cur1 | mask) << 1) - (mask ^ cur1);
                innerMirror = cur1 % 128;
                cur1 %= 2;
                cur1 = 0;
            }
            policyParams.put(policyParamType2, cur1);
            policyParams.put(PolicyParamType.TOTP_TIME_INTERVAL, ps.getTotpTimeInterval());
            policyParams.put(PolicyParamType.POLICY_LEVEL, ps.getPolicyLevel());
            PolicyParamType policyParamType3 = PolicyParamType.TRANSACTION_SIGN;
            if (ps.isTransactionSign()) {
                index = innerCounter;
                // -2 - ~y equals y - 1, and the inner sum is index + 2, so this is innerCounter +
                // 1.
                cur1 = -2 - ~((index ^ 2) + ((index & 2) << 1));
                index = cur1 % 128;
                innerMirror = index;
                cur1 %= 2;
                mask = (index ^ 73 | index & 73) << 1;
                cur1 = -(~index & 73 | index & ~73);
                cur1 = (mask & cur1) + (mask | cur1);
                innerCounter = cur1 % 128;
                cur1 %= 2;
                cur1 = 1;
            } else {
                cur1 = outerCounter + 41;
                outerMirror = cur1 % 128;
                cur1 %= 2;
                // By the same identity, this yields innerCounter + 83.
                cur1 = -2 - ~(innerCounter + 84);
                innerMirror = cur1 % 128;
                cur1 %= 2;
                cur1 = 0;
            }
            policyParams.put(policyParamType3, cur1);
            PolicyParamType policyParamType4 = PolicyParamType.TRIVIAL_PIN_ALLOWED;
            if (ps.isTrivialPinAllowed()) {
                index = innerMirror;
                cur1 = index + 99;
                innerCounter = cur1 % 128;
                cur1 %= 2;
                cur1 = index ^ 75;
                mask = -(-((index & 75) << 1));
                cur1 = (cur1 & mask) + (mask | cur1);
                innerCounter = cur1 % 128;
                if (cur1 % 2 != 0) {
                    cur1 = outerCounter + 1;
                    outerMirror = cur1 % 128;
                } else {
                    cur1 = outerMirror + 3;
                    outerCounter = cur1 % 128;
                }
                cur1 %= 2;
                cur1 = 1;
            } else {
                index = innerMirror;
                cur1 = (index ^ 53) + ((index & 53) << 1);
                innerCounter = cur1 % 128;
                cur1 %= 2;
                cur1 = 0;
            }
            policyParams.put(policyParamType4, cur1);
            DskppPolicy.PolicyParamType policyParamType5 = PolicyParamType.NUMERIC_ONLY_PIN_ALLOWED;
            if (ps.isNumericOnlyPinAllowed()) {
                index = innerCounter;
                mask = index | 3;
                // Equals innerCounter + 3, since (index|3)*2 - (index^3) is index + 3 and the
                // remaining terms cancel.
                cur1 = (mask << 1) - ~-(~(index & 3) & mask) - 1;
                index = cur1 % 128;
                innerMirror = index;
                cur1 %= 2;
                mask = index & 3;
                cur1 = index ^ 3 | mask;
                cur1 = (mask & cur1) + (cur1 | mask);
                innerCounter = cur1 % 128;
                cur1 %= 2;
                cur1 = 1;
            } else {
                cur1 = outerCounter + 31;
                outerMirror = cur1 % 128;
                cur1 %= 2;
                cur1 = innerCounter + 43;
                innerMirror = cur1 % 128;
                if (cur1 % 2 == 0) {
                    cur1 = 4 % 3;
                }
                cur1 = 0;
            }
            policyParams.put(policyParamType5, cur1);
            PolicyParamType policyParamType6 = PolicyParamType.PIN_VERIFICATION_ACTIVE;
            if (ps.isPinVerificationActive()) {
                cur1 = outerCounter + 51;
                outerMirror = cur1 % 128;
                cur1 %= 2;
                index = innerCounter;
                mask = index & 27;
                cur1 = mask - ~-(-(index ^ 27 | mask)) - 1;
                innerMirror = cur1 % 128;
                cur1 %= 2;
                mask = index & 23;
                cur1 = -(-(index ^ 23 | mask));
                cur1 = (mask ^ cur1) + ((cur1 & mask) << 1);
                innerMirror = cur1 % 128;
                cur1 %= 2;
                cur1 = 1;
            } else {
                cur1 = outerMirror + 85;
                outerCounter = cur1 % 128;
                cur1 %= 2;
                index = innerMirror + 74;
                cur1 = ~index + (index << 1);
                innerCounter = cur1 % 128;
                if (cur1 % 2 != 0) {
                    cur1 = 5 % 4;
                }
                cur1 = 0;
            }
            policyParams.put(policyParamType6, cur1);
            PolicyParamType policyParamType7 = PolicyParamType.PIN_CACHING;
            if (ps.isPinCaching()) {
                base = outerCounter;
                cur1 = base + 99;
                outerMirror = cur1 % 128;
                cur1 %= 2;
                index = innerCounter;
                cur1 = index & ~55 | ~index & 55;
                mask = -(-((index & 55) << 1));
                cur1 = (cur1 & mask) + (cur1 | mask);
                innerMirror = cur1 % 128;
                cur1 %= 2;
                cur1 = base + 3;
                outerMirror = cur1 % 128;
                cur1 %= 2;
                // This is (index|105)*2 - (index^105), that is innerCounter + 105.
                cur1 = ((index ^ 105 | index & 105) << 1) - (105 & ~index | index & ~105);
                innerMirror = cur1 % 128;
                cur1 %= 2;
                cur1 = 1;
            } else {
                index = innerCounter;
                cur1 = (index & 105) + (index | 105);
                innerMirror = cur1 % 128;
                cur1 %= 2;
                cur1 = 0;
            }
            policyParams.put(policyParamType7, cur1);
            // The complexity value is copied as returned, with no 1/0 mapping.
            policyParams.put(PolicyParamType.OTP_COMPLEXITY, ps.getOtpComplexity());
        } catch (LoadException authEx) {
            // Color, Gravity and similar calls with zero arguments only shape the decrypt length.
            // The LoadException path appends authEx.getDetail() instead of reflecting on the
            // exception.
            Guard.guardInput(true, decrypt("", Gravity.getAbsoluteGravity(0, 0) + 11).intern(), decrypt("", 11 - KeyEvent.keyCodeFromString("")).intern() + authEx.getDetail());
            return null;
        } catch (Exception e) {
            // Color.red(0) is 0, so the length is 11, as in parse.
            String tag = decrypt("", 11 - Color.red(0)).intern();
            StringBuilder builder = new StringBuilder().append(decrypt("", View.MeasureSpec.getMode(0) + 11).intern());
            String exceptionText;
            try {
                // the accessor on the exception is looked up by an encoded name
                byte offset = (byte) -1;
                byte step = (byte) (offset + 1);
                exceptionText = (String) Exception.class.getMethod(buildName(offset, step, (byte) step), (Class<?>[]) null).invoke(e, (Object[]) null);
            } catch (Throwable reflectionError) {
                Throwable cause = reflectionError.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(reflectionError);
            }
            Guard.guardInput(true, tag, builder.append(exceptionText).toString());
            return null;
        }
        // index&83 plus index|83 equals index+83, so innerMirror becomes (innerCounter + 83) mod
        // 128.
        index = innerCounter;
        mask = index & 83;
        cur1 = -(-(index | 83));
        cur1 = (mask & cur1) + (cur1 | mask);
        index = cur1 % 128;
        innerMirror = index;
        cur1 %= 2;
        cur1 = ((index | 37) << 1) - (index ^ 37);
        index = innerCounter = cur1 % 128;
        cur1 %= 2;
        cur1 = outerMirror + 123;
        outerCounter = cur1 % 128;
        cur1 %= 2;
        cur1 = -2 - ~(index + 82);
        innerMirror = cur1 % 128;
        if (cur1 % 2 == 0) {
            throw null;
        }
        // The map already holds every setting put in the try block above.
        return policyParams;
    }

    // TEA-style decryption of an obfuscated string, pairs of chars at a time
    private static String decrypt(String str, int length) {
        // Input is read as char pairs, so its length must be even, since each pass reads index+1
        // as well.
        char[] data = null;
        char[] buffer;
        String result;
        if (str != null) {
            data = str.toCharArray();
        }
        // LockState.index is shared, and the lock keeps two callers from moving it at once.
        synchronized (LockState.lock) {
            int sum = 58224;
            buffer = new char[data.length];
            LockState.index = 0;
            char[] temp = new char[2];
            while (LockState.index < data.length) {
                temp[0] = data[LockState.index];
                temp[1] = data[LockState.index + 1];
                sum = 58224;
                // Each pair restarts from sum 58224 and runs 16 rounds, taking 40503 from sum
                // after each one.
                for (int i = 0; i < 16; i++) {
                    // The char casts keep every step modulo 65536. The second char is undone
                    // first, using the first char and key0/key1; then the first is undone from the
                    // updated second char and key2/key3.
                    temp[1] = (char) (temp[1] - ((((temp[0] << 4) + key0) ^ (temp[0] + sum)) ^ ((temp[0] >>> 5) + key1)));
                    temp[0] = (char) (temp[0] - ((((temp[1] << 4) + key2) ^ (temp[1] + sum)) ^ ((temp[1] >>> 5) + key3)));
                    sum -= 40503;
                }
                buffer[LockState.index] = temp[0];
                buffer[LockState.index + 1] = temp[1];
                LockState.index += 2;
            }
            // Only the first length chars of the decrypted buffer are kept, so length must not
            // exceed the input length.
            result = new String(buffer, 0, length);
        }
        return result;
    }

    // assembles a name from the encoded name table
    private static String buildName(short offset, short lengthStep, int startStep) {
        byte[] vt = nameTable;
        // lengthStep and startStep shift the name's length by -3 and its first byte by +3 per
        // unit.
        int length = 8 - (lengthStep * 3);
        int start = 116 + (startStep * 3);
        int inc = offset + 4;
        byte[] result = new byte[length];
        int i = 0;
        int index;
        if (vt == null) {
            index = outerCounter + 63;
            outerMirror = index % 128;
            if (index % 2 != 0) {
                throw null;
            }
            start = (start + inc) + 2;
            i = 0;
        }
        while (true) {
            // The first byte is the start value. Each later byte is the previous one plus the next
            // table byte plus 2, truncated to a byte.
            int len = i + 1;
            result[i] = (byte) start;
            inc += 1;
            if (len == length) {
                break;
            }
            byte op = vt[inc];
            index = outerCounter + 65;
            outerMirror = index % 128;
            index %= 2;
            start = (start + op) + 2;
            i = len;
        }
        // This String constructor uses 0 as the high byte of each char, so each byte becomes the
        // char with the same value from 0 to 255.
        String name = new String(result, 0);
        index = outerCounter + 37;
        outerMirror = index % 128;
        index %= 2;
        return name;
    }

    /**
     * Parity of outerCounter + 93 picks the seed: outerCounter 1 gives 94, which is even, so
     * stringSeed is 226.
     */
    static void initData() {
        int cur1 = outerCounter + 93;
        outerMirror = cur1 % 128;
        cur1 %= 2;
        nameTable = new byte[0];
        if (cur1 != 0) {
            stringSeed = 30277;
        } else {
            stringSeed = 226;
        }
    }

    static void initKeys() {
        key0 = '\u356f';
        key1 = '\ud509';
        key2 = '\uc339';
        key3 = '\ue75e';
    }
}
