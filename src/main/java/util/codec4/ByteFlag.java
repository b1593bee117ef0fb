/*
 * Represents a one-byte flag value in which any non-zero byte counts as set, with shared instances
 * for 0 and -1. fromBytes is the entry point: it accepts exactly one byte, reuses ZERO or
 * MINUS_ONE where it can, and otherwise builds a new instance. toDerObject then folds any set
 * value to MINUS_ONE. Equality, hashing and text output all go through isSet, so instances holding
 * 5 and -1 compare equal and hash alike. Most methods also rewrite two static counters modulo 128
 * that all instances share, and some branches throw depending on their parity.
 */
package util.codec4;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.IOException;
import util.codec9.Flag;

public final class ByteFlag extends TextCodec {
    /**
     * Encoded source characters that decodeChars slices by offset and length; only initTables
     * assigns them.
     */
    private static char[] rawChars;
    /**
     * Combined with a fixed constant in decodeChars to build the key for each position.
     */
    private static long keyMix;
    /**
     * errorState and versionState are static counters kept between 0 and 127 by every % 0x80
     * update, so all instances and threads share and overwrite them.
     */
    private static int errorState;
    private static int versionState;
    private static int scratchA;
    private static int scratchB;

    static {
        // The counters are seeded before initTables runs and before the shared instances are
        // built, so code run during construction sees known values.
        ByteFlag.errorState = 1;
        ByteFlag.scratchB = 1;
        initTables();
        // ZERO and MINUS_ONE are built here, after initTables, and are the instances that
        // fromBytes and toDerObject hand back.
        ZERO = new ByteFlag(( byte ) 0);
        MINUS_ONE = new ByteFlag((byte) -1);
        int next = ByteFlag.versionState + 19;
        ByteFlag.errorState = next % 0x80;
        int parity = next % 2;
    }

    // Decodes length chars of rawChars, starting at offset, into out[0].
    private static void decodeChars( int length, char key, int offset, Object[] out) {
        int zero = 2 % 2;
        Flag cursor = new Flag();
        long[] mixed = new long[length];
        cursor.index = 0;
        while (cursor.index < length) {
            // Each output char i is rawChars[offset + i] XORed with a fixed constant, then XORed
            // with (that constant XOR keyMix) times i and with key; callers must keep offset +
            // length within rawChars.
            mixed[cursor.index] = ((long) (((char) (rawChars[cursor.index + offset] ^ 0x1498296762a10cedL))));
            mixed[cursor.index] ^= (0x1498296762a10cedL ^ keyMix) * ((long) cursor.index) ^ ((long) key);
            cursor.index ++;
        }
        char[] chars = new char[length];
        cursor.index = 0;
        ByteFlag.scratchB = (ByteFlag.scratchA + 53) % 0x80;
        if ((zero ^ (ByteFlag.scratchA + 53)) % 2 == 0) {
            int junk = 4 / 5;
        }
        while (cursor.index < length) {
            ByteFlag.scratchB = (ByteFlag.scratchA + 25) % 0x80;
            int parity = (ByteFlag.scratchA + 25) % 2;
            // Only the low 16 bits of each mixed value survive the casts, so the high bits of the
            // multiplication have no effect on the result.
            chars[cursor.index] = ((char) (((int) mixed[cursor.index])));
            cursor.index ++;
        }
        // The result is handed back through out[0] rather than returned; every caller casts it to
        // String and interns it.
        out[0] = new String(chars);
    }

    /**
     * Ignores first, second and identity. args[0] must be a ByteFlag or the cast fails, and the
     * method returns Boolean false after advancing versionState.
     */
    public static Object dispatch( Object[] args, int first, int second, int identity) {
        ByteFlag self = (ByteFlag) args[0];
        int zero = 2 % 2;
        ByteFlag.versionState = (ByteFlag.errorState + 83) % 0x80;
        int parity = (ByteFlag.errorState + 83) % 2;
        return false;
    }

    static void initTables() {
        ByteFlag.rawChars = new char[] {};
        ByteFlag.keyMix = -6282076052224129030L;
    }

    /**
     * Accepts only one-byte input: 0 and -1 map to the shared instances, any other byte such as 7
     * gets a fresh instance, and an empty or longer array ends in IllegalArgumentException.
     */
    static ByteFlag fromBytes(byte[] bytes) {
        int zero = 2 % 2;
        ByteFlag.versionState = (ByteFlag.errorState + 35) % 0x80;
        if (bytes.length == 1) {
            switch (bytes[0]) {
                case -1: {
                    ByteFlag.versionState = (ByteFlag.errorState + 101) % 0x80;
                    int parity = (ByteFlag.errorState + 101) % 2;
                    return ByteFlag.MINUS_ONE;
                }
                case 0: {
                    return ByteFlag.ZERO;
                }
                default: {
                    return new ByteFlag(bytes[0]);
                }
            }
        } else {
            // The exception message comes from decodeChars, with its length, key and offset
            // computed from platform calls on constant arguments.
            int length = 37 - ImageFormat.getBitsPerPixel(0);
            float minVolume = AudioTrack.getMinVolume();
            char key = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
            int offset = TextUtils.getTrimmedLength("") + 9;
            Object[] out = new Object[1];
            decodeChars(length, key, offset, out);
            String message = ((String) out[0]).intern();
            throw new IllegalArgumentException(message);
        }
    }

    @Override
    public final String toString() {
        int zero = 2 % 2;
        // Picks one of two decoded strings depending on whether the byte is non-zero; each call
        // decodes again instead of caching the text.
        if (this.isSet()) {
            int next = ByteFlag.errorState + 45;
            ByteFlag.versionState = next % 0x80;
            if (next % 2 != 0) {
                android.os.Process.getElapsedCpuTime();
                ViewConfiguration.getScrollDefaultDelay();
                throw new ArithmeticException();
            }
            long cpuTime = android.os.Process.getElapsedCpuTime();
            int length = 5 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1);
            char key = (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 28375);
            int offset = ExpandableListView.getPackedPositionType(0L);
            Object[] out = new Object[1];
            decodeChars(length, key, offset, out);
            return ((String) out[0]).intern();
        } else {
            int length = Color.rgb(0, 0, 0) + 16777221;
            char key = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            int offset = 3 - TextUtils.lastIndexOf("", '0', 0);
            Object[] out = new Object[1];
            decodeChars(length, key, offset, out);
            String text = ((String) out[0]).intern();
            ByteFlag.errorState = (ByteFlag.versionState + 115) % 0x80;
            int parity = (ByteFlag.versionState + 115) % 2;
            return text;
        }
    }

    @Override
    final TextCodec toDerObject() {
        int zero = 2 % 2;
        ByteFlag.versionState = (ByteFlag.errorState + 47) % 0x80;
        int parity = (ByteFlag.errorState + 47) % 2;
        // Any non-zero byte, for example 7, becomes MINUS_ONE and zero becomes ZERO, so values
        // that are equal under valueEquals collapse to one shared object.
        if (this.isSet()) {
            int next = ByteFlag.errorState + 107;
            ByteFlag.versionState = next % 0x80;
            if (next % 2 != 0) {
                throw new NullPointerException();
            }
            return ByteFlag.MINUS_ONE;
        } else {
            ByteFlag.versionState = (ByteFlag.errorState + 117) % 0x80;
            int parityAfter = (ByteFlag.errorState + 117) % 2;
            return ByteFlag.ZERO;
        }
    }

    @Override
    public final int hashCode() {
        int zero = 2 % 2;
        ByteFlag.versionState = (ByteFlag.errorState + 79) % 0x80;
        int parity = (ByteFlag.errorState + 79) % 2;
        // Returns 1 for a set value and 0 otherwise, matching valueEquals, which also compares
        // only isSet.
        if (this.isSet()) {
            int next = ByteFlag.errorState + 69;
            ByteFlag.versionState = next % 0x80;
            if (next % 2 != 0) {
                throw new NullPointerException();
            }
            return 1;
        }
        return 0;
    }

    @Override
    final boolean valueEquals( TextCodec other) {
        int zero = 2 % 2;
        ByteFlag.errorState = (ByteFlag.versionState + 115) % 0x80;
        int parity = (ByteFlag.versionState + 115) % 2;
        // A non-ByteFlag argument, null included, is unequal. Otherwise the stored bytes need not
        // match, since 1 and -1 are both set and compare equal.
        if (!(other instanceof ByteFlag)) {
            return false;
        } else {
            if (this.isSet() == ((ByteFlag) other).isSet()) {
                ByteFlag.errorState = (ByteFlag.versionState + 109) % 0x80;
                int parityAfter = (ByteFlag.versionState + 109) % 2;
                return true;
            }
            return false;
        }
    }

    @Override
    final void encode( DataWriter out, boolean withTag) throws IOException {
        int zero = 2 % 2;
        ByteFlag.versionState = (ByteFlag.errorState + 85) % 0x80;
        int parity = (ByteFlag.errorState + 85) % 2;
        // Hands the constant 1 and the raw stored byte, not its canonical form, to the writer,
        // with withTag passed through unchanged.
        out.writeEncoded(withTag, 1, this.value);
        ByteFlag.versionState = (ByteFlag.errorState + 45) % 0x80;
        int parityAfter = (ByteFlag.errorState + 45) % 2;
    }

    @Override
    final int encodedLength() {
        int zero = 2 % 2;
        int state = ByteFlag.versionState;
        ByteFlag.errorState = (state + 73) % 0x80;
        int parity = (state + 73) % 2;
        ByteFlag.errorState = (state + 59) % 0x80;
        if ((state + 59) % 2 == 0) {
            throw new NullPointerException();
        }
        // Returns the fixed size 3 whatever the value, provided the parity check above does not
        // throw.
        return 3;
    }

    @Override
    final boolean isConstructed() {
        Object[] args = new Object[] {this};
        // Routes through dispatch, which returns false, so a ByteFlag reports itself as not
        // constructed.
        return Boolean.valueOf(((boolean) ((Boolean) ByteFlag.dispatch(args, 1451706144, -1451706144, System.identityHashCode(this))).booleanValue()));
    }

    private boolean isSet() {
        int zero = 2 % 2;
        int state = ByteFlag.versionState;
        ByteFlag.errorState = (state + 37) % 0x80;
        if ((state + 37) % 2 == 0) {
            throw new NullPointerException();
        }
        // Any non-zero byte counts as set; toString, toDerObject, hashCode and valueEquals all
        // read the value through this check.
        if (this.value != 0) {
            state += 61;
            ByteFlag.errorState = state % 0x80;
            if (state % 2 == 0) {
                throw new NullPointerException();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Private, so instances come only from fromBytes and the static initializer.
     */
    private ByteFlag(byte value) {
        this.value = value;
    }

    public static final ByteFlag MINUS_ONE;
    public static final ByteFlag ZERO;
    /**
     * The byte exactly as given to fromBytes; encode writes it as is.
     */
    private final byte value;
}
