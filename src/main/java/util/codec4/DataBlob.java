/*
 * Wraps a byte array taken through CodecUtils.copyBytes and implements the TextCodec operations
 * over it. encode writes the bytes through DataWriter.writeEncoded, equality and hash go by
 * content, and isConstructed reports the form. encodedLength and isConstructed go through
 * D1CCallback, which computes the size inline unless first + second is 1, in which case fallback
 * runs. The two static counters are shared across instances and rewritten on each call, and
 * several methods throw when a counter lands on a given parity.
 */
package util.codec4;

import java.io.IOException;
import util.codec8.CodecUtils;

public final class DataBlob
    extends TextCodec
{
    // Rolling counters; their parity steers the branches below.
    private static int D1CErrorCodeException = 1;
    private static int setVersionInfo;
    private final byte[] data;

    public DataBlob(byte[] data)
    {
        this.data = CodecUtils.copyBytes(data);
    }

    // Picks the implementation to run from the three key arguments; the inline branch computes the encoded size.
    public static Object D1CCallback(Object[] args, int first, int second, int hash)
    {
        int notFirst = ~first;
        int notSecond = ~second;
        int either = notFirst | notSecond;
        int notHash = ~hash;
        // The masked terms reduce bit by bit to first + second, independent of hash. encodedLength
        // passes a sum of 0 and takes the inline branch; isConstructed passes a sum of 1 and gets
        // fallback.
        if (first * -167 + second * -167 + (~either | ~(notSecond | notHash)) * 168 + ~(either | hash) * 168
                + (~(first | notSecond | hash) | (~(second | notFirst) | ~(notFirst | notHash))) * 168 != 1)
        {
            Object[] lengthArgs = new Object[1];
            DataBlob blob = (DataBlob) args[0];
            int unused = 2 % 2;
            int counter = D1CErrorCodeException;
            int step = (counter ^ 0x43) + ((counter & 0x43) << 1);
            setVersionInfo = step % 128;
            int parity = step % 2;
            int length = blob.data.length;
            lengthArgs[0] = length;
            // encoded is what Counter.dispatch returns for the content length.
            int encoded = ((Integer) Counter.dispatch(lengthArgs, -1240487732, 1240487732, length)).intValue();
            int identity = System.identityHashCode(blob);
            int notEncoded = ~encoded;
            int neither = ~(notEncoded ^ identity | notEncoded & identity);
            int oddBit = ~(~identity | 1);
            // The terms mixing encoded with the identity hash cancel bit by bit. Every bit above
            // the lowest contributes zero and the lowest contributes one, so total always comes
            // out as encoded + 1, whatever the identity hash is.
            int base = encoded * 905 - 903 + (neither & oddBit | neither ^ oddBit) * -1808;
            int lowMask = ~(notEncoded | 0xfffffffe | identity);
            int notIdentity = ~identity;
            int merged = encoded & notIdentity | notIdentity ^ encoded;
            int clearedBit = ~(merged ^ 1 | merged & 1);
            int scaled = -(-((lowMask & clearedBit | lowMask ^ clearedBit) * 904));
            int encodedBit = ~(notEncoded ^ 1 | notEncoded & 1);
            int identityBit = ~(identity & ~1 | identity ^ 0xfffffffe);
            int bits = identityBit & encodedBit | encodedBit ^ identityBit;
            int notMerged = ~merged;
            int total = (base ^ scaled) + ((base & scaled) << 1) - ~((notMerged & bits | bits ^ notMerged) * 904) - 1;
            int dataLength = blob.data.length;
            int current = setVersionInfo;
            int after = ((current | 0x53) << 1) - (current ^ 0x53);
            D1CErrorCodeException = after % 128;
            int afterParity = after % 2;
            // (x ^ y) + ((x & y) << 1) equals x + y, so the result is encoded + 1 + data length.
            // For example, encoded 1 and 10 bytes give 12.
            return (total ^ dataLength) + ((dataLength & total) << 1);
        }
        return fallback(args);
    }

    private static Object fallback(Object[] args)
    {
        DataBlob blob = (DataBlob) args[0];
        int unused = 2 % 2;
        System.identityHashCode(blob);
        System.identityHashCode(blob);
        int counter = D1CErrorCodeException;
        // step is the counter + 67. From the starting 1 it is 68, which is even, so false is
        // returned; an odd step throws NullPointerException.
        int step = (counter & 0x43) + (counter | 0x43);
        setVersionInfo = step % 128;
        if (step % 2 != 0)
        {
            throw new NullPointerException();
        }
        return false;
    }

    @Override
    final boolean valueEquals(TextCodec other)
    {
        int unused = 2 % 2;
        int counter = setVersionInfo;
        int step = (counter ^ 0x15) + ((counter & 0x15) << 1);
        int reduced = step % 128;
        D1CErrorCodeException = reduced;
        int parity = step % 2;
        if (other instanceof DataBlob)
        {
            DataBlob blob = (DataBlob) other;
            return CodecUtils.bytesEqual(data, blob.data);
        }
        // For a non-DataBlob, only counter updates happen before false is returned.
        int next = (reduced & 0x6f) + (reduced | 0x6f);
        setVersionInfo = next % 128;
        int nextParity = next % 2;
        int last = ((reduced | 0x5f) << 1) - (reduced ^ 0x5f);
        setVersionInfo = last % 128;
        int lastParity = last % 2;
        return false;
    }

    @Override
    public final int hashCode()
    {
        int unused = 2 % 2;
        // From the starting counter 1, step is 64 and parity 0, so the hash is returned. An odd
        // parity computes the hash and then throws.
        int step = D1CErrorCodeException + 63;
        setVersionInfo = step % 128;
        int parity = step % 2;
        byte[] data = this.data;
        if (parity != 0)
        {
            CodecUtils.byteArrayHash(data);
            throw new NullPointerException();
        }
        return CodecUtils.byteArrayHash(data);
    }

    @Override
    final void encode(DataWriter writer, boolean whenIdle)
        throws IOException
    {
        int unused = 2 % 2;
        int counter = D1CErrorCodeException;
        // ((c | y) << 1) - (c ^ y) equals c + y, so from 1 step is 66 and setVersionInfo becomes
        // 66.
        int step = ((counter | 0x41) << 1) - (counter ^ 0x41);
        setVersionInfo = step % 128;
        int parity = step % 2;
        writer.writeEncoded(whenIdle, 21, data);
        int current = setVersionInfo;
        // after is setVersionInfo + 5, 71 in that trace. That is odd, so encode returns normally;
        // an even value throws ArithmeticException after the bytes are already written.
        int after = (current & 5) + (current | 5);
        D1CErrorCodeException = after % 128;
        if (after % 2 == 0)
        {
            throw new ArithmeticException();
        }
    }

    @Override
    final int encodedLength()
    {
        return ((Integer) D1CCallback(new Object[] {
            this
        }, -457166829, 457166829, System.identityHashCode(this))).intValue();
    }

    @Override
    final boolean isConstructed()
    {
        return (Boolean) D1CCallback(new Object[] {
            this
        }, 1671306942, -1671306941, System.identityHashCode(this));
    }
}
