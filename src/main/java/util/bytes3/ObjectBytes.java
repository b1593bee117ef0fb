/*
 * Provides static helpers for byte arrays, long and bit arithmetic, and Java object serialization
 * whose reads are limited to one expected class plus an allow list. checkPins, copyPins and
 * dispatchLong all go through dispatch, which derives an operation number from its integer
 * arguments and routes to checkNulls, dispatchFallback or a right shift. Exception messages, the
 * names sizeOf compares against, and the allow-list entries are built at run time by decodeString
 * or decodeLiteral from static tables, with each result passed back through a one-element Object
 * array. Most helpers also step the shared static counters stateA and stateB modulo 128 as they
 * run. deserialize wraps the input in a SafeObjectInputStream, whose resolveClass vets each class
 * descriptor before the class is loaded.
 */
package util.bytes3;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.HashSet;
import java.util.Set;

import util.codec9.Mode;
import util.codec9.Pair2;
import util.codec9.Substitution;
import util.base.ByteSink;

public final class ObjectBytes {
    /**
     * counterA and counterB are stepped only by the two decoders below, while stateA and stateB
     * are stepped by the other helpers. Each update is a non-negative sum taken % 128, so all four
     * stay in 0..127.
     */
    private static int counterA;
    private static int counterB = 1;
    private static int stateA = 1;
    /**
     * Read by decodeLiteral only when byteTable is null. Each entry is XOR-masked on read, and
     * only its low 16 bits survive the short cast.
     */
    private static short[] shortTable;
    /**
     * offsetA, offsetB and offsetC are XORed with a long mask and cast back to int, so only the
     * low 32 bits of the mask affect them. They set, in turn, the literal length base, the table
     * start position and the first character.
     */
    private static int offsetA = -2045712608;
    private static int offsetB = -226244934;
    private static int offsetC = 1850869034;
    private static int stateB;
    /**
     * Both tables hold masked values. decodeString unmasks a copy of intTable to use as its key,
     * while decodeLiteral unmasks byteTable entries one at a time as it reads them.
     */
    private static byte[] byteTable = {};
    private static int[] intTable = {};

    // Picks the operation from the key arguments: 1 checks for null entries,
    // 2 shifts a long right, anything else copies the arrays.
    public static Object dispatch(Object[] args, int key, int hash2, int hash3) {
        int notKey = ~key;
        int notHash3 = ~hash3;
        int neither = ~(key | hash2);
        int notBoth = notKey | ~hash2;
        // This expression reduces, bit by bit, to key + hash2. Checking all eight combinations of
        // one bit each of key, hash2 and hash3 gives key_i + hash2_i every time, so hash3 never
        // changes the selector. For example, checkPins passes -1020331967 and 1020331968, which
        // gives 1. copyPins passes 367383547 and -367383547, which gives 0 and falls through to
        // dispatchFallback. dispatchLong passes 770829079 and -770829077, which gives 2.
        int selector = key * -716 + hash2 * 1435 + (hash2 | notKey) * -1434 + (~(notHash3 | hash2) | neither | ~(notBoth | hash3)) * 717
                + (neither | ~(notBoth | notHash3) | ~(hash2 | hash3)) * 717;
        if (selector != 1) {
            if (selector != 2) {
                return dispatchFallback(args);
            }
            // Selector 2: args[0] and args[1] must both be Number instances. The long is shifted
            // arithmetically, so negative values keep their sign, and Java uses only the low six
            // bits of shift. The result is boxed as a Long, which dispatchLong unboxes.
            long value = ((Number) args[0]).longValue();
            int shift = ((Number) args[1]).intValue();
            int zero = 2 % 2;
            int step = stateB + 31;
            int next = stateA = step % 128;
            int parity = step % 2;
            int step2 = next + 81;
            stateB = step2 % 128;
            int parity2 = step2 % 2;
            return value >> shift;
        }
        // Selector 1: args[0] must be a byte[][] or null, and the Boolean answer is returned
        // boxed.
        return checkNulls(args);
    }

    // Decodes an obfuscated string into out[0].
    private static void decodeString(int[] data, int length, Object[] out) {
        int zero = 2 % 2;
        // Runs a 16-round Feistel network over data, two ints (four chars) at a time, with a key
        // schedule taken from intTable. out[0] receives the first length chars of the result.
        Substitution substitution = new Substitution();
        char[] block = new char[4];
        // data must have an even length, because each block reads data[index] and data[index + 1].
        // Each int yields two chars, so chars holds twice as many entries as data, and length must
        // not exceed that or the String constructor throws.
        char[] chars = new char[data.length * 2];
        int[] key = intTable;
        // The unmasked copy made here only sets workingLength below.
        if (key != null) {
            int step = counterA + 125;
            counterB = step % 128;
            int keyLength;
            int[] decoded;
            int start;
            if (step % 2 != 0) {
                keyLength = key.length;
                decoded = new int[keyLength];
                start = 0;
            } else {
                keyLength = key.length;
                decoded = new int[keyLength];
                start = 1;
            }
            while (start < keyLength) {
                // XOR with a long promotes the int to long, and the cast back keeps only the low
                // 32 bits, so only the lower half of the mask has any effect.
                decoded[start] = (int) (key[start] ^ 0xcb3236c2b2460a4L);
                start++;
                int step2 = counterA + 111;
                counterB = step2 % 128;
                int parity = step2 % 2;
            }
            key = decoded;
        }
        int workingLength = key.length;
        int[] working = new int[workingLength];
        // A second unmasked copy of intTable fills working. working needs at least 18 entries: the
        // rounds read working[0..15] and the final whitening reads working[16] and working[17].
        int[] table = intTable;
        if (table != null) {
            int step = counterA + 33;
            counterB = step % 128;
            int parity = step % 2;
            int tableLength = table.length;
            int[] decoded = new int[tableLength];
            for (int j = 0; j < tableLength; j++) {
                decoded[j] = (int) (table[j] ^ 0xcb3236c2b2460a4L);
            }
            table = decoded;
        }
        System.arraycopy(table, 0, working, 0, workingLength);
        substitution.index = 0;
        while (substitution.index < data.length) {
            // Splits each int into its high and low 16-bit chars and then rebuilds it, so left and
            // right end up equal to data[index] and data[index + 1] as 32-bit values.
            block[0] = (char) (data[substitution.index] >> 16);
            block[1] = (char) data[substitution.index];
            block[2] = (char) (data[substitution.index + 1] >> 16);
            block[3] = (char) data[substitution.index + 1];
            substitution.left = (block[0] << 16) + block[1];
            substitution.right = (block[2] << 16) + block[3];
            Substitution.expandKey(working);
            for (int round = 0; round < 16; round++) {
                int step = counterA + 69;
                counterB = step % 128;
                int parity = step % 2;
                // Each round XORs the left half with that round's key, mixes the result through
                // Substitution.substitute into the right half, and then swaps the two halves.
                substitution.left ^= working[round];
                substitution.right = Substitution.substitute(substitution.left) ^ substitution.right;
                int temp = substitution.left;
                substitution.left = substitution.right;
                substitution.right = temp;
            }
            // Undoes the swap from the last round, then whitens both halves with the two key
            // entries that follow the sixteen round keys.
            int temp = substitution.left;
            substitution.left = substitution.right;
            substitution.right = temp;
            substitution.right ^= working[16];
            substitution.left ^= working[17];
            int left = substitution.left;
            int right = substitution.right;
            // Unsigned shifts split each 32-bit half back into two chars, in the same order they
            // were read.
            block[0] = (char) (substitution.left >>> 16);
            block[1] = (char) substitution.left;
            block[2] = (char) (substitution.right >>> 16);
            block[3] = (char) substitution.right;
            Substitution.expandKey(working);
            chars[substitution.index * 2] = block[0];
            chars[substitution.index * 2 + 1] = block[1];
            chars[substitution.index * 2 + 2] = block[2];
            chars[substitution.index * 2 + 3] = block[3];
            substitution.index += 2;
        }
        // Keeps only the first length chars. Since chars holds 2 * data.length entries, a smaller
        // length trims the tail of the last block.
        out[0] = new String(chars, 0, length);
    }

    // Decodes an obfuscated string into out[0].
    private static void decodeLiteral(int count, byte mask, int first, int index, short delta, Object[] out) {
        int zero = 2 % 2;
        // Builds out[0] as a running sum. The first char comes from first, and each later char is
        // the previous one plus ((entry + delta) ^ mask), with entries read backwards from the
        // table.
        Mode mode = new Mode();
        StringBuilder builder = new StringBuilder();
        // count plus the unmasked offsetA gives the literal's length. A result of -1 instead means
        // the length is stored in the table at index.
        int length = count + (int) (offsetA ^ 0x340c609d8610e71eL);
        int fromTable;
        if (length != -1) {
            fromTable = 0;
        } else {
            fromTable = 1;
        }
        if (fromTable != 0) {
            byte[] bytes = ObjectBytes.byteTable;
            if (bytes != null) {
                int bytesLength = bytes.length;
                byte[] decoded = new byte[bytesLength];
                int step = counterB + 49;
                counterA = step % 128;
                if (step % 2 != 0) {
                    int ignored = 2 / 4;
                }
                for (int j = 0; j < bytesLength; j++) {
                    decoded[j] = (byte) (int) (bytes[j] ^ 0x340c609d8610e71eL);
                }
                bytes = decoded;
            }
            // With no byteTable, the stored length comes from shortTable and is cast to short.
            // Otherwise it comes from byteTable and is cast to byte, so a stored length above 127
            // wraps negative and produces an empty string through the length > 0 test.
            if (bytes == null) {
                length = (short) ((short) (int) (shortTable[index + (int) (offsetB ^ 0x340c609d8610e71eL)]
                        ^ 0x340c609d8610e71eL) + (int) (offsetA ^ 0x340c609d8610e71eL));
            } else {
                int step = counterA + 63;
                counterB = step % 128;
                int parity = step % 2;
                length = (byte) ((byte) (int) (ObjectBytes.byteTable[index + (int) (offsetB ^ 0x340c609d8610e71eL)]
                        ^ 0x340c609d8610e71eL) + (int) (offsetA ^ 0x340c609d8610e71eL));
            }
        }
        // A zero or negative length skips decoding, so out[0] becomes the empty string.
        if (length > 0) {
            // Reads run downward, so position starts at the last entry the literal uses. The first
            // char consumes no entry, so a length of 4 reads three entries, at base + 2, base + 1
            // and base, where base is index plus the unmasked offsetB.
            int position = index + length - 2 + (int) (offsetB ^ 0x340c609d8610e71eL);
            int extra;
            if (fromTable != 0) {
                int step = counterB + 81;
                counterA = step % 128;
                if (step % 2 == 0) {
                    extra = 1;
                } else {
                    extra = 0;
                }
            } else {
                extra = 0;
            }
            mode.position = position + extra;
            // The first char uses no table entry; it is first plus the unmasked offsetC, wrapped
            // to 16 bits by the char cast.
            mode.current = (char) (first + (int) (offsetC ^ 0x340c609d8610e71eL));
            builder.append(mode.current);
            mode.previous = mode.current;
            // This unmasked copy serves only the null check; the loop below unmasks each byteTable
            // entry as it reads it.
            byte[] bytes = ObjectBytes.byteTable;
            if (bytes != null) {
                int bytesLength = bytes.length;
                byte[] decoded = new byte[bytesLength];
                for (int j = 0; j < bytesLength; j++) {
                    decoded[j] = (byte) (int) (bytes[j] ^ 0x340c609d8610e71eL);
                }
                bytes = decoded;
            }
            int useBytes;
            if (bytes == null) {
                useBytes = 0;
            } else {
                int step = counterB + 33;
                counterA = step % 128;
                int parity = step % 2;
                useBytes = 1;
            }
            mode.count = 1;
            // Each step narrows (entry + delta) to the table's element width, XORs it with mask,
            // and adds it to the previous char, with the char cast wrapping the sum modulo 65536.
            // For example, previous 'a' (97) with entry 1, delta 0 and mask 0 gives 'b' (98).
            while (mode.count < length) {
                if (useBytes == 0) {
                    short value = (short) (int) (shortTable[mode.position--] ^ 0x340c609d8610e71eL);
                    mode.current = (char) (mode.previous + ((short) (value + delta) ^ mask));
                } else {
                    byte value = (byte) (int) (ObjectBytes.byteTable[mode.position--] ^ 0x340c609d8610e71eL);
                    mode.current = (char) (mode.previous + ((byte) (value + delta) ^ mask));
                }
                builder.append(mode.current);
                mode.previous = mode.current;
                mode.count++;
            }
        }
        String result = builder.toString();
        int step = counterB + 41;
        counterA = step % 128;
        int parity = step % 2;
        out[0] = result;
    }

    /**
     * Reports whether the byte[][] in args[0] is null or holds a null element. An empty outer
     * array yields false.
     */
    private static Object checkNulls(Object[] args) {
        int i = 0;
        byte[][] arrays = (byte[][]) args[0];
        int zero = 2 % 2;
        int step = stateB + 63;
        int next = step % 128;
        stateA = next;
        if (step % 2 == 0) {
            throw new ArithmeticException();
        }
        // A null outer array counts as containing nulls, so callers handle it the same way as a
        // missing row.
        if (arrays == null) {
            next += 107;
            stateB = next % 128;
            int parity = next % 2;
            return true;
        }
        for (; i < arrays.length; i++) {
            int step2 = stateA + 1;
            stateB = step2 % 128;
            int parity = step2 % 2;
            // Stops at the first null row. Zero-length rows are not null, so they pass.
            if (arrays[i] == null) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Copies args[0] row by row once dispatch has confirmed that neither the outer array nor any
     * row is null. A null at either level throws NullPointerException with a message from
     * decodeString.
     */
    private static Object dispatchFallback(Object[] args) {
        byte[][] arrays = (byte[][]) args[0];
        int zero = 2 % 2;
        int step = stateB + 15;
        stateA = step % 128;
        if (step % 2 == 0) {
            Boolean hasNull = (Boolean) dispatch(new Object[]{arrays}, -1020331967, 1020331968,
                    (int) System.currentTimeMillis());
            throw new NullPointerException();
        }
        // Uses the same keys as checkPins, so this tests the checkNulls result.
        if (!(Boolean) dispatch(new Object[]{arrays}, -1020331967, 1020331968, (int) System.currentTimeMillis())) {
            // Each row is copied into a freshly allocated array, so changes to the returned rows
            // do not reach the input.
            byte[][] copy = new byte[arrays.length][];
            int step2 = stateA + 17;
            stateB = step2 % 128;
            if (step2 % 2 != 0) {
                int ignored = 3 / 2;
            }
            for (int j = 0; j < arrays.length; j++) {
                int step3 = stateB + 21;
                stateA = step3 % 128;
                int parity = step3 % 2;
                byte[] target = copy[j] = new byte[arrays[j].length];
                byte[] source = arrays[j];
                System.arraycopy(source, 0, target, 0, source.length);
            }
            int step3 = stateA + 79;
            stateB = step3 % 128;
            int parity = step3 % 2;
            return copy;
        }
        // Reached when the outer array or a row is null. The message text comes from decodeString
        // and is interned before it is thrown.
        int[] data = {};
        int length = ExpandableListView.getPackedPositionType(0L) + 20;
        Object[] holder = new Object[1];
        decodeString(data, length, holder);
        String message = ((String) holder[0]).intern();
        throw new NullPointerException(message);
    }

    /**
     * Tests divisibility of value + 1 by (2^bits)^power, which holds when the low bits * power
     * bits of value are all ones.
     */
    public static boolean isMaskFull(long value, int bits, int power) {
        int zero = 2 % 2;
        int step = stateA + 99;
        stateB = step % 128;
        if (step % 2 != 0 ? value == 1L : value == 0L) {
            return false;
        }
        // 1 << bits is an int, so bits must stay in 0..30 for a positive base, and the double from
        // Math.pow is cast to long. Example: bits 8 and power 2 give a modulus of 65536, and value
        // 65535 gives 65536 % 65536 == 0, so it reaches this branch.
        if ((value + 1L) % (long) Math.pow(1 << bits, power) == 0L) {
            int step2 = stateA + 67;
            stateB = step2 % 128;
            return step2 % 2 == 0;
        }
        int step2 = stateB + 35;
        stateA = step2 % 128;
        int parity = step2 % 2;
        return false;
    }

    public static boolean isMultipleOfPow(long value, int bits, int power) {
        int zero = 2 % 2;
        // Zero never reaches the divisibility test.
        if (value == 0L) {
            int step = stateB + 41;
            stateA = step % 128;
            if (step % 2 == 0) {
                throw new NullPointerException();
            }
            return false;
        }
        // The exponent here is power + 1. Example: bits 8 and power 0 give a modulus of 256, so
        // 512 passes and 300 fails. A negative multiple such as -256 also passes, because its
        // remainder is 0.
        if (value % (long) Math.pow(1 << bits, power + 1) == 0L) {
            int step = stateB + 101;
            stateA = step % 128;
            int parity = step % 2;
            return true;
        }
        return false;
    }

    /**
     * Scans upward from bit 0 through the low bits bits of value for the first zero bit. Example:
     * value 7 (binary 111) with bits 8 returns 3.
     */
    public static int firstZeroBit(int value, int bits) {
        int zero = 2 % 2;
        // result starts at 0, so "bit 0 is zero" and "no zero bit found" both return 0, and
        // callers cannot tell these apart.
        int result = 0;
        for (int i = 0; i < bits; i++) {
            int step = stateA + 73;
            stateB = step % 128;
            if (step % 2 != 0 ? (value * i & 1) == 0 : (value >> i & 1) == 0) {
                result = i;
                break;
            }
        }
        int step = stateB + 7;
        stateA = step % 128;
        int parity = step % 2;
        return result;
    }

    public static Object deserialize(byte[] bytes, Class expectedClass) throws IOException, ClassNotFoundException {
        int zero = 2 % 2;
        // bytes must be non-null. The SafeObjectInputStream constructor reads the stream header
        // immediately, so empty or malformed input fails here with an IOException.
        ByteArrayInputStream byteInput = new ByteArrayInputStream(bytes);
        SafeObjectInputStream in = new SafeObjectInputStream(expectedClass, byteInput);
        // Reads exactly one top-level object. resolveClass checks each class descriptor it meets
        // along the way.
        Object obj = in.readObject();
        // available() is checked before the type. A non-zero count skips to the IOException at the
        // bottom of the method.
        if (in.available() == 0) {
            // expectedClass must be non-null, since both this call and resolveClass use it. A null
            // obj fails isInstance and is rejected with an IOException.
            if (expectedClass.isInstance(obj)) {
                int step = stateA + 27;
                int next = stateB = step % 128;
                int parity = step % 2;
                int step2 = next + 111;
                stateA = step2 % 128;
                if (step2 % 2 == 0) {
                    throw new ArithmeticException();
                }
                return obj;
            }
            // Reached when the object read is not an instance of expectedClass. decodeLiteral
            // builds the message from the arguments computed below.
            long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
            int count = -19 - (packedGroup < 0L ? -1 : packedGroup == 0L ? 0 : 1);
            byte mask = (byte) View.getDefaultSize(0, 0);
            float minVolume = AudioTrack.getMinVolume();
            int first = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 398270017;
            int index = -1955799350 - Color.green(0);
            short delta = (short) (TextUtils.lastIndexOf("", '0', 0) + 1);
            Object[] holder = new Object[1];
            decodeLiteral(count, mask, first, index, delta, holder);
            String message = ((String) holder[0]).intern();
            throw new IOException(message);
        }
        // Reached when available() reported remaining bytes after the object.
        int[] data = {};
        int length = 48 - TextUtils.lastIndexOf("", '0');
        Object[] holder = new Object[1];
        decodeString(data, length, holder);
        String message = ((String) holder[0]).intern();
        throw new IOException(message);
    }

    public static byte[] serialize(Object obj) throws IOException {
        int zero = 2 % 2;
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        // The constructor writes the stream header immediately, so the output starts with it and
        // deserialize can read it back. obj and everything it references must be Serializable, or
        // writeObject throws NotSerializableException.
        ObjectOutputStream objectOut = new ObjectOutputStream(byteStream);
        objectOut.writeObject(obj);
        // ObjectOutputStream buffers block data internally. Without this flush, the last bytes
        // could still be in that buffer when toByteArray copies byteStream.
        objectOut.flush();
        byte[] out = byteStream.toByteArray();
        int step = stateA + 7;
        stateB = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        return out;
    }

    public static int lowBits(long value, int bits) {
        int zero = 2 % 2;
        int step = stateB + 117;
        int next = step % 128;
        stateA = next;
        int parity = step % 2;
        // limit is 2^bits, and value & (limit - 1) keeps the low bits bits. Example: value 0x1234
        // with bits 8 gives 0x34. Java uses the shift count mod 64, and the int cast drops
        // anything above bit 31.
        long limit = 1L << bits;
        int result = (int) (parity == 0 ? value % (1L & limit) : value & limit - 1L);
        next += 21;
        stateB = next % 128;
        int parity2 = next % 2;
        return result;
    }

    /**
     * The keys sum to 2, so dispatch returns value >> key. key is also passed as hash3, which does
     * not affect the selector. Example: value 256 with key 4 gives 16, and -256 gives -16.
     */
    public static long dispatchLong(long value, int key) {
        return ((Long) dispatch(new Object[]{Long.valueOf(value), Integer.valueOf(key)}, 770829079, -770829077, key))
                .longValue();
    }

    public static int sizeOf(ByteSink spec) {
        int zero = 2 % 2;
        // A null spec skips to the NullPointerException at the bottom of the method, whose message
        // comes from decodeLiteral.
        if (spec != null) {
            // getAlgorithmName must not return null, because equals is called on its result.
            String name = spec.getAlgorithmName();
            int[] data = {};
            float complex = TypedValue.complexToFloat(0);
            int length = 8 - (complex > 0.0F ? 1 : complex == 0.0F ? 0 : -1);
            Object[] holder = new Object[1];
            decodeString(data, length, holder);
            // The first decoded name maps to a fixed 32 without asking the spec.
            if (name.equals(((String) holder[0]).intern())) {
                int step = stateA + 97;
                stateB = step % 128;
                int parity = step % 2;
                return 32;
            }
            int count = Gravity.getAbsoluteGravity(0, 0) - 54;
            long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            byte mask = (byte) ((keyTimeout < 0L ? -1 : keyTimeout == 0L ? 0 : 1) - 1);
            int first = KeyEvent.keyCodeFromString("") + 398269983;
            float complex2 = TypedValue.complexToFloat(0);
            int index = (complex2 > 0.0F ? 1 : complex2 == 0.0F ? 0 : -1) - 1955799357;
            short delta = (short) TextUtils.getOffsetAfter("", 0);
            Object[] holder2 = new Object[1];
            decodeLiteral(count, mask, first, index, delta, holder2);
            // The second decoded name also gets a fixed size instead of calling getDigestSize.
            if (name.equals(((String) holder2[0]).intern())) {
                int step = stateB + 17;
                stateA = step % 128;
                if (step % 2 == 0) {
                    return 14;
                }
                return 64;
            }
            // Any other name falls back to the size the spec reports itself.
            int size = spec.getDigestSize();
            int step = stateB + 85;
            stateA = step % 128;
            if (step % 2 == 0) {
                throw new NullPointerException();
            }
            return size;
        }
        int count = android.os.Process.getGidForName("") - 47;
        byte mask = (byte) (ViewConfiguration.getDoubleTapTimeout() >> 16);
        int first = 398270000 - Color.red(0);
        int index = View.MeasureSpec.getSize(0) - 1955799370;
        short delta = (short) Drawable.resolveOpacity(0, 0);
        Object[] holder = new Object[1];
        decodeLiteral(count, mask, first, index, delta, holder);
        String message = ((String) holder[0]).intern();
        throw new NullPointerException(message);
    }

    public static boolean fitsBits(int bits, long value) {
        int zero = 2 % 2;
        int step = stateA + 73;
        int next = step % 128;
        stateB = next;
        // A negative value fails both forms of the lower-bound test and throws
        // IllegalStateException with a message from decodeString.
        if (step % 2 != 0 ? value >= 1L : value >= 0L) {
            // The upper bound 2^bits is exclusive. Example: bits 8 accepts 255 and rejects 256.
            // bits must be in 0..62, since 1L << 63 is negative and rejects every value, and
            // larger counts are taken mod 64.
            if (value < 1L << bits) {
                next += 117;
                stateA = next % 128;
                int parity = next % 2;
                return true;
            }
            return false;
        }
        int[] data = {};
        int length = 26 - View.MeasureSpec.getMode(0);
        Object[] holder = new Object[1];
        decodeString(data, length, holder);
        String message = ((String) holder[0]).intern();
        throw new IllegalStateException(message);
    }

    public static byte[] copyRange(byte[] bytes, int offset, int length) {
        int zero = 2 % 2;
        int step = stateA + 93;
        ObjectBytes.stateB = step % 128;
        if (step % 2 != 0) {
            throw new ArithmeticException();
        }
        int i = 0;
        // Checks run in this order: null bytes (NullPointerException), then negative offset,
        // negative length, and a range end past bytes.length (each IllegalArgumentException). Each
        // message is decoded when it is thrown.
        if (bytes != null) {
            if (offset >= 0) {
                if (length >= 0) {
                    if (offset + length <= bytes.length) {
                        // Example: bytes of length 10 with offset 4 and length 6 passes, because 4
                        // + 6 <= 10, and copies indices 4 to 9. A length of 0 returns an empty
                        // array.
                        byte[] copy = new byte[length];
                        while (i < length) {
                            int current = ObjectBytes.stateB;
                            int step2 = current + 105;
                            stateA = step2 % 128;
                            int parity = step2 % 2;
                            copy[i] = bytes[offset + i];
                            i++;
                            int step3 = current + 99;
                            stateA = step3 % 128;
                            int parity2 = step3 % 2;
                        }
                        return copy;
                    }
                    // Reached when offset + length runs past the end of bytes.
                    int count = ExpandableListView.getPackedPositionChild(0L);
                    byte mask = (byte) View.resolveSize(0, 0);
                    int first = 398270010 - TextUtils.lastIndexOf("", '0', 0);
                    int index = -1955799430 - (KeyEvent.getMaxKeyCode() >> 16);
                    short delta = (short) TextUtils.getOffsetBefore("", 0);
                    Object[] holder = new Object[1];
                    decodeLiteral(count, mask, first, index, delta, holder);
                    String message = ((String) holder[0]).intern();
                    throw new IllegalArgumentException(message);
                }
                // Reached for a negative length.
                int[] data = {};
                int messageLength = View.resolveSize(0, 0) + 22;
                Object[] holder = new Object[1];
                decodeString(data, messageLength, holder);
                String message = ((String) holder[0]).intern();
                throw new IllegalArgumentException(message);
            }
            // Reached for a negative offset.
            int count = -40 - Color.blue(0);
            byte mask = (byte) (-1 - TextUtils.indexOf("", '0'));
            int first = 398270011 - TextUtils.getOffsetAfter("", 0);
            int index = TextUtils.lastIndexOf("", '0') - 1955799450;
            long elapsed = SystemClock.elapsedRealtime();
            short delta = (short) ((elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1) - 1);
            Object[] holder = new Object[1];
            decodeLiteral(count, mask, first, index, delta, holder);
            String message = ((String) holder[0]).intern();
            throw new IllegalArgumentException(message);
        }
        // Reached when bytes is null.
        int[] data = {};
        int messageLength = Gravity.getAbsoluteGravity(0, 0) + 11;
        Object[] holder = new Object[1];
        decodeString(data, messageLength, holder);
        String message = ((String) holder[0]).intern();
        throw new NullPointerException(message);
    }

    public static void copyInto(byte[] target, byte[] source, int offset) {
        int zero = 2 % 2;
        int i = 0;
        // A null source throws NullPointerException. target is dereferenced for its length, so it
        // must be non-null as well.
        if (source != null) {
            if (offset >= 0) {
                // source must fit wholly inside target starting at offset. Example: target length
                // 8, source length 3 and offset 5 pass and fill target[5..7], while offset 6
                // throws IllegalArgumentException. Entries of target outside that range are left
                // as they were.
                if (source.length + offset <= target.length) {
                    while (i < source.length) {
                        int step = stateB + 81;
                        stateA = step % 128;
                        if (step % 2 == 0) {
                            target[offset << i] = source[i];
                            i += 47;
                            continue;
                        }
                        target[offset + i] = source[i];
                        i++;
                    }
                    int step = stateB + 123;
                    stateA = step % 128;
                    int parity = step % 2;
                    return;
                }
                // Reached when source would run past the end of target.
                int[] data = {};
                int length = Color.blue(0) + 64;
                Object[] holder = new Object[1];
                decodeString(data, length, holder);
                String message = ((String) holder[0]).intern();
                throw new IllegalArgumentException(message);
            }
            // Reached for a negative offset.
            int count = TextUtils.indexOf("", '0', 0) - 39;
            byte mask = (byte) (ViewConfiguration.getTouchSlop() >> 8);
            int first = 398270011 - (ViewConfiguration.getEdgeSlop() >> 16);
            int index = AndroidCharacter.getMirror('0') - 1955799499;
            short delta = (short) KeyEvent.getDeadChar(0, 0);
            Object[] holder = new Object[1];
            decodeLiteral(count, mask, first, index, delta, holder);
            String message = ((String) holder[0]).intern();
            throw new IllegalArgumentException(message);
        }
        // Reached when source is null.
        int[] data = {};
        int length = TextUtils.getTrimmedLength("") + 11;
        Object[] holder = new Object[1];
        decodeString(data, length, holder);
        String message = ((String) holder[0]).intern();
        throw new NullPointerException(message);
    }

    /**
     * The keys sum to 1, selecting checkNulls. The result is true when pins is null or holds a
     * null row, and false otherwise, including for an empty array. The time value fills only
     * hash3, so it does not change the selector.
     */
    public static boolean checkPins(byte[][] pins) {
        return (Boolean) dispatch(new Object[]{pins}, -1020331967, 1020331968, (int) System.currentTimeMillis());
    }

    /**
     * The keys sum to 0, so dispatch takes dispatchFallback. The result is a row-by-row copy of
     * inPins, or NullPointerException if inPins or any of its rows is null.
     */
    public static byte[][] copyPins(byte[][] inPins) {
        return (byte[][]) dispatch(new Object[]{inPins}, 367383547, -367383547, (int) System.currentTimeMillis());
    }

    public static byte[] copyOf(byte[] bytes) {
        int zero = 2 % 2;
        int step = stateA + 45;
        stateB = step % 128;
        int parity = step % 2;
        // Returns a new array with the same contents, so later writes to either array do not
        // affect the other.
        if (bytes != null) {
            byte[] copy = new byte[bytes.length];
            System.arraycopy(bytes, 0, copy, 0, bytes.length);
            int step2 = stateB + 63;
            stateA = step2 % 128;
            int parity2 = step2 % 2;
            return copy;
        }
        // Reached for a null input; the message comes from decodeLiteral.
        int count = View.MeasureSpec.makeMeasureSpec(0, 0) - 52;
        byte mask = (byte) TextUtils.getOffsetBefore("", 0);
        int first = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 398270005;
        int index = -1955799461 - TextUtils.lastIndexOf("", '0', 0);
        long cpuTime = android.os.Process.getElapsedCpuTime();
        short delta = (short) ((cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) - 1);
        Object[] holder = new Object[1];
        decodeLiteral(count, mask, first, index, delta, holder);
        String message = ((String) holder[0]).intern();
        throw new NullPointerException(message);
    }

    public static long bytesToLong(byte[] bytes, int offset, int length) {
        int zero = 2 % 2;
        int step = stateB + 15;
        int next = step % 128;
        stateA = next;
        int parity = step % 2;
        int i = 0;
        // bytes must be non-null, and offset + length must lie within it, since reads outside it
        // throw ArrayIndexOutOfBoundsException.
        if (bytes != null) {
            next += 65;
            stateB = next % 128;
            if (next % 2 != 0) {
                int ignored = 2 / 5;
            }
            long value = 0L;
            while (i < length) {
                int step2 = stateB + 119;
                stateA = step2 % 128;
                if (step2 % 2 == 0) {
                    value = (value >>> 83) / (bytes[i] & 0x55e0);
                    i += 44;
                    continue;
                }
                // Accumulates big-endian: each step shifts the total left one byte and ORs in the
                // next byte, masked with 0xff so negative bytes are not sign-extended. Example:
                // {0x01, 0x02} with offset 0 and length 2 gives 0x0102 = 258. With a length over
                // 8, only the last eight bytes remain.
                value = value << 8 | bytes[offset + i] & 0xff;
                i++;
            }
            return value;
        }
        // Reached when bytes is null.
        int count = (ViewConfiguration.getScrollBarSize() >> 8) - 52;
        byte mask = (byte) (ViewConfiguration.getEdgeSlop() >> 16);
        int first = KeyEvent.normalizeMetaState(0) + 398270005;
        int index = TextUtils.getOffsetBefore("", 0) - 1955799460;
        short delta = (short) (ViewConfiguration.getPressedStateDuration() >> 16);
        Object[] holder = new Object[1];
        decodeLiteral(count, mask, first, index, delta, holder);
        String message = ((String) holder[0]).intern();
        throw new NullPointerException(message);
    }

    public static byte[] toBytes(long value, int length) {
        int zero = 2 % 2;
        int step = stateB + 19;
        stateA = step % 128;
        if (step % 2 == 0) {
            byte[] bytes = new byte[length];
            throw new ArithmeticException();
        }
        // length must be non-negative; a negative value throws NegativeArraySizeException.
        byte[] bytes = new byte[length];
        // Fills from the last index backwards with the low byte of value, shifting value right
        // without sign each time, which gives big-endian order. Example: value 258 with length 2
        // gives {0x01, 0x02}, and length 1 keeps only {0x02}. Lengths above 8 get leading zeros.
        // bytesToLong recovers value whenever it fits in length bytes.
        for (int i = length - 1; i >= 0; i--) {
            int step2 = stateB + 91;
            stateA = step2 % 128;
            int parity = step2 % 2;
            bytes[i] = (byte) (int) value;
            value >>>= 8;
        }
        return bytes;
    }

    // Counts how many right shifts still leave a non-zero value.
    public static int bitCount(int value) {
        int zero = 2 % 2;
        int step = stateA + 55;
        int next = stateB = step % 128;
        int parity = step % 2;
        int step2 = next + 69;
        stateA = step2 % 128;
        if (step2 % 2 == 0) {
            int ignored = 5 % 3;
        }
        // Returns the index of the highest set bit for positive input: 8 shifts to 4, 2, 1 and
        // then 0, and returns 3. Both 0 and 1 return 0. value must be non-negative, because >>
        // keeps the sign, so a negative value settles at -1 and the loop never exits.
        int count = 0;
        while (true) {
            value >>= 1;
            if (value == 0) {
                return count;
            }
            count++;
        }
    }

    // Only lets the expected class and the classes on the allow list be deserialized.
    static final class SafeObjectInputStream extends ObjectInputStream {
        /**
         * This class keeps its own counters, tables and offsets, separate from the outer class's
         * fields of the same names. initStatics fills them before the static block decodes the
         * allow list.
         */
        private static int counterA;
        private static int counterB = 1;
        private static int scopeOffset;
        private static boolean flagB;
        private static short[] shortTable;
        private static int offsetA;
        private static char[] charTable;
        private static byte[] byteTable;
        private static boolean flagAll;
        private static int offsetB;
        private static int offsetC;
        private static int stateB;
        /**
         * Holds the class names accepted after the first descriptor. It is filled once in the
         * static block and only read afterwards, in resolveClass.
         */
        private static final Set allowedNames;
        private static int stateA;
        /**
         * Per-instance flag that flips once the expected class has passed, so only the first
         * descriptor this stream meets is compared with expectedClass.
         */
        private boolean firstSeen = false;
        private final Class expectedClass;

        static {
            // stateA and initStatics must come before any decoding, because decodeString and
            // decodeLiteral read the tables, flags and offsets that initStatics sets.
            stateA = 1;
            initStatics();
            // Twelve decoded names are added in turn; the HashSet collapses any duplicates.
            allowedNames = new HashSet<>();
            int shift0 = 127 - Gravity.getAbsoluteGravity(0, 0);
            Object[] holder0 = new Object[1];
            decodeString(null, null, shift0,
                    "",
                    holder0);
            // intern returns the canonical instance of each name; contains still matches entries
            // by equals.
            allowedNames.add(((String) holder0[0]).intern());
            int count1 = (ViewConfiguration.getWindowTouchSlop() >> 8) - 34;
            byte mask1 = (byte) (TextUtils.getOffsetAfter("", 0) - 18);
            int first1 = -1948123306 - Color.green(0);
            int index1 = 539333332 - (ViewConfiguration.getTouchSlop() >> 8);
            float pointLength = PointF.length(0.0F, 0.0F);
            short delta1 = (short) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
            Object[] holder1 = new Object[1];
            decodeLiteral(count1, mask1, first1, index1, delta1, holder1);
            allowedNames.add(((String) holder1[0]).intern());
            int shift2 = Color.rgb(0, 0, 0) + 16777343;
            Object[] holder2 = new Object[1];
            decodeString(null, null, shift2,
                    "",
                    holder2);
            allowedNames.add(((String) holder2[0]).intern());
            int shift3 = 175 - AndroidCharacter.getMirror('0');
            Object[] holder3 = new Object[1];
            decodeString(null, null, shift3,
                    "",
                    holder3);
            allowedNames.add(((String) holder3[0]).intern());
            int count4 = ExpandableListView.getPackedPositionGroup(0L) - 34;
            byte mask4 = (byte) (TextUtils.getOffsetBefore("", 0) - 41);
            int first4 = -1948123306 - (ViewConfiguration.getWindowTouchSlop() >> 8);
            int index4 = 539333349 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
            short delta4 = (short) ExpandableListView.getPackedPositionType(0L);
            Object[] holder4 = new Object[1];
            decodeLiteral(count4, mask4, first4, index4, delta4, holder4);
            allowedNames.add(((String) holder4[0]).intern());
            int count5 = -34 - View.MeasureSpec.getSize(0);
            byte mask5 = (byte) (-99 - TextUtils.getOffsetBefore("", 0));
            float pointLength5 = PointF.length(0.0F, 0.0F);
            int first5 = (pointLength5 > 0.0F ? 1 : pointLength5 == 0.0F ? 0 : -1) - 1948123301;
            long cpuTime = android.os.Process.getElapsedCpuTime();
            int index5 = 539333369 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1);
            short delta5 = (short) (ViewConfiguration.getFadingEdgeLength() >> 16);
            Object[] holder5 = new Object[1];
            decodeLiteral(count5, mask5, first5, index5, delta5, holder5);
            allowedNames.add(((String) holder5[0]).intern());
            int shift6 = (ViewConfiguration.getTouchSlop() >> 8) + 127;
            Object[] holder6 = new Object[1];
            decodeString(null, null, shift6, "", holder6);
            allowedNames.add(((String) holder6[0]).intern());
            int shift7 = TextUtils.getTrimmedLength("") + 127;
            Object[] holder7 = new Object[1];
            decodeString(null, null, shift7,
                    "",
                    holder7);
            allowedNames.add(((String) holder7[0]).intern());
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            int count8 = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) - 34;
            byte mask8 = (byte) ((ViewConfiguration.getJumpTapTimeout() >> 16) - 16);
            int first8 = -1948123306 - View.MeasureSpec.makeMeasureSpec(0, 0);
            int index8 = (ViewConfiguration.getTapTimeout() >> 16) + 539333409;
            short delta8 = (short) (android.os.Process.myPid() >> 22);
            Object[] holder8 = new Object[1];
            decodeLiteral(count8, mask8, first8, index8, delta8, holder8);
            allowedNames.add(((String) holder8[0]).intern());
            int count9 = KeyEvent.keyCodeFromString("") - 34;
            byte mask9 = (byte) (84 - TextUtils.indexOf("", '0', 0, 0));
            int first9 = TextUtils.getTrimmedLength("") - 1948123306;
            float friction = ViewConfiguration.getScrollFriction();
            int index9 = (friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1) + 539333423;
            short delta9 = (short) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
            Object[] holder9 = new Object[1];
            decodeLiteral(count9, mask9, first9, index9, delta9, holder9);
            allowedNames.add(((String) holder9[0]).intern());
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int shift10 = (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 127;
            Object[] holder10 = new Object[1];
            decodeString(null, null, shift10,
                    "",
                    holder10);
            allowedNames.add(((String) holder10[0]).intern());
            int shift11 = 127 - TextUtils.indexOf("", "");
            Object[] holder11 = new Object[1];
            decodeString(null, null, shift11,
                    "",
                    holder11);
            allowedNames.add(((String) holder11[0]).intern());
            int step = stateB + 55;
            stateA = step % 128;
            int parity = step % 2;
        }

        // Decodes an obfuscated string into out[0].
        private static void decodeString(int[] codes, String text, int shift, String encoded, Object[] out) {
            // Maps each input unit, taken in reverse order, through charTable at an index shifted
            // by shift, then subtracts scheduleHash to get the char. out[0] gets a string as long
            // as the input.
            try {
                int zero = 2 % 2;
                int step = counterA + 85;
                counterB = step % 128;
                int parity = step % 2;
                byte[] bytes = (byte[]) (encoded != null ? encoded.getBytes("") : encoded);
                Object chars;
                if (text == null) {
                    chars = text;
                } else {
                    int step2 = counterA + 33;
                    counterB = step2 % 128;
                    if (step2 % 2 == 0) {
                        throw new ArithmeticException();
                    }
                    chars = text.toCharArray();
                }
                char[] textChars = (char[]) chars;
                Pair2 pair2 = new Pair2();
                // charTable is unmasked into a copy, and the loops below index that copy.
                char[] table = SafeObjectInputStream.charTable;
                if (table != null) {
                    int step2 = counterA + 93;
                    counterB = step2 % 128;
                    int tableLength;
                    char[] decoded;
                    if (step2 % 2 != 0) {
                        tableLength = table.length;
                        decoded = new char[tableLength];
                    } else {
                        tableLength = table.length;
                        decoded = new char[tableLength];
                    }
                    for (int j = 0; j < tableLength; j++) {
                        decoded[j] = (char) (int) (table[j] ^ 0x93808fae76673146L);
                    }
                    table = decoded;
                }
                // Only the low 32 bits of the long mask remain after the int cast.
                int scheduleHash = (int) (scopeOffset ^ 0x93808fae76673146L);
                // flagB selects the bytes of encoded. Otherwise flagAll selects the chars of text,
                // and the remaining case uses the codes array. initStatics sets both flags to
                // true.
                if (!flagB) {
                    if (!flagAll) {
                        pair2.pairIndex = codes.length;
                        char[] plain = new char[pair2.pairIndex];
                        pair2.cursor = 0;
                        while (pair2.cursor < pair2.pairIndex) {
                            // The output is reversed: plain[0] comes from the last code. Each code
                            // minus shift must be a valid charTable index.
                            plain[pair2.cursor] = (char) (table[codes[pair2.pairIndex - 1 - pair2.cursor] - shift] - scheduleHash);
                            pair2.cursor++;
                        }
                        out[0] = new String(plain);
                        return;
                    }
                    pair2.pairIndex = textChars.length;
                    char[] plain = new char[pair2.pairIndex];
                    pair2.cursor = 0;
                    while (pair2.cursor < pair2.pairIndex) {
                        plain[pair2.cursor] = (char) (table[textChars[pair2.pairIndex - 1 - pair2.cursor] - shift] - scheduleHash);
                        pair2.cursor++;
                    }
                    out[0] = new String(plain);
                    return;
                }
                // In this source the table index is byte + shift, the opposite sign from the other
                // two sources.
                pair2.pairIndex = bytes.length;
                char[] plain = new char[pair2.pairIndex];
                pair2.cursor = 0;
                while (pair2.cursor < pair2.pairIndex) {
                    int step2 = counterB + 83;
                    counterA = step2 % 128;
                    int next;
                    if (step2 % 2 == 0) {
                        plain[pair2.cursor] = (char) (table[bytes[pair2.pairIndex - 1 - pair2.cursor] + shift] - scheduleHash);
                        next = pair2.cursor + 1;
                    } else {
                        plain[pair2.cursor] = (char) (table[bytes[(pair2.pairIndex >>> 1) / pair2.cursor] >>> shift] * scheduleHash);
                        next = pair2.cursor;
                    }
                    pair2.cursor = next;
                }
                out[0] = new String(plain);
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        // Decodes an obfuscated string into out[0].
        private static void decodeLiteral(int count, byte mask, int first, int index, short delta, Object[] out) {
            // Uses the same running-sum scheme as the outer class's decodeLiteral, but with this
            // class's tables and offsets.
            int zero = 2 % 2;
            Mode mode = new Mode();
            StringBuilder builder = new StringBuilder();
            // Only the low 32 bits of the long mask apply to offsetA. A sum of -1 means the length
            // is read from the table.
            int length = count + (int) (offsetA ^ 0x340c609d8610e71eL);
            int fromTable;
            if (length != -1) {
                fromTable = 0;
            } else {
                fromTable = 1;
            }
            if (fromTable != 0) {
                byte[] bytes = SafeObjectInputStream.byteTable;
                if (bytes != null) {
                    int step = counterA + 47;
                    counterB = step % 128;
                    int bytesLength;
                    byte[] decoded;
                    int j;
                    if (step % 2 != 0) {
                        bytesLength = bytes.length;
                        decoded = new byte[bytesLength];
                        j = 0;
                    } else {
                        bytesLength = bytes.length;
                        decoded = new byte[bytesLength];
                        j = 1;
                    }
                    for (; j < bytesLength; j++) {
                        decoded[j] = (byte) (int) (bytes[j] ^ 0x340c609d8610e71eL);
                    }
                    int step2 = counterB + 107;
                    counterA = step2 % 128;
                    int parity = step2 % 2;
                    bytes = decoded;
                }
                if (bytes == null) {
                    length = (short) ((short) (int) (shortTable[index + (int) (offsetB ^ 0x340c609d8610e71eL)]
                            ^ 0x340c609d8610e71eL) + (int) (offsetA ^ 0x340c609d8610e71eL));
                } else {
                    length = (byte) ((byte) (int) (SafeObjectInputStream.byteTable[index + (int) (offsetB ^ 0x340c609d8610e71eL)]
                            ^ 0x340c609d8610e71eL) + (int) (offsetA ^ 0x340c609d8610e71eL));
                }
            }
            if (length > 0) {
                // Here fromTable, 0 or 1, is added straight into the starting position.
                mode.position = index + length - 2 + (int) (offsetB ^ 0x340c609d8610e71eL) + fromTable;
                mode.current = (char) (first + (int) (offsetC ^ 0x340c609d8610e71eL));
                builder.append(mode.current);
                mode.previous = mode.current;
                byte[] bytes = SafeObjectInputStream.byteTable;
                if (bytes != null) {
                    int bytesLength = bytes.length;
                    byte[] decoded = new byte[bytesLength];
                    for (int j = 0; j < bytesLength; j++) {
                        decoded[j] = (byte) (int) (bytes[j] ^ 0x340c609d8610e71eL);
                    }
                    bytes = decoded;
                }
                int useBytes = bytes == null ? 0 : 1;
                mode.count = 1;
                while (mode.count < length) {
                    if (useBytes == 0) {
                        short value = (short) (int) (shortTable[mode.position--] ^ 0x340c609d8610e71eL);
                        mode.current = (char) (mode.previous + ((short) (value + delta) ^ mask));
                    } else {
                        byte value = (byte) (int) (SafeObjectInputStream.byteTable[mode.position--] ^ 0x340c609d8610e71eL);
                        mode.current = (char) (mode.previous + ((byte) (value + delta) ^ mask));
                    }
                    builder.append(mode.current);
                    mode.previous = mode.current;
                    mode.count++;
                }
            }
            out[0] = builder.toString();
        }

        /**
         * Sets every table, offset and flag that the decoders read. The static block calls it
         * before the first decode, and calling it again would reset them to the same values.
         */
        static void initStatics() {
            offsetB = 1506445856;
            offsetA = -2045712577;
            offsetC = -233904630;
            byteTable = new byte[]{};
            charTable = new char[]{};
            scopeOffset = 1986474428;
            flagAll = true;
            flagB = true;
        }

        // The first class read must be the expected one; every later class must be on the allow list.
        @Override
        protected final Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            int zero = 2 % 2;
            // Compares names with String.equals, so the first class must match exactly; a subclass
            // is not enough.
            if (!firstSeen) {
                int step = stateB + 117;
                stateA = step % 128;
                int parity = step % 2;
                if (!desc.getName().equals(expectedClass.getName())) {
                    int count = -34 - KeyEvent.getDeadChar(0, 0);
                    byte mask = (byte) (2 - TextUtils.indexOf("", '0'));
                    int first = -1948123295 - TextUtils.indexOf("", "");
                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    int index = (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 539333314;
                    short delta = (short) (-1 - ImageFormat.getBitsPerPixel(0));
                    Object[] holder = new Object[1];
                    decodeLiteral(count, mask, first, index, delta, holder);
                    String message = ((String) holder[0]).intern();
                    String name = desc.getName();
                    // InvalidClassException carries the rejected class name along with the
                    // message.
                    throw new InvalidClassException(message, name);
                }
                // Set only after a match, so a rejected first descriptor leaves the stream still
                // expecting expectedClass.
                firstSeen = true;
                int step2 = stateA + 93;
                stateB = step2 % 128;
                int parity2 = step2 % 2;
            } else if (!allowedNames.contains(desc.getName())) {
                int count = -34 - ExpandableListView.getPackedPositionType(0L);
                byte mask = (byte) (3 - View.MeasureSpec.getSize(0));
                int first = ImageFormat.getBitsPerPixel(0) - 1948123294;
                int index = 539333313 - ExpandableListView.getPackedPositionChild(0L);
                short delta = (short) View.resolveSize(0, 0);
                Object[] holder = new Object[1];
                decodeLiteral(count, mask, first, index, delta, holder);
                String message = ((String) holder[0]).intern();
                String name = desc.getName();
                throw new InvalidClassException(message, name);
            }
            // Loading happens only after the checks above, so a rejected class is never resolved
            // through this stream.
            Class resolved = super.resolveClass(desc);
            int step = stateB + 93;
            stateA = step % 128;
            if (step % 2 == 0) {
                throw new ArithmeticException();
            }
            return resolved;
        }

        /**
         * super(in) reads and checks the serialization stream header before expectedClass is
         * stored. resolveClass runs only later, from readObject, so the field is set by then.
         */
        SafeObjectInputStream(Class expectedClass, InputStream in) throws IOException {
            super(in);
            this.expectedClass = expectedClass;
        }

        /**
         * The unchecked cast to T lets any Throwable, checked ones included, leave a method that
         * declares none. The RuntimeException return type exists only so callers can write throw
         * rethrow(...).
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
