/*
 * Holds a private key as a CertificateTag and a ShortBlob, both read from a SequenceParser by
 * init, which the constructor and readObject share. getEncoded rebuilds an encoded sequence from
 * those two fields through PayloadParser, and writeObject stores exactly those bytes, so a
 * serialized instance travels as its encoded form rather than as default fields. getFormat and
 * getAlgorithm return strings decoded from constants by decodeString, while equality and hashing
 * depend only on the blob's shorts. All instances share the static counters, which each method
 * steps modulo 128.
 */
package util.keys2;

import android.view.View;
import android.view.ViewConfiguration;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import util.blob.ShortBlob;
import util.codec4.CertificateTag;
import util.codec8.CodecUtils;
import util.codec9.Seed;
import util.convert.KeyConverter;
import util.convert.PayloadParser;
import util.crypto.keys.EncodableKey;
import util.wrap.SequenceParser;

public final class SerializedKey implements EncodableKey, java.security.PrivateKey {

    // Counters stepped around decodeString; their parity drives the guard branches.
    private static int decodeTicks;
    private static int decodeTicksShadow = 1;
    // Counters stepped around the other members.
    private static int callTicks = 1;
    // Key words used by decodeString.
    private static char key1 = '\u35de';
    private static char key2 = '\u0dfd';
    private static char key0 = '\udf12';
    private static char key3 = '\ud65e';
    private static int callTicksShadow;
    /**
     * Both fields are transient, so defaultWriteObject writes neither of them; they travel inside
     * the encoded bytes that writeObject writes next.
     */
    private transient CertificateTag certificateTag;
    private transient ShortBlob shortBlob;

    // Decodes an encoded string constant in two-char blocks and stores the first outputLength chars in out[0].
    private static void decodeString(String encoded, int outputLength, Object[] out) {
        int zero = 2 % 2;
        int step = decodeTicks + 85;
        decodeTicksShadow = step % 128;
        if (step % 2 == 0) {
            throw new ArithmeticException();
        }
        // A null string reaches input.length and throws, and an odd length fails on the final
        // block's second char, so the constants passed in have even length.
        char[] input = (char[]) (encoded == null ? encoded : encoded.toCharArray());
        Seed position = new Seed();
        char[] output = new char[input.length];
        position.index = 0;
        char[] block = new char[2];
        while (position.index < input.length) {
            block[0] = input[position.index];
            block[1] = input[position.index + 1];
            // This is the same 16-round routine with this class's own four key words; after 16
            // subtractions the sum ends at 58224 - 16 * 40503 = -589824.
            int sum = 58224;
            for (int round = 0; round < 16; round++) {
                char high = block[1];
                char low = block[0];
                char newHigh = (char) (high - (low + sum
                        ^ (low << 4) + (char) (int) (key0 ^ 0x758a597358ebcc92L)
                        ^ (low >>> 5) + (char) (int) (key1 ^ 0x758a597358ebcc92L)));
                block[1] = newHigh;
                int mixed = newHigh + sum ^ (newHigh << 4) + (char) (int) (key2 ^ 0x758a597358ebcc92L);
                block[0] = (char) (low
                        - ((newHigh >>> 5) + (char) (int) (key3 ^ 0x758a597358ebcc92L) ^ mixed));
                sum -= 40503;
            }
            output[position.index] = block[0];
            output[position.index + 1] = block[1];
            position.index += 2;
            int loopStep = decodeTicksShadow + 5;
            decodeTicks = loopStep % 128;
            int loopParity = loopStep % 2;
        }
        out[0] = new String(output, 0, outputLength);
    }

    /**
     * Ignores the code, complement, seed and the key in args[0], and decodes the same six-char
     * constant in both branches; only the parity of callTicks + 41 picks the branch. With
     * callTicks at 1 the step is 42, which is even, so the first branch runs.
     */
    public static Object dispatchDecode(Object[] args, int code, int codeComplement, int seed) {
        SerializedKey key = (SerializedKey) args[0];
        int zero = 2 % 2;
        int step = callTicks + 41;
        callTicksShadow = step % 128;
        Object decoded;
        if (step % 2 == 0) {
            // The fade duration shifted right by 16 is 0 for any duration under 65536 ms, which
            // gives length 6, the whole constant.
            int length = 6 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            Object[] result = new Object[1];
            decodeString("\u21a5\u75c9\uac8f\udc19\u1d17\ufba1", length, result);
            decoded = result[0];
        } else {
            int length = 31 << ViewConfiguration.getScrollBarFadeDuration() / 98;
            Object[] result = new Object[1];
            decodeString("\u21a5\u75c9\uac8f\udc19\u1d17\ufba1", length, result);
            decoded = result[0];
        }
        return ((String) decoded).intern();
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        int zero = 2 % 2;
        int step = callTicks + 81;
        callTicksShadow = step % 128;
        int parity = step % 2;
        // Default fields are written first so that readObject's defaultReadObject stays aligned
        // with the stream before the encoded byte array follows.
        stream.defaultWriteObject();
        byte[] encoded = getEncoded();
        if (parity != 0) {
            stream.writeObject(encoded);
            throw new NullPointerException();
        }
        stream.writeObject(encoded);
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        int zero = 2 % 2;
        int step = callTicksShadow + 33;
        callTicks = step % 128;
        int parity = step % 2;
        stream.defaultReadObject();
        // The stream must hold a byte array next; it is wrapped in a SequenceParser and parsed by
        // init, just as the constructor does.
        init(SequenceParser.with((byte[]) stream.readObject()));
        int exitStep = callTicksShadow + 45;
        callTicks = exitStep % 128;
        if (exitStep % 2 == 0) {
            throw new NullPointerException();
        }
    }

    @Override
    public final String getFormat() {
        // The object array carries this instance and the two codes sum to zero; dispatchDecode
        // returns the interned decoded string.
        return (String) dispatchDecode(new Object[]{this}, -1921517711, 1921517711, System.identityHashCode(this));
    }

    @Override
    public final byte[] getEncoded() {
        int zero = 2 % 2;
        int step = callTicks + 95;
        callTicksShadow = step % 128;
        int parity = step % 2;
        byte[] encoded;
        try {
            // The sequence is rebuilt from the current blob and tag on every call, and an
            // IOException while building or encoding it yields null.
            encoded = PayloadParser.createSequence(shortBlob, certificateTag).getEncoded();
        } catch (IOException e) {
            return null;
        }
        int exitStep = callTicksShadow + 59;
        callTicks = exitStep % 128;
        int exitParity = exitStep % 2;
        return encoded;
    }

    @Override
    public final String getAlgorithm() {
        int zero = 2 % 2;
        int step = callTicksShadow + 87;
        callTicks = step % 128;
        int parity = step % 2;
        // makeMeasureSpec with size 0 and mode 0 packs to 0, so length is 2 and both decoded chars
        // are kept.
        int length = 2 - View.MeasureSpec.makeMeasureSpec(0, 0);
        Object[] result = new Object[1];
        decodeString("\uf7cf\u2aa9", length, result);
        String value = ((String) result[0]).intern();
        int exitStep = callTicks + 35;
        callTicksShadow = exitStep % 128;
        if (exitStep % 2 != 0) {
            throw new NullPointerException();
        }
        return value;
    }

    @Override
    public final int hashCode() {
        int zero = 2 % 2;
        int step = callTicksShadow + 99;
        callTicks = step % 128;
        int parity = step % 2;
        // Only the blob's shorts are hashed, which matches equals, since equals also compares only
        // those shorts; the certificate tag plays no part in either.
        int hash = CodecUtils.shortArrayHash(shortBlob.getShorts());
        int exitStep = callTicksShadow + 77;
        callTicks = exitStep % 128;
        if (exitStep % 2 == 0) {
            throw new NullPointerException();
        }
        return hash;
    }

    @Override
    public final boolean equals(Object other) {
        int zero = 2 % 2;
        int ticks = callTicks;
        int step = ticks + 117;
        callTicksShadow = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        // Anything that is not a SerializedKey is not equal; instanceof is false for null, so null
        // lands here too.
        if (!(other instanceof SerializedKey)) {
            ticks += 41;
            callTicksShadow = ticks % 128;
            if (ticks % 2 != 0) {
                throw new ArithmeticException();
            }
            return false;
        }
        Object[] args = new Object[2];
        SerializedKey otherKey = (SerializedKey) other;
        args[0] = shortBlob.getShorts();
        args[1] = otherKey.shortBlob.getShorts();
        // CodecUtils.dispatch compares the two short arrays and its Boolean result is unboxed;
        // these codes sum to one, and the seed is the current time truncated to int.
        return (Boolean) CodecUtils.dispatch(args, -1595446307, 1595446308, (int) System.currentTimeMillis());
    }

    private void init(SequenceParser parser) throws IOException {
        int zero = 2 % 2;
        int step = callTicksShadow + 103;
        callTicks = step % 128;
        int parity = step % 2;
        // The tag is taken from the parser before the key, and the key that KeyConverter produces
        // must be a ShortBlob or the cast throws ClassCastException.
        certificateTag = parser.setExecutor();
        shortBlob = (ShortBlob) KeyConverter.createKey(parser);
        int exitStep = callTicksShadow + 69;
        callTicks = exitStep % 128;
        int exitParity = exitStep % 2;
    }

    public SerializedKey(SequenceParser parser) throws IOException {
        // Parsing failures reach the caller as an IOException from this constructor.
        init(parser);
    }
}
