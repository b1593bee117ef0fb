/*
 * Enumerates TextCodec objects, reading one ahead from a byte array. The constructor wraps the
 * bytes in a ByteReader and reads the first element into current. nextElement hands back the
 * buffered element and reads the following one, and hasMoreElements reports whether an element is
 * buffered. A read failure becomes a DecodeException whose message is a text unpacked by
 * decodeString followed by the cause. The static counters step on every call; errorCounter stays
 * odd and versionMarker stays even, so the parity tests pick the normal branches.
 */
package util.codec4;

import android.util.TypedValue;

import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;

import util.codec9.Seed;

final class StringEnumeration implements Enumeration {
    private static int lastState;
    private static int stateSeed = 1;
    private static int errorCounter = 1;
    /**
     * Before each use, each of the four key chars is XORed with the same long constant and
     * truncated to char.
     */
    private static char keyB = '\u52f5';
    private static char keyC = '\ufc8a';
    private static char keyA = '\ua472';
    private static char keyD = '\ue560';
    private static int versionMarker;
    private ByteReader reader;
    private Object current;

    /**
     * Reverses a 16-round pair cipher and stores the first encodedLen output chars as a String in
     * result[0]. Chars are taken two at a time, and each pair is unmixed with the four keys and a
     * running sum that starts at 58224 and falls by 40503 each round. The input length must be
     * even, since each step reads a pair.
     */
    private static void decodeString(String input, int encodedLen, Object[] result) {
        int zero = 2 % 2;
        Object source;
        if (input == null) {
            source = input;
        } else {
            int step = stateSeed + 49;
            lastState = step % 128;
            int parity = step % 2;
            source = input.toCharArray();
        }
        char[] chars = (char[]) source;
        Seed seed = new Seed();
        char[] deData = new char[chars.length];
        seed.setCode = 0;
        char[] block = new char[2];
        while (seed.setCode < chars.length) {
            block[0] = chars[seed.setCode];
            block[1] = chars[seed.setCode + 1];
            int sum = 58224;
            int round = 0;
            while (round < 16) {
                char second = block[1];
                char first = block[0];
                // Each round first restores the second char from the first, then restores the
                // first from the new second, undoing the two halves in reverse order.
                char decoded = (char) (second - (first + sum
                        ^ (first << 4) + (char) (int) (keyA ^ 0x758a597358ebcc92L)
                        ^ (first >>> 5) + (char) (int) (keyB ^ 0x758a597358ebcc92L)));
                block[1] = decoded;
                int mixed = decoded + sum ^ (decoded << 4) + (char) (int) (keyC ^ 0x758a597358ebcc92L);
                block[0] = (char) (first
                        - ((decoded >>> 5) + (char) (int) (keyD ^ 0x758a597358ebcc92L) ^ mixed));
                sum -= 40503;
                round++;
                int step = stateSeed + 87;
                lastState = step % 128;
                int parity = step % 2;
            }
            deData[seed.setCode] = block[0];
            deData[seed.setCode + 1] = block[1];
            seed.setCode += 2;
        }
        result[0] = new String(deData, 0, encodedLen);
    }

    private Object readNext() {
        int zero = 2 % 2;
        int step = errorCounter + 17;
        versionMarker = step % 128;
        int parity = step % 2;
        IOException failure;
        try {
            // ByteReader.dispatch can throw IOException without declaring it
            if (false) {
                throw (IOException) null;
            }
            // errorCounter is odd on entry, so parity is even and the element that was read is
            // returned directly.
            if (parity == 0) {
                return (TextCodec) ByteReader.dispatch(new Object[]{this.reader}, 413597340, -413597340,
                        System.identityHashCode(this.reader));
            }
            TextCodec textCodec = (TextCodec) ByteReader.dispatch(new Object[]{this.reader}, 413597340, -413597340,
                    System.identityHashCode(this.reader));
            throw new NullPointerException();
        } catch (IOException e) {
            failure = e;
        }
        StringBuilder builder = new StringBuilder();
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        // With all-zero arguments complexToFraction returns 0, so the sign term is 0 and
        // encodedLen is 28.
        int encodedLen = 28 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
        Object[] decoded = new Object[1];
        decodeString("", encodedLen, decoded);
        String message = builder.append(((String) decoded[0]).intern()).append(failure).toString();
        throw new DecodeException(message, failure);
    }

    @Override // java.util.Enumeration
    public final Object nextElement() {
        int zero = 2 % 2;
        int marker = versionMarker;
        int step = marker + 55;
        errorCounter = step % 128;
        int parity = step % 2;
        Object cur = this.current;
        // A null buffer means the enumeration is exhausted.
        if (cur == null) {
            throw new NoSuchElementException();
        }
        marker += 33;
        errorCounter = marker % 128;
        int markerParity = marker % 2;
        // Reading ahead before returning lets hasMoreElements answer from current alone. A read
        // failure surfaces here as a DecodeException.
        this.current = readNext();
        return cur;
    }

    @Override // java.util.Enumeration
    public final boolean hasMoreElements() {
        int zero = 2 % 2;
        int step = errorCounter + 65;
        int wrapped = step % 128;
        versionMarker = wrapped;
        int parity = step % 2;
        if (this.current != null) {
            wrapped += 93;
            errorCounter = wrapped % 128;
            // wrapped is even here, since it is an odd errorCounter plus 65. Adding 93 makes it
            // odd, so the method returns true whenever an element is buffered.
            return wrapped % 2 != 0;
        }
        return false;
    }

    public StringEnumeration(byte[] in) {
        this.reader = new ByteReader(in, true);
        // The first read happens at construction, so the constructor itself can throw
        // DecodeException.
        this.current = readNext();
    }
}
