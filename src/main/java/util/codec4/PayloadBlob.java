/*
 * Holds a caller's byte array as given and implements the TextCodec operations over it. encode
 * writes it through DataWriter.writeEncoded, equality goes through CodecUtils.bytesEqual, the hash
 * through CodecUtils.byteArrayHash, the size is encoded + data length + 1, and the String form
 * comes from ByteStrings.setAudience. valueEquals, isConstructed and toString call D1CCallback,
 * which routes on first + second: 1 reaches compareContents, 2 reaches invokeInitialize, and any
 * other sum reaches checkLimits. The two static counters are shared across instances and rewritten
 * on each call, and several paths throw when a counter lands on a given parity.
 */
package util.codec4;

import java.io.IOException;
import util.codec8.ByteStrings;
import util.codec8.CodecUtils;

public final class PayloadBlob
    extends TextCodec
{
    // Rolling counters; their parity steers the branches below.
    private static int D1CErrorCodeException = 1;
    private static int setVersionInfo;
    private final byte[] data;

    PayloadBlob(byte[] data)
    {
        this.data = data;
    }

    // Picks the implementation to run from the three key arguments.
    public static Object D1CCallback(Object[] args, int first, int second, int hash)
    {
        int notFirst = ~first;
        int notSecond = ~second;
        int neither = ~(first | hash);
        // The weighted terms cancel bit by bit. A bit set in both first and second gives 2, a bit
        // set in one gives 1, and hash bits drop out, so selector equals first + second. For
        // example, valueEquals passes -474390861 and 474390862, a sum of 1.
        int selector = first * 881 + second * 881 + (~(notSecond | hash) | (~(notFirst | notSecond) | ~(notFirst | hash))) * -880
                + (second | ~(notFirst | ~hash) | neither) * -880 + neither * 880;
        if (selector != 1)
        {
            if (selector != 2)
            {
                return checkLimits(args);
            }
            return invokeInitialize(args);
        }
        return compareContents(args);
    }

    private static Object invokeInitialize(Object[] args)
    {
        PayloadBlob blob = (PayloadBlob) args[0];
        int unused = 2 % 2;
        // step is the counter + 23. From 1 it is 24, which is even, so initialize's result is
        // returned; an odd step runs initialize and then throws.
        int step = D1CErrorCodeException + 23;
        setVersionInfo = step % 128;
        if (step % 2 != 0)
        {
            blob.initialize();
            throw new NullPointerException();
        }
        return blob.initialize();
    }

    private static Object compareContents(Object[] args)
    {
        PayloadBlob blob = (PayloadBlob) args[0];
        TextCodec other = (TextCodec) args[1];
        int unused = 2 % 2;
        int counter = D1CErrorCodeException;
        // (c & y) + (c | y) equals c + 105. From 1 it is 106, which is even, so comparison goes
        // on; an odd step throws ArithmeticException before comparing.
        int step = (counter & 0x69) + (counter | 0x69);
        int reduced = step % 128;
        setVersionInfo = reduced;
        if (step % 2 != 0)
        {
            throw new ArithmeticException();
        }
        if (!(other instanceof PayloadBlob))
        {
            int next = (reduced & 0x4d) + (reduced | 0x4d);
            int nextReduced = D1CErrorCodeException = next % 128;
            int nextParity = next % 2;
            // From reduced 106, next is 183, stored as 55, and last is 154. That is even, so false
            // is returned for a non-PayloadBlob.
            int last = nextReduced + 99;
            setVersionInfo = last % 128;
            if (last % 2 != 0)
            {
                throw new NullPointerException();
            }
            return false;
        }
        boolean same = CodecUtils.bytesEqual(blob.data, ((PayloadBlob) other).data);
        // D1CErrorCodeException is unchanged on this path, so from 1 after is 54, which is even,
        // and the content comparison is returned.
        int after = D1CErrorCodeException + 53;
        setVersionInfo = after % 128;
        if (after % 2 != 0)
        {
            throw new NullPointerException();
        }
        return same;
    }

    private static Object checkLimits(Object[] args)
    {
        boolean result = false;
        PayloadBlob blob = (PayloadBlob) args[0];
        int unused = 2 % 2;
        int counter = setVersionInfo;
        int step = (counter & 0x43) + (counter | 0x43);
        D1CErrorCodeException = step % 128;
        // step is setVersionInfo + 67, and result becomes true only for an even step; from the
        // starting 0, step is 67 and result stays false.
        if (step % 2 == 0)
        {
            result = true;
        }
        int hash = System.identityHashCode(blob);
        int masked = ~hash | 0xe49c828e;
        int scaled = -(-(~(masked & 0xf83f0300 | masked ^ 0xf83f0300) * 433));
        int shifted = ((scaled | 0xa2ef6750) << 1) - (scaled ^ 0xa2ef6750);
        int cleared = ~(0x7c0fcff & hash | hash ^ 0x7c0fcff);
        int weighted = (cleared & 0xe49c828e | cleared ^ 0xe49c828e) * -433;
        int inverted = ~(hash & 0xe49c828e | hash ^ 0xe49c828e);
        int otherHash = System.identityHashCode(blob);
        int notOther = ~otherHash;
        int combined = notOther & 0x82242f3e | notOther ^ 0x82242f3e;
        int low = ~(combined & 0x6e362c30 | combined ^ 0x6e362c30);
        int high = ~(0x7ffffcf1 & otherHash | otherHash ^ 0x7ffffcf1);
        int product = -(-((low & high | low ^ high) * -302));
        int offset = (product ^ 0x617a1fff) + ((product & 0x617a1fff) << 1);
        int doubled = -(-(~(0xee362f3e & otherHash | otherHash ^ 0xee362f3e) * -604));
        int partial = (offset & doubled) + (doubled | offset);
        int rest = ~(otherHash & 0x6e362c30 | otherHash ^ 0x6e362c30);
        int tail = (rest & 0x2242c30 | rest ^ 0x2242c30) * 302;
        // Both sides are built from the identity hash and fixed masks. The method throws when the
        // left is at most the right, and otherwise returns result.
        if ((shifted & weighted) + (weighted | shifted) - ~((inverted & 0x480808e | inverted ^ 0x480808e) * 433) - 1 <= (partial & tail) + (tail | partial))
        {
            throw new NullPointerException();
        }
        return result;
    }

    @Override
    public final int hashCode()
    {
        int unused = 2 % 2;
        int step = setVersionInfo + 37;
        D1CErrorCodeException = step % 128;
        int parity = step % 2;
        // The returned hash comes only from CodecUtils.byteArrayHash(data); the counter updates around
        // it do not change it.
        int hash = CodecUtils.byteArrayHash(data);
        int after = setVersionInfo + 115;
        D1CErrorCodeException = after % 128;
        int afterParity = after % 2;
        return hash;
    }

    @Override
    final boolean valueEquals(TextCodec other)
    {
        return (Boolean) D1CCallback(new Object[] {
            this, other
        }, -474390861, 474390862, System.identityHashCode(this));
    }

    @Override
    final void encode(DataWriter writer, boolean whenIdle)
        throws IOException
    {
        int unused = 2 % 2;
        int counter = setVersionInfo;
        int step = (counter ^ 0x41) + ((counter & 0x41) << 1);
        D1CErrorCodeException = step % 128;
        int parity = step % 2;
        // The counter arithmetic before and after does not change the tag, flag or bytes written.
        writer.writeEncoded(whenIdle, 26, data);
        // From setVersionInfo 0, after is 91, which is odd, so the call returns; an even value
        // throws ArithmeticException after writing.
        int after = setVersionInfo + 91;
        D1CErrorCodeException = after % 128;
        if (after % 2 == 0)
        {
            throw new ArithmeticException();
        }
    }

    @Override
    final int encodedLength()
    {
        int unused = 2 % 2;
        int counter = D1CErrorCodeException;
        int step = (counter & 0x7d) + (counter | 0x7d);
        setVersionInfo = step % 128;
        int parity = step % 2;
        Object[] lengthArgs = new Object[1];
        int length = data.length;
        lengthArgs[0] = length;
        // -(-x) is x and -~x is x + 1, so size is (encoded + 1) + (length + 1) - 1 = encoded +
        // length + 1. For example, encoded 1 and 3 bytes give 5.
        int size = 0 - ~-(-((Integer) Counter.dispatch(lengthArgs, -1240487732, 1240487732, length)).intValue())
                - ~data.length - 1;
        // From the starting counter 1, after is 54, which is even, so size is returned; an odd
        // value throws.
        int after = D1CErrorCodeException + 53;
        setVersionInfo = after % 128;
        if (after % 2 != 0)
        {
            throw new NullPointerException();
        }
        return size;
    }

    @Override
    final boolean isConstructed()
    {
        // A sum of 0 selects checkLimits.
        return (Boolean) D1CCallback(new Object[] {
            this
        }, 1720572870, -1720572870, System.identityHashCode(this));
    }

    @Override
    public final String toString()
    {
        // A sum of 2 selects invokeInitialize, which returns initialize's text.
        return (String) D1CCallback(new Object[] {
            this
        }, 56087179, -56087177, System.identityHashCode(this));
    }

    private String initialize()
    {
        int unused = 2 % 2;
        int counter = setVersionInfo;
        int step = (counter ^ 0x35) + ((counter & 0x35) << 1);
        D1CErrorCodeException = step % 128;
        int parity = step % 2;
        String text = ByteStrings.setAudience(data);
        // From setVersionInfo 0, after is 111, which is odd, so the text is returned; an even
        // value throws NullPointerException.
        int after = setVersionInfo + 111;
        D1CErrorCodeException = after % 128;
        if (after % 2 == 0)
        {
            throw new NullPointerException();
        }
        return text;
    }
}
