/*
 * Derives a table shape from a KeyParams: the byte length of the sink that CipherRegistry creates
 * for those params, a base of 16, the number of base-16 digits that cover those bytes, the number
 * of extra digits a checksum over them needs, and their sum. The constructor computes all of these
 * once, then asks ErrorRegistry for a BoundsProvider and rejects the params when none comes back.
 * ByteTable reads getTotalCount and getByteLength to validate its rows.
 */
package util.bytes3;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import util.codec4.KeyParams;
import util.base.ByteSink;
import util.codec9.Counters;

final class ChunkLayout {
    private static int stateIndexA;
    private static int stateIndexB = 1;
    private static int keyMask = 1708678484;
    private static int errorIndex = 1;
    private static int versionIndex;
    private final KeyParams keyParams;
    /**
     * Byte count measured from the sink by ObjectBytes.sizeOf; ByteTable requires every row to
     * have exactly this length.
     */
    private final int byteLength;
    private final int base;
    private final int messageCount;
    private final int checksumCount;
    private final int totalCount;
    private final BoundsProvider bounds;

    // Shifts each character by the offset and key, then rotates and optionally reverses the result into out[0].
    private static void decodeText(int offset, int rotation, boolean reverse, String encoded, int length, Object[] out) {
        Object source = encoded;
        int parity = 2 % 2;
        int next = stateIndexB + 119;
        stateIndexA = next % 128;
        if (next % 2 != 0) {
            throw new ArithmeticException();
        }
        char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : source);
        Counters counters = new Counters();
        char[] result = new char[length];
        counters.index = 0;
        while (counters.index < length) {
            int step = stateIndexB + 81;
            stateIndexA = step % 128;
            int stepParity = step % 2;
            counters.value = chars[counters.index];
            // Each char gets the offset added and a key-derived amount subtracted; both steps
            // narrow to char, so the arithmetic wraps at 16 bits.
            result[counters.index] = (char) (counters.value + offset);
            result[counters.index] -= (int) (keyMask ^ 0x5076e4f065d85d40L);
            counters.index++;
        }
        if (rotation > 0) {
            int step = stateIndexA + 13;
            stateIndexB = step % 128;
            int stepParity = step % 2;
            counters.shift = rotation;
            char[] copy = new char[length];
            System.arraycopy(result, 0, copy, 0, length);
            // Together with the next copy this rotates left by shift. For example, with length 5,
            // "abcde" and shift 2, the first two chars move to the end and the rest to the front,
            // giving "cdeab". A shift larger than length makes arraycopy throw.
            System.arraycopy(copy, 0, result, length - counters.shift, counters.shift);
            System.arraycopy(copy, counters.shift, result, 0, length - counters.shift);
        }
        // Reversal runs after rotation, so "cdeab" becomes "baedc".
        if (reverse) {
            char[] reversed = new char[length];
            counters.index = 0;
            while (counters.index < length) {
                reversed[counters.index] = result[length - counters.index - 1];
                counters.index++;
            }
            result = reversed;
        }
        String text = new String(result);
        int step = stateIndexB + 9;
        stateIndexA = step % 128;
        int stepParity = step % 2;
        out[0] = text;
    }

    public final KeyParams getKeyParams() {
        int parity = 2 % 2;
        int next = errorIndex + 67;
        versionIndex = next % 128;
        if (next % 2 != 0) {
            throw new ArithmeticException();
        }
        return keyParams;
    }

    protected final int getTotalCount() {
        int parity = 2 % 2;
        int next = versionIndex + 121;
        errorIndex = next % 128;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
        return totalCount;
    }

    protected final int getBase() {
        int parity = 2 % 2;
        int next = errorIndex + 117;
        versionIndex = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        return base;
    }

    protected final int getByteLength() {
        int parity = 2 % 2;
        int next = errorIndex + 51;
        int state = next % 128;
        versionIndex = state;
        if (next % 2 != 0) {
            throw new ArithmeticException();
        }
        int byteLength = this.byteLength;
        state += 113;
        errorIndex = state % 128;
        if (state % 2 == 0) {
            throw new NullPointerException();
        }
        return byteLength;
    }

    protected ChunkLayout(KeyParams keyParams) {
        if (keyParams != null) {
            this.keyParams = keyParams;
            ByteSink byteSink = CipherRegistry.createSink(keyParams);
            this.byteLength = ObjectBytes.sizeOf(byteSink);
            this.base = 16;
            // Counts the digits needed to cover byteLength*8 bits, rounded up. If bitCount(16) is
            // 4 and byteLength is 32, that is 256 / 4 = 64 digits; dividing as double keeps a
            // partial digit from being dropped.
            this.messageCount = (int) Math.ceil((double) (this.byteLength * 8) / ObjectBytes.bitCount(this.base));
            // Sizes the checksum from the largest possible sum of message digits, (base - 1) *
            // messageCount. Continuing the example, 15 * 64 = 960; if bitCount returns bit length,
            // that is 10, and 10 / 4 truncates to 2, plus 1 gives 3.
            this.checksumCount = (ObjectBytes.bitCount((this.base - 1) * this.messageCount) / ObjectBytes.bitCount(this.base)) + 1;
            // With the example values, totalCount is 64 + 3 = 67, which is the row count ByteTable
            // demands.
            this.totalCount = this.messageCount + this.checksumCount;
            // A null BoundsProvider counts as rejection: the code below throws an
            // IllegalArgumentException whose message ends with the sink's algorithm name.
            this.bounds = ErrorRegistry.onError(byteSink.getAlgorithmName(), this.byteLength, this.base, this.totalCount);
            if (this.bounds != null) {
                return;
            }
            StringBuilder builder = new StringBuilder();
            int offset = (ViewConfiguration.getEdgeSlop() >> 16) + 111;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int rotation = 36 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
            int length = 38 - TextUtils.getTrimmedLength("");
            Object[] out = new Object[1];
            decodeText(offset, rotation, true,
                    "",
                    length, out);
            String message = builder.append(((String) out[0]).intern()).append(byteSink.getAlgorithmName()).toString();
            throw new IllegalArgumentException(message);
        }
        // A null KeyParams leads here and ends in a NullPointerException; no field is assigned on
        // this path.
        int offset = View.MeasureSpec.getMode(0) + 112;
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        int rotation = currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1;
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int length = 19 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
        Object[] out = new Object[1];
        decodeText(offset, rotation, true, "",
                length, out);
        String message = ((String) out[0]).intern();
        throw new NullPointerException(message);
    }
}
