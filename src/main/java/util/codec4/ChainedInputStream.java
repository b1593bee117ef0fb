/*
 * Presents a series of segments fetched from a Config2 source as one continuous input stream. Each
 * segment comes from Config2.dispatch, must be a StreamSource and is opened in turn; null from the
 * source marks the end, and any other element type is an IOException. Both read methods move to
 * the next segment whenever the current one reaches end of stream, so callers see no boundary
 * between segments. The current stream and the hasMore flag are the state the two read methods
 * share.
 */
package util.codec4;

import android.view.KeyEvent;

import java.io.IOException;
import java.io.InputStream;
import util.codec9.Seed;

final class ChainedInputStream
        extends InputStream {
    /**
     * These four chars, each XORed with the same long constant and cut to a char, are the round
     * keys used by decodeString.
     */
    private static char keyA = '\u5812';
    private static char keyB = '\u1ed5';
    private static char keyC = '\ue862';
    private static char keyD = '\u0616';
    private final Config2 source;
    /**
     * Stream of the segment being read; null before the first segment opens and again once every
     * segment is used up.
     */
    private InputStream current;
    /**
     * Set false once the first segment opens, so after the last segment runs out later reads
     * return -1 without asking the source again.
     */
    private boolean hasMore = true;

    // Decodes an encoded string constant into output[0], two chars per block over 16 rounds
    private static void decodeString(String input, int offset, Object[] output) {
        char[] work = input == null ? null : input.toCharArray();
        Seed key = new Seed();
        char[] out = new char[work.length];
        key.position = 0;
        char[] data = new char[2];
        // Works on two-char blocks, reading work[position + 1], so it takes the input length to be
        // even.
        while (key.position < work.length) {
            data[0] = work[key.position];
            data[1] = work[1 + key.position];
            char seed = 0xe3b0;
            for (int round = 0; round < 16; ++round) {
                // Each round subtracts a shift-and-add mix of the other half, the round keys and
                // the running seed, and the seed then drops by 0x9e37 for the next round.
                data[1] = (char) (data[1] - (char) ((data[0] << 4) + (char) (keyC ^ 0x758a597358ebcc92L) ^ data[0] + seed ^ (data[0] >>> 5) + (char) (keyA ^ 0x758a597358ebcc92L)));
                data[0] = (char) (data[0] - (char) ((data[1] << 4) + (char) (keyB ^ 0x758a597358ebcc92L) ^ data[1] + seed ^ (data[1] >>> 5) + (char) (keyD ^ 0x758a597358ebcc92L)));
                seed = (char) (seed + -0x9e37);
            }
            out[key.position] = data[0];
            out[key.position + 1] = data[1];
            key.position += 2;
        }
        // Only the first offset chars of the decoded buffer become the result.
        output[0] = new String(out, 0, offset);
    }

    ChainedInputStream(Config2 source) {
        this.source = source;
    }

    private StreamSource nextSegment() throws IOException {
        final Object[] args = new Object[1];
        // Asks the source for its next element by passing it through Config2.dispatch in the args
        // array.
        MaskProvider element = (MaskProvider) Config2.dispatch(args, 810633572, -810633572, System.identityHashCode(args[0] = source));
        if (element != null) {
            if (element instanceof StreamSource) {
                return (StreamSource) element;
            }

            StringBuilder message = new StringBuilder();
            int length = 28 - KeyEvent.normalizeMetaState(0);
            Object[] decoded = new Object[1];
            decodeString("", length, decoded);
            String text = message.append(((String) decoded[0]).intern()).append(element.getClass()).toString();
            throw new IOException(text);
        } else {
            return null;
        }
    }

    @Override
    public final int read() throws IOException {
        if (this.current == null) {
            if (!this.hasMore) {
                return -1;
            }

            // If the source has nothing at the first read, hasMore stays true and the next read
            // asks it again.
            StreamSource segment = this.nextSegment();
            if (segment == null) {
                return -1;
            }

            this.hasMore = false;
            this.current = segment.openStream();
        }

        int value;
        do {
            value = this.current.read();
            if (value >= 0) {
                return value;
            }

            // Empty segments are skipped by looping until a byte or the end of the source.
            StreamSource next = this.nextSegment();
            if (next == null) {
                this.current = null;
                return -1;
            }

            this.current = next.openStream();
        } while (true);
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        if (this.current == null) {
            if (!this.hasMore) {
                return -1;
            }

            StreamSource segment = this.nextSegment();
            if (segment == null) {
                return -1;
            }

            this.hasMore = false;
            this.current = segment.openStream();
        }

        int totalRead = 0;

        do {
            // Each read asks only for the room left, so data already copied from earlier segments
            // is never overwritten.
            int count = this.current.read(buffer, offset + totalRead, length - totalRead);
            if (count >= 0) {
                totalRead += count;
                if (totalRead == length) {
                    return totalRead;
                }
            } else {
                StreamSource next = this.nextSegment();
                if (next == null) {
                    this.current = null;
                    // Example: asking for 10 bytes when one segment gives 4 and the source then
                    // returns null yields 4; a later call returns -1.
                    return totalRead > 0 ? totalRead : -1;
                }

                this.current = next.openStream();
            }
        } while (true);
    }
}
