/*
 * Serializes outgoing OOB messages only: the registry's serializer renders the message as JSON and
 * it is encoded to bytes with a charset name built by decodeString. Charset failures become
 * OobException with text from describe, which invokes a method named by buildString on the
 * exception. Static counters are set in the static initializer and advanced by serialize,
 * buildString and initByteTable; parity checks on them decide whether serialize or class
 * initialisation ends in an exception.
 */
package util.oob.codec;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.message.OobOutgoingMessage;
import com.welrotec.idp.mobile.oob.messagehandler.OobOutgoingMessageHandler;

import java.io.UnsupportedEncodingException;

import util.auth.crypto.CounterState;
import util.auth.secure.SerializerRegistry;

/**
 * This message codec only supports the outgoing direction (serialization).
 *
 */
public class TextMessageEncoder
    implements OobOutgoingMessageHandler
{
    
    /**
     * Each call computes check as 32, because stateC is assigned only in the static initializer,
     * where it becomes 1; an even check skips the throw, which in any case runs only after the
     * bytes are encoded.
     */
    @Override
    public byte[] serialize(OobOutgoingMessage message)
        throws OobException
    {
        final int check = stateC + 31;
        stateB = check % 128;
        final String serialized = SerializerRegistry.getDeserializer().toJson(message);
        final byte[] bytes;
        try
        {
            // The charset name is decoded with dropPos false; an unknown name is wrapped in
            // OobException with text from describe.
            bytes = serialized.getBytes(decodeString(new int[] {  }, false, "").intern());
        }
        catch (UnsupportedEncodingException e)
        {
            throw new OobException(e, describe(UnsupportedEncodingException.class, e));
        }

        // internal state check
        if (check % 2 != 0)
        {
            throw new ArithmeticException("/ by zero");
        }
        stateB = (stateC + 95) % 128;
        return bytes;
    }    
    public static byte[] byteTable = null;
    /**
     * Set to 130 or 21289 by initByteTable depending on its branch; nothing in this class reads
     * it.
     */
    public static int value = 0;
    
    private static char[] charTable;

    // internal state counters; some values make a call fail
    private static int stateA;
    private static int stateB;
    private static int stateC;
    private static int stateD;

    static
    {
        stateD = 1;
        initCharTable();
        initByteTable();
        stateB = 0;
        stateC = 1;
        // Traced from defaults, initByteTable leaves stateA at 80, so check is 205, odd, no throw,
        // and stateD ends at 77; a throw here would fail class initialisation with
        // ExceptionInInitializerError.
        final int check = stateA + 125;
        stateD = check % 128;
        if (check % 2 == 0)
        {
            throw new ArithmeticException("/ by zero");
        }
    }

    /**
     * Calls the no-argument method named by buildString on the exception and returns its result.
     */
    private static String describe(Class<?> type, Throwable e)
    {
        try
        {
            // These arguments give seedKey 0, sizeKey 0 and start -1, so buildString yields a
            // 10-byte name whose first byte is 103.
            return (String) type.getMethod(buildString((byte) 0, (byte) 0, (byte) -1), (Class<?>[]) null).invoke(e, (Object[]) null);
        }
        catch (Throwable t)
        {
            final Throwable cause = t.getCause();
            throw sneakyThrow(cause != null ? cause : t);
        }
    }
    
    /**
     * Slices charTable by table[0] and table[1], then applies in order differential coding from
     * param's bytes, a left rotation by table[3], reversal when dropPos is true, and subtraction
     * of table[2]; table needs four entries.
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
            // Held across the whole decode because the loops share the static CounterState.counter
            // as their index.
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
                        // Example: inputs 5 and 9 with flags 0 and 1 give 10, then 19 - 10 = 9.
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
    private static String buildString(byte seedKey, byte sizeKey, byte start)
    {
        final int l = sizeKey * 4;
        // The result holds 10 - 4*sizeKey bytes, the first being 103 - 3*seedKey.
        int sourceByte = 103 - (seedKey * 3); // init with first value
        final byte source[] = byteTable;
        int ix = start + 4;
        final byte codes[] = new byte[10 - l];
        final int last = 9 - l;
        int pos = -1;

        if (source == null)
        {
            stateA     = (stateD + 11) % 128;
            // Without a table the first value is replaced by last - ix - 7; with describe's
            // arguments that is 9 - 3 - 7 = -1.
            sourceByte = last - ix - 7;
        }

        while (true)
        {
            // ix is advanced before the store, so the first delta read is source[start + 5].
            ix++;
            pos++;
            codes[pos] = (byte) sourceByte;
            if (pos == last)
                return new String(codes, 0);
            final byte delta = source[ix];
            stateA      = (stateD + 91) % 128;
            // Each next byte is the previous minus the table byte minus 7: from 103, a table byte
            // of -10 gives 106.
            sourceByte += -delta - 7;
        }
    }

    /**
     * Initialises the encoded byte table.
     */
    static void initByteTable() {
    	// At class initialisation stateA is 0, so branch is 13, odd, and the second array with
    	// value 130 is chosen; check is then 80, even, so nothing is thrown and stateA ends at 80.
    	final int branch = stateA + 13;
    	stateD = branch % 128;
    	if (branch % 2 == 0) {
    		byteTable = new byte[] { };
    		value = 21289;
    	} else {
    		byteTable = new byte[] { };
    		value = 130;
    	}
    	final int check = stateD + 67;
    	stateA = check % 128;
    	if (check % 2 != 0) {
    		throw new NullPointerException();
    	}
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // Erasure turns the cast to T into no check at all, so a checked exception leaves
        // undeclared.
        throw (T) thrown;
    }
    
}
