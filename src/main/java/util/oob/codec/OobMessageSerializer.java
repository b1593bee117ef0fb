/*
 * Turns an outgoing message into bytes. serialize converts the message to JSON with the registry's
 * serializer and encodes the text with a charset whose name decode builds at runtime. If that
 * charset is rejected, the exception's detail text is fetched by reflection through a method name
 * that buildString produces. That text and the original exception are wrapped in an OobException.
 * Both helpers read static state set in the static initializer: decodeKey for decode and EMPTY for
 * buildString.
 */
package util.oob.codec;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.message.OobOutgoingMessage;
import com.welrotec.idp.mobile.oob.messagehandler.OobOutgoingMessageHandler;

import java.io.UnsupportedEncodingException;

import util.auth.crypto.CounterStateB;
import util.auth.secure.SerializerRegistry;

public class OobMessageSerializer implements OobOutgoingMessageHandler {

    private static int counterA = 1;
    private static int decodeKey;
    private static int counterB;
    private static int counterC;
    private static int counterD;
    public static int ZERO;
    public static byte[] EMPTY;

    @Override
    public byte[] serialize(OobOutgoingMessage message) throws OobException {
        try {
            int i = counterC;
            int sum = ((i | 15) << 1) - (i ^ 15);
            counterB = sum % 128;
            UnsupportedEncodingException error;
            if (sum % 2 == 0) {
                String serialized = SerializerRegistry.getDeserializer().toJson(message);
                try {
                    // The charset name comes from decode, with its numeric arguments computed from
                    // platform calls.
                    return serialized.getBytes(decode(-16777212 - Color.rgb(0, 0, 0), ImageFormat.getBitsPerPixel(0) + 6,
                            116 - (ViewConfiguration.getLongPressTimeout() >> 16), true, "").intern());
                } catch (UnsupportedEncodingException e) {
                    error = e;
                }
            } else {
                String serialized = SerializerRegistry.getDeserializer().toJson(message);
                try {
                    serialized.getBytes(decode((ViewConfiguration.getLongPressTimeout() >> 16) + 4,
                            5 - (ViewConfiguration.getDoubleTapTimeout() >> 16), 116 + Color.red(0), true, "").intern());
                    ((OobMessageSerializer) null).hashCode();
                    throw null;
                } catch (UnsupportedEncodingException e) {
                    error = e;
                }
            }
            String detail;
            try {
                // The reflective method's name is built by buildString, and its string result
                // becomes the OobException's detail.
                detail = (String) UnsupportedEncodingException.class.getMethod(buildString((byte) 0, (byte) 0, 0)).invoke(error);
            } catch (Throwable failure) {
                // An underlying cause is rethrown in place of the reflection wrapper when present.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            throw new OobException(error, detail);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Builds a string from the byte table, starting at base and stepping by the table entries
    private static String buildString(byte base, byte offset, int length) {
        // Produces size = length * 3 + 10 bytes: the first is base * 3 + 103, and each later byte
        // adds table[index] - 7 to the previous one, with index starting at offset * 3 + 4;
        // serialize's call (0, 0, 0) asks for 10 bytes starting at 103.
        byte[] table = EMPTY;
        int index = offset * 3 + 4;
        int size = length * 3 + 10;
        int value = base * 3 + 103;
        final byte[] bArray = new byte[size];
        int j = 0;
        // With a null table, the start value gains index - 7 and index moves one step before the
        // loop.
        if (table == null) {
            counterD = (counterA + 121) % 128;
            value = index + value - 7;
            index++;
        }
        do {
            bArray[j] = (byte) value;
            if (++j == size) {
                counterA = (counterD + 71) % 128;
                // The hibyte argument of 0 makes each char equal to its byte's low 8 bits.
                return new String(bArray, 0);
            }
            // The loop reads size - 1 table entries from the starting index onward, so the table
            // must extend that far.
            value = value + table[index] - 7;
            index++;
        } while (true);
    }

    // Offsets each char, then rotates by shift and optionally reverses the result
    private static String decode(int shift, int length, int offset, boolean reverse, String s) {
        // length chars are read from s, so s must hold at least that many; every position counter
        // lives in shared CounterStateB fields, which is why the whole decode holds
        // CounterStateB.lock.
        char[] array1;
        int length2;
        if (s != null) {
            array1 = s.toCharArray();
        } else {
            array1 = null;
        }
        length2 = length;
        Object object = CounterStateB.lock;
        synchronized (object) {
            char[] array = new char[length2];
            CounterStateB.position = 0;
            while (CounterStateB.position < length) {
                CounterStateB.current = array1[CounterStateB.position];
                array[CounterStateB.position] = (char) (CounterStateB.current + offset);
                array[CounterStateB.position] -= decodeKey;
                CounterStateB.position++;
            }
            if (shift > 0) {
                CounterStateB.rotation = shift;
                char[] array2 = new char[length2];
                System.arraycopy(array, 0, array2, 0, length);
                // Rotates left by shift: with length 5, shift 2 and chars abcde, the first copy
                // puts ab at positions 3 and 4, the second puts cde at 0 to 2, giving cdeab.
                System.arraycopy(array2, 0, array, length2 - CounterStateB.rotation, CounterStateB.rotation);
                System.arraycopy(array2, CounterStateB.rotation, array, 0, length2 - CounterStateB.rotation);
            }
            if (reverse) {
                char[] array3 = new char[length2];
                CounterStateB.position = 0;
                while (CounterStateB.position < length) {
                    array3[CounterStateB.position] = array[length2 - CounterStateB.position - 1];
                    CounterStateB.position++;
                }
                array = array3;
            }
            return new String(array);
        }
    }

    /**
     * decode subtracts this value from every char it produces.
     */
    static void initDecodeKey() {
        decodeKey = 48;
    }

    /**
     * Sets EMPTY, the byte table buildString reads, and ZERO, updating counterA and counterD
     * around them.
     */
    static void initEmpty() {
        int i = counterA + 31;
        counterD = i % 128;
        EMPTY = new byte[]{};
        ZERO = 118;
        counterA = (counterD + 59) % 128;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // decodeKey and EMPTY are filled before any serialize call can reach decode or
        // buildString, then the counters that serialize branches on are set.
        initDecodeKey();
        initEmpty();
        counterB = 0;
        counterC = 1;
        counterD = (counterA + 65) % 128;
    }
}
