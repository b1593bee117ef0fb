/*
 * Builds a chunk whose content is the concatenated encodings of an Asn1Sequence's elements,
 * passing true, the given tag number and those bytes to the BaseChunk constructor. encode picks a
 * tag value from the inherited constructed flag and passes it with tagNumber and contents to
 * DataWriter.writeTagged. decodeString supplies the format name used to encode each element and
 * the prefix of the error message. Its table is XOR-decoded, sliced, chained through key bytes,
 * rotated, optionally reversed and shifted. The static counters are shared by every instance.
 */
package util.codec4;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import util.codec9.Round;

public final class EncodedChunk extends BaseChunk {
    private static int guardHigh;
    private static int guardLow = 1;
    private static int lastIndex = 1;
    private static int nextIndex;
    /**
     * XOR-decoded with the 64-bit constant, cut to 16 bits, on every call; the stored chars are
     * never used as they stand.
     */
    private static char[] scope = {};

    // Rebuilds a string from the scope table: per-char key mixing, rotation, optional reversal and offset.
    private static void decodeString(boolean bl, String string, int[] arrn, Object[] arrobject) {
        try {
            Object object = string;
            int n5 = 2 % 2;
            int n = guardHigh + 47;
            guardLow = n % 128;
            if (n % 2 == 0) {
                throw new ArithmeticException();
            }
            byte[] keyBytes = (byte[]) (string != null ? string.getBytes("ISO-8859-1") : object);
            Round round = new Round();
            // arrn carries four ints: start offset into the table, slice length, an amount to
            // subtract from every char and a left-rotation count; keyBytes, when present, must be
            // at least as long as the slice.
            int n6 = arrn[0];
            int n7 = arrn[1];
            int n4 = arrn[2];
            int n3 = arrn[3];
            char[] buffer = scope;
            if (buffer != null) {
                int n2 = guardLow + 83;
                guardHigh = n2 % 128;
                int n8;
                char[] arrc;
                if (n2 % 2 == 0) {
                    n8 = buffer.length;
                    arrc = new char[n8];
                } else {
                    n8 = buffer.length;
                    arrc = new char[n8];
                }
                int i = 0;
                while (i < n8) {
                    arrc[i] = (char) (int) (buffer[i] ^ 0x4af1c6266980fca7L);
                    i++;
                    int n9 = guardLow + 27;
                    guardHigh = n9 % 128;
                    int n10 = n9 % 2;
                }
                buffer = arrc;
            }
            char[] arrc = new char[n7];
            // Throws if start plus length runs past the decoded table.
            System.arraycopy(buffer, n6, arrc, 0, n7);
            char[] result;
            if (keyBytes != null) {
                result = new char[n7];
                round.index = 0;
                char previous = '\0';
                while (round.index < n7) {
                    int n2 = guardLow + 41;
                    guardHigh = n2 % 128;
                    // A key byte of exactly 1 adds one to the doubled char before the previous
                    // output char is subtracted.
                    if (n2 % 2 == 0 ? keyBytes[round.index] != 1 : keyBytes[round.index] != 1) {
                        result[round.index] = (char) (arrc[round.index] * 2 - previous);
                    } else {
                        result[round.index] = (char) (arrc[round.index] * 2 + 1 - previous);
                    }
                    // Each output feeds the next step, so order matters: slice chars 10 and 15
                    // with key bytes 0 give 20, then 30-20=10.
                    previous = result[round.index];
                    round.index++;
                }
            } else {
                result = arrc;
            }
            // Left rotation by n3: for length 5 and n3 = 2, "abcde" becomes "cdeab"; n3 above the
            // length makes n9 negative and arraycopy throw.
            if (n3 > 0) {
                char[] copy = new char[n7];
                System.arraycopy(result, 0, copy, 0, n7);
                int n9 = n7 - n3;
                System.arraycopy(copy, 0, result, n9, n3);
                System.arraycopy(copy, n3, result, 0, n9);
            }
            // Reversal comes after rotation, and the two steps do not commute.
            if (bl) {
                char[] reversed = new char[n7];
                round.index = 0;
                while (round.index < n7) {
                    reversed[round.index] = result[n7 - round.index - 1];
                    round.index++;
                }
                result = reversed;
            }
            if (n4 > 0) {
                round.index = 0;
                while (round.index < n7) {
                    int n2 = guardLow + 93;
                    guardHigh = n2 % 128;
                    int n8 = n2 % 2;
                    // arrn[2] is the same value as n4; the char cast makes the subtraction wrap
                    // within 16 bits.
                    result[round.index] = (char) (result[round.index] - arrn[2]);
                    round.index++;
                }
            }
            arrobject[0] = new String(result);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    final void encode(DataWriter dataWriter, boolean bl) throws IOException {
        int n = 2 % 2;
        int n2 = nextIndex + 33;
        lastIndex = n2 % 128;
        int tag;
        if (n2 % 2 == 0) {
            if (!this.constructed) {
                tag = 112;
                dataWriter.writeTagged(bl, tag, this.tagNumber, this.contents);
                return;
            }
        } else if (!this.constructed) {
            tag = 64;
            dataWriter.writeTagged(bl, tag, this.tagNumber, this.contents);
            return;
        }
        int n3 = lastIndex + 19;
        nextIndex = n3 % 128;
        int n4 = n3 % 2;
        tag = 96;
        dataWriter.writeTagged(bl, tag, this.tagNumber, this.contents);
    }

    // Concatenates the encodings of all elements of the sequence.
    private static byte[] encodeElements(Asn1Sequence asn1Sequence) {
        int n = 2 % 2;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int n3 = nextIndex + 81;
        lastIndex = n3 % 128;
        int n4 = n3 % 2;
        // Elements are fetched by index through Asn1Sequence.dispatch and encoded in order, so the
        // output keeps sequence order; an empty sequence yields an empty array.
        for (int n2 = 0; n2 != asn1Sequence.size(); n2++) {
            int n6 = nextIndex + 111;
            lastIndex = n6 % 128;
            int n7 = n6 % 2;
            try {
                Asn1Object asn1Object = (Asn1Object) Asn1Sequence.dispatch(new Object[]{asn1Sequence, n2}, -156063946, 156063946, n2);
                int[] arrn = {};
                Object[] arrobject = new Object[1];
                decodeString(true, "", arrn, arrobject);
                // Each element is encoded with a format name produced by decodeString and
                // interned.
                byteArrayOutputStream.write(asn1Object.getEncoded(((String) arrobject[0]).intern()));
            } catch (IOException iOException) {
                StringBuilder builder = new StringBuilder();
                int[] arrn = {};
                Object[] arrobject = new Object[1];
                decodeString(false, "", arrn, arrobject);
                String message = builder.append(((String) arrobject[0]).intern()).append(iOException).toString();
                // The IOException is wrapped in DecodeException, with a decoded prefix and the
                // original exception's text, so the constructor declares no checked exception.
                throw new DecodeException(message, iOException);
            }
            int n8 = nextIndex + 79;
            lastIndex = n8 % 128;
            int n9 = n8 % 2;
        }
        return byteArrayOutputStream.toByteArray();
    }

    public EncodedChunk(int n, Asn1Sequence asn1Sequence) {
        // encodeElements must finish before super, hence static; toByteArray returns a fresh
        // array, so later changes to the sequence don't reach this chunk.
        super(true, n, EncodedChunk.encodeElements(asn1Sequence));
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Returning RuntimeException lets throw rethrow(t) compile as a terminating statement.
        throw (T) thrown;
    }
}
