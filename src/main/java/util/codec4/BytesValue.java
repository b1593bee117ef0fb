/*
 * Holds a value built from a byte array, keeping the bytes as tag and a parsed int in parsedValue.
 * fromBytes is the entry point: it rejects empty input, serves a single byte below 12 from a cache
 * filled on demand, and gives other input a new instance. The constructor rejects malformed bytes
 * and a first byte with its top bit set. Equality and hashing work on the tag bytes through
 * CodecUtils, with valueEquals routed via dispatch to compareTags. Static counters updated modulo
 * 128 are shared by all instances, and some branches throw depending on their parity.
 */
package util.codec4;

import android.graphics.Color;
import android.graphics.PointF;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import java.io.IOException;
import util.codec8.CodecUtils;
import util.codec9.Flag;

public final class BytesValue extends TextCodec {
    /**
     * Encoded source characters that decodeChars reads; only initTables assigns them.
     */
    private static char[] rawChars;
    private static long keyMix;
    private static int errorState;
    private static int versionState;
    private static int scratchA;
    private static int scratchB;

    static {
        BytesValue.errorState = 1;
        BytesValue.scratchB = 1;
        initTables();
        // One slot for each single-byte value from 0 to 11; a slot stays null until fromBytes
        // first asks for that value.
        BytesValue.cache = new BytesValue[12];
        BytesValue.errorState = (BytesValue.versionState + 17) % 0x80;
        if ((BytesValue.versionState + 17) % 2 == 0) {
            throw new NullPointerException();
        }
    }

    // Decodes length chars of rawChars, starting at offset, into out[0].
    private static void decodeChars( int length, char key, int offset, Object[] out) {
        int zero = 2 % 2;
        Flag cursor = new Flag();
        long[] mixed = new long[length];
        cursor.index = 0;
        while (cursor.index < length) {
            BytesValue.scratchA = (BytesValue.scratchB + 19) % 0x80;
            int parity = (BytesValue.scratchB + 19) % 2;
            // Source char XOR a fixed constant, then XOR (that constant XOR keyMix) times the
            // index and XOR the key, cut to 16 bits by the later cast.
            mixed[cursor.index] = ((long) (((char) (rawChars[cursor.index + offset] ^ 0x1498296762a10cedL))));
            mixed[cursor.index] ^= (0x1498296762a10cedL ^ keyMix) * ((long) cursor.index) ^ ((long) key);
            cursor.index ++;
        }
        char[] chars = new char[length];
        cursor.index = 0;
        while (cursor.index < length) {
            int next = BytesValue.scratchB + 77;
            BytesValue.scratchA = next % 0x80;
            int nextIndex;
            if (next % 2 == 0) {
                chars[cursor.index] = ((char) (((int) mixed[cursor.index])));
                nextIndex = cursor.index + 1;
            } else {
                chars[cursor.index] = ((char) (((int) mixed[cursor.index])));
                nextIndex = cursor.index % 1;
            }
            cursor.index = nextIndex;
        }
        out[0] = new String(chars);
    }

    /**
     * Ignores every argument after args and forwards to compareTags, which expects args[0] to be
     * this and args[1] the other codec.
     */
    public static Object dispatch( Object[] args, int first, int second, int identity) {
        return BytesValue.compareTags(args);
    }

    static void initTables() {
        BytesValue.rawChars = new char[] {};
        BytesValue.keyMix = 5100408040671677082L;
    }

    static BytesValue fromBytes( byte[] bytes) {
        int zero = 2 % 2;
        BytesValue.versionState = (BytesValue.errorState + 75) % 0x80;
        if ((BytesValue.errorState + 75) % 2 != 0) {
            // Input longer than one byte goes straight to the constructor; both parity branches do
            // the same.
            if (bytes.length > 1) {
                return new BytesValue(bytes);
            }
        } else {
            if (bytes.length > 1) {
                return new BytesValue(bytes);
            }
        }
        // An empty array is rejected here with a decoded message, before bytes[0] is read.
        if (bytes.length == 0) {
            int length = TextUtils.indexOf("", "", 0, 0) + 26;
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            char key = (char) (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
            int offset = (ViewConfiguration.getScrollBarSize() >> 8) + 51;
            Object[] out = new Object[1];
            decodeChars(length, key, offset, out);
            String message = ((String) out[0]).intern();
            throw new IllegalArgumentException(message);
        } else {
            // The first byte, read as unsigned, picks the slot: {3} uses cache[3], while {200}
            // gives 200, past the 12 slots, and gets a new instance.
            int slot = bytes[0] & 255;
            if (slot >= BytesValue.cache.length) {
                return new BytesValue(bytes);
            } else {
                BytesValue cached = BytesValue.cache[slot];
                // The instance is created on the first request and kept, so later calls for the
                // same byte return the identical object.
                if (cached == null) {
                    cached = new BytesValue(bytes);
                    BytesValue.cache[slot] = cached;
                }
                BytesValue.versionState = (BytesValue.errorState + 1) % 0x80;
                if ((BytesValue.errorState + 1) % 2 != 0) {
                    throw new NullPointerException();
                }
                return cached;
            }
        }
    }

    @Override
    public final int hashCode() {
        int zero = 2 % 2;
        BytesValue.errorState = (BytesValue.versionState + 21) % 0x80;
        if ((BytesValue.versionState + 21) % 2 == 0) {
            CodecUtils.byteArrayHash(this.tag);
            throw new ArithmeticException();
        } else {
            // The hash covers only the tag bytes, in line with compareTags, which also compares
            // only the tags.
            int hash = CodecUtils.byteArrayHash(this.tag);
            BytesValue.errorState = (BytesValue.versionState + 31) % 0x80;
            int parity = (BytesValue.versionState + 31) % 2;
            return hash;
        }
    }

    @Override
    final boolean valueEquals( TextCodec other) {
        Object[] args = new Object[] {this, other};
        return Boolean.valueOf(((boolean) ((Boolean) BytesValue.dispatch(args, -288868550, 288868550, System.identityHashCode(this))).booleanValue()));
    }

    @Override
    final void encode( DataWriter out, boolean withTag) throws IOException {
        int zero = 2 % 2;
        BytesValue.errorState = (BytesValue.versionState + 79) % 0x80;
        int parity = (BytesValue.versionState + 79) % 2;
        // Passes the constant 10 and the stored tag bytes to the writer, with withTag passed
        // through unchanged.
        out.writeEncoded(withTag, 10, this.tag);
        BytesValue.versionState = (BytesValue.errorState + 15) % 0x80;
        if ((BytesValue.errorState + 15) % 2 != 0) {
            throw new NullPointerException();
        }
    }

    @Override
    final int encodedLength() {
        int zero = 2 % 2;
        int next = BytesValue.errorState + 79;
        BytesValue.versionState = next % 0x80;
        int total;
        if (next % 2 == 0) {
            int length = this.tag.length;
            Object[] args = new Object[] {length};
            // In this branch the size is the value Counter.dispatch gives for the tag length, plus
            // one, plus the tag length; a 2-byte tag gives that value plus 3.
            total = ((Integer) Counter.dispatch(args, -1240487732, 1240487732, length)).intValue() + 1 + this.tag.length;
        } else {
            int length = this.tag.length;
            Object[] args = new Object[] {length};
            total = (1 >> ((Integer) Counter.dispatch(args, -1240487732, 1240487732, length)).intValue()) / this.tag.length;
        }
        BytesValue.versionState = (BytesValue.errorState + 27) % 0x80;
        if ((BytesValue.errorState + 27) % 2 != 0) {
            throw new NullPointerException();
        }
        return total;
    }

    @Override
    final boolean isConstructed() {
        int zero = 2 % 2;
        int next = BytesValue.errorState + 91;
        BytesValue.versionState = next % 0x80;
        return next % 2 != 0;
    }

    private static Object compareTags( Object[] args) {
        BytesValue self = (BytesValue) args[0];
        TextCodec other = (TextCodec) args[1];
        int zero = 2 % 2;
        BytesValue.versionState = (BytesValue.errorState + 107) % 0x80;
        int parity = (BytesValue.errorState + 107) % 2;
        // Any argument that is not a BytesValue, null included, gives false; otherwise
        // CodecUtils.bytesEqual compares the two tags and parsedValue is ignored.
        if (!(other instanceof BytesValue)) {
            BytesValue.errorState = (BytesValue.versionState + 89) % 0x80;
            BytesValue.versionState = (BytesValue.errorState + 111) % 0x80;
            if ((BytesValue.errorState + 111) % 2 != 0) {
                throw new NullPointerException();
            }
            return false;
        } else {
            return CodecUtils.bytesEqual(self.tag, (((BytesValue) other)).tag);
        }
    }

    private BytesValue( byte[] bytes) {
        // Validation comes first: LongValue.isMalformed must return false, then the top bit of the
        // first byte must be clear, so {0x05} is kept but {0x85} ends in IllegalArgumentException.
        if (!LongValue.isMalformed(bytes)) {
            if ((bytes[0] & 128) == 0) {
                this.tag = CodecUtils.copyBytes(bytes);
                // parsedValue comes from LongValue.dispatch applied to the original array, not to
                // the stored tag.
                this.parsedValue = ((Integer) LongValue.dispatch(new Object[] {bytes}, 1170485701, -1170485699, (int) System.currentTimeMillis())).intValue();
                return;
            } else {
                int length = TextUtils.indexOf("", '0') + 32;
                float pointLength = PointF.length(0.0F, 0.0F);
                char key = (char) ((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 50829);
                int offset = 20 - Color.blue(0);
                Object[] out = new Object[1];
                decodeChars(length, key, offset, out);
                String message = ((String) out[0]).intern();
                throw new IllegalArgumentException(message);
            }
        } else {
            int length = 68 - AndroidCharacter.getMirror('0');
            char key = (char) (android.os.Process.getGidForName("") + 1);
            int offset = TextUtils.getOffsetBefore("", 0);
            Object[] out = new Object[1];
            decodeChars(length, key, offset, out);
            String message = ((String) out[0]).intern();
            throw new IllegalArgumentException(message);
        }
    }

    private static BytesValue[] cache;
    /**
     * The bytes used for hashing, equality and encoding.
     */
    private final byte[] tag;
    private final int parsedValue;
}
