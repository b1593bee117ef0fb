/*
 * Converts OOB messages between bytes and JSON through the serializer from SerializerRegistry,
 * with a charset name built by decodeString. deserialize parses the bytes into an OobUserMessage,
 * passes it and its locale, creation time, subject, content type and content to MessageUtils
 * checks, then returns it; serialize renders the outgoing message as JSON and encodes it. Failures
 * come back as OobException or OobErrorException carrying text that describe fetches from the
 * caught exception. Four static counters shared by every instance are advanced as calls run, and
 * their parity decides whether a call ends by throwing.
 */
package util.oob.codec;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.message.OobIncomingMessage;
import com.welrotec.idp.mobile.oob.message.OobOutgoingMessage;
import com.welrotec.idp.mobile.oob.messagehandler.OobIncomingMessageHandler;
import com.welrotec.idp.mobile.oob.messagehandler.OobOutgoingMessageHandler;

import java.io.UnsupportedEncodingException;

import util.auth.OobErrorException;
import util.auth.crypto.CounterState;
import util.auth.secure.SerializerRegistry;
import util.idp.oob.MessageUtils;
import util.oob.message.OobUserMessage;
import util.auth.sdk.json.DeserializeException;

/**
 * OOB message codec that reads incoming messages from encoded text and writes outgoing messages to encoded text.
 */
public class MessageCodec
    implements OobIncomingMessageHandler, OobOutgoingMessageHandler
{

    /**
     * Deserializes an incoming OOB message and checks its mandatory fields.
     */
    @Override
    public OobIncomingMessage deserialize(String contentType, byte[] message) throws OobException
    {
        final String checkParam = decodeString(new int[] {  }, false, "").intern();

        final OobUserMessage m;
        try
        {
            // The registry's deserializer parses the text; the bytes become a String through the
            // decoded charset name, and an unknown name raises the UnsupportedEncodingException
            // caught below.
            m = SerializerRegistry.getDeserializer().fromJson(
                    new String(message, decodeString(new int[] {  }, true, "").intern()),
                    OobUserMessage.class);
        }
        catch (DeserializeException e)
        {
            // describe looks up a no-argument method on DeserializeException by a name from
            // buildString and invokes it on e to supply the message text.
            throw new OobErrorException(e, describe(DeserializeException.class, e));
        }
        catch (UnsupportedEncodingException e)
        {
            throw new OobException(e, describe(UnsupportedEncodingException.class, e));
        }

        stateD = (stateC + 5) % 128;

        // perform formal message validation
        MessageUtils.checkNotNull(m, checkParam);
        MessageUtils.checkField(m.getLocale(), checkParam, decodeString(new int[] {  }, true, "").intern());
        MessageUtils.checkField(m.getCreateTime(), checkParam, decodeString(new int[] {  }, true, "").intern());
        MessageUtils.checkField(m.getSubject(), checkParam, decodeString(new int[] {  }, true, "").intern());
        MessageUtils.checkField(m.getContentType(), checkParam, decodeString(new int[] {  }, true, "").intern());
        MessageUtils.checkField(m.getContent(), checkParam, decodeString(new int[] {  }, false, "").intern());

        // internal state check
        final int check = stateC + 97;
        stateD = check % 128;
        // Example: with stateC at its initial 0, check is 97, odd, so m is returned and stateD
        // becomes 97; a stateC of 31 would give 128 and end in the throw.
        if (check % 2 == 0)
        {
            throw new ArithmeticException("/ by zero");
        }

        return m;
    }

    /**
     * Serializes an outgoing OOB message.
     */
    @Override
    public byte[] serialize(OobOutgoingMessage message) throws OobException
    {
        // stateC is taken from the stateD left by the previous call, before any work; with the
        // initial stateD of 1 it becomes 48.
        stateC = (stateD + 47) % 128;
        final String serialized = SerializerRegistry.getDeserializer().toJson(message);

        final byte[] bytes;
        try
        {
            bytes = serialized.getBytes(decodeString(new int[] {  }, true, "").intern());
        }
        catch (UnsupportedEncodingException e)
        {
            throw new OobException(e, describe(UnsupportedEncodingException.class, e));
        }

        // internal state check
        final int check = stateC + 121;
        stateD = check % 128;
        // Example: stateC 48 gives check 169, odd, so the bytes are returned and stateD becomes 41
        // for the next call.
        if (check % 2 == 0)
        {
            throw new NullPointerException();
        }
        return bytes;
    }
    public static byte[] byteTable = null;
    public static int MODE = 0;

    private static char[] charTable;

    // internal state counters; some values make a call fail
    private static int stateA;
    private static int stateB;
    private static int stateC;
    private static int stateD;

    /**
     * Calls the no-argument method named by buildString on the exception and returns its result.
     */
    private static String describe(Class<?> type, Throwable e)
    {
        try
        {
            return (String) type.getMethod(buildString((short) -1, 0, 0), (Class<?>[]) null).invoke(e, (Object[]) null);
        }
        catch (Throwable t)
        {
            // When the invoked method itself throws, reflection wraps it, so the cause is rethrown
            // to surface that exception; lookup failures without a cause are rethrown as they are,
            // unchecked through sneakyThrow.
            final Throwable cause = t.getCause();
            throw sneakyThrow(cause != null ? cause : t);
        }
    }
    
    /**
     * Builds a string from charTable using table, which needs at least four entries: start,
     * length, an amount subtracted from each char and a rotation count. Steps run in order:
     * differential coding driven by param's bytes (param must then give at least length bytes),
     * rotation, reversal when dropPos is true, subtraction.
     */
    private static String decodeString(int[] table, boolean dropPos, String param)
    {
        byte B[];
        if (param != null)
        {
            try
            {
                B = param.getBytes("");
            }
            catch (UnsupportedEncodingException e)
            {
                throw sneakyThrow(e);
            }
        } else
        {
            B = null;
        }

        // Decoding
        synchronized (CounterState.lock)
        {
            // The loops index with the shared static CounterState.counter, so the whole decode
            // holds CounterState.lock; without it two decodes could advance each other's index.
            final int tableStart     = table[0];
            final int tableSize      = table[1];
            final int numLetters     = table[2];
            final int removeIndex    = table[3];

            char charTableLocal[]    = new char[tableSize];

            // Copy the wanted part of the table
            System.arraycopy(charTable, tableStart, charTableLocal, 0, tableSize);

            // Apply differential coding
            if (B != null)
            {
                final char buffer[] = new char[tableSize];
                CounterState.counter = 0;
                char refChr = 0;
                while (CounterState.counter < tableSize)
                {
                    if (B[CounterState.counter] == 1)
                    {
                        // Each output is twice the input, plus 1 when the flag byte is 1, minus
                        // the previous output; inputs 10 and 20 with flags 1 and 0 yield 21 and
                        // then 40 - 21 = 19.
                        buffer[CounterState.counter] = (char) ((charTableLocal[CounterState.counter] << 1) + 1 - refChr);
                    } else
                    {
                        buffer[CounterState.counter] = (char) ((charTableLocal[CounterState.counter] << 1) - refChr);
                    }

                    refChr = buffer[CounterState.counter];
                    CounterState.counter++;
                }
                charTableLocal = buffer;
            }

            // Rotate the table by removeIndex
            if (removeIndex > 0)
            {
                final char buffer[] = new char[tableSize];
                System.arraycopy(charTableLocal, 0, buffer, 0, tableSize);
                // Left rotation: the first removeIndex chars move to the end, so abcde with
                // removeIndex 2 becomes cdeab; a removeIndex above the length makes arraycopy
                // throw.
                System.arraycopy(buffer, 0, charTableLocal, tableSize - removeIndex, removeIndex);
                System.arraycopy(buffer, removeIndex, charTableLocal, 0, tableSize - removeIndex);
            }

            // Reverse the table
            if (dropPos)
            {
                final char buffer[] = new char[tableSize];
                CounterState.counter = 0;
                while (CounterState.counter < tableSize)
                {
                    buffer[CounterState.counter] = charTableLocal[tableSize - CounterState.counter - 1];
                    CounterState.counter++;
                }

                charTableLocal = buffer;
            }

            // Subtract numLetters from each character
            if (numLetters > 0)
            {
                CounterState.counter = 0;
                while (CounterState.counter < tableSize)
                {
                    charTableLocal[CounterState.counter] -= table[2];
                    CounterState.counter++;
                }
            }

            return new String(charTableLocal);
        }
    }

    /**
     * Initialises the character table used by decodeString.
     */
    static void initCharTable()
    {
        charTable = new char[] { };
    }

    /**
     * Decodes a run of the encoded byte table to an ASCII string.
     */
    private static String buildString(short start, int sizeKey, int seedKey)
    {
        // The parity of stateA + 97 picks how length, first value and last index are derived;
        // after class initialisation stateA is 103, so the first call takes the even branch.
        final int branch = stateA + 97;
        stateB = branch % 128;
        final byte source[] = byteTable;
        final byte codes[];
        int ix;
        final int first;
        final int last;

        if (branch % 2 != 0)
        {
            ix      = start + 117;
            final int size = 54 / (2 << sizeKey);
            first   = 29 % (4 / seedKey);
            codes   = new byte[size];
            last    = size + 34;
        } else
        {
            ix      = start + 4;
            // Here the result holds 10 - 4*sizeKey bytes starting at 103 - 2*seedKey: 10 bytes
            // from 103 for the arguments describe passes.
            final int l = sizeKey * 4;
            first   = 103 - (seedKey * 2);
            codes   = new byte[10 - l];
            last    = 9 - l;
        }

        int pos = 0;
        int delta;
        int sourceByte;
        if (source == null)
        {
            // without a table the loop starts from the last index and the offset
            sourceByte = last;
            delta      = ix;
        } else
        {
            codes[pos] = (byte) first; // init with first value
            ix++;
            if (pos == last)
                return new String(codes, 0);
            pos++;
            delta      = source[ix];
            sourceByte = first;
        }

        while (true)
        {
            // Each next byte is the previous plus the table byte minus 7, so 103 with a table byte
            // of 10 gives 106; stateA is advanced on every step.
            sourceByte += delta - 7;
            stateA      = (stateB + 61) % 128;
            codes[pos]  = (byte) sourceByte;
            ix++;
            if (pos == last)
                break;
            pos++;
            delta = source[ix];
        }
        return new String(codes, 0);        
    }

    /**
     * Initialises the encoded byte table.
     */
    static void initByteTable()
    {
        final int branch = stateA + 89;
        stateB = branch % 128;
        byteTable = new byte[] { };
        MODE = 22;
        stateA = (stateB + 109) % 128;
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to the erased type T lets checked exceptions escape without a throws clause;
        // the RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    static
    {
        // stateA must be set before initByteTable reads it; after this block stateA is (90 + 13) %
        // 128 = 103, stateC 0 and stateD 1.
        stateA = 1;
        initCharTable();
        initByteTable();
        stateC = 0;
        stateD = 1;
        stateA = (stateB + 13) % 128;
    }
    
}
