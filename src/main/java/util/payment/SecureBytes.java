/*
 * Holds a byte array passed in and, as a D1CWipeable, hands that same array to CodecUtil.dispatch
 * in wipe. getBytes returns the stored reference, not a copy.
 */
package util.payment;

import com.galtador.welrotec.d1.core.D1CWipeable;
import util.codec10.CodecUtil;

public class SecureBytes implements D1CWipeable {
    private static int state = 1;
    private static int version;
    private final byte[] bytes;

    public SecureBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public final byte[] getBytes() {
        int i = 2 % 2;
        int v = SecureBytes.version;
        int i1 = v & 59;
        int i2 = (v | 59) & ~i1;
        int i3 = i1 << 1;
        int i4 = (i2 & i3) + (i2 | i3);
        state = i4 % 128;
        // version is never assigned in this class, so it stays 0 and the sum is 59. That value is
        // odd, so the array is returned.
        if (i4 % 2 == 0) {
            throw new NullPointerException();
        }
        return this.bytes;
    }

    @Override
    public void wipe() {
        int i = 2 % 2;
        int i1 = SecureBytes.version + 38;
        // With the previous line this is version + 37. The later check sees 107, odd, so wipe does
        // not throw.
        int i2 = ~i1 + (i1 << 1);
        state = i2 % 128;
        int i3 = i2 % 2;
        CodecUtil.dispatch(new Object[]{this.bytes}, -1285899049, 1285899050, (int) System.currentTimeMillis());
        int v = SecureBytes.version;
        int i4 = v & 107;
        int i5 = (v | 107) & ~i4;
        int i6 = i4 << 1;
        int i7 = (i5 & i6) + (i5 | i6);
        state = i7 % 128;
        if (i7 % 2 == 0) {
            throw new NullPointerException();
        }
    }
}
