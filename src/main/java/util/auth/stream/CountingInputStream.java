/*
 * Keeps a running count of the bytes taken from a wrapped stream by successful reads and skips,
 * and when reset() succeeds it rewinds that count to the value saved at mark(). Every counting
 * method is synchronized on the stream, so each delegate call and its count update happen
 * together. A static block decoder builds the message that reset() throws when marks are
 * unsupported. The decoder works through CipherHelper's static fields, so it holds CipherHelper's
 * lock while it runs.
 */
package util.auth.stream;

import android.view.KeyEvent;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import util.auth.crypto.CipherHelper;

/**
 * Decorates an InputStream such that any call to the read methods of the
 * wrapped stream updates the bytes-read count.
 *
 * If any exception is thrown by a delegate method, the stream count is not
 * adjusted to maintain consistency with the byte count in the wrapped stream.
 *
 */
public class CountingInputStream extends FilterInputStream {

/**
 * Key table that decodeString clones on each call, so the reverse calls change only the copy and
 * never this array.
 */
private static int[] cipherKeys = new int[]{};


    private long count = 0;

    /**
     * Count saved by the last mark(); it starts at 0, so a reset before any mark sets the count to
     * zero.
     */
    private long markPosition = 0;

    public CountingInputStream(final InputStream in) {
        super(in);
    }

    public synchronized long getCount() {
        return count;
    }

    @Override
    public synchronized int read() throws IOException {
        final int result = super.read();
        if (result >= 0) {
            count++;
        }
        return result;
    }

    @Override
    public synchronized int read(final byte[] b, final int off, final int len) throws IOException {
        final int result = super.read(b, off, len);
        // Only positive results are added, so -1 at end of stream and 0 from an empty read leave
        // the count unchanged.
        if (result > 0) {
            count += result;
        }
        return result;
    }

    @Override
    public synchronized long skip(final long n) throws IOException {
        final long result = super.skip(n);
        if (result > 0) {
            count += result;
        }
        return result;
    }

    @Override
    public synchronized void mark(final int readlimit) {
        super.mark(readlimit);
        markPosition = count;
    }

    @Override
    public synchronized void reset() throws IOException {
        if (!markSupported()) {
            throw new IOException(decodeString(new int[]{},
                    18 - KeyEvent.normalizeMetaState(0)).intern());
        }
        super.reset();
        count = markPosition;
    }

private static String decodeString(int[] data, int length) {
    synchronized (CipherHelper.lock) {
        char[] block = new char[4];
        char[] buffer = new char[data.length << 1];

        int[] keyTable = CountingInputStream.cipherKeys.clone();

        // Each step takes two ints as one 64-bit block, each int holding two chars in its high and
        // low 16 bits, and writes four chars, so data.length must be even; for example, four ints
        // give two blocks and eight chars.
        for (CipherHelper.index = 0; CipherHelper.index < data.length; CipherHelper.index += 2) {
            block[0] = (char) (data[CipherHelper.index] >> 16);
            block[1] = (char) data[CipherHelper.index];
            block[2] = (char) (data[CipherHelper.index + 1] >> 16);
            block[3] = (char) data[CipherHelper.index + 1];
            CipherHelper.left = (block[0] << 16) + block[1];
            CipherHelper.right = (block[2] << 16) + block[3];
            CipherHelper.reverse(keyTable);

            // 16 Feistel rounds, swapping the halves after each one
            for (int i = 0; i < 16; ++i) {
                CipherHelper.right = CipherHelper.round(CipherHelper.left ^= keyTable[i]) ^ CipherHelper.right;
                int temp = CipherHelper.left;
                CipherHelper.left = CipherHelper.right;
                CipherHelper.right = temp;
            }

            int m = CipherHelper.left;
            CipherHelper.left = CipherHelper.right;
            CipherHelper.right = m;

            // After the last swap is undone, entries 16 and 17 are mixed in, so keyTable needs at
            // least 18 entries whenever data is non-empty.
            CipherHelper.right ^= keyTable[16];
            CipherHelper.left ^= keyTable[17];

            int leftHalf = CipherHelper.left;
            int rightHalf = CipherHelper.right;

            block[0] = (char) (leftHalf >>> 16);
            block[1] = (char) (leftHalf);
            block[2] = (char) (rightHalf >>> 16);
            block[3] = (char) (rightHalf);
            CipherHelper.reverse(keyTable);

            buffer[CipherHelper.index << 1] = block[0];
            buffer[(CipherHelper.index << 1) + 1 ] = block[1];
            buffer[(CipherHelper.index << 1) + 2] = block[2];
            buffer[(CipherHelper.index << 1) + 3] = block[3];
        }

        // length picks a prefix of the decoded chars and must not exceed twice data.length.
        return new String(buffer, 0, length);
    }
    }
}
