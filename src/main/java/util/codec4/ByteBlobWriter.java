package util.codec4;

import java.io.IOException;

public class ByteBlobWriter extends BaseChunk {
    // Rolling counters; their parity steers the branches below.
    private static int D1CErrorCodeException = 1;
    private static int setVersionInfo;

    ByteBlobWriter(boolean constructed, int tagNumber, byte[] contents) {
        super(constructed, tagNumber, contents);
    }

    public ByteBlobWriter(boolean explicit, int tagNumber, MaskProvider content) throws IOException {
        super(explicit || content.mask().isConstructed(), tagNumber, contentsOf(explicit, content));
    }

    // The explicit form keeps the whole encoding; the implicit one drops its tag and length.
    private static byte[] contentsOf(boolean explicit, MaskProvider content) throws IOException {
        byte[] data = content.mask().getEncoded();
        if (explicit) {
            return data;
        }
        int header = 2;
        int length = data[1] & 0xff;
        if (length > 127 && length != 0x80) {
            header += length & 0x7f;
        }
        byte[] contents = new byte[data.length - header];
        System.arraycopy(data, header, contents, 0, contents.length);
        return contents;
    }

    /**
     * Picks a tag from constructed and the counter's parity, then passes writer, whenIdle, tag,
     * tagNumber and contents to DataWriter.D1CCallback.
     */
    @Override
    final void encode(DataWriter writer, boolean whenIdle) throws IOException {
        int unused = 2 % 2;
        int step = D1CErrorCodeException + 121;
        setVersionInfo = step % 128;
        int tag;
        // With the counter at its starting 1, step is 122, which is even, so an unselected chunk
        // gets tag 64.
        pick: {
            if (step % 2 == 0) {
                if (!constructed) {
                    tag = 64;
                    break pick;
                }
            } else if (!constructed) {
                tag = 114;
                break pick;
            }
            // Reached only when constructed is true. (counter ^ 0x77) + ((counter & 0x77) << 1)
            // equals counter + 0x77; from 1 that is 120, even, so tag 96.
            int counter = D1CErrorCodeException;
            int next = (counter ^ 0x77) + ((counter & 0x77) << 1);
            setVersionInfo = next % 128;
            if (next % 2 == 0) {
                tag = 96;
            } else {
                tag = 118;
            }
        }
        Object[] args = new Object[5];
        args[0] = writer;
        int tagNumber = this.tagNumber;
        byte[] contents = this.contents;
        args[1] = whenIdle;
        args[2] = tag;
        args[3] = tagNumber;
        args[4] = contents;
        DataWriter.dispatch(args, -1243196330, 1243196331, tag);
        int after = D1CErrorCodeException + 125;
        setVersionInfo = after % 128;
        int afterParity = after % 2;
    }
}
