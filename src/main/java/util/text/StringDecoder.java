/*
 * Computes a 64-byte digest from eight 64-bit state words held in the inherited CipherEntry state,
 * and supports copying through the Linkable interface. reset runs the inherited reset and then
 * loads fixed starting words. finish calls the inherited no-argument finish, writes the eight
 * words out big-endian, and then resets so the same instance can be reused. next builds a copy
 * through invoke, createCopy and the private copy constructor, while link pulls another instance's
 * state into this one through copyIn. The static counters and the decode table are shared by every
 * instance.
 */
package util.text;

import android.view.ViewConfiguration;

import util.codec8.IntByteConverter;
import util.codec8.Linkable;
import util.codec9.Pair2;

public final class StringDecoder extends CipherEntry {
    private static int pendingIndex;
    private static int scratchIndex = 1;
    private static int sequence = 1;
    private static int savedSequence;
    /**
     * Character table that decodeInto XORs with a fixed long before use; it is empty as declared,
     * so the decode loops have nothing to look up until it is filled.
     */
    private static char[] table = {};
    /**
     * Gives the subtraction key in decodeInto once it is XORed with the same long constant used on
     * the table.
     */
    private static int mask = 1986474379;
    /**
     * With direct false, this flag picks between reading the char input (true) and reading the int
     * codes (false).
     */
    private static boolean reversed = true;
    /**
     * When true, decodeInto takes the byte-input path and ignores codes and the encoded chars.
     */
    private static boolean direct = true;

    /**
     * The selector, check and identity arguments are not read; only args goes on to createCopy.
     */
    public static Object invoke(final Object[] args, final int selector, final int check, final int identity) {
        return createCopy(args);
    }

    // Decodes an obfuscated string and stores it in result[0].
    private static void decodeInto(final int[] codes, final String encoded, final int offset, final String raw, final Object[] result) {
        try {
            Object rawValue = raw;
            int unused = 2 % 2;
            if (raw != null) {
                int counter = scratchIndex + 99;
                pendingIndex = counter % 128;
                if (counter % 2 != 0) {
                    throw new NullPointerException();
                }
                rawValue = raw.getBytes("");
            }
            byte[] bytes = (byte[]) rawValue;
            Object encodedValue;
            if (encoded == null) {
                encodedValue = encoded;
            } else {
                encodedValue = encoded.toCharArray();
                int counter = scratchIndex + 125;
                pendingIndex = counter % 128;
                int parity = counter % 2;
            }
            char[] chars = (char[]) encodedValue;
            Pair2 loop = new Pair2();
            // Works on a local copy, so the shared table is never modified; each entry keeps only
            // the low 16 bits of the XOR result.
            char[] table = StringDecoder.table;
            if (table != null) {
                int length = table.length;
                char[] plain = new char[length];
                for (int index = 0; index < length; index++) {
                    plain[index] = (char) (int) (table[index] ^ 0x93808fae76673146L);
                }
                table = plain;
            }
            // Only the low 32 bits of the XOR become the key that is subtracted from every
            // looked-up entry.
            int key = (int) (mask ^ 0x93808fae76673146L);
            if (!direct) {
                if (reversed) {
                    // The output is filled front to back while the input is read back to front.
                    // For length 3, output positions 0, 1 and 2 take input indexes 2, 1 and 0.
                    loop.pairIndex = chars.length;
                    char[] decoded = new char[loop.pairIndex];
                    loop.position = 0;
                    while (loop.position < loop.pairIndex) {
                        int counter = pendingIndex + 97;
                        scratchIndex = counter % 128;
                        int next;
                        if (counter % 2 != 0) {
                            decoded[loop.position] = (char) (table[chars[loop.pairIndex - 1 - loop.position] - offset] - key);
                            next = loop.position + 1;
                        } else {
                            decoded[loop.position] = (char) (table[chars[loop.pairIndex >>> loop.position] % offset] << key);
                            next = loop.position - 1;
                        }
                        loop.position = next;
                    }
                    result[0] = new String(decoded);
                    return;
                }
                loop.pairIndex = codes.length;
                char[] decoded = new char[loop.pairIndex];
                loop.position = 0;
                while (loop.position < loop.pairIndex) {
                    // Each code minus offset must be a valid table index, or the array access
                    // throws and the catch below rethrows it.
                    decoded[loop.position] = (char) (table[codes[loop.pairIndex - 1 - loop.position] - offset] - key);
                    loop.position++;
                }
                result[0] = new String(decoded);
                return;
            }
            int counter = scratchIndex + 77;
            pendingIndex = counter % 128;
            int parity = counter % 2;
            // The bytes are read in reverse like the other paths, but the offset is added here
            // rather than subtracted. Java bytes are signed (-128 to 127), so offset has to lift
            // every byte to a non-negative index.
            loop.pairIndex = bytes.length;
            char[] decoded = new char[loop.pairIndex];
            loop.position = 0;
            while (loop.position < loop.pairIndex) {
                decoded[loop.position] = (char) (table[bytes[loop.pairIndex - 1 - loop.position] + offset] - key);
                loop.position++;
            }
            result[0] = new String(decoded);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Writes the eight state words into out starting at offset, then resets.
    @Override
    public final int finish(final byte[] out, final int offset) {
        int unused = 2 % 2;
        int counter = sequence + 47;
        savedSequence = counter % 128;
        int parity = counter % 2;
        this.finish();
        long word = this.H1;
        // Each word is written as its high 32 bits and then its low 32 bits, both big-endian, so
        // H1 fills bytes offset to offset+7. The eight words together need out to hold at least
        // offset+64 bytes.
        IntByteConverter.writeIntBig((int) (word >>> 32), out, offset);
        IntByteConverter.writeIntBig((int) (word & 4294967295L), out, offset + 4);
        word = this.H2;
        IntByteConverter.writeIntBig((int) (word >>> 32), out, offset + 8);
        IntByteConverter.writeIntBig((int) (word & 4294967295L), out, offset + 12);
        word = this.H3;
        IntByteConverter.writeIntBig((int) (word >>> 32), out, offset + 16);
        IntByteConverter.writeIntBig((int) (word & 4294967295L), out, offset + 20);
        word = this.H4;
        IntByteConverter.writeIntBig((int) (word >>> 32), out, offset + 24);
        IntByteConverter.writeIntBig((int) (word & 4294967295L), out, offset + 28);
        word = this.H5;
        IntByteConverter.writeIntBig((int) (word >>> 32), out, offset + 32);
        IntByteConverter.writeIntBig((int) (word & 4294967295L), out, offset + 36);
        word = this.H6;
        IntByteConverter.writeIntBig((int) (word >>> 32), out, offset + 40);
        IntByteConverter.writeIntBig((int) (word & 4294967295L), out, offset + 44);
        word = this.H7;
        IntByteConverter.writeIntBig((int) (word >>> 32), out, offset + 48);
        IntByteConverter.writeIntBig((int) (word & 4294967295L), out, offset + 52);
        word = this.H8;
        IntByteConverter.writeIntBig((int) (word >>> 32), out, offset + 56);
        IntByteConverter.writeIntBig((int) (word & 4294967295L), out, offset + 60);
        // Resetting after output leaves the instance in its starting state, ready for new input.
        this.reset();
        int check = savedSequence + 105;
        sequence = check % 128;
        if (check % 2 == 0) {
            throw new NullPointerException();
        }

        // This is the number of bytes written into out.
        return 64;
    }

    /**
     * args[0] must be a StringDecoder, or the cast throws ClassCastException; the copy is built by
     * the private copy constructor.
     */
    private static Object createCopy(final Object[] args) {
        StringDecoder source = (StringDecoder) args[0];
        int unused = 2 % 2;
        StringDecoder copy = new StringDecoder(source);
        int counter = sequence + 59;
        savedSequence = counter % 128;
        if (counter % 2 != 0) {
            throw new NullPointerException();
        }
        return copy;
    }

    @Override
    public final void link(final Linkable other) {
        int unused = 2 % 2;
        int counter = sequence + 55;
        savedSequence = counter % 128;
        int parity = counter % 2;
        copyIn((StringDecoder) other);
        if (parity != 0) {
            throw new NullPointerException();
        }
    }

    @Override
    public final Linkable next() {
        // Passes this instance as the only argument, so the result is a fresh copy that can go on
        // independently of this one.
        return (Linkable) invoke(new Object[]{this}, -945384741, 945384741, System.identityHashCode(this));
    }

    @Override
    public final void reset() {
        int unused = 2 % 2;
        int counter = sequence + 27;
        savedSequence = counter % 128;
        int parity = counter % 2;
        // The inherited reset runs first, and then the eight words are overwritten with fixed
        // starting values that finish later writes out.
        super.reset();
        this.H1 = 7640891576956012808L;
        this.H2 = -4942790177534073029L;
        this.H3 = 4354685564936845355L;
        this.H4 = -6534734903238641935L;
        this.H5 = 5840696475078001361L;
        this.H6 = -7276294671716946913L;
        this.H7 = 2270897969802886507L;
        this.H8 = 6620516959819538809L;
        int check = sequence + 11;
        savedSequence = check % 128;
        if (check % 2 != 0) {
            throw new NullPointerException();
        }
    }

    @Override
    public final int getDigestSize() {
        int unused = 2 % 2;
        int counter = sequence + 25;
        int slot = counter % 128;
        savedSequence = slot;
        int size = counter % 2 != 0 ? 86 : 64;
        slot += 87;
        sequence = slot % 128;
        int parity = slot % 2;
        return size;
    }

    @Override
    public final String getAlgorithmName() {
        int unused = 2 % 2;
        int counter = sequence + 1;
        savedSequence = counter % 128;
        Object name;
        if (counter % 2 != 0) {
            int offset = 45 / (ViewConfiguration.getPressedStateDuration() << 127);
            Object[] result = new Object[1];
            decodeInto(null, null, offset, "", result);
            name = result[0];
        } else {
            int offset = (ViewConfiguration.getPressedStateDuration() >> 16) + 127;
            Object[] result = new Object[1];
            decodeInto(null, null, offset, "", result);
            name = result[0];
        }
        // Interning makes every returned name the same String instance for equal contents.
        String algorithm = ((String) name).intern();
        int check = savedSequence + 59;
        sequence = check % 128;
        if (check % 2 == 0) {
            throw new ArithmeticException();
        }
        return algorithm;
    }

    /**
     * Used only by createCopy; all copying of state is delegated to the CipherEntry copy
     * constructor.
     */
    private StringDecoder(final StringDecoder other) {
        super(other);
    }

    public StringDecoder() {
    }

    /**
     * The unchecked cast to T lets a checked Throwable escape without being declared. The
     * RuntimeException return type only lets callers write "throw sneakyThrow(...)"; the method
     * itself never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
