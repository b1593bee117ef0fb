/*
 * Writes identifier bytes, definite-form lengths and contents straight to the wrapped stream.
 * subStream returns another writer on the same stream, so nested elements land inline, in order.
 * The writeEncoded variants write the tag as one raw byte, while writeTagged builds a full
 * identifier from flags and a tag number through valueOf. Each length must be known before its
 * contents are written, because nothing is patched afterwards.
 */
package util.codec4;

import java.io.IOException;
import java.io.OutputStream;

/** Writes encoded elements (identifier, length, contents) to a stream. */
public class DataWriter {
    private final OutputStream out;

    public DataWriter(OutputStream out) {
        this.out = out;
    }

    /**
     * args: writer, withTag, flags, tag number, contents; writes them as one tagged element.
     */
    public static Object dispatch(Object[] args, int first, int second, int third) {
        try {
            ((DataWriter) args[0]).writeTagged(((Boolean) args[1]).booleanValue(), ((Integer) args[2]).intValue(),
                    ((Integer) args[3]).intValue(), (byte[]) args[4]);
            return null;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    DataWriter subStream() {
        return new DataWriter(out);
    }

    final void writeTag(int tag) throws IOException {
        out.write(tag);
    }

    final void writeLength(int length) throws IOException {
        // Lengths up to 127 take one byte. Above that, a count byte 0x80 | n precedes n big-endian
        // bytes, so 300 becomes 0x82 0x01 0x2C.
        if (length > 127) {
            int size = 1;
            int value = length;
            while ((value >>>= 8) != 0) {
                size++;
            }
            out.write((byte) (size | 0x80));
            for (int i = (size - 1) * 8; i >= 0; i -= 8) {
                out.write((byte) (length >> i));
            }
        } else {
            out.write((byte) length);
        }
    }

    final void valueOf(boolean withTag, int flags, int tagNumber) throws IOException {
        if (!withTag) {
            return;
        }
        // Tags below 31 fit in the identifier's low five bits alongside the flags.
        if (tagNumber < 31) {
            out.write(flags | tagNumber);
            return;
        }
        out.write(flags | 0x1f);
        byte[] stack = new byte[5];
        int pos = stack.length;
        stack[--pos] = (byte) (tagNumber & 0x7f);
        // Digits are filled from the end so the most significant one comes first. Tag 200 writes
        // flags | 0x1F, then 0x81, then 0x48.
        while (tagNumber > 127) {
            tagNumber >>>= 7;
            stack[--pos] = (byte) (tagNumber & 0x7f | 0x80);
        }
        out.write(stack, pos, stack.length - pos);
    }

    final void valueOf(TextCodec value, boolean withTag) throws IOException {
        value.encode(this, withTag);
    }

    /**
     * The tag goes out as a single byte, so these overloads need a tag value below 31 with any
     * flags already included.
     */
    final void writeEncoded(boolean withTag, int tag, byte[] contents) throws IOException {
        if (withTag) {
            out.write(tag);
        }
        writeLength(contents.length);
        out.write(contents);
    }

    final void writeEncoded(boolean withTag, int tag, byte content) throws IOException {
        if (withTag) {
            out.write(tag);
        }
        writeLength(1);
        out.write(content);
    }

    final void writeEncoded(boolean withTag, int tag, byte first, byte[] contents) throws IOException {
        if (withTag) {
            out.write(tag);
        }
        writeLength(1 + contents.length);
        out.write(first);
        out.write(contents);
    }

    final void writeEncodedWithLast(boolean withTag, int tag, byte first, byte[] contents, int offset, int length,
                                    byte last) throws IOException {
        if (withTag) {
            out.write(tag);
        }
        // The length counts the first and last bytes around the slice, so a 3-byte slice is
        // declared as 5.
        writeLength(2 + length);
        out.write(first);
        out.write(contents, offset, length);
        out.write(last);
    }

    final void writeTagged(boolean withTag, int flags, int tagNumber, byte[] contents) throws IOException {
        valueOf(withTag, flags, tagNumber);
        writeLength(contents.length);
        out.write(contents);
    }
}
