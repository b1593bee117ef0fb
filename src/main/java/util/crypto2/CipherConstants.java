/*
 * Maps a variant number, 1 or 2, to fixed identifiers and integer codes. Any other number raises
 * CryptoException, with a message built by decodeString from the static char table. The static
 * initializer fills the table once, before any method can run. decodeString and sneakyThrow are
 * reached only on those error paths.
 */
package util.crypto2;

import util.security.pin.asn.Oid;
import util.security.pin.ids.CommonOids;
import util.pin.oid.AuthOids;

/**
 * Constants for this library.
 */
public class CipherConstants {
    /**
     * Source characters that decodeString slices by offset and length; set once in initTable.
     */
    private static char[] table;

    /**
     * Variant 1 and 2 identifiers returned by firstMode and secondMode.
     */
    private static final Oid modeOne = CommonOids.PRIMARY;
    private static final Oid modeTwo = CommonOids.SECONDARY;
    private static final Oid modeThree = AuthOids.PRIMARY;
    private static final Oid modeFour = AuthOids.SECONDARY;

    /**
     * Return the identifier for the given variant.
     *
     * @return identifier for variant 1 or 2.
     * @throws CryptoException for any other variant
     */
    public static Oid firstMode(final int sdk) throws CryptoException {
        if (sdk == 1) {
            return modeOne;
        } else if (sdk == 2) {
            return modeTwo;
        } else {
            // The message is interned, so equal messages share one String instance.
            throw new CryptoException(decodeString("",
                    new int[]{}, true).intern());
        }
    }

    /**
     * Return the identifier for the given variant.
     *
     * @return identifier for variant 1 or 2.
     * @throws CryptoException for any other variant
     */
    public static Oid secondMode(final int sdk) throws CryptoException {
        if (sdk == 1) {
            return modeThree;
        } else if (sdk == 2) {
            return modeFour;
        } else {
            throw new CryptoException(decodeString("",
                    new int[]{}, true).intern());
        }
    }

    public static int firstCode(final int sdk) throws CryptoException {
        if (sdk == 1) {
            return 16;
        } else if (sdk == 2) {
            return 32;
        } else {
            throw new CryptoException(decodeString("",
                    new int[]{}, true).intern());
        }
    }

    public static int secondCode(final int sdk) throws CryptoException {
        if (sdk == 1) {
            return 16;
        } else if (sdk == 2) {
            // The char literal '0' widens to the int 48.
            return '0';
        } else {
            throw new CryptoException(decodeString("",
                    new int[]{}, true).intern());
        }
    }

    public static int thirdCode(final int sdk) throws CryptoException {
        if (sdk == 1) {
            return 256;
        } else if (sdk == 2) {
            return 384;
        } else {
            throw new CryptoException(decodeString("",
                    new int[]{}, true).intern());
        }
    }

    public static int fourthCode(final int sdk) throws CryptoException {
        if (sdk == 1) {
            return 256;
        } else if (sdk == 2) {
            return 384;
        } else {
            throw new CryptoException(decodeString("",
                    new int[]{}, true).intern());
        }
    }

    /**
     * Unlike thirdCode and fourthCode, variant 1 here maps to 1 rather than 256.
     */
    public static int fifthCode(final int sdk) throws CryptoException {
        if (sdk == 1) {
            return 1;
        } else if (sdk == 2) {
            return 384;
        } else {
            throw new CryptoException(decodeString("",
                    new int[]{}, true).intern());
        }
    }

    /**
     * Decode string.
     *
     * @param data  per-character bit flags for the first pass
     * @param dict  offset, length, shift and rotation into the table
     * @param lower <code>true</code> to reverse the characters
     * @return <code>String</code> decoded string.
     */
    private static String decodeString(final String data, final int[] dict, final boolean lower) {
        try {
            // A null data skips the bit pass below.
            byte[] buf = data != null ? data.getBytes("") : null;
            final int offset = dict[0];
            final int len = dict[1];
            final int tmp = dict[2];
            final int direct = dict[3];

            char[] obf = new char[len];
            // Works on a copy, so later steps never change the shared table.
            System.arraycopy(table, offset, obf, 0, len);
            if (buf != null) {
                final char[] tmpCharLit = new char[len];
                char bc = 0;
                for (int i = 0; i < len; i++) {
                    // Each output char is twice the table char, plus the data bit, minus the
                    // previous output char. For example, table char 5, bit 1 and previous 3 give
                    // 10+1-3 = 8.
                    tmpCharLit[i] = buf[i] == 1 ? (char) ((obf[i] << 1) + 1 - bc) : (char) ((obf[i] << 1) - bc);
                    bc = tmpCharLit[i];
                }
                obf = tmpCharLit;
            }

            // Rotates left by direct: with len 5 and direct 2, [a,b,c,d,e] becomes [c,d,e,a,b].
            if (direct > 0) {
                final char[] tmpCharLit = new char[len];
                System.arraycopy(obf, 0, tmpCharLit, 0, len);
                System.arraycopy(tmpCharLit, 0, obf, len - direct, direct);
                System.arraycopy(tmpCharLit, direct, obf, 0, len - direct);
            }

            // Reversal comes after the rotation, and the two steps do not commute.
            if (lower) {
                final char[] tmpCharLit = new char[len];
                for (int i = 0; i < len; i++) {
                    tmpCharLit[i] = obf[len - i - 1];
                }
                obf = tmpCharLit;
            }

            // Subtracts the third dict entry from every char. Char arithmetic wraps mod 65536, so
            // 3 minus 5 gives 65534.
            if (tmp > 0) {
                for (int i = 0; i < len; i++) {
                    obf[i] -= dict[2];
                }
            }
            return new String(obf);
        } catch (final Throwable ex) {
            // Any failure, checked or not, leaves through sneakyThrow unwrapped, so the method
            // needs no throws clause.
            throw sneakyThrow(ex);
        }
    }

    /**
     * Populate tables.
     */
    static void initTable() {
        table = new char[]{
        };
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw, and the method never
        // returns.
        throw (T) thrown;
    }

    static {
        // Runs at class initialisation, before any static method can read table.
        initTable();
    }
}
