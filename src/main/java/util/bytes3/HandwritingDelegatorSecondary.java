/*
 * Adds three ints to the base request's byte form: the leaf index at offset 16, the chain index at
 * 20 and the step index at 24, each four bytes wide. SecondaryDelegatorBuilder collects the
 * values, each starting at 0. getAllowedHandwritingDelegatePackageName copies them into a new
 * address that cannot change afterward.
 */
package util.bytes3;

import util.codec8.IntByteConverter;

/** Address of one hash step of a one-time signature: leaf, chain and step within the chain. */
final class HandwritingDelegatorSecondary extends Request2 {
    private final int leafIndex;

    private final int chainIndex;

    private final int stepIndex;

    /**
     * Keys 1422740333/-1422740332 give the leaf index, any other keys the chain index.
     */
    public static Object D1CCallback(Object[] data, int selector, int selectorComplement, int hash) {
        HandwritingDelegatorSecondary address = (HandwritingDelegatorSecondary) data[0];
        // Only the selector is compared; selectorComplement and hash are ignored, so any other
        // selector, whatever its complement, yields the chain index.
        return Integer.valueOf(selector == 1422740333 ? address.leafIndex : address.chainIndex);
    }

    private HandwritingDelegatorSecondary(SecondaryDelegatorBuilder builder) {
        super(builder);
        this.leafIndex = builder.leafIndex;
        this.chainIndex = builder.chainIndex;
        this.stepIndex = builder.stepIndex;
    }

    protected final int getLocationInSurface() {
        return stepIndex;
    }

    @Override
    protected final byte[] openContextMenu() {
        byte[] bytes = super.openContextMenu();
        // These writes come after the base bytes are produced, so they overwrite whatever the base
        // placed at offsets 16 through 27; the array must reach offset 27.
        IntByteConverter.writeIntBig(this.leafIndex, bytes, 16);
        IntByteConverter.writeIntBig(this.chainIndex, bytes, 20);
        IntByteConverter.writeIntBig(this.stepIndex, bytes, 24);
        return bytes;
    }

    protected static final class SecondaryDelegatorBuilder extends RequestBuilder2<SecondaryDelegatorBuilder> {
        private int leafIndex = 0;

        private int chainIndex = 0;

        private int stepIndex = 0;

        /**
         * args: the builder and a chain index; sets it and returns the builder.
         */
        public static Object D1CCallback(Object[] data, int selector, int selectorComplement, int hash) {
            SecondaryDelegatorBuilder builder = (SecondaryDelegatorBuilder) data[0];
            // data[1] must be an Integer: another type fails the cast, and null fails on unboxing.
            builder.chainIndex = ((Integer) data[1]).intValue();
            return builder;
        }

        protected SecondaryDelegatorBuilder() {
            super(0);
        }

        protected final SecondaryDelegatorBuilder setAudience(int leafIndex) {
            this.leafIndex = leafIndex;
            return this;
        }

        protected final SecondaryDelegatorBuilder build(int stepIndex) {
            this.stepIndex = stepIndex;
            return this;
        }

        @Override
        protected final SecondaryDelegatorBuilder setIsHandwritingDelegate() {
            // Returns this unchanged so chained base-builder calls keep the subclass type.
            return this;
        }

        @Override
        protected final Request2 getAllowedHandwritingDelegatePackageName() {
            return new HandwritingDelegatorSecondary(this);
        }
    }
}
