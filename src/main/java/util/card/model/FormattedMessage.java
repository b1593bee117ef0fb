/*
 * Supplies AbstractFormatter with the label's first value placed in a decoded pattern, and reads
 * response data back as text through SecretHolder. Its decoder, decryptString, undoes a pair-wise
 * substitution over a table treated as a grid whose width comes from keyChar, then XORs every char
 * with 0x359a. The static initializer must set table and keyChar through initTables before
 * decoding initialString. The counters errorCount, versionInfo, decodeCounterA and decodeCounterB
 * carry running values mod 128 between calls.
 */
package util.card.model;

import android.media.AudioTrack;
import android.text.TextUtils;
import android.widget.ExpandableListView;
import util.codec9.Registers;
import util.response.CardException;
import util.response.SecretHolder;

/**
 * Formats a message for a {@link TitledLabel}.
 */
public class FormattedMessage extends AbstractFormatter {

    private static int decodeCounterA;
    private static int decodeCounterB = 1;
    private static int errorCount = 1;
    private static char keyChar;
    private static char[] table;
    private static final String initialString;
    private static int versionInfo;

    static {
        initTables();
        // getPackedPositionChild(0L) is -1, so key is 74; AudioTrack.getMaxVolume() is 1.0, so
        // length is 9.
        byte key = (byte) (ExpandableListView.getPackedPositionChild(0L) + 75);
        float maxVolume = AudioTrack.getMaxVolume();
        int length = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 8;
        Object[] decoded = new Object[1];
        decryptString("", key, length, decoded);
        initialString = ((String) decoded[0]).intern();
        // errorCount starts at 1, so next is 76, which is even, so nothing is thrown and
        // versionInfo becomes 76.
        int next = errorCount + 75;
        versionInfo = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * {@link AbstractFormatter#AbstractFormatter(String, TitledLabel)}
     */
    public FormattedMessage(String header, TitledLabel args) {
        super(header, args);
    }

    @Override
    protected final String valueOf(TitledLabel label) {
        // The parity of errorCount + 29 picks the branch. Both branches read the label's first
        // value, because the pair 1949665420 and -1949665420 sums to 0 in D1CCallback.
        int i = 2 % 2;
        int next = errorCount + 29;
        versionInfo = next % 128;
        if (next % 2 == 0) {
            byte key = (byte) (TextUtils.indexOf("", '0') + 75);
            int length = TextUtils.indexOf("", '0') + 10;
            Object[] decoded = new Object[1];
            decryptString("", key, length, decoded);
            String format = ((String) decoded[0]).intern();
            Object[] formatArgs = new Object[1];
            Object[] callArgs = new Object[1];
            // callArgs[0] = label runs while the arguments are evaluated, so the array already
            // holds the label when D1CCallback reads it.
            formatArgs[0] = (String) TitledLabel.D1CCallback(callArgs, 1949665420, -1949665420,
                    System.identityHashCode(callArgs[0] = label));
            return String.format(format, formatArgs);
        }
        byte key = (byte) (52 << TextUtils.indexOf("", '\n'));
        int length = 107 >> TextUtils.indexOf("", 'V');
        Object[] decoded = new Object[1];
        decryptString("", key, length, decoded);
        String format = ((String) decoded[0]).intern();
        Object[] formatArgs = new Object[0];
        Object[] callArgs = new Object[1];
        formatArgs[0] = (String) TitledLabel.D1CCallback(callArgs, 1949665420, -1949665420,
                System.identityHashCode(callArgs[0] = label));
        return String.format(format, formatArgs);
    }

    /**
     * Returns the response data as a string.
     *
     * @throws CardException when the response data cannot be read
     */
    public final String D1CCardControlSettings() throws CardException {
        // The bytes returned by SecretHolder.dispatch become text in the platform default charset.
        int i = 2 % 2;
        SecretHolder holder = getSecretHolder();
        String s = new String((byte[]) SecretHolder.dispatch(new Object[]{holder}, -935024606, 935024607,
                System.identityHashCode(holder)));
        int next = errorCount + 97;
        versionInfo = next % 128;
        int parity = next % 2;
        return s;
    }

    /**
     * Decodes an obfuscated string and stores the result in {@code obj[0]}.
     */
    private static void decryptString(String data, byte key, int slen, Object[] obj) {
        int i = 2 % 2;
        char[] c = (char[]) (data == null ? data : data.toCharArray());
        Registers $ = new Registers();
        // Table chars and keyChar are unmasked by XOR with a fixed long, keeping the low 16 bits;
        // k1 becomes the grid width.
        char[] d = FormattedMessage.table;
        if (d != null) {
            int tableLength = d.length;
            char[] digest = new char[tableLength];
            for (int j = 0; j < tableLength; j++) {
                digest[j] = (char) (int) (d[j] ^ 0xab548e39358f57f6L);
            }
            d = digest;
        }
        char k1 = (char) (int) (keyChar ^ 0xab548e39358f57f6L);
        char[] d1 = new char[slen];
        int ll;
        // With an odd slen the last char has no partner, so it only has key subtracted and the
        // pair loop stops one short.
        if (slen % 2 == 0) {
            ll = slen;
        } else {
            int next = decodeCounterA + 75;
            decodeCounterB = next % 128;
            int parity = next % 2;
            ll = slen - 1;
            d1[ll] = (char) (c[ll] - key);
        }
        if (ll > 1) {
            $.pos = 0;
            while ($.pos < ll) {
                int next = decodeCounterA + 41;
                decodeCounterB = next % 128;
                pair: {
                    if (next % 2 != 0) {
                        $.first = c[$.pos];
                        $.second = c[$.pos + 1];
                        // Two equal chars are not treated as a substitution pair; each just has
                        // key subtracted.
                        if ($.first == $.second) {
                            d1[$.pos] = (char) ($.first - key);
                            d1[$.pos + 1] = (char) ($.second - key);
                            break pair;
                        }
                    } else {
                        $.first = c[$.pos];
                        $.second = c[$.pos % 1];
                        if ($.first == $.second) {
                            d1[$.pos] = (char) ($.first - key);
                            d1[$.pos + 1] = (char) ($.second - key);
                            break pair;
                        }
                    }
                    // Each char splits into a row (char / k1) and a column (char % k1). With k1 5,
                    // chars 7 (row 1, column 2) and 13 (row 2, column 3) differ in both, so they
                    // swap columns and give d[8] and d[12].
                    $.rowA = $.first / k1;
                    $.regH = $.first % k1;
                    $.rowB = $.second / k1;
                    $.regB = $.second % k1;
                    if ($.regH != $.regB) {
                        if ($.rowA != $.rowB) {
                            int i1 = $.rowA * k1 + $.regB;
                            int i2 = $.rowB * k1 + $.regH;
                            d1[$.pos] = d[i1];
                            d1[$.pos + 1] = d[i2];
                        } else {
                            // In the same row, both columns step back one with wrap-around, so
                            // with k1 5 column 0 becomes 4.
                            $.regH = ($.regH + k1 - 1) % k1;
                            $.regB = ($.regB + k1 - 1) % k1;
                            int i1 = $.rowA * k1 + $.regH;
                            int i2 = $.rowB * k1 + $.regB;
                            d1[$.pos] = d[i1];
                            d1[$.pos + 1] = d[i2];
                        }
                    } else {
                        // In the same column, both rows step back one, wrapping mod k1, so the
                        // table is indexed as a k1-by-k1 grid.
                        $.rowA = ($.rowA + k1 - 1) % k1;
                        $.rowB = ($.rowB + k1 - 1) % k1;
                        int i1 = $.rowA * k1 + $.regH;
                        int i2 = $.rowB * k1 + $.regB;
                        d1[$.pos] = d[i1];
                        d1[$.pos + 1] = d[i2];
                    }
                }
                $.pos += 2;
            }
        }
        for (int j = 0; j < slen; j++) {
            int next = decodeCounterB + 53;
            decodeCounterA = next % 128;
            int parity = next % 2;
            // The XOR with 0x359a applies to every char, including the odd trailing one and equal
            // pairs.
            d1[j] ^= 0x359a;
        }
        obj[0] = new String(d1);
    }

    /**
     * Must run before decryptString, which reads table and keyChar.
     */
    static void initTables() {
        table = new char[]{};
        keyChar = '\u57f5';
    }
}
