/*
 * Immutable record of a byte array, two strings, a value string, a card status and a ControlInfo,
 * implementing D1CWipeable. Each getter returns the stored field itself and advances the static
 * flowSeed and flowState counters, and several throw an unchecked exception on one parity of the
 * mixed value. wipe hands the byte array to CodecUtil.dispatch.
 */
package util.payment;

import com.galtador.welrotec.d1.core.D1CWipeable;

import util.codec10.CodecUtil;

public class SecureRecord implements D1CWipeable {
    private static int flowSeed = 1;
    private static int flowState;
    private final byte[] data;
    private final String label;
    private final CardDetailsHolder.Status cardNumber;
    private final String name;
    private final ControlInfo control;
    private final String value;

    public SecureRecord(byte[] data, String label, CardDetailsHolder.Status cardNumber, String name, ControlInfo control, String value) {
        this.data = data;
        this.label = label;
        this.cardNumber = cardNumber;
        this.name = name;
        this.control = control;
        this.value = value;
    }

    public final byte[] getData() {
        int i1 = 2 % 2;
        int state = flowState;
        // Reduces to state + 0x61; the second mix below reduces to state + 5, so from state 0 the
        // odd 5 lets the array return.
        int i2 = ((state | 0x61) << 1) - ~-(state ^ 0x61) - 1;
        flowSeed = i2 % 128;
        int i3 = i2 % 2;
        byte[] bs = this.data;
        int i4 = state & ~5 | ~state & 5;
        int i5 = (state & 5) << 1;
        int i6 = (i4 & i5) + (i5 | i4);
        flowSeed = i6 % 128;
        if (i6 % 2 == 0) {
            throw new NullPointerException();
        }
        return bs;
    }

    public final String getLabel() {
        int i1 = 2 % 2;
        int state = flowState;
        int i2 = state & ~0x1f | ~state & 0x1f;
        int i3 = -(-((state & 0x1f) << 1));
        int i4 = ((i2 | i3) << 1) - (i2 ^ i3);
        flowSeed = i4 % 128;
        int i5 = i4 % 2;
        String str = this.label;
        // Both mixes reduce to plain additions, state + 0x1f and state + 0x7d, and this getter
        // never throws.
        int i6 = (state & ~0x7d | ~state & 0x7d) + ((state & 0x7d) << 1);
        flowSeed = i6 % 128;
        int i7 = i6 % 2;
        return str;
    }

    public final CardDetailsHolder.Status getCardNumber() {
        int i1 = 2 % 2;
        int i2 = flowSeed + 57;
        int i3 = i2 % 128;
        flowState = i3;
        int i4 = i2 % 2;
        CardDetailsHolder.Status cardNumber = this.cardNumber;
        int i5 = i3 ^ 0x33;
        int i6 = (i3 & 0x33) << 1;
        // Reduces to i3 + 0x33; from seed 1 that is 58 + 51 = 109, odd, so the status is returned.
        int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
        flowSeed = i7 % 128;
        if (i7 % 2 == 0) {
            throw new NullPointerException();
        }
        return cardNumber;
    }

    public final String getName() {
        int i1 = 2 % 2;
        int state = flowState;
        // Reduces to state + 109, odd from state 0, so the name is returned.
        int i2 = (state ^ 0x6e) + ((state & 0x6e) << 1) - 1;
        flowSeed = i2 % 128;
        if (i2 % 2 == 0) {
            throw new NullPointerException();
        }
        return this.name;
    }

    public final ControlInfo getControl() {
        int i1 = 2 % 2;
        int state = flowState;
        int i2 = state & 0x69;
        int i3 = i2 + (state ^ 0x69 | i2);
        int i4 = i3 % 128;
        flowSeed = i4;
        if (i3 % 2 == 0) {
            throw new ArithmeticException();
        }
        ControlInfo controlInfo = this.control;
        // From state 0 the first mix gives 105, odd, and this step gives 210, stored as 82, even,
        // so the reference is returned.
        i4 += 105;
        flowState = i4 % 128;
        if (i4 % 2 != 0) {
            throw new NullPointerException();
        }
        return controlInfo;
    }

    public final String getValue() {
        int i1 = 2 % 2;
        int i2 = flowState + 63;
        flowSeed = i2 % 128;
        if (i2 % 2 == 0) {
            throw new NullPointerException();
        }
        return this.value;
    }

    @Override
    public void wipe() {
        int i1 = 2 % 2;
        int state = flowState;
        int i2 = state & 0x7d;
        int i3 = state ^ 0x7d | i2;
        int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
        flowSeed = i4 % 128;
        int i5 = i4 % 2;
        // Passes the array wrapped in an Object array, two fixed ints and the low 32 bits of the
        // current time; any change to the data happens inside CodecUtil.dispatch.
        CodecUtil.dispatch(new Object[]{this.data}, -1285899049, 1285899050,
                (int) System.currentTimeMillis());
        int state1 = flowState;
        int i6 = state1 & 0x4b;
        int i7 = state1 ^ 0x4b | i6;
        // Reduces to state + 0x4b, so the exception is raised only after dispatch has already run.
        int i8 = (i6 & i7) + (i7 | i6);
        flowSeed = i8 % 128;
        if (i8 % 2 == 0) {
            throw new NullPointerException();
        }
    }
}
