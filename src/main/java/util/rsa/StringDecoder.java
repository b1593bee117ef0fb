/*
 * Holds three byte arrays, an int and a boolean set at construction, and exposes them through
 * getters. getFlag goes through dispatch, which ignores its int arguments. create is the public
 * entry point and passes lineBase -1 and flag false. A null first array makes the constructor
 * build a message with decode, a reverse lookup into a masked char table, and throw
 * IllegalArgumentException. Every getter also advances the shared static counters.
 */
package util.rsa;

import util.base.SecretData;
import util.codec8.CodecUtils;
import util.codec9.Pair2;

public final class StringDecoder implements SecretData {

    // Counters that only drive the dummy control-flow checks.
    private static int stateA;
    private static int stateB = 1;
    private static int errorCode = 1;
    private static int versionInfo;
    private static char[] charTable = {};
    private static int seed = 1986474281;
    private static boolean charsInput = true;
    private static boolean bytesInput = true;
    private final byte[] lineBounds;
    private final int preDrawValue;
    private final byte[] errorBytes;
    private final boolean flag;
    private final byte[] inputExtras;

    // Rebuilds a string by reverse lookup into the masked char table.
    private static void decode(int[] input, String inputString, int a, String inputChars, Object[] out) {
        try {
            // inputChars starts as the String itself and is replaced by its ISO-8859-1 bytes, one
            // byte per char. A null inputChars stays null, and the cast below then yields a null
            // array.
            Object rawBytes = inputChars;
            int errs = 2 % 2;
            if (inputChars != null) {
                int sa = stateA + 45;
                stateB = sa % 128;
                if ((sa & 1) == 0) {
                    throw new NullPointerException();
                }
                rawBytes = inputChars.getBytes("ISO-8859-1");
            }
            byte[] inputBytes = (byte[]) rawBytes;
            Object rawChars;
            if (inputString == null) {
                rawChars = inputString;
            } else {
                int sb = stateB + 105;
                stateA = sb % 128;
                rawChars = inputString.toCharArray();
            }
            char[] chars = (char[]) rawChars;
            Pair2 pair2 = new Pair2();
            char[] table = charTable;
            if (table != null) {
                int len = table.length;
                char[] converted = new char[len];
                for (int i = 0; i < len; i++) {
                    // Each table entry is XORed with the long mask and narrowed to char, which
                    // keeps only the low 16 bits of the result. The static table itself is left as
                    // it was.
                    converted[i] = (char) (int) (table[i] ^ 0x93808fae76673146L);
                }
                table = converted;
            }
            // The seed is unmasked the same way, keeping the low 32 bits of the XOR, and is
            // subtracted from every char looked up below.
            int finalSeed = (int) (seed ^ 0x93808fae76673146L);
            // bytesInput and charsInput start true and nothing in this class changes them, so the
            // byte path runs; the int[] input is read only on the last path.
            if (bytesInput) {
                pair2.pairIndex = inputBytes.length;
                char[] buffer = new char[pair2.pairIndex];
                pair2.position = 0;
                for (; pair2.position < pair2.pairIndex; ++pair2.position) {
                    int sa = stateB + 107;
                    stateA = sa % 128;
                    int pos = pair2.position;
                    // pairIndex + ~pos equals pairIndex - 1 - pos, so the output is built from the
                    // input in reverse. Bytes are signed, so with a = 127 a byte of -1 reads table
                    // index 126 and a byte of 0 reads index 127.
                    buffer[pos] = (char) (table[inputBytes[pair2.pairIndex + (~pos)] + a]
                            - finalSeed);
                }
                String result = new String(buffer);
                int sb = stateB + 83;
                stateA = sb % 128;
                if ((sb & 1) != 0) {
                    throw new ArithmeticException();
                }
                out[0] = result;
            } else if (charsInput) {
                pair2.pairIndex = chars.length;
                char[] buffer = new char[pair2.pairIndex];
                pair2.position = 0;
                while (pair2.position < pair2.pairIndex) {
                    int pos = pair2.position;
                    buffer[pos] = (char) (table[chars[pair2.pairIndex - 1 - pos] - a] - finalSeed);
                    ++pair2.position;
                }
                out[0] = new String(buffer);
            } else {
                pair2.pairIndex = input.length;
                char[] buffer = new char[pair2.pairIndex];
                pair2.position = 0;
                while (pair2.position < pair2.pairIndex) {
                    int pos = pair2.position;
                    buffer[pos] = (char) (table[input[pair2.pairIndex - 1 - pos] - a] - finalSeed);
                    ++pair2.position;
                }
                out[0] = new String(buffer);
            }
        } catch (Throwable thrown) {
            // Any failure, including the checked UnsupportedEncodingException from getBytes or an
            // index outside the table, leaves out unset and propagates unchanged.
            throw rethrow(thrown);
        }
    }

    public static Object dispatch(Object[] args, int a, int b, int c) {
        StringDecoder obj = (StringDecoder) args[0];
        int errs = 2 % 2;
        int s = errorCode + 37;
        int reduced = versionInfo = s % 128;
        boolean flag2 = obj.flag;
        int next = reduced + 111;
        errorCode = next % 128;
        return flag2;
    }

    public final byte[] getLineBounds() {
        int errs = 2 % 2;
        int a = versionInfo + 37;
        errorCode = a % 128;
        // Passes the array through CodecUtils.copyBytes, while getErrorBytes and getInputExtras
        // return the stored field arrays directly.
        byte[] result = CodecUtils.copyBytes(lineBounds);
        int b = versionInfo + 15;
        errorCode = b % 128;
        if ((b & 1) == 0) {
            throw new ArithmeticException();
        }
        return result;
    }

    public final int getPreDrawValue() {
        int errs = 2 % 2;
        int state = errorCode;
        versionInfo = (state + 59) % 128;
        int result = preDrawValue;
        versionInfo = (state + 75) % 128;
        return result;
    }

    public final boolean getFlag() {
        return (Boolean) dispatch(new Object[]{this}, -951819035, 951819035, System.identityHashCode(this));
    }

    public final byte[] getErrorBytes() {
        int errs = 2 % 2;
        int state = versionInfo;
        int next = state + 85;
        errorCode = next % 128;
        if ((next & 1) == 0) {
            throw new ArithmeticException();
        }
        byte[] result = errorBytes;
        state += 51;
        errorCode = state % 128;
        return result;
    }

    public final byte[] getInputExtras() {
        int errs = 2 % 2;
        int state = versionInfo;
        errorCode = (state + 41) % 128;
        byte[] result = inputExtras;
        int next = state + 31;
        errorCode = next % 128;
        if ((next & 1) == 0) {
            throw new ArithmeticException();
        }
        return result;
    }

    public static StringDecoder create(byte[] bytes, byte[] errorBytes, byte[] lineBounds) {
        int errs = 2 % 2;
        StringDecoder result = new StringDecoder(bytes, errorBytes, lineBounds, -1, false);
        int next = errorCode + 105;
        versionInfo = next % 128;
        return result;
    }

    private StringDecoder(byte[] bytes, byte[] errorBytes, byte[] lineBounds, int lineBase,
            boolean flag) {
        super();
        // With a non-null first array, a null lineBounds or errorBytes becomes an empty array, and
        // preDrawValue and flag get the fixed values -1 and false.
        if (bytes != null) {
            this.inputExtras = CodecUtils.copyBytes(bytes);
            if (lineBounds == null) {
                this.lineBounds = new byte[0];
            } else {
                this.lineBounds = CodecUtils.copyBytes(lineBounds);
            }
            this.preDrawValue = -1;
            if (errorBytes == null) {
                this.errorBytes = new byte[0];
            } else {
                this.errorBytes = CodecUtils.copyBytes(errorBytes);
            }
            this.flag = false;
            return;
        }
        // Android thread priorities run from -20 to 19, so priority + 20 is 0 to 39 and shifting
        // it right by 6 gives 0. That makes x 127, the offset decode adds to each byte.
        int x = 127 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
        Object[] out = new Object[1];
        decode(null, null, x, "", out);
        // decode leaves its string in out[0], and the interned text becomes the exception message.
        String xs = ((String) out[0]).intern();
        throw new IllegalArgumentException(xs);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Type erasure makes the cast a no-op, so the original Throwable, checked or not, is
        // thrown as is. The RuntimeException return type only lets callers write throw
        // rethrow(...) to end a branch.
        throw (T) thrown;
    }
}
