/*
 * Represents the answer to an out-of-band transaction-signing request: an accepted or rejected
 * value, an optional one-time password held as a SecureString, and a string metadata map. The
 * constructor rejects an accepted answer without a password and a rejected answer with one. Most
 * accessors and wipe first advance the static counters stateA, stateB, stateC and sequence, which
 * all instances share, and throw when a derived value has the wrong parity. The message type, MIME
 * type and constructor error text come from decrypt, which reads the table that the static
 * initializer sets up.
 */
package util.oob.message;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.Process;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.message.OobTransactionSigningResponse;

import java.util.HashMap;
import java.util.Map;

import util.auth.crypto.CounterStateC;
import util.auth.annotation.Flags;
import util.auth.annotation.Labeled;

/**
 * getRequestMessageId reuses the message id inherited from AbstractOobMessage2, so a response
 * carries the same id as the request it answers.
 */
public class OobTransactionSigningResponseImpl extends AbstractOobMessage2 implements OobTransactionSigningResponse {
    // Rolling counters that drive the opaque branch checks in every method.
    private static int stateC;
    private static int sequence;
    private static int stateA = 0;
    private static int stateB = 1;

    @Labeled(values = "accepted")
    @Flags
    private OobTransactionSigningResponseValue response;
    @Labeled(values = "otp")
    @Flags
    private SecureString otp;
    @Labeled(values = "meta")
    @Flags
    protected Map<String, String> meta;

    /**
     * With useCharsPath, picks which input decrypt reads: bytes first, then chars, then the index
     * array.
     */
    private static boolean useBytesPath;

    private static boolean useCharsPath;

    private static char[] keyTable;

    /**
     * Subtracted from every table entry that decrypt reads.
     */
    private static int xorKey;

    static {
        // Must run before any decrypt call, because decrypt reads keyTable, xorKey and both path
        // flags.
        initKeyTable();
        sequence = 1;
        // With sequence 1, next is 84, so stateC becomes 84 and the even value skips the throwing
        // branch.
        int next = sequence + 83;
        stateC = next % 128;
        if (next % 2 != 0) {
            ((OobTransactionSigningResponseImpl) null).superHashCode();
            throw null;
        }
    }

    public OobTransactionSigningResponseImpl(OobTransactionSigningResponseValue oobTransactionSigningResponseValue, SecureString otp, Map<String, String> meta) throws OobException {
        response = oobTransactionSigningResponseValue;
        this.otp = otp;
        int ACCEPTED_AND_NULL_PASSWORD = (this.otp == null) & (response == OobTransactionSigningResponseValue.ACCEPTED) ? 1 : 0;
        int REJECTED_AND_PASSWORD = (this.otp != null) & (response == OobTransactionSigningResponseValue.REJECTED) ? 1 : 0;
        // The two flags cannot both be 1 (one needs otp null, the other non-null), so the XOR
        // equals their OR. ACCEPTED with null otp gives 1^0 and throws, REJECTED with an otp gives
        // 0^1 and throws, and ACCEPTED with an otp gives 0 and passes.
        int INVALID_INPUT = ACCEPTED_AND_NULL_PASSWORD ^ REJECTED_AND_PASSWORD;
        if ((INVALID_INPUT | ACCEPTED_AND_NULL_PASSWORD) != 0) {
            // Thread niceness runs from -20 to 19, so adding 20 gives 0 to 39, the shift by 6
            // gives 0, and the offset is always 127.
            throw new OobException(decrypt(null, "", null, (Process.getThreadPriority(0) + 20 >> 6) + 127).intern());
        }
        // Assigned only after validation passes. A null meta is allowed here.
        this.meta = meta;
    }

    @Override
    public void wipe() {
        int b = stateB;
        // Equals b + 1, since 2(b|1) - (b^1) = b + 1. From the initial stateB of 1 this gives 2,
        // which is even, so the else branch runs.
        int first = ((b | 1) << 1) - (b ^ 1);
        stateA = first % 128;
        wiping: {
            if (first % 2 != 0) {
                int trap = 79 / 0;
            } else {
                int next;
                if (otp != null) {
                    next = stateC + 73;
                    sequence = next % 128;
                } else {
                    next = sequence + 45;
                    stateC = next % 128;
                }
                // An even value leaves the labeled block and skips otp.wipe. With otp null and
                // sequence 1, next is 46, so no wipe is attempted.
                if (next % 2 == 0) {
                    break wiping;
                }
            }
            int second = (b & 82) + (b | 82) - 1;
            stateA = second % 128;
            if (second % 2 != 0) {
                sequence = (stateC + 107) % 128;
            }
            // Wipes the SecureString in place. The object that getOtp handed out is cleared as
            // well.
            otp.wipe();
            sequence = (stateC + 115) % 128;
            int a = stateA;
            int flipped = a & ~87 | ~a & 87;
            int carry = (a & 87) << 1;
            // Adds flipped and carry, so third is a + 87.
            int third = (flipped & carry) + (carry | flipped);
            stateB = third % 128;
        }
        int a = stateA;
        int sum = (a ^ 60) + ((a & 60) << 1);
        // ~sum + 2*sum is sum - 1, so last is a + 59. An even result throws.
        int last = ~sum + (sum << 1);
        stateB = last % 128;
        if (last % 2 == 0) {
            ((OobTransactionSigningResponseImpl) null).superHashCode();
            throw null;
        }
    }

    @Override
    public String getMessageType() {
        int b = stateB;
        int first = (b ^ 4) + ((b & 4) << 1) - 1;
        stateA = first % 128;
        float length = PointF.length(0.0f, 0.0f);
        // PointF.length(0, 0) is 0, so the sign term is 0 and the offset is 127.
        String type = decrypt(null, "", null, 127 - (length > 0.0f ? 1 : length == 0.0f ? 0 : -1)).intern();
        int a = stateA;
        int second = (a ^ 50) + ((a & 50) << 1) - 1;
        stateB = second % 128;
        int next = sequence + 45;
        stateC = next % 128;
        // Returns only when second is odd and next is even. Every other combination throws a
        // NullPointerException.
        if (second % 2 != 0 && next % 2 == 0) {
            return type;
        }
        throw null;
    }

    @Override
    public OobTransactionSigningResponseValue getResponse() {
        int next = sequence + 5;
        int c = next % 128;
        stateC = c;
        sequence = (c + 119) % 128;
        int a = stateA;
        int sum = (a & 59) + (a | 59);
        int b = sum % 128;
        stateB = b;
        OobTransactionSigningResponseValue value = response;
        int low = b & 17;
        // b&17 plus (b^17)|(b&17) equals (b&17) + (b|17), which is b + 17. An odd value throws
        // before the response is returned.
        int mixed = low + (b ^ 17 | low);
        stateA = mixed % 128;
        if (mixed % 2 != 0) {
            sequence = (c + 71) % 128;
            throw null;
        }
        return value;
    }

    @Override
    public String getRequestMessageId() {
        return getMessageId();
    }

    @Override
    public SecureString getOtp() {
        // Returns the held reference, not a clone, unlike the attachment getters.
        return otp;
    }

    @Override
    public String getMessageMIMEType() {
        int shifted = stateA + 126;
        // Equals shifted - 1, so first is stateA + 125. An even value leads to a division by zero
        // after the string is built.
        int first = ~shifted + (shifted << 1);
        stateB = first % 128;
        String mimeType;
        if (first % 2 == 0) {
            mimeType = decrypt(null, "", null, -16777089 - Color.rgb(0, 0, 0)).intern();
            int trap = 13 / 0;
        } else {
            int current = sequence;
            stateC = (current + 35) % 128;
            stateC = (current + 85) % 128;
            // For any fling velocity below 65536, the shift yields 0 and the offset is 127.
            mimeType = decrypt(null, "", null, (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 127).intern();
        }
        int b = stateB;
        int low = b & 79;
        int rest = (b | 79) & ~low;
        int doubled = low << 1;
        // rest + doubled equals b + 79. An odd result throws instead of returning.
        int second = (rest & doubled) + (rest | doubled);
        stateA = second % 128;
        if (second % 2 != 0) {
            sequence = (stateC + 105) % 128;
            throw null;
        }
        return mimeType;
    }

    @Override
    public Map<String, String> getMeta() {
        sequence = (stateC + 29) % 128;
        int next = stateA + 111;
        stateB = next % 128;
        // next is stateA + 111. An even value divides by zero before meta is touched.
        if (next % 2 == 0) {
            int trap = 83 / 0;
        }
        // Creates the map on first access, so later calls and the caller share one instance.
        if (meta == null) {
            meta = new HashMap<String, String>();
            int a = stateA;
            stateB = (((a | 53) << 1) - (a ^ 53)) % 128;
        }
        Map<String, String> result = meta;
        int a = stateA;
        // Equals a + 53, and an even result divides by zero.
        int last = (a ^ 54) + ((a & 54) << 1) - 1;
        stateB = last % 128;
        if (last % 2 == 0) {
            int trap = 85 / 0;
        }
        return result;
    }

    // Decodes an obfuscated string by reading the key table backwards through the given source.
    private static String decrypt(int[] indices, String bytesString, String charsString, int offset) {
        try {
            char[] chars = (null == charsString) ? null : charsString.toCharArray();
            byte[] bytes = (null == bytesString) ? null : bytesString.getBytes("");
            String result;
            // The loop counters live in static fields of CounterStateC, so the shared lock keeps
            // two decoding calls from advancing the same index.
            synchronized (CounterStateC.lock) {
                char[] table = keyTable;
                int key = xorKey;
                if (useBytesPath) {
                    char[] out = new char[CounterStateC.length = bytes.length];
                    CounterStateC.index = 0;
                    while (CounterStateC.index < CounterStateC.length) {
                        out[CounterStateC.index] = (char) (table[bytes[CounterStateC.length - 1 - CounterStateC.index] + offset] - key);
                        CounterStateC.index = CounterStateC.index + 1;
                    }
                    return new String(out);
                }
                if (useCharsPath) {
                    char[] out = new char[CounterStateC.length = chars.length];
                    CounterStateC.index = 0;
                    while (CounterStateC.index < CounterStateC.length) {
                        out[CounterStateC.index] = (char) (table[chars[CounterStateC.length - 1 - CounterStateC.index] - offset] - key);
                        CounterStateC.index = CounterStateC.index + 1;
                    }
                    return new String(out);
                }
                char[] out = new char[CounterStateC.length = indices.length];
                CounterStateC.index = 0;
                while (CounterStateC.index < CounterStateC.length) {
                    out[CounterStateC.index] = (char) (table[indices[CounterStateC.length - 1 - CounterStateC.index] - offset] - key);
                    CounterStateC.index = CounterStateC.index + 1;
                }
                result = new String(out);
            }
            return result;
        } catch (Throwable thrown) {
            // Any throwable, including checked ones, leaves unchanged through rethrow.
            throw rethrow(thrown);
        }
    }

    static void initKeyTable() {
        keyTable = new char[] {};
        // Both flags set to true means decrypt always takes the bytes path while this state holds.
        xorKey = 252;
        useCharsPath = true;
        useBytesPath = true;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates with its own type. The
        // declared return value exists only so callers can write throw rethrow(...).
        throw (T) thrown;
    }

    /**
     * Used on a null reference in the throwing branches, where the call itself raises a
     * NullPointerException before throw null is reached.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
