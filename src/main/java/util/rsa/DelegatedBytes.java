/*
 * Couples a ByteSource delegate with a private copy of a byte array. getBytes returns the stored
 * array, and getDelegate fetches the delegate through dispatch, which ignores its int arguments.
 * Both reads also advance the shared static counters.
 */
package util.rsa;

import util.base.ByteSource;

public final class DelegatedBytes implements ByteSource {

    // Counters that only drive the dummy control-flow checks.
    private static int errorCode = 1;
    private static int versionInfo;
    private byte[] bytes;
    private ByteSource delegate;

    public static Object dispatch(Object[] args, int a, int b, int c) {
        DelegatedBytes obj = (DelegatedBytes) args[0];
        int errs = 2 % 2;
        int state = versionInfo;
        errorCode = (state + 31) % 128;
        ByteSource result = obj.delegate;
        // (state & 0x15) + (state | 0x15) is state + 21, so errorCode ends at (versionInfo + 21) %
        // 128, overwriting the value set above.
        errorCode = ((state & 0x15) + (state | 0x15)) % 128;
        return result;
    }

    public final ByteSource getDelegate() {
        return (ByteSource) dispatch(new Object[]{this}, -1800915612, 1800915612, System.identityHashCode(this));
    }

    public final byte[] getBytes() {
        int errs = 2 % 2;
        int state = versionInfo;
        int a = (state | 0x1d) << 1;
        int b = state ^ 0x1d;
        errorCode = (a - b) % 128;
        byte[] result = bytes;
        int next = state + 97;
        errorCode = next % 128;
        if ((next & 1) == 0) {
            throw new NullPointerException();
        }
        return result;
    }

    private DelegatedBytes(ByteSource delegate, byte[] bytes, int offset, int length) {
        super();
        this.bytes = new byte[length];
        this.delegate = delegate;
        System.arraycopy(bytes, 0, this.bytes, 0, length);
    }

    public DelegatedBytes(ByteSource delegate, byte[] bytes) {
        // Copies the whole array, so both the delegate and the byte copy are fixed at
        // construction.
        this(delegate, bytes, 0, bytes.length);
    }
}
