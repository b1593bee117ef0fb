/*
 * Holds five strings alongside the value passed to CipherText. The public getters read them
 * through the static dispatch, passing a fixed constant pair and the object's identity hash.
 * dispatch reduces the three integers to a selector: values 1 to 4 pick leftValue, rightValue,
 * offsetsValue or bottomValue, and any other value falls through to topValue. Each read also moves
 * the static counters versionState and errorState, which are shared by all instances.
 */
package util.secure2;

public final class CardDetails2 extends CipherText {
    private final String rightValue;
    private final String bottomValue;
    private final String topValue;
    private final String leftValue;
    private static int versionState;
    private final String offsetsValue;
    private static int errorState = 1;

    // Returns the field of objArr[0] selected by the mixed integer arguments.
    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        int notI = ~i;
        int notI2 = ~i2;
        int notI3 = ~i3;
        // The selector mixes all three arguments through bitwise terms, so the identity hash
        // passed as the third argument is part of the sum. The constant pair alone does not fix
        // the result.
        int selector = i * -183 + i2 * 185 + (i2 | notI) * -368 + (i | notI2 | notI3) * 184
                + (~(i | i2) | (~(notI3 | i) | ~(notI | notI2))) * 184;
        if (selector != 1) {
            if (selector != 2) {
                if (selector != 3) {
                    if (selector != 4) {
                        return dispatchTop(objArr);
                    }
                    CardDetails2 details = (CardDetails2) objArr[0];
                    int i4 = 2 % 2;
                    int current = errorState;
                    // -2 - ~y equals y - 1, and y equals current + 16, so i5 is current + 15. For
                    // example, errorState 1 gives versionState 16.
                    int i5 = -2 - ~((current ^ 0x10) + ((current & 0x10) << 1));
                    int i6 = i5 % 128;
                    versionState = i6;
                    int i7 = i5 % 2;
                    String bottomValue = details.bottomValue;
                    int i8 = i6 & 3;
                    // (i6 & 3) + (i6 | 3) equals i6 + 3, so i9 is i6 + 3. Continuing the example,
                    // 16 gives 19.
                    int i9 = i8 - ~(i6 ^ 3 | i8) - 1;
                    errorState = i9 % 128;
                    int i10 = i9 % 2;
                    return bottomValue;
                }
                return dispatchOffsets(objArr);
            }
            return dispatchRight(objArr);
        }
        CardDetails2 details = (CardDetails2) objArr[0];
        int i4 = 2 % 2;
        int current = versionState;
        int i5 = current + 115;
        errorState = i5 % 128;
        int i6 = i5 % 2;
        String leftValue = details.leftValue;
        // 2 * (a | b) - (a ^ b) equals a + b, so i7 is current + 119.
        int i7 = ((current | 0x77) << 1) - (current ^ 0x77);
        errorState = i7 % 128;
        int i8 = i7 % 2;
        return leftValue;
    }

    private static Object dispatchRight(Object[] objArr) {
        CardDetails2 details = (CardDetails2) objArr[0];
        int i = 2 % 2;
        int current = versionState;
        int i2 = current & 0x15;
        // This rewrites current + 21: twice (current | 0x15) minus (current ^ 0x15).
        int i3 = ((current ^ 0x15 | i2) << 1) - (~i2 & (current | 0x15));
        errorState = i3 % 128;
        int i4 = i3 % 2;
        String rightValue = details.rightValue;
        // (a & b) + (a | b) equals a + b, so i5 is current + 22 - 1, which is current + 21.
        int i5 = (current & 0x16) + (current | 0x16) - 1;
        errorState = i5 % 128;
        if (i5 % 2 == 0) {
            throw new NullPointerException();
        }
        return rightValue;
    }

    private static Object dispatchOffsets(Object[] objArr) {
        CardDetails2 details = (CardDetails2) objArr[0];
        int i = 2 % 2;
        int current = versionState;
        // By the same identity, i2 is current + 41. With versionState 0, errorState becomes 41.
        int i2 = (current & 0x29) + (current | 0x29);
        errorState = i2 % 128;
        int i3 = i2 % 2;
        String offsetsValue = details.offsetsValue;
        if (i3 == 0) {
            throw new NullPointerException();
        }
        return offsetsValue;
    }

    private static Object dispatchTop(Object[] objArr) {
        CardDetails2 details = (CardDetails2) objArr[0];
        int i = 2 % 2;
        int i2 = versionState + 98;
        // ~x + 2x equals x - 1, so i3 is versionState + 97.
        int i3 = ~i2 + (i2 << 1);
        errorState = i3 % 128;
        int i4 = i3 % 2;
        String topValue = details.topValue;
        if (i4 == 0) {
            throw new NullPointerException();
        }
        return topValue;
    }

    public final String getDate() {
        return (String) dispatch(new Object[]{this}, 108388770, -108388770, System.identityHashCode(this));
    }

    public final String getStatus() {
        return (String) dispatch(new Object[]{this}, -1638646770, 1638646773, System.identityHashCode(this));
    }

    public final String getDeclinedReason() {
        return (String) dispatch(new Object[]{this}, 1778366370, -1778366368, System.identityHashCode(this));
    }

    public final String getDeclinedDetails() {
        return (String) dispatch(new Object[]{this}, 1056208143, -1056208142, System.identityHashCode(this));
    }

    @Override
    public final String getCardSettings() {
        return (String) dispatch(new Object[]{this}, -1597031083, 1597031087, System.identityHashCode(this));
    }

    /**
     * The first string goes to the CipherText constructor, and the other five are stored as given.
     * Null arguments are not checked.
     */
    public CardDetails2(String str, String str2, String str3, String str4, String str5, String str6) {
        super(str);
        this.bottomValue = str2;
        this.leftValue = str3;
        this.rightValue = str4;
        this.offsetsValue = str5;
        this.topValue = str6;
    }
}
