/*
 * Builds and serializes a request that carries three ints. DelegateBuilder collects two of them
 * through chained setters, and the private constructor copies them in: the builder's elegantLength
 * becomes insetsCaps, and targetLogout is fixed at 0. openContextMenu then writes all three into
 * the byte array that Request2 produces. Reads go through static dispatch methods whose selector
 * arithmetic picks an accessor. Both classes also advance two static counters, errorCode and
 * version, on each call; all instances share them, and several methods throw when a counter sum
 * comes out even.
 */
package util.bytes3;

import util.codec8.IntByteConverter;

final  class HandwritingDelegate  extends Request2 {
    /**
     * Copied from the builder's elegantLength through DelegateBuilder.dispatch key 1.
     */
    private final int insetsCaps;
    private final int shrinkableTouchscreen;
    /**
     * Always 0 from the shown constructor, yet still serialized.
     */
    private final int targetLogout;

    // Every key combination leads to the shrinkableTouchscreen accessor.
    public static Object dispatch(Object[] data, int selector, int selectorComplement, int hash) {
        // The key arguments are ignored; data[0] must be a HandwritingDelegate or the cast fails.
        return readShrinkable(data);
    }

    private static int errorCode = 1;
    private static int version;

    private static Object readShrinkable(Object[] data) {
        HandwritingDelegate handwritingDelegate = (HandwritingDelegate) data[0];
        int i = 2 % 2;
        int state = version;
        // (a & b) + (a | b) equals a + b, so this is version + 71; with version 0, errorCode
        // becomes 71.
        int mixed = (state & 71) + (71 | state);
        errorCode = mixed % 128;
        int parity = mixed % 2;
        int value = handwritingDelegate.shrinkableTouchscreen;
        int next = state + 125;
        errorCode = next % 128;
        // Throws when version + 125 is even, that is whenever version is odd; otherwise the field
        // value is returned boxed.
        if (next % 2 == 0) {
            throw new ArithmeticException();
        }
        return value;
    }

    /**
     * marker is unused; it only makes this constructor distinct from the private one it delegates
     * to.
     */
    HandwritingDelegate(DelegateBuilder delegateBuilder, byte marker) {
        this(delegateBuilder);
    }

    protected final int getHandwritingBoundsOffsetRight() {
        Object requestedOffset = dispatch(new Object[]{this}, 1608077155, -1608077155, System.identityHashCode(this));
        return ((Integer) requestedOffset).intValue();
    }

    protected final int getHandwritingBoundsOffsetBottom() {
        int i = 2 % 2;
        int state = version;
        // (a ^ b) + ((a & b) << 1) is ordinary addition, here version + 33.
        int mixed = (state ^ 33) + ((state & 33) << 1);
        errorCode = mixed % 128;
        int parity = mixed % 2;
        int value = this.insetsCaps;
        int next = (state ^ 23) + ((state & 23) << 1);
        errorCode = next % 128;
        // next is version + 23, so the exception is thrown for odd version.
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
        return value;
    }

    @Override
    protected final byte[] openContextMenu() {
        int i = 2 % 2;
        int state = errorCode;
        // Same addition identity: version becomes (errorCode + 15) % 128 here and (errorCode +
        // 125) % 128 after the writes.
        int mixed = (state & 15) + (state | 15);
        version = mixed % 128;
        int parity = mixed % 2;

        // Writes the three ints into the serialized form at offsets 16, 20 and 24.
        byte[] original = super.openContextMenu();
        IntByteConverter.writeIntBig(this.targetLogout, original, 16);
        IntByteConverter.writeIntBig(this.insetsCaps, original, 20);
        IntByteConverter.writeIntBig(this.shrinkableTouchscreen, original, 24);
        int state2 = errorCode;
        int mixed2 = (state2 ^ 125) + ((state2 & 125) << 1);
        version = mixed2 % 128;
        int parity2 = mixed2 % 2;
        return original;
    }

    private HandwritingDelegate(DelegateBuilder delegateBuilder) {
        super(delegateBuilder);
        this.targetLogout = 0;
        // Key = selector + complement = 1232293604 - 1232293603 = 1, so case 1 returns the
        // builder's elegantLength; the millisecond hash does not change the key.
        Object obj = DelegateBuilder.dispatch(new Object[]{delegateBuilder}, 1232293604, -1232293603, (int) System.currentTimeMillis());
        this.insetsCaps = ((Integer) obj).intValue();
        // Values are copied once, so builder changes after construction do not reach this object.
        this.shrinkableTouchscreen = delegateBuilder.shrinkableTouchscreen;
    }

    protected static final class DelegateBuilder extends RequestBuilder2 {
        private static int errorCode = 1;
        private static int version;
        private int elegantLength = 0;
        private int shrinkableTouchscreen = 0;

        // The key arguments select which accessor runs.
        public static Object dispatch(Object[] data, int selector, int selectorComplement, int hash) {
            // The switch value reduces to selector + selectorComplement. The two bitwise-select
            // terms always add up to selectorComplement + ~selector, and the multiples of 959
            // cancel, so hash has no effect. Example: 1908007257 + (-1908007255) = 2 picks unwrap.
            switch ((selector * 960) + (selectorComplement * (-1917)) + ((~(~selectorComplement | ~hash) | ~(selector | hash)) * 959) + (~selectorComplement * (-959)) + ((~(selector | ~hash) | ~(~selectorComplement | hash)) * 959)) {
                case 1:
                    DelegateBuilder delegateBuilder = (DelegateBuilder) data[0];
                    int i = 2 % 2;
                    int state = errorCode;
                    int mixed = (state & 59) + (state | 59);
                    version = mixed % 128;
                    int parity = mixed % 2;
                    int length = delegateBuilder.elegantLength;
                    int next = (state & 17) + (state | 17);
                    version = next % 128;
                    int nextParity = next % 2;
                    return Integer.valueOf(length);
                case 2:
                    return unwrap(data);
                default:
                    // Any other key, such as 0 from setIsHandwritingDelegate, goes to resolve.
                    return resolve(data);
            }
        }

        private static Object unwrap(Object[] args) {
            DelegateBuilder builder = (DelegateBuilder) args[0];
            int i = 2 % 2;
            int state = version;
            // mixed is version + 103; the method throws when that sum is even.
            int mixed = (state & 103) + (103 | state);
            int reduced = mixed % 128;
            errorCode = reduced;
            if (mixed % 2 == 0) {
                throw new ArithmeticException();
            }
            reduced += 81;
            version = reduced % 128;
            int parity = reduced % 2;
            return builder;
        }

        private static Object resolve(Object[] args) {
            Object[] forwarded = new Object[1];
            DelegateBuilder builder = (DelegateBuilder) (forwarded[0] = (DelegateBuilder) args[0]);
            int i = 2 % 2;
            int state = errorCode;
            int mixed = (state ^ 9) + ((state & 9) << 1);
            version = mixed % 128;
            int parity = mixed % 2;
            // Re-dispatches with key 2 on a fresh array, so unwrap hands back the same builder.
            DelegateBuilder result = (DelegateBuilder) dispatch(forwarded, 1908007257, -1908007255, System.identityHashCode(builder));
            int next = version + 31;
            errorCode = next % 128;
            if (next % 2 == 0) {
                throw new NullPointerException();
            }
            return result;
        }

        protected DelegateBuilder() {
            super(2);
        }

        @Override
        protected final RequestBuilder2 setIsHandwritingDelegate() {
            // Key 1031099848 - 1031099848 = 0 falls to resolve, which returns this builder.
            return (RequestBuilder2) dispatch(new Object[]{this}, 1031099848, -1031099848, System.identityHashCode(this));
        }

        private DelegateBuilder asBuilder() {
            return (DelegateBuilder) dispatch(new Object[]{this}, 1908007257, -1908007255, System.identityHashCode(this));
        }

        @Override
        protected final Request2 getAllowedHandwritingDelegatePackageName() {
            int i = 2 % 2;
            // Builds from the builder's current values, so readAll and getAudience must run before
            // this call.
            Request2 request2 = new HandwritingDelegate(this, (byte) 0);
            int next = version + 17;
            errorCode = next % 128;
            if (next % 2 == 0) {
                throw new NullPointerException();
            }
            return request2;
        }

        protected final DelegateBuilder readAll(int shrinkableTouchscreen) {
            int i = 2 % 2;
            int mixed = errorCode + 63;
            int reduced = mixed % 128;
            version = reduced;
            int parity = mixed % 2;
            // Stored here and later copied into the request's shrinkableTouchscreen; returns this
            // for chaining.
            this.shrinkableTouchscreen = shrinkableTouchscreen;
            int next = (reduced ^ 97) + ((reduced & 97) << 1);
            errorCode = next % 128;
            if (next % 2 == 0) {
                throw new NullPointerException();
            }
            return this;
        }

        protected final DelegateBuilder getAudience(int elegantLength) {
            int i = 2 % 2;
            int mixed = errorCode + 21;
            int reduced = mixed % 128;
            version = reduced;
            int parity = mixed % 2;
            // Becomes the request's insetsCaps through dispatch key 1; returns this for chaining.
            this.elegantLength = elegantLength;
            int next = (reduced ^ 109) + ((reduced & 109) << 1);
            errorCode = next % 128;
            if (next % 2 == 0) {
                throw new ArithmeticException();
            }
            return this;
        }
    }
}
