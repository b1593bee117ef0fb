/*
 * Checks that an AuthNode's id byte lies in the inclusive range [minValue, maxValue] and otherwise
 * throws HandlerException with a message formatted with both bounds. The message comes from
 * decode, which reads its input backwards and maps each code through charTable under
 * TableDecodeState.lock. Two static flags choose which of decode's three input forms is used. The
 * constructor does not check the order of the bounds.
 */
package util.validation;

import android.view.KeyEvent;

import java.util.Locale;

import util.auth.check.ResponseException;
import util.errors.HandlerException;
import util.auth.tree.AuthNode;
import util.auth.internal.crypto.TableDecodeState;

public class RangeValidator implements Validator {

    private static int counter;

    private static int state;

    /**
     * Lookup table that decode indexes with each shifted input code.
     */
    private static char[] charTable;

    private static int tempCounter;

    /**
     * When true, decode reads the ISO-8859-1 bytes of str and ignores its other inputs.
     */
    private static boolean useFirst;

    private static boolean useEncoded;

    /**
     * Subtracted from every char looked up in charTable.
     */
    private static int shiftKey;

    private static int seed = 1;

    private final int minValue;

    private final int maxValue;

    static {
        initCharTable();
        tempCounter = 0;
        state = 1;
        int i = counter + 81;
        seed = i % 128;
        if (i % 2 == 0) {
            int i1 = 41 / 0;
        }
    }

    /**
     * If minValue exceeds maxValue, every id fails validation.
     */
    public RangeValidator(int i, int i2) {
        this.minValue = i;
        this.maxValue = i2;
    }

    @Override
    public void validate(AuthNode authNode) throws ResponseException {
        int i = 2 % 2;
        int seedValue = seed;
        int i1 = seedValue + 1;
        counter = i1 % 128;
        int i2 = i1 % 2;
        int i3 = state;
        int i4 = (i3 & 17) + (i3 | 17);
        tempCounter = i4 % 128;
        if (i4 % 2 != 0) {
            seedValue += 33;
            counter = seedValue % 128;
            int i5 = seedValue % 2;
        }
        // getId gives a byte, so the compared value is always -128 to 127; a maxValue of 200, for
        // example, never rejects anything.
        byte value = authNode.getId();
        // Example with range 0 to 10: id 10 passes both inclusive checks, id -1 takes the else
        // branch, and id 11 passes here but fails the next test. Both failures fall through to the
        // throw.
        if (value >= this.minValue) {
            int tempValue = tempCounter;
            int i5 = (tempValue & 43) + (tempValue | 43);
            state = i5 % 128;
            int i6 = i5 % 2;
            if (this.maxValue >= value) {
                int i7 = seed + 41;
                counter = i7 % 128;
                int i8 = i7 % 2;
                tempValue += 7;
                state = tempValue % 128;
                int i9 = tempValue % 2;
                return;
            }
        } else {
            int i5 = counter + 79;
            seed = i5 % 128;
            int i6 = i5 % 2;
        }
        throw new HandlerException(authNode, String.format(Locale.getDefault(), decode(null, "", null, KeyEvent.getDeadChar(0, 0) + 127).intern(), Integer.valueOf(this.minValue), Integer.valueOf(this.maxValue)));
    }

    static void initCharTable() {
        useFirst = true;
        charTable = new char[]{};
        useEncoded = true;
        shiftKey = 113;
    }

    // Decodes by reading the input backwards and looking each code up in charTable.
    private static String decode(int[] iArr, String str, String str2, int i) {
        try {
            char[] chars = str2 != null ? str2.toCharArray() : null;
            // ISO-8859-1 maps each char to one byte. Java bytes are signed, so a char of 128 or
            // more becomes negative before i is added.
            byte[] bytes = str != null ? str.getBytes("ISO-8859-1") : null;
            String str3;
            synchronized (TableDecodeState.lock) {
                char[] cArr = charTable;
                int i2 = shiftKey;
                if (useFirst) {
                    char[] result = new char[TableDecodeState.length = bytes.length];
                    TableDecodeState.index = 0;
                    while (TableDecodeState.index < TableDecodeState.length) {
                        // Output position k reads input position length-1-k. Example: with three
                        // bytes, result[0] comes from bytes[2] via cArr[bytes[2] + i] - shiftKey.
                        result[TableDecodeState.index] = (char) (cArr[bytes[TableDecodeState.length - 1 - TableDecodeState.index] + i] - i2);
                        TableDecodeState.index++;
                    }
                    return new String(result);
                }
                if (useEncoded) {
                    char[] result = new char[TableDecodeState.length = chars.length];
                    TableDecodeState.index = 0;
                    while (TableDecodeState.index < TableDecodeState.length) {
                        // The char and int branches subtract i from each code, unlike the byte
                        // branch, which adds it.
                        result[TableDecodeState.index] = (char) (cArr[chars[TableDecodeState.length - 1 - TableDecodeState.index] - i] - i2);
                        TableDecodeState.index++;
                    }
                    return new String(result);
                }
                char[] result = new char[TableDecodeState.length = iArr.length];
                TableDecodeState.index = 0;
                while (TableDecodeState.index < TableDecodeState.length) {
                    result[TableDecodeState.index] = (char) (cArr[iArr[TableDecodeState.length - 1 - TableDecodeState.index] - i] - i2);
                    TableDecodeState.index++;
                }
                str3 = new String(result);
            }
            return str3;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
