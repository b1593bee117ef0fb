/*
 * Serializes outgoing OOB messages: serialize turns the message into JSON through
 * SerializerRegistry, encodes that text with a charset name produced by decodeChars, and returns
 * the bytes. An unknown charset is reported as an OobException whose text comes from an exception
 * method named by buildString. decodeChars and buildString read charTable and keyBytes, which the
 * static initialiser fills through initCharTable and initState before any call. The counters are
 * static, so every instance shares them.
 */
package util.oob.codec;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.message.OobOutgoingMessage;
import com.welrotec.idp.mobile.oob.messagehandler.OobOutgoingMessageHandler;

import java.io.UnsupportedEncodingException;

import util.auth.secure.SerializerRegistry;
import util.auth.crypto.CounterState;

public class OutgoingMessageSerializer implements OobOutgoingMessageHandler {

    private static char[] charTable;

    public static int defaultOffset;
    public static byte[] keyBytes;

    /**
     * lastMode decides buildString's branch, while modeState and sequence track serialize calls.
     */
    private static int sequence;
    private static int modeState;
    private static int counter;
    private static int lastMode;

    static {
        keyBytes = null;
        defaultOffset = 0;
        // lastMode starts at 1, so initState computes counter 110; counter + 45 = 155 then leaves
        // lastMode at 27.
        lastMode = 1;
        initCharTable();
        initState();
        sequence = 0;
        modeState = 1;
        int next = counter + 45;
        lastMode = next % 128;
        int i = next % 2;
    }

    @Override
    public byte[] serialize(OobOutgoingMessage message) throws OobException {
        try {
            int i = 2 % 2;
            // modeState starts at 1, so the first call gives next 126 and sequence 126.
            int next = modeState + 125;
            sequence = next % 128;
            byte[] result;
            String json = SerializerRegistry.getDeserializer().toJson(message);
            try {
                // The charset name is rebuilt from charTable and interned on each call.
                result = json.getBytes(decodeChars(new int[]{}, false, "").intern());
                if (next % 2 != 0) {
                    int i1 = 71 / 0;
                }
            } catch (UnsupportedEncodingException e) {
                String str;
                try {
                    // After class loading these seeds reach buildString's even branch: offset 103,
                    // last position 9, key index starting at 3.
                    str = (String) UnsupportedEncodingException.class.getMethod(buildString((byte) 0, (byte) 0, (byte) -1), null).invoke(e, null);
                } catch (Throwable reflectionError) {
                    // A failure inside the invoked method arrives wrapped, so its cause is
                    // rethrown first.
                    Throwable cause = reflectionError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectionError;
                }
                throw new OobException(e, str);
            }
            int next2 = sequence + 32;
            // Since ~x is -x - 1, mixed equals next2 - 1, so 158 gives 157 and modeState 29; an
            // odd modeState gives an even next and sequence, so modeState stays odd.
            int mixed = ~next2 + (next2 << 1);
            modeState = mixed % 128;
            int i2 = mixed % 2;
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }


    // Rebuilds a string from the character table: key-bit expansion, rotation, optional reversal, then a shift.
    private static String decodeChars(int[] shifts, boolean reverse, String key) {
        try {
            byte[] keyBytes = key != null ? key.getBytes("") : null;
            String result;
            // CounterState.index is a shared static loop index, so the lock keeps concurrent
            // decodes apart.
            synchronized (CounterState.lock) {
                // shifts needs at least four entries: the start in charTable, the length, the
                // final subtraction and the left rotation.
                int offset = shifts[0];
                int numChars = shifts[1];
                int postNshift = shifts[2];
                int preNshift = shifts[3];

                char[] original = charTable;
                char[] data = new char[numChars];
                // Working on a copy leaves charTable untouched by the steps below.
                System.arraycopy(original, offset, data, 0, numChars);

                // Each output char is twice the input, plus 1 where the key byte is 1, minus the
                // previous output; data 5 and 7 with bits 1 and 0 give 11, then 14 - 11 = 3.
                if (keyBytes != null) {
                    char[] result_ = new char[numChars];
                    CounterState.index = 0;
                    int lastChar = 0;
                    while (CounterState.index < numChars) {
                        if (keyBytes[CounterState.index] == 1) {
                            result_[CounterState.index] = (char) (((data[CounterState.index] << 1) + 1) - lastChar);
                        } else {
                            result_[CounterState.index] = (char) ((data[CounterState.index] << 1) - lastChar);
                        }
                        lastChar = result_[CounterState.index];
                        CounterState.index++;
                    }
                    data = result_;
                }

                // Rotates left through a copy, so with numChars 5 and preNshift 2, abcde becomes
                // cdeab.
                if (preNshift > 0) {
                    char[] result_ = new char[numChars];
                    System.arraycopy(data, 0, result_, 0, numChars);
                    System.arraycopy(result_, 0, data, numChars - preNshift, preNshift);
                    System.arraycopy(result_, preNshift, data, 0, numChars - preNshift);
                }
                if (reverse) {
                    char[] result_ = new char[numChars];
                    CounterState.index = 0;
                    while (CounterState.index < numChars) {
                        result_[CounterState.index] = data[numChars - CounterState.index - 1];
                        CounterState.index++;
                    }
                    data = result_;
                }
                // Subtracts shifts[2], the same value as postNshift, from every char after
                // rotation and reversal.
                if (postNshift > 0) {
                    CounterState.index = 0;
                    while (CounterState.index < numChars) {
                        data[CounterState.index] -= shifts[2];
                        CounterState.index++;
                    }
                }

                result = new String(data);
            }
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }


    // Builds a short string from the key bytes, used as a reflective method name.
    private static String buildString(int lengthSeed, byte valueSeed, short indexSeed) {
        int i = 2 % 2;
        // buildString only reads lastMode, so from 27 next is 80 and the even branch runs on each
        // call; counter is overwritten but does not choose the branch.
        int mode = lastMode;
        int next = mode + 53;
        counter = next % 128;
        int i2 = next % 2;
        int pos = -1;
        int offset, count;
        byte[] tmp;
        byte[] resultBytes;
        int resultLen;
        if (i2 != 0) {
            offset = (3 % valueSeed) + 31;
            count = 124 / (3 >> lengthSeed);
            tmp = keyBytes;
            resultLen = indexSeed + 48;
            resultBytes = new byte[count];
            count += 16;
        } else {
            offset = (valueSeed * 4) + 103;
            count = lengthSeed * 4;
            tmp = keyBytes;
            resultLen = indexSeed + 4;
            resultBytes = new byte[10 - count];
            count = 9 - count;
        }
        if (tmp == null) {
            mode += 61;
            counter = mode % 128;
            if (mode % 2 != 0) {
                throw null;
            }
            offset = (offset + count) - 7;
        }
        // resultLen serves as the key index: it rises before each write, then keyBytes[resultLen]
        // - 7 is added, so from 3 the keys read start at 4; the string has count + 1 bytes.
        while (true) {
            pos++;
            resultLen++;
            resultBytes[pos] = (byte) offset;
            if (pos == count) {
                return new String(resultBytes, 0);
            }
            offset += tmp[resultLen] - 7;
        }
    }


    static void initCharTable() {
        charTable = new char[]{};
    }

    /**
     * With lastMode 1, counter becomes 110 and then lastMode becomes 195 % 128 = 67, before the
     * static block overwrites it.
     */
    static void initState() {
        int i = 2 % 2;
        int next = lastMode + 109;
        counter = next % 128;
        int i2 = next % 2;
        keyBytes = new byte[]{};
        defaultOffset = 226;
        int after = counter + 85;
        lastMode = after % 128;
        int i3 = after % 2;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so checked exceptions leave serialize and decodeChars
        // undeclared.
        throw (T) thrown;
    }
}
