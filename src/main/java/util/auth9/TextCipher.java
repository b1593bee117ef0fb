/*
 * Implements an auth mode whose data operations pass bytes through unchanged: encrypt, decrypt,
 * wrap and unwrap return their input array, verify returns false, and getMaxLength returns
 * Integer.MAX_VALUE. Each overridden method also advances the shared static counters mixState and
 * mixCarry, and the parity of the new value picks a branch that throws ArithmeticException or
 * NullPointerException. setup succeeds once, by setting initialized when isReady() is false; after
 * that it builds a message with decodeChars and throws AuthException. The static initializer must
 * run initEncodedData and initTables before decodeName or decodeChars read their tables.
 */
package util.auth9;

import android.telephony.cdma.CdmaCellLocation;
import android.view.View;
import android.view.ViewConfiguration;

import util.auth7.AuthException;
import util.auth7.AuthFactory;

class TextCipher extends AuthBase {

    /**
     * Bytes of the name that getName returns, turned into STANDARD_NAME with the platform default
     * charset.
     */
    private static final byte[] STANDARD_BYTES;
    private static final String STANDARD_NAME;
    /**
     * Source table for decodeChars; when it is null, decodeChars reads shortData instead.
     */
    private static byte[] byteData;
    private static short[] shortData;
    /**
     * Added to lengthBase in decodeChars, so a caller passes the length minus this offset.
     */
    private static int offsetB;
    private static int seedA;
    private static int seedB;
    /**
     * Delta table read by decodeName, and the source of the name lengths and seeds used in setup.
     */
    public static byte[] encodedData;
    public static int constantC;
    // Branch counters updated on every call; odd values select the trap branches.
    private static int mixState;
    private static int mixCarry;

    static {
        // Order matters: encodedData is filled first, and mixCarry is set to 1 before the
        // arithmetic below reads it.
        TextCipher.initEncodedData();
        TextCipher.mixState = 0;
        TextCipher.mixCarry = 1;
        TextCipher.initTables();
        STANDARD_BYTES = new byte[] { 115, 116, 97, 110, 100, 97, 114, 100 };
        STANDARD_NAME = new String(TextCipher.STANDARD_BYTES);
        int carry = TextCipher.mixCarry;
        int both = carry & 0x31;
        int xor = (carry | 0x31) & ~both;
        int doubled = -(-(both << 1));
        // Computes carry + 0x31, since (x|y)*2 - (x^y) equals x + y; with carry 1, both is 1, xor
        // is 48, doubled is 2 and step is 50, which is even.
        int step = ((xor | doubled) << 1) - (xor ^ doubled);
        TextCipher.mixState = step % 128;
        if (step % 2 != 0) {
            int trap = 69 / 0;
        }
    }

    /**
     * Package-private; the string goes unchanged to AuthBase.
     */
    TextCipher(final String s) {
        super(s);
    }

    @Override
    public void setup(final AuthFactory authFactory) throws AuthException {
        try {
            int ignored = 2 % 2;
            int carry = TextCipher.mixCarry;
            int both = carry & 0x4f;
            // Same as mixCarry + 0x4f: the xor plus twice the AND gives the sum, so carry 1 yields
            // 80.
            int step = ((carry | 0x4f) & ~both) + (both << 1);
            TextCipher.mixState = step % 128;
            // The labelled block splits setup two ways: it returns after marking the instance
            // initialized, or it breaks out to the code below, which always throws.
            check: {
                if (step % 2 != 0) {
                    boolean done = this.isReady();
                    int trap = 98 / 0;
                    if (done) {
                        break check;
                    }
                } else if (this.isReady()) {
                    break check;
                }
                // First call only marks this mode as verified.
                this.initialized = true;
                int nextCarry = TextCipher.mixCarry;
                // Equals nextCarry + 0x25, because AND plus OR of two values gives their sum.
                int next = (nextCarry & 0x25) + (nextCarry | 0x25);
                TextCipher.mixState = next % 128;
                int parity = next % 2;
                return;
            }
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            // Reduces the degree value to its sign: -1, 0 or 1.
            int sign = -(-(degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1));
            int signBit = sign & 2;
            int signMix = -(-(2 ^ sign | signBit));
            // Equals signBit + signMix; for degrees of 0.0, sign is 0, signMix is 2 and length is
            // 2, and decodeChars then adds offsetB to it.
            int length = ((signBit | signMix) << 1) - (signMix ^ signBit);
            int defaultSize = -~-(-View.getDefaultSize(0, 0));
            // -~-(-g) is g + 1, so index comes out as the default size plus 0xea91727d.
            int index = (defaultSize ^ 0xea91727d) + ((defaultSize & 0xea91727d) << 1) - 1;
            long longValue;
            try {
                byte[] table = TextCipher.encodedData;
                byte classLength = (byte) table[23];
                byte classSeed = (byte) table[4];
                // Loads a class by a name built from encodedData; the method name below swaps the
                // same two table entries as length and seed.
                Class<?> type = Class.forName(TextCipher.decodeName(classLength, classSeed, (byte) classSeed));
                byte methodLength = (byte) table[4];
                byte methodSeed = (byte) table[23];
                // Calls a static no-argument method; a result that is not a Long fails the cast
                // and lands in the catch below.
                longValue = (Long) type.getMethod(TextCipher.decodeName(methodLength, methodSeed, (byte) methodSeed), null).invoke(null, null);
            } catch (Throwable e) {
                // A wrapped failure such as InvocationTargetException is replaced by its cause; a
                // throwable without a cause is rethrown as is.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Gives 1 minus the sign of longValue, so the mask argument below is 114 minus that
            // sign, e.g. 113 for a positive value.
            int valueSign = -~-(longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            int resolvedSize = -View.resolveSize(0, 0);
            int sizeXor = resolvedSize ^ 0xf55889f1;
            int sizeAnd = -(-((resolvedSize & 0xf55889f1) << 1));
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int timeoutSign = -(globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
            // The firstChar argument is resolvedSize + 0xf55889f1, and the short shift is the
            // negated timeout sign minus 116.
            String message = TextCipher.decodeChars(length, index, (byte) (((valueSign | 0x72) << 1) - (valueSign ^ 0x72) - 1), ((sizeXor | sizeAnd) << 1) - (sizeAnd ^ sizeXor),
                    (short) (((timeoutSign | 0xffffff8c) << 1) - (timeoutSign ^ 0xffffff8c))).intern();
            throw new AuthException(message);
        } catch (Throwable thrown) {
            // Also catches the AuthException thrown just above and passes it on unchanged, so
            // callers still see AuthException without a wrapper.
            throw TextCipher.rethrowUnchecked(thrown);
        }
    }

    @Override
    public boolean verify(final byte[] array, final byte[] array2) throws AuthException {
        int ignored = 2 % 2;
        int carry = TextCipher.mixCarry;
        int doubled = (carry | 0x5f) << 1;
        int negated = -(carry ^ 0x5f);
        // doubled plus negated reduces to carry + 0x5f; with carry 1 that gives 96.
        int step = (doubled & negated) + (negated | doubled);
        int state = TextCipher.mixState = step % 128;
        int parity = step % 2;
        // -2 - ~x is x - 1, so next is state + 27; state 96 gives 123, which is odd, so no
        // division runs.
        int next = -2 - ~(state + 28);
        TextCipher.mixCarry = next % 128;
        if (next % 2 == 0) {
            int trap = 3 / 0;
        }
        return false;
    }

    @Override
    protected final String getName() {
        int ignored = 2 % 2;
        int carry = TextCipher.mixCarry;
        int xor = carry & ~0x27 | ~carry & 0x27;
        int doubled = -(-((carry & 0x27) << 1));
        // Reduces to carry + 0x27, so carry 1 gives 40, an even value that skips the division.
        int step = (xor & doubled) + (doubled | xor);
        int state = step % 128;
        TextCipher.mixState = state;
        int parity = step % 2;
        String name = TextCipher.STANDARD_NAME;
        if (parity != 0) {
            int trap = 54 / 0;
        }
        // Since ~-x is x - 1, this equals state + 0x33; state 40 gives 91, which is odd, and
        // getName returns the name.
        int next = ((state ^ 0x33 | state & 0x33) << 1) - ~-(~state & 0x33 | state & ~0x33) - 1;
        TextCipher.mixCarry = next % 128;
        if (next % 2 == 0) {
            ((TextCipher) null).superHashCode();
            throw null;
        }
        return name;
    }

    @Override
    protected final byte[] encrypt(final byte[] array) throws AuthException {
        int ignored = 2 % 2;
        // Odd sums return the input; even sums throw NullPointerException.
        int step = TextCipher.mixState + 35;
        TextCipher.mixCarry = step % 128;
        if (step % 2 == 0) {
            ((TextCipher) null).superHashCode();
            throw null;
        }
        return array;
    }

    @Override
    protected final byte[] decrypt(final byte[] array) throws AuthException {
        int ignored = 2 % 2;
        int state = TextCipher.mixState;
        int step = (state & 0x35) + (state | 0x35);
        TextCipher.mixCarry = step % 128;
        int parity = step % 2;
        // Equals state + 0x37; the earlier mixCarry write is overwritten by this one.
        int next = ((state ^ 0x37 | state & 0x37) << 1) - (~state & 0x37 | state & ~0x37);
        TextCipher.mixCarry = next % 128;
        if (next % 2 == 0) {
            int trap = 11 / 0;
        }
        return array;
    }

    @Override
    protected final byte[] wrap(final byte[] array) throws AuthException {
        int ignored = 2 % 2;
        int carry = TextCipher.mixCarry;
        int doubled = ((carry | 0xc) << 1) - (carry ^ 0xc);
        // ~d + 2d is d - 1, so step is carry + 11 and an odd result throws.
        int step = ~doubled + (doubled << 1);
        int state = step % 128;
        TextCipher.mixState = state;
        if (step % 2 != 0) {
            ((TextCipher) null).superHashCode();
            throw null;
        }
        state += 109;
        TextCipher.mixCarry = state % 128;
        int parity = state % 2;
        return array;
    }

    @Override
    protected final byte[] unwrap(final byte[] array) throws AuthException {
        int ignored = 2 % 2;
        int state = TextCipher.mixState;
        int both = state & 0x23;
        int either = state ^ 0x23 | both;
        // Both pairs reduce to sums: step is state + 0x23 and next is carry + 0x25.
        int step = (both ^ either) + ((either & both) << 1);
        int carry = step % 128;
        TextCipher.mixCarry = carry;
        int parity = step % 2;
        int next = (carry ^ 0x26) + ((carry & 0x26) << 1) - 1;
        TextCipher.mixState = next % 128;
        if (next % 2 != 0) {
            ((TextCipher) null).superHashCode();
            throw null;
        }
        return array;
    }

    @Override
    protected final int getMaxLength() {
        int ignored = 2 % 2;
        int state = TextCipher.mixState;
        // Equals state + 1, so an even state throws and an odd state returns the maximum.
        int step = ((state | 1) << 1) - (state ^ 1);
        TextCipher.mixCarry = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return Integer.MAX_VALUE;
    }

    // Decodes a string from byteData, or from shortData when byteData is absent.
    private static String decodeChars(final int lengthBase, final int index, final byte mask, final int firstChar, final short shift) {
        int ignored = 2 % 2;
        final StringBuilder sb = new StringBuilder();
        int offset = TextCipher.offsetB;
        // A computed length of exactly -1 means the real length is read from the table at index.
        int length = lengthBase + offset;
        int extra = 0;
        int position = 1;
        int fromTable;
        if (length == -1) {
            int step = TextCipher.mixState + 55;
            TextCipher.mixCarry = step % 128;
            int parity = step % 2;
            fromTable = 1;
        }
        else {
            fromTable = 0;
        }
        if (fromTable != 0) {
            byte[] bytes = TextCipher.byteData;
            if (bytes != null) {
                int step = TextCipher.mixState + 1;
                TextCipher.mixCarry = step % 128;
                // Which formula runs depends on the parity of mixState + 1; the (byte) cast can
                // make the length zero or negative, and then an empty string is returned.
                length = (byte) (step % 2 == 0 ? bytes[index << TextCipher.seedB] * offset
                        : bytes[TextCipher.seedB + index] + offset);
            }
            else {
                length = (short) (TextCipher.shortData[TextCipher.seedB + index] + offset);
            }
        }
        if (length > 0) {
            int step = TextCipher.mixCarry + 37;
            TextCipher.mixState = step % 128;
            int start;
            if (step % 2 != 0) {
                start = (index >>> length >>> 3) % TextCipher.seedB;
                if (fromTable == 1) {
                    extra = 1;
                }
            }
            else {
                start = index + length - 2 + TextCipher.seedB;
                if (fromTable != 0) {
                    extra = 1;
                }
            }
            // extra is 1 only when the length came from the table.
            int cursor = start + extra;
            char c = (char) (firstChar + TextCipher.seedA);
            sb.append(c);
            // Each further char is the previous one plus (entry + shift) XOR mask, and the cursor
            // walks one entry backward each time, so the result holds length chars.
            for (; position < length; position++) {
                byte[] bytes = TextCipher.byteData;
                int next;
                short value;
                if (bytes != null) {
                    next = cursor - 1;
                    value = (byte) (bytes[cursor] + shift);
                }
                else {
                    short[] shorts = TextCipher.shortData;
                    next = cursor - 1;
                    value = (short) (shorts[cursor] + shift);
                }
                c += value ^ mask;
                cursor = next;
                sb.append(c);
            }
        }
        return sb.toString();
    }

    // Builds a name of (length + 17) characters from the running differences in encodedData.
    private static String decodeName(final byte length, final short start, final byte seed) {
        // Each step advances position before reading, so the first delta read is at 20 - start*16.
        int position = 19 - start * 16;
        int current = seed * 6 + 97;
        final byte[] encodedData = TextCipher.encodedData;
        // Holds length + 17 bytes, so length must be at least -17 or the allocation fails.
        final byte[] array = new byte[length + 17];
        int last = length + 16;
        int n;
        if (encodedData == null) {
            current = last + -current - 2;
            n = 0;
        }
        else {
            n = 0;
        }
        while (true) {
            array[n] = (byte) current;
            ++position;
            if (n == last) {
                // The hibyte constructor sets each char's high byte to 0, which maps each byte to
                // a char from U+0000 to U+00FF.
                return new String(array, 0);
            }
            ++n;
            // Each byte is the previous one minus the delta minus 2, computed in int and truncated
            // to a byte when stored.
            current = current + -encodedData[position] - 2;
        }
    }

    static void initEncodedData() {
        TextCipher.encodedData = new byte[] { 19, -44, -124, 40, 0, -17, 45, -41, 9, -17, -5, 12, -1, 31, -47, -7, 31, -23, -6, 6, -15, 8, -16, 1, 4, 3, 52, -67, -6, 67, -36, -36, 1, 10, -4, -16, -2 };
        TextCipher.constantC = 112;
    }

    static void initTables() {
        TextCipher.seedA = 178746979;
        TextCipher.seedB = 359566723;
        TextCipher.byteData = new byte[] { 4, -20, 19, -25, -1, -27, -105, 63, 1, -6, -102, 82, -27, -27, -19, -25, -84, 63, -8, -22, -25, -19, -89, 63, -8, -40, 2, -3, -30, -74, -8, 45, -8, -40, 3, -27, 17, -41, 1, -86, 66, 3, -5, -19, -7, -27, -77, 75, -39, -25, 2, -9, -20, -17, -91, 56, -19, -7, -27, -77, 53, -1, -102, 61, -3, -23, -10, -21, -28, -43, -98, -122, -81, -117, -93, 109, 91, -30, -105, 79, -32, -106, -119, -98, 83, -15, -110, -115, -104, 56, -18, -117, -107, 70, -32, -97, -99, -122, -107, -92, -108, -91, -96, -117, -120, 85, -16, -119, -115, 78, -15, -110, 85, -32, -103, -121, -104, -113, -92, 81, -15, -110, -115, 120, 0, 0 };
        TextCipher.offsetB = 68;
    }

    @Override
    protected final void clear() {
        int ignored = 2 % 2;
        int state = TextCipher.mixState;
        // The terms reduce to state + 0x2d, so an even state passes and an odd state divides by
        // zero.
        int step = (state & ~0x2d | ~state & 0x2d) - ~((state & 0x2d) << 1) - 1;
        TextCipher.mixCarry = step % 128;
        if (step % 2 == 0) {
            int trap = 83 / 0;
        }
    }

    @Override
    protected final void setKey(final String s) {
        int ignored = 2 % 2;
        int state = TextCipher.mixState;
        int xor = state ^ 0x61;
        int doubled = (state & 0x61) << 1;
        // Equals state + 0x61, so an even state throws NullPointerException.
        int step = (xor & doubled) + (doubled | xor);
        TextCipher.mixCarry = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable thrown) throws T {
        // The cast is unchecked after erasure, so the original throwable is thrown as is, and
        // callers can write throw with the declared RuntimeException return type.
        throw (T) thrown;
    }

    /**
     * Calls Object.hashCode through super; the branches that call it on a null reference use it to
     * throw NullPointerException.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
