/*
 * Holds an integer and a byte array and implements D1CWipeable. Each accessor, and wipe, puts this
 * into an argument array and calls dispatch, which picks a private handler. That handler reads a
 * field or passes the array to CodecUtil.dispatch.
 */
package util.response;

import util.codec10.CodecUtil;
import com.galtador.welrotec.d1.core.D1CWipeable;

public final class SecretHolder implements D1CWipeable {
    private static int errorCodeIndex = 1;
    private static int versionInfo;
    private final int declinedDetails;
    /**
     * Stored as passed in, with no copy, so the caller's array and this field are the same object.
     */
    private final byte[] transactionId;

    // Routes to one of the accessors below, chosen by opaque selector arithmetic.
    public static Object dispatch(Object[] args, int selectorA, int selectorB, int seed) {
        int notA = ~selectorA;
        int notSeed = ~seed;
        // The expression reduces to selectorA + selectorB, and seed cancels out: wipe passes
        // -510446354 and 510446354 for a sum of 0, getTransactionId sums to 1, and
        // getDeclinedDetails to 2.
        int selector = selectorA * -665 + selectorB * 334 + notA * -333
                + (~(notA | notSeed) | ~(selectorB | seed)) * 333
                + (~(notA | seed) | ~(selectorB | notSeed)) * 333;
        // Any sum other than 1 or 2 falls through to the wipe handler.
        if (selector != 1) {
            if (selector != 2) {
                return wipeTransactionId(args);
            }
            return readDeclinedDetails(args);
        }
        return readTransactionId(args);
    }

    public SecretHolder(int declinedDetails2, byte[] transactionId2) {
        this.declinedDetails = declinedDetails2;
        this.transactionId = transactionId2;
    }

    private static Object readDeclinedDetails(Object[] args) {
        SecretHolder holder = (SecretHolder) args[0];
        int opaque = 2 % 2;
        int state = SecretHolder.versionInfo;
        // counter equals versionInfo + 85; versionInfo stays even, so counter is odd and the throw
        // is skipped.
        int counter = (state & 0x55) + (state | 0x55);
        int index = counter % 128;
        errorCodeIndex = index;
        int parity = counter % 2;
        int declinedDetails = holder.declinedDetails;
        if (parity == 0) {
            throw new NullPointerException();
        }
        // next is index + 35; on the first call index is 85, so next is 120 and versionInfo stays
        // even, which keeps every handler's parity check from throwing.
        int next = -2 - ~((index & 0x24) + (index | 0x24));
        SecretHolder.versionInfo = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        return declinedDetails;
    }

    private static Object readTransactionId(Object[] args) {
        SecretHolder holder = (SecretHolder) args[0];
        int opaque = 2 % 2;
        int state = SecretHolder.versionInfo;
        // Reduces to versionInfo + 111, which is odd, so the stored array itself is returned.
        int counter = ((state | 0x70) << 1) - (state ^ 0x70) - 1;
        errorCodeIndex = counter % 128;
        int parity = counter % 2;
        byte[] transactionId = holder.transactionId;
        if (parity == 0) {
            throw new NullPointerException();
        }
        return transactionId;
    }

    private static Object wipeTransactionId(Object[] args) {
        Object[] wipeArgs = new Object[1];
        SecretHolder holder = (SecretHolder) args[0];
        int opaque = 2 % 2;
        System.identityHashCode(holder);
        System.identityHashCode(holder);
        wipeArgs[0] = holder.transactionId;
        // Passes the stored array itself to CodecUtil.dispatch, so whatever that call does to its
        // contents shows in later getTransactionId results.
        CodecUtil.dispatch(wipeArgs, -1285899049, 1285899050, (int) System.currentTimeMillis());
        int state = SecretHolder.versionInfo;
        // Reduces to versionInfo + 105, which is odd, so null is returned.
        int counter = (state ^ 0x69) - ~((state & 0x69) << 1) - 1;
        errorCodeIndex = counter % 128;
        if (counter % 2 == 0) {
            throw new ArithmeticException();
        }
        return null;
    }

    @Override
    public final void wipe() {
        dispatch(new Object[]{this}, -510446354, 510446354, System.identityHashCode(this));
    }

    public final byte[] getTransactionId() {
        return (byte[]) dispatch(new Object[]{this}, -935024606, 935024607, System.identityHashCode(this));
    }

    public final int getDeclinedDetails() {
        return ((Integer) dispatch(new Object[]{this}, -273543555, 273543557, System.identityHashCode(this)))
                .intValue();
    }
}
