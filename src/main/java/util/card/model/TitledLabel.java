/*
 * Stores two strings and hands them out through D1CCallback, which picks buildMetadata for the
 * first value or cachedMetadata for the second based on its integer arguments. setEncodedData and
 * setWidth are fixed-argument entry points, and other classes call D1CCallback directly with the
 * same pairs. Both readers update the shared counters errorCount and versionInfo and can throw
 * ArithmeticException instead of returning.
 */
package util.card.model;

/**
 * Holds a title and a second text value.
 */
public class TitledLabel {

    private static int errorCount = 1;
    private static int versionInfo;
    /**
     * First value, returned through buildMetadata and setEncodedData.
     */
    private final String setParentTitle;
    /**
     * Second value, returned through cachedMetadata and setWidth.
     */
    private final String setOnLightBackground;

    /**
     * Reads one of the two values of {@code args[0]}; the integer arguments select which one.
     */
    public static Object D1CCallback(Object[] args, int index, int negIndex, int retMode) {
        // The expression reduces to index + negIndex because retMode cancels out, and only a sum
        // of 1 selects cachedMetadata. For example, -1900916816 and 1900916817 give 1, while
        // 400713583 and -400713583 give 0 and select buildMetadata.
        int notIndex = ~index;
        int notRetMode = ~retMode;
        if (index * 784 + negIndex * -782 + ~negIndex * -783 + ~(notIndex | notRetMode | negIndex) * -783
                + (notIndex | ~(negIndex | notRetMode)) * 783 != 1) {
            return buildMetadata(args);
        }
        return cachedMetadata(args);
    }

    public TitledLabel(String parentTitle, String description) {
        setParentTitle = parentTitle;
        setOnLightBackground = description;
    }

    private static Object buildMetadata(Object[] o) {
        TitledLabel $ = (TitledLabel) o[0];
        int i = 2 % 2;
        int count = errorCount;
        int countXor = count ^ 0x61;
        // Equals count + 97: (count & 0x61 | count ^ 0x61) is count | 0x61, and twice an OR minus
        // the XOR is the sum. So errorCount 1 gives versionInfo 98.
        int next = ((count & 0x61 | countXor) << 1) - countXor;
        versionInfo = next % 128;
        int parity = next % 2;
        String j1 = $.setParentTitle;
        // Integrity check: throws when the values derived from the identity hash disagree.
        int hash = System.identityHashCode($);
        int notHash = ~hash;
        int notHashMasked = notHash & 0x1f5c0e51;
        int nor1 = ~((notHash | 0x1f5c0e51) & ~notHashMasked | notHashMasked);
        int scaled1 = -~-(-((nor1 & 0x60a1808c | (0x9f5e7f73 & nor1 | ~nor1 & 0x60a1808c)) * 98));
        int sum1 = (scaled1 ^ 0x87fe4508) + ((scaled1 & 0x87fe4508) << 1) - 1;
        int notHash2 = ~hash;
        int mixed2 = ~notHash2 & 0x7cad80cc | notHash2 & 0x83527f33;
        int masked2 = notHash2 & 0x7cad80cc;
        int nor2 = ~(masked2 & mixed2 | mixed2 ^ masked2);
        int or2 = nor2 & 0x1f5c0e51 | nor2 ^ 0x1f5c0e51;
        int or3 = hash ^ 0x83527f33 | hash & 0x83527f33;
        int not3 = (or3 | ~or3) & ~or3;
        int xor3 = ~not3 & or2 | ~or2 & not3;
        int and3 = or2 & not3;
        int scaled3 = (and3 & xor3 | xor3 ^ and3) * -49;
        int and4 = sum1 & scaled3;
        int or4 = -(-(scaled3 | sum1));
        int sum4 = (and4 ^ or4) + ((or4 & and4) << 1);
        int masked5 = hash & 0x1f5c0e51;
        int xor5 = (hash | 0x1f5c0e51) & ~masked5;
        int nor5 = ~(xor5 & masked5 | xor5 ^ masked5);
        int masked6 = nor5 & 0x1c0c0040;
        int xor6 = (nor5 | 0x1c0c0040) & ~masked6;
        int scaled6 = -~-(-((xor6 & masked6 | xor6 ^ masked6) * 49));
        int left = (sum4 & scaled6) + (scaled6 | sum4) - 1;
        int hash2 = System.identityHashCode($);
        int notHash3 = ~hash2;
        int or7 = notHash3 | 0xd2955b6c;
        int not7 = (or7 | ~or7) & ~or7;
        int xor7 = not7 ^ 0xb8436e41;
        int and7 = not7 & 0xb8436e41;
        int scaled7 = -(-((and7 & xor7 | xor7 ^ and7) * 764));
        int xor8 = ~scaled7 & 0x2e1b8c05 | 0xd1e473fa & scaled7;
        int carry8 = (scaled7 & 0x2e1b8c05) << 1;
        int sum8 = ((xor8 | carry8) << 1) - (carry8 ^ xor8);
        int xor9 = 0x47bc91be & notHash3 | ~notHash3 & 0xb8436e41;
        int and9 = notHash3 & 0xb8436e41;
        int nor9 = ~(and9 & xor9 | xor9 ^ and9);
        int xor10 = ~nor9 & 0x4294112c | 0xbd6beed3 & nor9;
        int and10 = nor9 & 0x4294112c;
        int scaled10 = (and10 & xor10 | xor10 ^ and10) * -1528;
        int not11 = (hash2 | ~hash2) & ~hash2;
        int xor11 = 0x2d6aa493 & not11 | ~not11 & 0xd2955b6c;
        int and11 = not11 & 0xd2955b6c;
        int nor11 = ~(and11 & xor11 | xor11 ^ and11);
        int and12 = nor11 & 0x6ad6352d;
        int xor12 = (nor11 | 0x6ad6352d) & ~and12;
        if (left <= (sum8 ^ scaled10) + ((scaled10 & sum8) << 1) - ~((xor12 & and12 | xor12 ^ and12) * 764) - 1) {
            throw new ArithmeticException();
        }
        return j1;
    }

    private static Object cachedMetadata(Object[] o) {
        TitledLabel $ = (TitledLabel) o[0];
        int i = 2 % 2;
        int current = TitledLabel.versionInfo;
        // Equals current + 9, since the AND plus the OR of two ints is their sum.
        int next = (current & 9) + (current | 9);
        int count = next % 128;
        errorCount = count;
        int parity = next % 2;
        String j4 = $.setOnLightBackground;
        // Equals count + 61; with versionInfo 0 on entry, count is 9 and next2 is 70, so nothing
        // is thrown. Since 9 and 61 are both odd and 128 is even, this throws exactly when
        // versionInfo is odd on entry.
        int next2 = (count ^ 0x3e) + ((count & 0x3e) << 1) - 1;
        TitledLabel.versionInfo = next2 % 128;
        if (next2 % 2 != 0) {
            throw new ArithmeticException();
        }
        return j4;
    }

    /**
     * Returns the second value, because its selector pair sums to 1.
     */
    public final String setWidth() {
        return (String) D1CCallback(new Object[]{this}, -1900916816, 1900916817, System.identityHashCode(this));
    }

    /**
     * Returns the first value, because its selector pair sums to 0.
     */
    public final String setEncodedData() {
        return (String) D1CCallback(new Object[]{this}, 400713583, -400713583, System.identityHashCode(this));
    }
}
