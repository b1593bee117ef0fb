/*
 * Holds a byte array and gives access to it by two routes, reading and wiping, that both go
 * through dispatch. Reads return the stored array itself, and wipes pass it to CodecUtil.dispatch.
 * The two static counters are shared by every instance. readData writes versionInfo from
 * errorCodeState, and wipeData writes errorCodeState from versionInfo, each time adding an odd
 * number. So errorCodeState stays odd and versionInfo stays even, and neither parity check throws.
 */
package util.card.model;

import util.codec10.CodecUtil;
import com.galtador.welrotec.d1.core.D1CWipeable;

public final class ByteHolder implements D1CWipeable {

    private static int errorCodeState = 1;
    private static int versionInfo;
    private final byte[] data;

    // Routes to reading or wiping; the sum of the first two arguments selects the action
    public static Object dispatch(Object[] args, int first, int second, int third) {
        // Bit by bit the test below reduces to first + second, so third has no effect; getData
        // passes a pair summing to 1 and reaches readData, wipe passes a pair summing to 0 and
        // reaches wipeData.
        int mask = ~first | ~third;
        if (first * -518 + second * -518 + (~mask | second) * 519 + (~(mask | second) | ~(first | second | third)) * -519 + (first | ~(second | third)) * 519 != 1) {
            return wipeData(args);
        }
        return readData(args);
    }

    ByteHolder(byte[] data) {
        // The array is kept as given, not copied, so a wipe acts on the caller's array and getData
        // returns that same array.
        this.data = data;
    }

    private static Object readData(Object[] args) {
        ByteHolder holder = (ByteHolder) args[0];
        int ignored = 2 % 2;
        int state = errorCodeState;
        int counter = ((state | 0x11) << 1) - (state ^ 0x11);
        versionInfo = counter % 128;
        int parity = counter % 2;
        byte[] data = holder.data;
        int next = state + 115;
        versionInfo = next % 128;
        // errorCodeState is odd, so next is even and the array is returned; starting from 1, next
        // is 1 + 115 = 116.
        if (next % 2 != 0) {
            throw new ArithmeticException();
        }
        return data;
    }

    private static Object wipeData(Object[] args) {
        ByteHolder holder = (ByteHolder) args[0];
        int ignored = 2 % 2;
        int state = ByteHolder.versionInfo;
        int sum = ((state | 0x2e) << 1) - (state ^ 0x2e);
        int counter = ~sum + (sum << 1);
        errorCodeState = counter % 128;
        // counter works out to versionInfo + 45, which is odd while versionInfo is even (0 gives
        // 45), so the throwing branch is skipped.
        if (counter % 2 == 0) {
            CodecUtil.dispatch(new Object[]{holder.data}, -1285899049, 1285899050,
                    (int) System.currentTimeMillis());
            throw new NullPointerException();
        }
        CodecUtil.dispatch(new Object[]{holder.data}, -1285899049, 1285899050,
                (int) System.currentTimeMillis());
        // This step adds 85 to versionInfo, so errorCodeState is left odd for the next readData.
        int current = ByteHolder.versionInfo;
        int masked = current & 0x55;
        int next = masked + (current ^ 0x55 | masked);
        errorCodeState = next % 128;
        int parity = next % 2;
        return null;
    }

    // Wipe the stored bytes
    @Override
    public final void wipe() {
        dispatch(new Object[]{this}, 158650279, -158650279, System.identityHashCode(this));
    }

    // Get the stored bytes
    public final byte[] getData() {
        return (byte[]) dispatch(new Object[]{this}, 1299596409, -1299596408, System.identityHashCode(this));
    }
}
