/*
 * Holds two strings and a list alongside the value passed to CipherText. The getters read them
 * through the static dispatch, passing a constant pair and the identity hash. Selector 1 returns
 * startValue, selector 2 returns endValues, and any other selector returns prepareValue. Each read
 * updates the static counters versionState and errorState, which are shared by all instances.
 */
package util.secure2;

import java.util.List;

public final class TransactionHistory extends CipherText {
    private final String prepareValue;
    private final String startValue;
    private static int versionState;
    private final List<String> endValues;
    private static int errorState;

    static {
        errorState = 1;
    }

    @Override
    public final String getCardSettings() {
        return (String) dispatch(new Object[]{this}, -1460328068, 1460328068, System.identityHashCode(this));
    }

    public final List<String> getEndValues() {
        return (List) dispatch(new Object[]{this}, 1443208134, -1443208132, System.identityHashCode(this));
    }

    public TransactionHistory(String str, String str2, String str3, List<String> list) {
        super(str);
        this.prepareValue = str2;
        this.startValue = str3;
        // The list reference is stored directly, and getEndValues hands back this same reference
        // through dispatch.
        this.endValues = list;
    }

    public final String getStartValue() {
        return (String) dispatch(new Object[]{this}, 279110844, -279110843, System.identityHashCode(this));
    }

    // Returns the field of objArr[0] selected by the mixed integer arguments.
    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        int notI = ~i;
        int notI2 = ~i2;
        int either = notI | notI2;
        // The two i * -344 and i2 * -344 terms and the three bitwise terms weighted 345 combine
        // into the selector. The third argument enters only through the bitwise terms.
        int selector = i * -344 + i2 * -344 + (~either | ~(notI | i3)) * 345 + (~(i | notI2) | ~(notI | ~i3)) * 345
                + ~(either | i3) * 345;
        if (selector != 1) {
            if (selector != 2) {
                TransactionHistory history = (TransactionHistory) objArr[0];
                int i4 = 2 % 2;
                int current = versionState;
                int i5 = current & 0x1f;
                int i6 = ~i5 & (current | 0x1f);
                int i7 = i5 << 1;
                // i6 is current ^ 0x1f and i7 is twice current & 0x1f, so i8 is current + 31.
                int i8 = (i6 ^ i7) + ((i7 & i6) << 1);
                errorState = i8 % 128;
                int i9 = i8 % 2;
                String prepareValue = history.prepareValue;
                int i10 = current & 0x2f;
                int i11 = (current | 0x2f) & ~i10;
                int i12 = i10 << 1;
                // (a & b) + (a | b) equals a + b, so i13 is current + 47. The return value does
                // not depend on it.
                int i13 = (i11 & i12) + (i11 | i12);
                errorState = i13 % 128;
                int i14 = i13 % 2;
                return prepareValue;
            }
            TransactionHistory history = (TransactionHistory) objArr[0];
            int i4 = 2 % 2;
            int current = versionState;
            int i5 = current & 0x53;
            // This reduces to (current ^ 0x53) + 2 * (current & 0x53), which is current + 83.
            int i6 = (~i5 & (current | 0x53)) - ~(i5 << 1) - 1;
            errorState = i6 % 128;
            int i7 = i6 % 2;
            List<String> endValues = history.endValues;
            int i8 = ((current | 0x19) << 1) - (current ^ 0x19);
            errorState = i8 % 128;
            int i9 = i8 % 2;
            return endValues;
        }
        TransactionHistory history = (TransactionHistory) objArr[0];
        int i4 = 2 % 2;
        int current = versionState;
        // i5 is current + 71. Starting from versionState 0, errorState becomes 71, and then
        // versionState becomes (71 + 99) % 128 = 42.
        int i5 = (current ^ 0x47) + ((current & 0x47) << 1);
        int i6 = errorState = i5 % 128;
        int i7 = i5 % 2;
        String startValue = history.startValue;
        int i8 = i6 + 99;
        versionState = i8 % 128;
        int i9 = i8 % 2;
        return startValue;
    }
}
