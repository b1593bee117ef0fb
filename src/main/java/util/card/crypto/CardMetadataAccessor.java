/*
 * Holds four strings fixed at construction and hands each out through a public getter that calls
 * the shared dispatcher max with a pair of int constants. max reduces its first two arguments to
 * their sum and uses it to pick a branch, and each branch returns one field. Every branch also
 * steps the static counters AudioBackground and BackwardEngineInvoker modulo 128. These counters
 * are shared by all instances, and some branches throw when a counter has the wrong parity, so
 * whether a getter returns depends on the calls made before it.
 */
package util.card.crypto;

public final class CardMetadataAccessor {
    private final String setPropertyName;
    private final String setFloatValues;
    private final String setIntValues;
    private final String setObjectValues;
    private static int AudioBackground = 1;
    private static int BackwardEngineInvoker;

    // Selects the field to return from the combination of i and i2.
    public static Object max(Object[] objArr, int i, int i2, int i3) {
        int i4 = ~i;
        int i5 = ~(i3 | i2);
        // The mixed-bit expression works out to i + i2, and i3 cancels out. For example, 429320574
        // and -429320571 give 3, which selects finishAndWait; a sum of 1 selects minRunning, 2
        // this inline branch, and any other sum selects advance.
        int i6 = i * -109 + i2 * 111 + (i4 | i5) * -220 + (i5 | ~(i | i2)) * 220 + (~(i | ~i2) | ~(i4 | i2)) * 110;
        if (i6 != 1) {
            if (i6 != 2) {
                if (i6 != 3) {
                    return advance(objArr);
                }
                return finishAndWait(objArr);
            }
            CardMetadataAccessor cardMetadataAccessor = (CardMetadataAccessor) objArr[0];
            int i7 = 2 % 2;
            int i8 = AudioBackground;
            // These steps compute AudioBackground + 57 into BackwardEngineInvoker, then add 81 for
            // AudioBackground. This branch never throws.
            int i9 = i8 & 0x39;
            int i10 = ((i8 ^ 0x39) | i9) << 1;
            int i11 = -((i8 | 0x39) & ~i9);
            int i12 = ((i10 | i11) << 1) - (i11 ^ i10);
            int i13 = i12 % 128;
            BackwardEngineInvoker = i13;
            int i14 = i12 % 2;
            String str = cardMetadataAccessor.setPropertyName;
            int i15 = (i13 ^ 0x51) + ((i13 & 0x51) << 1);
            AudioBackground = i15 % 128;
            int i16 = i15 % 2;
            return str;
        }
        return minRunning(objArr);
    }

    public final String validateAndUpdateCardMetadataDB() {
        // Sum 3 leads to finishAndWait, so this returns the fourth constructor argument.
        return (String) max(new Object[]{this}, 429320574, -429320571, System.identityHashCode(this));
    }

    public final String D1CCard() {
        // Sum 2 returns the third constructor argument.
        return (String) max(new Object[]{this}, 1464265104, -1464265102, System.identityHashCode(this));
    }

    public final String createCardMetadataDBObject() {
        // Sum 0 falls through to advance and returns the second constructor argument.
        return (String) max(new Object[]{this}, 1258200323, -1258200323, System.identityHashCode(this));
    }

    public final String D1CCachedCardMetadata1() {
        // Sum 1 goes to minRunning and returns the first constructor argument.
        return (String) max(new Object[]{this}, 1137032789, -1137032788, System.identityHashCode(this));
    }

    public CardMetadataAccessor(String str, String str2, String str3, String str4) {
        this.setFloatValues = str;
        this.setIntValues = str2;
        this.setPropertyName = str3;
        this.setObjectValues = str4;
    }

    private static Object minRunning(Object[] objArr) {
        CardMetadataAccessor cardMetadataAccessor = (CardMetadataAccessor) objArr[0];
        int i = 2 % 2;
        int i2 = BackwardEngineInvoker;
        int i3 = ((i2 & ~0x6d) | (~i2 & 0x6d)) - ~((i2 & 0x6d) << 1) - 1;
        AudioBackground = i3 % 128;
        int i4 = i3 % 2;
        String str = cardMetadataAccessor.setFloatValues;
        // Since -2 - ~x equals x - 1, i5 is BackwardEngineInvoker + 13. The field comes back only
        // when that counter is even: 0 gives 13, which is odd, so no exception is thrown.
        int i5 = -2 - ~(i2 + 14);
        AudioBackground = i5 % 128;
        if (i5 % 2 == 0) {
            throw new NullPointerException();
        }
        return str;
    }

    private static Object advance(Object[] objArr) {
        CardMetadataAccessor cardMetadataAccessor = (CardMetadataAccessor) objArr[0];
        int i = 2 % 2;
        int i2 = AudioBackground;
        // i3 is AudioBackground + 59, so the first check passes only for an odd AudioBackground.
        // From the initial 1 this gives 60, BackwardEngineInvoker becomes 60, and the second check
        // sees 61, which is odd, so the string is returned.
        int i3 = ((i2 & ~0x3b) | (~i2 & 0x3b)) - ~((i2 & 0x3b) << 1) - 1;
        int i4 = i3 % 128;
        BackwardEngineInvoker = i4;
        int i5 = i3 % 2;
        String str = cardMetadataAccessor.setIntValues;
        if (i5 != 0) {
            throw new NullPointerException();
        }
        int i6 = (i4 ^ 1) + ((i4 & 1) << 1);
        AudioBackground = i6 % 128;
        if (i6 % 2 == 0) {
            throw new ArithmeticException();
        }
        return str;
    }

    private static Object finishAndWait(Object[] objArr) {
        CardMetadataAccessor cardMetadataAccessor = (CardMetadataAccessor) objArr[0];
        int i = 2 % 2;
        // The string is returned only when BackwardEngineInvoker is even. Its initial 0 gives 37,
        // which is odd and passes, and BackwardEngineInvoker then becomes (37 + 47) % 128 = 84.
        int i2 = BackwardEngineInvoker + 37;
        int i3 = i2 % 128;
        AudioBackground = i3;
        int i4 = i2 % 2;
        String str = cardMetadataAccessor.setObjectValues;
        if (i4 == 0) {
            throw new NullPointerException();
        }
        int i5 = (i3 & 0x2f) + (i3 | 0x2f);
        BackwardEngineInvoker = i5 % 128;
        int i6 = i5 % 2;
        return str;
    }
}
