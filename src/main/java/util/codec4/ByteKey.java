/*
 * Wraps a byte array that must begin with two ASCII digits and fits it into the TextCodec
 * contract. Equality and hashing go by the bytes, toString renders them through ByteStrings, and
 * encode hands them to DataWriter with tag value 23. encodedLength adds the value Counter.dispatch
 * returns for the content length to one plus that length, so it has to agree with what DataWriter
 * writes. isConstructed goes through the static dispatch entry point and answers false. The static
 * counters are shared by every instance, and the constructor builds its error messages with
 * decodeString instead of literals.
 */
package util.codec4;

import android.view.ViewConfiguration;

import java.io.IOException;
import util.codec8.ByteStrings;
import util.codec8.CodecUtils;
import util.codec9.Pair2;

public final class ByteKey extends TextCodec {
    /**
     * Static counters shared by all instances and threads; methods step them modulo 128, and some
     * branch on the parity of the sum before returning.
     */
    private static int guardHigh;
    private static int guardLow = 1;
    private static int lastIndex = 1;
    private static int nextIndex;
    /**
     * Mixed with the 64-bit constant in decodeString; the low 32 bits of the XOR become the amount
     * subtracted from each looked-up char.
     */
    private static int scrambleKey = 1986474358;
    /**
     * Together with flagB these choose decodeString's input: the bytes of string2 when flagB is
     * true, otherwise the int array when flagA is false or the chars of string when it is true.
     */
    private static boolean flagA = true;
    private static boolean flagB = true;
    /**
     * Lookup table for decodeString; each entry is XORed with the 64-bit constant and cut to 16
     * bits before use, so the stored values are never used as they stand.
     */
    private static char[] scope = {};
    /**
     * Content bytes; the constructor keeps the caller's array itself, so later changes to that
     * array show through toString, hashCode and equality.
     */
    private byte[] data;

    /**
     * Static entry point whose three int arguments are ignored; arrobject[0] must be a ByteKey or
     * the cast in constructedFlag throws ClassCastException.
     */
    public static Object dispatch(Object[] arrobject, int n, int n2, int n3) {
        return ByteKey.constructedFlag(arrobject);
    }

    // Rebuilds a string by looking up reversed indices in the scope table.
    private static void decodeString(int[] arrn, String string, int n, String string2, Object[] arrobject) {
        // Output position i takes the input element at length-1-i, so the result comes out
        // reversed. That element plus n (byte path) or minus n (char and int paths) indexes the
        // decoded table, and n4 is subtracted from the hit. An index outside the table throws
        // ArrayIndexOutOfBoundsException, and any failure, checked or not, leaves through rethrow.
        try {
            Object object2 = string2;
            Object object3 = string;
            int n0 = 2 % 2;
            int n1 = guardLow + 37;
            guardHigh = n1 % 128;
            if (n1 % 2 != 0) {
                throw new NullPointerException();
            }
            byte[] byArray = (byte[]) (string2 != null ? string2.getBytes("") : object2);
            if (string != null) {
                int n3 = guardHigh + 61;
                guardLow = n3 % 128;
                if (n3 % 2 == 0) {
                    throw new NullPointerException();
                }
                object3 = string.toCharArray();
            }
            char[] arrc = (char[]) object3;
            Pair2 pair2 = new Pair2();
            char[] table = scope;
            if (table != null) {
                int n5 = table.length;
                char[] arrc2 = new char[n5];
                for (int i = 0; i < n5; ++i) {
                    // Casting the long XOR to char keeps only the low 16 bits, so only the
                    // constant's lowest 16 bits affect the table.
                    arrc2[i] = (char) (int) (table[i] ^ 0x93808fae76673146L);
                }
                table = arrc2;
            }
            // scrambleKey is widened to long for the XOR, and the cast back to int keeps the low
            // 32 bits.
            int n4 = (int) (0x93808fae76673146L ^ scrambleKey);
            if (!flagB) {
                if (!flagA) {
                    pair2.length = arrn.length;
                    char[] result = new char[pair2.length];
                    pair2.index = 0;
                    while (pair2.index < pair2.length) {
                        int n6 = guardHigh + 35;
                        guardLow = n6 % 128;
                        if (n6 % 2 == 0) {
                            int position = pair2.index;
                            int count = pair2.length;
                            throw new ArithmeticException();
                        }
                        // Example: with length 3, index 0 reads arrn[2] and index 2 reads arrn[0].
                        result[pair2.index] = (char) (table[arrn[pair2.length - 1 - pair2.index] - n] - n4);
                        pair2.index++;
                    }
                    arrobject[0] = new String(result);
                    return;
                }
                pair2.length = arrc.length;
                char[] result = new char[pair2.length];
                pair2.index = 0;
                while (pair2.index < pair2.length) {
                    result[pair2.index] = (char) (table[arrc[pair2.length - 1 - pair2.index] - n] - n4);
                    pair2.index++;
                    int n6 = guardLow + 67;
                    guardHigh = n6 % 128;
                    int n7 = n6 % 2;
                }
                arrobject[0] = new String(result);
                return;
            }
            int n6 = guardHigh + 29;
            guardLow = n6 % 128;
            char[] result;
            if (n6 % 2 != 0) {
                pair2.length = byArray.length;
                result = new char[pair2.length];
                pair2.index = 0;
            } else {
                pair2.length = byArray.length;
                result = new char[pair2.length];
                pair2.index = 1;
            }
            while (pair2.index < pair2.length) {
                int n7 = guardHigh + 103;
                guardLow = n7 % 128;
                if (n7 % 2 == 0) {
                    int position = pair2.index;
                    int count = pair2.length;
                    throw new ArithmeticException();
                }
                // Bytes are signed, so a byte such as 0xF0 contributes -16 before n is added.
                result[pair2.index] = (char) (table[byArray[pair2.length - 1 - pair2.index] + n] - n4);
                pair2.index++;
            }
            // The result comes back through slot 0 of the caller's array, not as a return value.
            arrobject[0] = new String(result);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Reads arrobject[0] as a ByteKey without using it and answers false, which becomes
     * isConstructed's result.
     */
    private static Object constructedFlag(Object[] arrobject) {
        ByteKey byteKey = (ByteKey) arrobject[0];
        int n = 2 % 2;
        int n1 = lastIndex + 53;
        int n2 = nextIndex = n1 % 128;
        int n3 = n1 % 2;
        int n4 = n2 + 45;
        lastIndex = n4 % 128;
        if (n4 % 2 == 0) {
            throw new ArithmeticException();
        }
        return false;
    }

    @Override
    public final String toString() {
        int n = 2 % 2;
        int n1 = lastIndex + 17;
        nextIndex = n1 % 128;
        int n2 = n1 % 2;
        // Read once into a local so both branches render the same array.
        byte[] data = this.data;
        if (n2 != 0) {
            ByteStrings.fromBytes(data);
            throw new ArithmeticException();
        }
        return ByteStrings.fromBytes(data);
    }

    @Override
    public final int hashCode() {
        int n = 2 % 2;
        int n1 = lastIndex + 25;
        nextIndex = n1 % 128;
        if (n1 % 2 != 0) {
            CodecUtils.byteArrayHash(this.data);
            throw new ArithmeticException();
        }
        // The hash depends only on the content array, matching valueEquals, so keys that compare
        // equal hash alike.
        int n3 = CodecUtils.byteArrayHash(this.data);
        int n2 = lastIndex + 87;
        nextIndex = n2 % 128;
        if (n2 % 2 != 0) {
            throw new NullPointerException();
        }
        return n3;
    }

    @Override
    final boolean valueEquals(TextCodec textCodec) {
        int n = 2 % 2;
        int temp = nextIndex;
        int n1 = temp + 49;
        lastIndex = n1 % 128;
        if (n1 % 2 == 0) {
            throw new NullPointerException();
        }
        // Any other TextCodec subtype is unequal, and so is null, since instanceof is false for
        // null.
        if (!(textCodec instanceof ByteKey)) {
            temp++;
            int n2 = lastIndex = temp % 128;
            int n3 = temp % 2;
            int n4 = n2 + 7;
            nextIndex = n4 % 128;
            if (n4 % 2 != 0) {
                throw new NullPointerException();
            }
            return false;
        }
        // Equality rests on CodecUtils.bytesEqual over the two content arrays, not on object
        // identity.
        return CodecUtils.bytesEqual(this.data, ((ByteKey) textCodec).data);
    }

    @Override
    final void encode(DataWriter dataWriter, boolean bl) throws IOException {
        int n = 2 % 2;
        int n1 = lastIndex + 95;
        nextIndex = n1 % 128;
        int n2 = n1 % 2;
        // Tag value 23 and the raw content go to DataWriter together; the boolean flag is passed
        // through unchanged.
        dataWriter.writeEncoded(bl, 23, this.data);
        int n3 = nextIndex + 13;
        lastIndex = n3 % 128;
        int n4 = n3 % 2;
    }

    @Override
    final int encodedLength() {
        int n = 2 % 2;
        int n1 = nextIndex + 61;
        lastIndex = n1 % 128;
        int n2 = n1 % 2;
        Object[] arrobject = new Object[1];
        int length = this.data.length;
        arrobject[0] = length;
        // Counter.dispatch gets the content length both in the array and as the last argument.
        // Example: 13 content bytes give Counter's result for 13, plus 1, plus 13.
        int sObj = ((Integer) Counter.dispatch(arrobject, -1240487732, 1240487732, length)).intValue() + 1 + length;
        int n4 = lastIndex + 71;
        nextIndex = n4 % 128;
        int n5 = n4 % 2;
        return sObj;
    }

    @Override
    final boolean isConstructed() {
        // Routes through dispatch with this instance in slot 0; the identity hash argument is
        // ignored there.
        return (Boolean) dispatch(new Object[]{this}, 436831771, -436831771, System.identityHashCode(this));
    }

    // True when the byte at the given position is an ASCII digit.
    private boolean isDigitAt(int n) {
        int n2 = 2 % 2;
        byte[] data = this.data;
        // Positions past the end report false instead of throwing.
        if (data.length > n) {
            byte b = data[n];
            // 48 and 57 are the ASCII codes of '0' and '9', so both ends are included.
            if (b >= 48) {
                int n3 = lastIndex;
                int n4 = n3 + 1;
                nextIndex = n4 % 128;
                int n5 = n4 % 2;
                if (b <= 57) {
                    n3 += 47;
                    nextIndex = n3 % 128;
                    int n6 = n3 % 2;
                    return true;
                }
            }
        }
        return false;
    }

    ByteKey(byte[] arrby) {
        // Input shorter than two bytes fails before data is set, since isDigitAt could not inspect
        // both positions.
        if (arrby.length >= 2) {
            // data is assigned first because isDigitAt reads the field, not the argument.
            this.data = arrby;
            if (this.isDigitAt(0) && this.isDigitAt(1)) {
                return;
            }
            // The decodeString offset comes from a ViewConfiguration value shifted right 16 bits
            // and subtracted from 127; the decoded message is interned and thrown.
            int n2 = 127 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            Object[] arrobject = new Object[1];
            ByteKey.decodeString(null, null, n2, "", arrobject);
            String message = ((String) arrobject[0]).intern();
            throw new IllegalArgumentException(message);
        }
        // Short input builds its message the same way, but the offset derives from the scroll
        // delay instead of the fling velocity.
        int n2 = 127 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        Object[] arrobject = new Object[1];
        ByteKey.decodeString(null, null, n2, "", arrobject);
        String message = ((String) arrobject[0]).intern();
        throw new IllegalArgumentException(message);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Declared to return RuntimeException so callers can write throw rethrow(t) as a
        // terminating statement, while the unchecked cast lets checked exceptions such as
        // UnsupportedEncodingException escape undeclared.
        throw (T) thrown;
    }
}
