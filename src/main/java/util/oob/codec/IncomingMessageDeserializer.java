/*
 * Turns raw incoming bytes into an OobVerifyRequest. deserialize converts the bytes to text with a
 * charset name produced by decodeText, parses that text as JSON through SerializerRegistry, and
 * passes the locale, subject, content type and content, each with a decoded label, to
 * MessageUtils.checkField. Parse and encoding errors are wrapped in OobErrorException or
 * OobException, taking their text from an exception method whose name buildString assembles from
 * keyBytes. The static initialiser must run initFlags and initKeys first, because decodeText reads
 * charTable, shift and the mode flags, and buildString reads keyBytes, all static fields shared by
 * every instance.
 */
package util.oob.codec;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.message.OobIncomingMessage;
import com.welrotec.idp.mobile.oob.messagehandler.OobIncomingMessageHandler;

import java.io.UnsupportedEncodingException;

import util.idp.oob.MessageUtils;
import util.auth.OobErrorException;
import util.oob.message.OobVerifyRequest;
import util.auth.secure.SerializerRegistry;
import util.auth.sdk.json.DeserializeException;
import util.auth.crypto.CounterStateC;

public class IncomingMessageDeserializer implements OobIncomingMessageHandler {

    /**
     * charTable and shift feed every decodeText lookup, while useBytes and fromText choose which
     * input it reads.
     */
    private static char[] charTable;
    private static boolean fromText;
    private static boolean useBytes;

    /**
     * deserialize subtracts 3 from this to get its buildString seeds, so with the value 3 set
     * during class loading every seed is 0.
     */
    public static int baseValue;
    private static int shift;

    /**
     * savedState decides which branch buildString takes, and the others carry parity bookkeeping
     * between calls.
     */
    private static int state;
    private static int cursor;
    private static int savedState;
    private static int counter;

    public static byte[] keyBytes;

    static {
        counter = 1;
        keyBytes = null;
        baseValue = 0;
        // Order matters: initKeys reads savedState while it still holds its default 0, giving
        // counter 37 and baseValue 3, and leaves savedState at 118.
        initFlags();
        initKeys();
        state = 0;
        cursor = 1;
        // counter still holds 37 from initKeys, so next is 158 and savedState becomes 30.
        int next = counter + 121;
        savedState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    @Override
    public OobIncomingMessage deserialize(String s, byte[] bytes) throws OobException {
        try {
            int i = 2 % 2;
            // desc is decoded once and is the second argument of every check below; the platform
            // call only adds to the table offset handed to decodeText.
            String desc = decodeText(null, "", null, TextUtils.indexOf("", "") + 127).intern();
            OobVerifyRequest result;
            try {
                // An unknown charset name raises UnsupportedEncodingException, which the second
                // catch handles apart from JSON parse failures.
                result = SerializerRegistry.getDeserializer().fromJson(new String(bytes, decodeText(null, "", null, Drawable.resolveOpacity(0, 0) + 127).intern()), OobVerifyRequest.class);
            } catch (DeserializeException e) {
                String str;
                try {
                    // The message text is read through a reflective call whose method name
                    // buildString builds with all seeds at baseValue - 3.
                    str = (String) DeserializeException.class.getMethod(buildString((byte) (baseValue - 3), (byte) (baseValue - 3), (byte) (baseValue - 3)), null).invoke(e, null);
                } catch (Throwable reflectionError) {
                    // If the invoked method itself fails, reflection wraps that failure, so the
                    // cause is rethrown in preference to the wrapper.
                    Throwable cause = reflectionError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectionError;
                }
                throw new OobErrorException(e, str);
            } catch (UnsupportedEncodingException e2) {
                String str;
                try {
                    str = (String) UnsupportedEncodingException.class.getMethod(buildString((byte) (baseValue - 3), (byte) (baseValue - 3), (byte) (baseValue - 3)), null).invoke(e2, null);
                } catch (Throwable reflectionError) {
                    Throwable cause = reflectionError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectionError;
                }
                throw new OobException(e2, str);
            }
            // mixed works out to cursor + 43: with cursor 1, flipped is 42, the OR term is 43,
            // doubled to 86, and subtracting ~(-42) = 41 and 1 leaves 44.
            int flipped = cursor ^ 43;
            int mixed = ((cursor & 43 | flipped) << 1) - ~-flipped - 1;
            state = mixed % 128;
            int i2 = mixed % 2;
            // result is checked before any getter runs on it.
            MessageUtils.checkNotNull(result, desc);
            String madeTitle = result.getLocale();
            long itemId = ExpandableListView.getPackedPositionForGroup(0);
            MessageUtils.checkField(madeTitle, desc, decodeText(null, "", null, (itemId < 0L ? -1 : itemId == 0L ? 0 : 1) + 127).intern());
            MessageUtils.checkField(result.getSubject(), desc, decodeText(null, "", null, 127 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern());
            MessageUtils.checkField(result.getContentType(), desc, decodeText(null, "", null, KeyEvent.keyCodeFromString("") + 127).intern());
            MessageUtils.checkField(result.getContent(), desc, decodeText(null, "", null, TextUtils.indexOf("", '0', 0, 0) + 128).intern());
            // mixedAgain reduces to cursor + 49, because doubling cursor | 50 and subtracting
            // cursor ^ 50 gives cursor + 50, and -2 - ~x equals x - 1; with cursor 1 state ends at
            // 50.
            int mixedAgain = -2 - ~(((cursor | 50) << 1) - (cursor ^ 50));
            state = mixedAgain % 128;
            int i3 = mixedAgain % 2;
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }


    // Reads characters from the table in reverse index order, using bytes, text or ints as indices.
    private static String decodeText(int[] ints, String s, String str, int i) {
        try {
            // Only the source that matches the active flag is read, and the others may be null;
            // initFlags sets useBytes, so the byte path runs.
            char[] textTable = str != null ? str.toCharArray() : null;
            byte[] bytes = s != null ? s.getBytes("") : null;
            String decoded;
            // CounterStateC.length and index are shared static fields, so the whole loop holds
            // CounterStateC.lock to keep concurrent calls from overwriting each other's position.
            synchronized (CounterStateC.lock) {
                char[] table = charTable;
                int offset = shift;
                if (useBytes) {
                    CounterStateC.length = bytes.length;
                    char[] result = new char[CounterStateC.length];
                    CounterStateC.index = 0;
                    while (CounterStateC.index < CounterStateC.length) {
                        // Output position k reads the input from the end, at length - 1 - k, adds
                        // i to find the table slot and subtracts shift; with i 127, a byte of -5
                        // reads charTable[122], minus 152.
                        result[CounterStateC.index] = (char) (table[bytes[CounterStateC.length - 1 - CounterStateC.index] + i] - offset);
                        CounterStateC.index++;
                    }
                    return new String(result);
                } else if (fromText) {
                    CounterStateC.length = textTable.length;
                    char[] result = new char[CounterStateC.length];
                    CounterStateC.index = 0;
                    while (CounterStateC.index < CounterStateC.length) {
                        // Unlike the byte path, the text and int paths subtract i from each value
                        // before the lookup.
                        result[CounterStateC.index] = (char) (table[textTable[CounterStateC.length - 1 - CounterStateC.index] - i] - offset);
                        CounterStateC.index++;
                    }
                    return new String(result);
                } else {
                    CounterStateC.length = ints.length;
                    char[] result = new char[CounterStateC.length];
                    CounterStateC.index = 0;
                    while (CounterStateC.index < CounterStateC.length) {
                        result[CounterStateC.index] = (char) (table[ints[CounterStateC.length - 1 - CounterStateC.index] - i] - offset);
                        CounterStateC.index++;
                    }
                    decoded = new String(result);
                }
            }
            return decoded;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }


    // Builds a short string from the key bytes, used as a reflective method name.
    private static String buildString(byte indexSeed, int lengthSeed, short valueSeed) {
        int i = 2 % 2;
        // counter is recomputed from savedState on each call, and here savedState changes only
        // when keyBytes is null, so from savedState 30 counter is 13 and the odd branch runs.
        counter = (savedState + 111) % 128;

        byte[] tmp;
        byte[] resultBytes;
        int pos, resultLen;
        int keyIndex;

        int offset;
        if (counter % 2 == 0) {
            offset = 60 - (5 % valueSeed);
            keyIndex = 5 % (indexSeed + 3);
            int size = (5 >>> lengthSeed) * 10;
            tmp = keyBytes;
            resultBytes = new byte[size];
            resultLen = size + 118;
            pos = 1;
        } else {
            // With all seeds 0 this gives offset 103, keyIndex 3, a 10-byte buffer and a last
            // position of 9.
            offset = 103 - (valueSeed * 3);
            keyIndex = 3 - (indexSeed * 3);
            int size = lengthSeed * 3;
            tmp = keyBytes;
            resultBytes = new byte[10 - size];
            resultLen = 9 - size;
            pos = 0;
        }
        if (tmp == null) {
            int after = counter + 109;
            savedState = after % 128;
            if (after % 2 != 0) {
                throw null;
            }
            offset = (offset + resultLen) - 7;
        }

        // Each position gets the running offset, which then grows by the next key byte minus 7,
        // reading keyBytes from keyIndex + 1; writing stops after position resultLen, so the
        // string has resultLen + 1 bytes.
        while (true) {
            keyIndex++;
            resultBytes[pos] = (byte) offset;
            if (pos == resultLen) {
                // With a high byte of 0, each byte becomes the char of its unsigned value, so -1
                // becomes char 255.
                return new String(resultBytes, 0);
            }
            offset += tmp[keyIndex] - 7;
            pos++;
        }

    }


    /**
     * Setting useBytes sends decodeText down its byte path, and shift 152 is subtracted from every
     * decoded char.
     */
    static void initFlags() {
        fromText = true;
        charTable = new char[]{};
        useBytes = true;
        shift = 152;
    }

    /**
     * Chooses keyBytes and baseValue by the parity of counter, which is derived from savedState;
     * at class loading counter is 37, an odd value, so baseValue becomes 3.
     */
    static void initKeys() {
        int i = 2 % 2;
        counter = (savedState + 37) % 128;
        if (counter % 2 == 0) {
            keyBytes = new byte[]{};
            baseValue = 4;
        } else {
            keyBytes = new byte[]{};
            baseValue = 3;
        }
        savedState = (counter + 81) % 128;
        if (savedState % 2 != 0) {
            ((IncomingMessageDeserializer) null).hashCode();
            throw null;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T erases to Throwable, so the cast never fails, and T is inferred as RuntimeException at
        // each call, so checked exceptions pass without a throws clause; the return type lets
        // callers write throw rethrow(...).
        throw (T) thrown;
    }
}
