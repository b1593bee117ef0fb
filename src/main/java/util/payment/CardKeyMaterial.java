/*
 * Holds four byte arrays given to the constructor and returns each through its own getter. wipe
 * passes each array to CodecUtil.dispatch in a separate call, using the same selector constants
 * and the current time cut to int. The getters and wipe also rewrite two static counters shared by
 * every instance. Each getter can throw an unchecked exception when a value derived from those
 * counters has a given parity, so earlier calls decide whether a getter returns.
 */
package util.payment;

import com.galtador.welrotec.d1.core.D1CWipeable;

import util.codec10.CodecUtil;

public final class CardKeyMaterial implements D1CWipeable {
    private final byte[] keyA;
    private final byte[] keyB;
    private final byte[] extraValue;
    private final byte[] dValue;

    /**
     * No copy is made, so later writes to the caller's arrays show through the getters.
     */
    public CardKeyMaterial(byte[] dValue, byte[] keyA, byte[] keyB, byte[] extraValue) {
        this.dValue = dValue;
        this.keyA = keyA;
        this.keyB = keyB;
        this.extraValue = extraValue;
    }

    public final byte[] getDValue() {
        int i = 2 % 2;
        int i2 = stateCounter + 49;
        stateValue = i2 % 128;
        if (i2 % 2 != 0) {
            throw new ArithmeticException();
        }
        return dValue;
    }

    /**
     * The sum works out to stateValue + 75. From the initial 0 that is 75, which is odd, so keyA
     * is returned and stateCounter becomes 75.
     */
    public final byte[] getKeyA() {
        int i = 2 % 2;
        int i2 = stateValue;
        int i3 = i2 ^ 75;
        int i4 = ((i2 & 75) | i3) << 1;
        int i5 = -i3;
        int i6 = (i4 & i5) + (i4 | i5);
        stateCounter = i6 % 128;
        if (i6 % 2 == 0) {
            throw new NullPointerException();
        }
        return keyA;
    }

    private static int stateCounter = 1;
    private static int stateValue;

    public final byte[] getKeyB() {
        int i = 2 % 2;
        int i2 = stateValue;
        int i3 = ((i2 & ~21) | (~i2 & 21)) - ~-(-((i2 & 21) << 1)) - 1;
        int i4 = i3 % 128;
        stateCounter = i4;
        if (i3 % 2 == 0) {
            throw new NullPointerException();
        }
        byte[] bytes = this.keyB;
        int i5 = ((i4 ^ 79) | (i4 & 79)) << 1;
        int i6 = -((~i4 & 79) | (i4 & ~79));
        int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
        stateValue = i7 % 128;
        int i8 = i7 % 2;
        return bytes;
    }

    public final byte[] getExtraValue() {
        int i = 2 % 2;
        int i2 = stateCounter;
        int i3 = (i2 ^ 85) + ((i2 & 85) << 1);
        stateValue = i3 % 128;
        // i3 and i4 are stateCounter + 85 and + 125, which share parity, so once this check passes
        // the next one cannot throw. From stateCounter 1 both values are even (86 and 126).
        if (i3 % 2 != 0) {
            throw new NullPointerException();
        }
        byte[] bytes = this.extraValue;
        int i4 = (i2 & 125) + (i2 | 125);
        stateValue = i4 % 128;
        if (i4 % 2 != 0) {
            throw new ArithmeticException();
        }
        return bytes;
    }

    @Override
    public final void wipe() {
        int check = 2 % 2;
        int v0 = stateValue;
        int v1 = -2 - ~((v0 & 98) + (v0 | 98));
        stateCounter = v1 % 128;
        int c2 = v1 % 2;
        CodecUtil.dispatch(new Object[]{dValue}, ~1285899048, 1285899050, (int) System.currentTimeMillis());
        CodecUtil.dispatch(new Object[]{keyA}, ~1285899048, 1285899050, (int) System.currentTimeMillis());
        CodecUtil.dispatch(new Object[]{keyB}, ~1285899048, 1285899050, (int) System.currentTimeMillis());
        CodecUtil.dispatch(new Object[]{extraValue}, ~1285899048, 1285899050, (int) System.currentTimeMillis());
        int v2 = stateValue;
        int v3 = v2 & 17;
        int v4 = (v2 ^ 17) | v3;
        int v5 = (v3 ^ v4) + ((v4 & v3) << 1);
        stateCounter = v5 % 128;
        int c3 = v5 % 2;
    }
}
