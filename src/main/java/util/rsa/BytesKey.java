/*
 * Pairs an int value with a byte digest and compares keys by those two fields. equals and getBytes
 * both route through dispatch, which picks equalsImpl or getDigest from its int arguments.
 * hashCode combines the value with a hash of the digest. Each accessor also updates the shared
 * static counters errorCode and versionInfo.
 */
package util.rsa;

import util.codec8.CodecUtils;

public final class BytesKey {

    // Counters that only drive the dummy control-flow checks.
    private static int errorCode = 1;
    private static int versionInfo;
    private byte[] digest;
    private int value;
    private int extra;

    public static Object dispatch(Object[] args, int a, int b, int c) {
        int na = ~a;
        int nb = ~b;
        // The argument pair chosen by the caller selects the target method.
        if (a * 70 + b * -68 + (~(na | nb | c) | ~(a | b | c)) * 69 + (~(b | c) | (~(na | c) | ~(na | b))) * -69
                + ~(a | nb) * 69 != 1) {
            // The test above reduces to a + b != 1 for any c: the bitwise terms add up to 69 * (b
            // - a), leaving 70a - 68b + 69b - 69a. equals passes 590800875 and -590800875, which
            // sum to 0, so it lands here. getBytes passes a pair summing to 1 and reaches
            // getDigest.
            return equalsImpl(args);
        }
        return getDigest(args);
    }

    private static Object getDigest(Object[] args) {
        BytesKey key = (BytesKey) args[0];
        int errs = 2 % 2;
        int state = errorCode;
        int a = state & 0x15;
        int b = state | 0x15;
        versionInfo = (a + b) % 128;
        byte[] bytes = key.digest;
        if ((versionInfo & 1) != 0) {
            CodecUtils.copyBytes(bytes);
            throw new NullPointerException();
        }
        return CodecUtils.copyBytes(bytes);
    }

    private static Object equalsImpl(Object[] args) {
        boolean result = false;
        BytesKey me = (BytesKey) args[0];
        Object other = args[1];
        int errs = 2 % 2;
        int base = errorCode;
        int state = base + 103;
        versionInfo = state % 128;
        if ((state & 1) != 0) {
            throw new ArithmeticException();
        }
        // Any other type, and null, gives false.
        if (!(other instanceof BytesKey)) {
            return Boolean.FALSE;
        }
        BytesKey o = (BytesKey) other;
        if (o.value != me.value) {
            int next = ((base | 0x49) << 1) - (base ^ 0x49);
            int reduced = next % 128;
            versionInfo = reduced;
            if (next % 2 != 0) {
                result = true;
            }
            reduced += 3;
            errorCode = reduced % 128;
            if (reduced % 2 == 0) {
                throw new NullPointerException();
            }
            return result;
        }
        // When the values match, equality rests on the digests as compared by
        // CodecUtils.bytesEqual.
        return CodecUtils.bytesEqual(me.digest, o.digest);
    }

    @Override
    public final boolean equals(Object other) {
        return (Boolean) dispatch(new Object[]{this, other}, 590800875, -590800875, System.identityHashCode(this));
    }

    @Override
    public final int hashCode() {
        int errs = 2 % 2;
        int state = versionInfo;
        // ((s | 0x33) << 1) - (s ^ 0x33) equals s + 0x33, so errorCode becomes (versionInfo + 51)
        // % 128.
        int next = ((state | 0x33) << 1) - (state ^ 0x33);
        errorCode = next % 128;
        if ((next & 1) == 0) {
            CodecUtils.byteArrayHash(digest);
            throw new NullPointerException();
        }
        // XOR of value and the digest hash, built from the same two fields that equalsImpl
        // compares.
        int h = value ^ CodecUtils.byteArrayHash(digest);
        return h;
    }

    public final byte[] getBytes() {
        return (byte[]) dispatch(new Object[]{this}, -1301435452, 1301435453, System.identityHashCode(this));
    }

    public final int getValue() {
        int errs = 2 % 2;
        int state = errorCode;
        int s = ((state | 0x59) << 1) - (state ^ 0x59);
        int reduced = s % 128;
        versionInfo = reduced;
        if ((s & 1) != 0) {
            throw new NullPointerException();
        }
        int result = value;
        int next = ((reduced | 0x0d) << 1) - (reduced ^ 0x0d);
        errorCode = next % 128;
        return result;
    }

    private BytesKey(byte[] bytes, int value, int extra) {
        super();
        // The digest goes through CodecUtils.copyBytes instead of keeping the caller's array
        // reference.
        this.digest = CodecUtils.copyBytes(bytes);
        this.value = value;
        this.extra = -1;
    }

    public BytesKey(byte[] bytes, int value) {
        this(bytes, value, -1);
    }
}
