/*
 * Holds a byte array and implements the TextCodec operations over it. The array comes either from
 * a String through ByteStrings.getAudience or directly from the caller. encode writes it through
 * DataWriter.writeEncoded, encodedLength adds a length prefix to the byte count, equality and hash
 * go by content, and the String form comes from ByteStrings.build. encode, hashCode and
 * isConstructed route through D1CCallback, which picks writeData, readLength or zeroResult from
 * the sum of its first two int arguments. The two static counters are shared by every instance and
 * rewritten on each call, and some paths throw on a given counter parity, so outcomes depend on
 * call history as well as on the data.
 */
package util.codec4;

import java.io.IOException;
import util.codec8.ByteStrings;
import util.codec8.CodecUtils;

public final class ContentBlob
    extends TextCodec
{
    // Rolling counters; their parity steers the branches below.
    private static int D1CErrorCodeException = 1;
    private static int setVersionInfo;
    /**
     * The package-private constructor stores the caller's array itself, so later changes to that
     * array show up here.
     */
    private final byte[] data;

    // Picks the implementation to run from the three key arguments.
    public static Object D1CCallback(Object[] args, int first, int second, int hash)
    {
        int notFirst = ~first;
        int notSecond = ~second;
        int both = ~(notFirst | notSecond);
        // The masked terms add up bit by bit to first + second, so selector equals first + second
        // whatever hash is. Example: encode passes -86935086 and 86935086, a sum of 0, and reaches
        // writeData. hashCode sums to 1 and reaches readLength, and isConstructed sums to 2 and
        // reaches zeroResult.
        int selector = first * -445 + second * -445 + (~(~hash | notSecond) | both) * 446
                + (~(first | notSecond | hash) | ~(second | notFirst)) * 446 + both * 446;
        if (selector != 1)
        {
            if (selector != 2)
            {
                return writeData(args);
            }
            return zeroResult(args);
        }
        return readLength(args);
    }

    private static Object zeroResult(Object[] args)
    {
        ContentBlob blob = (ContentBlob) args[0];
        int unused = 2 % 2;
        int counter = setVersionInfo;
        // (x ^ y) + ((x & y) << 1) equals x + y, so step is setVersionInfo + 71; only the counter
        // write is kept.
        int step = (counter ^ 0x47) + ((counter & 0x47) << 1);
        D1CErrorCodeException = step % 128;
        int parity = step % 2;
        int next = (counter ^ 0x3f) + ((counter & 0x3f) << 1);
        D1CErrorCodeException = next % 128;
        // next is setVersionInfo + 63. From the starting value 0 it is 63, which is odd, so false
        // is returned; an even value throws ArithmeticException instead.
        if (next % 2 == 0)
        {
            throw new ArithmeticException();
        }
        return false;
    }

    private static Object readLength(Object[] args)
    {
        ContentBlob blob = (ContentBlob) args[0];
        int unused = 2 % 2;
        int counter = D1CErrorCodeException;
        // ((c | 1) << 1) - (c ^ 1) equals c + 1, so from the starting counter 1 this gives 2.
        int step = ((counter | 1) << 1) - (counter ^ 1);
        setVersionInfo = step % 128;
        int parity = step % 2;
        int hash = CodecUtils.byteArrayHash(blob.data);
        // The hash depends only on the contents. With setVersionInfo at 2, after is 83, which is
        // odd, so the hash is returned; an even after throws NullPointerException.
        int after = setVersionInfo + 81;
        D1CErrorCodeException = after % 128;
        if (after % 2 == 0)
        {
            throw new NullPointerException();
        }
        return hash;
    }

    private static Object writeData(Object[] args)
    {
        try
        {
            ContentBlob blob = (ContentBlob) args[0];
            DataWriter writer = (DataWriter) args[1];
            boolean whenIdle = (Boolean) args[2];
            int unused = 2 % 2;
            int counter = setVersionInfo;
            // (c & y) + (c | y) equals c + y, so step is setVersionInfo + 79.
            int step = (counter & 0x4f) + (counter | 0x4f);
            D1CErrorCodeException = step % 128;
            int parity = step % 2;
            writer.writeEncoded(whenIdle, 12, blob.data);
            int current = setVersionInfo;
            // after is setVersionInfo + 83. From 0 it is 83, which is odd, so null is returned
            // once the bytes are written.
            int after = ((current | 0x53) << 1) - (current ^ 0x53);
            D1CErrorCodeException = after % 128;
            if (after % 2 == 0)
            {
                throw new NullPointerException();
            }
            return null;
        } catch (Throwable thrown)
        {
            // A failure in writeEncoded, including IOException, leaves unchanged through
            // sneakyThrow, since D1CCallback declares no checked exception.
            throw sneakyThrow(thrown);
        }
    }

    ContentBlob(byte[] data)
    {
        this.data = data;
    }

    public ContentBlob(String s)
    {
        data = ByteStrings.getAudience(s);
    }

    @Override
    final void encode(DataWriter writer, boolean whenIdle)
        throws IOException
    {
        // The identity hash fills the hash argument, but the selector ignores it; the sum of 0
        // selects writeData.
        D1CCallback(new Object[] {
            this, writer, whenIdle
        }, -86935086, 86935086, System.identityHashCode(this));
    }

    @Override
    final int encodedLength()
        throws IOException
    {
        int unused = 2 % 2;
        int step = D1CErrorCodeException + 19;
        setVersionInfo = step % 128;
        int parity = step % 2;
        Object[] lengthArgs = new Object[1];
        int length = data.length;
        lengthArgs[0] = length;
        // encoded is what Counter.dispatch returns when given the content length as both argument
        // and hash.
        int encoded = ((Integer) Counter.dispatch(lengthArgs, -1240487732, 1240487732, length)).intValue();
        // (encoded ^ 1) + ((encoded & 1) << 1) equals encoded + 1. For 5 data bytes and an encoded
        // value of 1, size is 1 + 1 + 5 = 7.
        int size = (encoded ^ 1) + ((encoded & 1) << 1) + data.length;
        int counter = D1CErrorCodeException;
        int after = (counter ^ 0x47) + ((counter & 0x47) << 1);
        setVersionInfo = after % 128;
        int afterParity = after % 2;
        return size;
    }

    @Override
    final boolean isConstructed()
    {
        // A sum of 2 selects zeroResult, which returns false or throws.
        return (Boolean) D1CCallback(new Object[] {
            this
        }, -1860471498, 1860471500, System.identityHashCode(this));
    }

    @Override
    final boolean valueEquals(TextCodec other)
    {
        int unused = 2 % 2;
        int counter = D1CErrorCodeException;
        int step = (counter & 0xb) + (counter | 0xb);
        setVersionInfo = step % 128;
        int parity = step % 2;
        if (!(other instanceof ContentBlob))
        {
            int next = ((counter | 0x6b) << 1) - (counter ^ 0x6b);
            setVersionInfo = next % 128;
            int nextParity = next % 2;
            // For a non-ContentBlob, the original counter plus 109 gives 110 from the starting 1.
            // That is even, so false is returned; an odd sum throws.
            counter += 109;
            setVersionInfo = counter % 128;
            if (counter % 2 != 0)
            {
                throw new NullPointerException();
            }
            return false;
        }
        ContentBlob blob = (ContentBlob) other;
        // Blobs are equal when their byte contents match.
        return CodecUtils.bytesEqual(data, blob.data);
    }

    @Override
    public final int hashCode()
    {
        return ((Integer) D1CCallback(new Object[] {
            this
        }, -263485087, 263485088, System.identityHashCode(this))).intValue();
    }

    @Override
    public final String toString()
    {
        int unused = 2 % 2;
        int counter = D1CErrorCodeException;
        int step = (counter ^ 0x23) + ((counter & 0x23) << 1);
        setVersionInfo = step % 128;
        // step is the counter + 35. From 1 it is 36, which is even, so text is returned; an odd
        // step calls setActivity and then throws.
        if (step % 2 != 0)
        {
            setActivity();
            throw new NullPointerException();
        }
        String text = setActivity();
        int current = D1CErrorCodeException;
        int after = (current & 0x1b) + (current | 0x1b);
        setVersionInfo = after % 128;
        int afterParity = after % 2;
        return text;
    }

    public final String setActivity()
    {
        int unused = 2 % 2;
        int counter = setVersionInfo;
        int step = ((counter | 0x29) << 1) - (counter ^ 0x29);
        D1CErrorCodeException = step % 128;
        int parity = step % 2;
        String text = ByteStrings.build(data);
        int current = setVersionInfo;
        int after = (current & 0x4b) + (current | 0x4b);
        D1CErrorCodeException = after % 128;
        int afterParity = after % 2;
        return text;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast is unchecked at runtime, so thrown leaves unchanged. The RuntimeException
        // return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
