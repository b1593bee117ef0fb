/*
 * Derives the time-based values for OATH one-time passwords from a timestep unit, a window
 * multiplier and a start time. timeWindow returns the time at which the current step ends, and
 * counterBytes returns the count of whole steps elapsed as an 8-byte big-endian array; both turn
 * the unit into seconds through timestepSeconds. decode builds the text of the exception messages
 * from packed int data while holding CipherHelper's lock. Each public method also updates the four
 * static ints, which all calls share.
 */
package util.auth.otp3;

import android.graphics.PointF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.otp.oath.soft.SoftOathSettings;

import java.math.BigInteger;

import util.secure.ArgChecks;
import util.auth.crypto.CipherHelper;

public final class OathCodeGenerator {
    // state for the control-flow checks spread through this class
    private static int phase = 1;
    /**
     * Round keys for decode: entries 0 to 15 feed the rounds and 16 and 17 the final mixing. init
     * assigns it from the static block.
     */
    private static int[] keySchedule;
    private static int counter;
    private static int flag;
    private static int pending;

    static {
        init();
        counter = 0;
        flag = 1;
        // With phase starting at 1, i is 56, so pending becomes 56 and the odd branch is skipped.
        int i = phase + 55;
        pending = i % 128;
        if (i % 2 != 0) {
            ((OathCodeGenerator) null).hashCode();
            throw null;
        }
    }

    // start of the time step that follows timeSeconds
    public static long timeWindow(long timeSeconds, SoftOathSettings.OathTimestepType type, int window, long startTime) {
        boolean z;
        int zero = 2 % 2;
        int i = counter;
        // The bit expressions reduce to plain sums, here (i & 95) + (i | 95), which is i + 95.
        // Only the result mod 128 and its parity are kept.
        int i2 = (i & 95) - ~-(-(i | 95)) - 1;
        flag = i2 % 128;
        int i3 = i2 % 2;
        // The NONE type always returns Long.MAX_VALUE below. For other types the flag comes from
        // the parity of pending + 77.
        if (type == SoftOathSettings.OathTimestepType.NONE) {
            int i4 = phase + 63;
            pending = i4 % 128;
            int i5 = i4 % 2;
            z = true;
        } else {
            int i6 = pending + 77;
            phase = i6 % 128;
            z = (i6 % 2 == 0 ? 'R' : '6') == 'R';
        }
        if (z) {
            int i12 = flag;
            int i13 = i12 ^ 111;
            int i14 = (i12 & 111 | i13) << 1;
            int i15 = -i13;
            int i16 = ((i14 | i15) << 1) - (i15 ^ i14);
            counter = i16 % 128;
            int i17 = i16 % 2;
            int i18 = i12 & 109;
            int i19 = (i12 ^ 109 | i18) << 1;
            int i20 = -((i12 | 109) & ~i18);
            int i21 = (i19 ^ i20) + ((i20 & i19) << 1);
            counter = i21 % 128;
            if (i21 % 2 != 0) {
                int i22 = 89 / 0;
            }
            return Long.MAX_VALUE;
        }
        // window is widened to long before multiplying, so the product is computed in 64 bits.
        long timestepSeconds = (long) window * timestepSeconds(type);
        // Rounds the elapsed time down to a step boundary and adds one step. For example, with
        // startTime 0, a step of 30 and timeSeconds 95: 95 / 30 is 3, 3 * 30 is 90, and 90 + 30
        // gives 120. Long division truncates toward zero, so a time slightly before startTime also
        // gives startTime + step.
        long j = (timeSeconds - startTime) / timestepSeconds * timestepSeconds + (startTime + timestepSeconds);
        int i7 = flag;
        int i8 = i7 & 115;
        int i9 = -(-(i7 ^ 115 | i8));
        int i10 = (i8 & i9) + (i9 | i8);
        counter = i10 % 128;
        int i11 = i10 % 2;
        return j;
    }

    // 8-byte count of time steps elapsed since startTime
    public static byte[] counterBytes(long timeSeconds, SoftOathSettings.OathTimestepType type, int window, long startTime) {
        int zero = 2 % 2;
        int i = pending + 97;
        phase = i % 128;
        int i2 = i % 2;
        int i3 = counter;
        int i4 = ((i3 & 43) | (i3 ^ 43)) << 1;
        int i5 = -((i3 & (-44)) | ((~i3) & ((-44) ^ (-1))));
        int i6 = (i4 ^ i5) + ((i5 & i4) << 1);
        flag = i6 % 128;
        int i7 = i6 % 2;
        byte[] bArr = null;
        // NONE has no step count, so null is returned instead of an array.
        if (type == SoftOathSettings.OathTimestepType.NONE) {
            int i8 = flag + 120;
            int i9 = ~i8 + (i8 << 1);
            counter = i9 % 128;
            if (i9 % 2 != 0) {
                throw null;
            }
            int i10 = phase + 81;
            pending = i10 % 128;
            int i11 = i10 % 2;
            return null;
        }
        int timestepSeconds = timestepSeconds(type);
        // A zero window, a negative startTime, or a startTime after timeSeconds each throw
        // IllegalArgumentException before any division.
        if (window == 0) {
            float length = PointF.length(0.0f, 0.0f);
            // PointF.length(0, 0) is 0, so the comparison yields 0 and the message length is 25.
            throw new IllegalArgumentException(decode(new int[]{}, 25 - (length > 0.0f ? 1 : (length == 0.0f ? 0 : -1))).intern());
        }
        int i12 = phase;
        int i13 = ((i12 | 17) << 1) - (i12 ^ 17);
        pending = i13 % 128;
        int i14 = i13 % 2;
        if (startTime < 0) {
            throw new IllegalArgumentException(decode(new int[]{}, 25 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)).intern());
        } else if (startTime > timeSeconds) {
            throw new IllegalArgumentException(decode(new int[]{}, Gravity.getAbsoluteGravity(0, 0) + 18).intern());
        } else {
            // Both operands are parsed from decimal text made of the decoded prefix and the
            // number, so the division runs on BigInteger.
            BigInteger bigInteger = new BigInteger(decode(new int[]{}, 1 - (ViewConfiguration.getLongPressTimeout() >> 16)).intern() + (timeSeconds - startTime));
            BigInteger bigInteger2 = new BigInteger(decode(new int[]{}, 1 - (android.os.Process.myTid() >> 22)).intern() + (window * timestepSeconds));
            // The quotient is the number of whole steps. For example, 95 seconds elapsed with
            // window 30 and unit 1 gives 3.
            BigInteger divide = bigInteger.divide(bigInteger2);
            byte[] bArr2;
            try {
                bArr = divide.toByteArray();
                bArr2 = new byte[8];
                // i15 is 1 - length, so the offset works out to 8 - length. The value is
                // right-aligned in the 8 bytes with leading zeros. For example, the single byte 03
                // lands at index 7.
                int i15 = -~-bArr.length;
                System.arraycopy(bArr, 0, bArr2, (i15 & 8) + (i15 | 8) - 1, bArr.length);
            } finally {
                // The intermediate array goes to ArgChecks.wipe in a finally block, so this runs
                // even if the copy throws. The returned bArr2 is not passed to it.
                ArgChecks.wipe(bArr);
            }
            int i16 = phase;
            int i17 = i16 + 5;
            pending = i17 % 128;
            if (i17 % 2 != 0) {
                int i18 = flag;
                counter = (i18 >> 46) + 15163;
                if (i18 >> 18 == 0) {
                    return bArr2;
                }
            } else {
                int i18 = flag + 7;
                counter = i18 % 128;
                if (i18 % 2 == 0) {
                    return bArr2;
                }
            }
            i16 += 81;
            pending = i16 % 128;
            int i19 = i16 % 2;
            int i20 = 86 / 0;
            return bArr2;
        }
    }

    /**
     * Converts a timestep unit to seconds by scaling a base value set by the state checks below.
     * The result feeds both timeWindow and counterBytes.
     */
    private static int timestepSeconds(SoftOathSettings.OathTimestepType type) {
        int zero = 2 % 2;
        int i = pending;
        int i2 = i + 11;
        phase = i2 % 128;
        int i3 = i2 % 2;
        int i4 = flag;
        int i5 = (i4 ^ 27 | i4 & 27) << 1;
        int i6 = -(~i4 & 27 | i4 & ~27);
        int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
        counter = i7 % 128;
        int seconds = 0;
        // the unit only counts when both state checks pass
        if (i7 % 2 == 0) {
            i += 17;
            phase = i % 128;
            if (i % 2 != 0) {
                seconds = 1;
            }
        }
        // SECONDS leaves the base unchanged, MINUTES multiplies it by 60 and HOURS by 3600. For
        // example, a base of 1 with HOURS returns 3600.
        switch (type) {
            case SECONDS: {
                int i8 = flag;
                int i9 = ((i8 | 47) << 1) - (i8 ^ 47);
                counter = i9 % 128;
                int i10 = i9 % 2;
                break;
            }
            case MINUTES: {
                seconds *= 60;
                int i8 = pending + 119;
                phase = i8 % 128;
                int i9 = i8 % 2;
                int i10 = counter;
                int i11 = (i10 & 41) + (i10 | 41);
                flag = i11 % 128;
                int i12 = i11 % 2;
                break;
            }
            case HOURS: {
                seconds *= 3600;
                int i8 = phase + 125;
                pending = i8 % 128;
                if (i8 % 2 != 0) {
                    int quotient = 2 / 5;
                }
                int i9 = counter + 111;
                flag = i9 % 128;
                int i10 = i9 % 2;
                break;
            }
            default:
                // Only the three listed units have cases, so NONE lands here. Both callers handle
                // NONE before calling this method.
                throw new IllegalArgumentException(decode(new int[]{}, 21 - TextUtils.indexOf("", '0', 0, 0)).intern());
        }
        int i13 = flag;
        int i14 = ((i13 ^ 75 | i13 & 75) << 1) - ~-(~i13 & 75 | i13 & ~75) - 1;
        counter = i14 % 128;
        int i15 = i14 % 2;
        return seconds;
    }

    // decodes packed string data with a 16-round Feistel network keyed by keySchedule
    private static String decode(int[] iArr, int i) {
        String str;
        // index, left and right are static fields of CipherHelper, so the whole pass holds
        // CipherHelper.lock to keep concurrent decodes from mixing their state.
        synchronized (CipherHelper.lock) {
            char[] cArr = new char[4];
            char[] cArr2 = new char[iArr.length << 1];
            // The method works on a clone, so the keySchedule field itself is never reordered by
            // the reversals below.
            int[] iArr2 = (int[]) keySchedule.clone();
            CipherHelper.index = 0;
            // index counts ints consumed: each pass takes two ints and writes four chars starting
            // at index * 2. iArr must therefore hold an even number of ints.
            while (CipherHelper.index < iArr.length) {
                cArr[0] = (char) (iArr[CipherHelper.index] >> 16);
                cArr[1] = (char) iArr[CipherHelper.index];
                cArr[2] = (char) (iArr[CipherHelper.index + 1] >> 16);
                cArr[3] = (char) iArr[CipherHelper.index + 1];
                // The two 16-bit halves of each int are joined back into the 32-bit left and right
                // blocks.
                CipherHelper.left = (cArr[0] << 16) + cArr[1];
                CipherHelper.right = (cArr[2] << 16) + cArr[3];
                // Reversing the keys applies them in the opposite order for this block. The second
                // reverse after the rounds restores the order for the next block.
                CipherHelper.reverse(iArr2);
                for (int i2 = 0; i2 < 16; i2++) {
                    CipherHelper.right = CipherHelper.round(CipherHelper.left ^= iArr2[i2]) ^ CipherHelper.right;
                    int i3 = CipherHelper.left;
                    CipherHelper.left = CipherHelper.right;
                    CipherHelper.right = i3;
                }
                // This swap undoes the one made by the last round before the final key mixing.
                int i4 = CipherHelper.left;
                CipherHelper.left = CipherHelper.right;
                CipherHelper.right = i4;
                // Keys 16 and 17 are XORed into right and left after the 16 rounds.
                CipherHelper.right ^= iArr2[16];
                CipherHelper.left ^= iArr2[17];
                int i5 = CipherHelper.left;
                int i6 = CipherHelper.right;
                cArr[0] = (char) (CipherHelper.left >>> 16);
                cArr[1] = (char) CipherHelper.left;
                cArr[2] = (char) (CipherHelper.right >>> 16);
                cArr[3] = (char) CipherHelper.right;
                CipherHelper.reverse(iArr2);
                // The block's four chars go to positions index * 2 through index * 2 + 3. For
                // example, index 2 fills chars 4 to 7.
                cArr2[CipherHelper.index << 1] = cArr[0];
                cArr2[(CipherHelper.index << 1) + 1] = cArr[1];
                cArr2[(CipherHelper.index << 1) + 2] = cArr[2];
                cArr2[(CipherHelper.index << 1) + 3] = cArr[3];
                CipherHelper.index += 2;
            }
            // Only the first i chars are kept, so i must not exceed twice the length of iArr.
            str = new String(cArr2, 0, i);
        }
        return str;
    }

    static void init() {
        keySchedule = new int[]{};
    }
}
