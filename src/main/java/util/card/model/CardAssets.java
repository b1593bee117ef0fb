/*
 * Holds two strings beside what TitledLabel keeps and hands them out through one static dispatch
 * routine. Each getter passes a fixed selector pair: getDigitalCardId gets keyframes, which is set
 * from manifestIds, and cardAsset falls through to getManifestIds for converter, which is set from
 * packageName. Both paths rewrite the shared static counter and version mod 128.
 */
package util.card.model;

public final class CardAssets extends TitledLabel {
    private static int counter = 1;
    private static int version;

    private final String converter;
    private final String keyframes;

    // Returns one of the two fields, chosen by a checksum over the arguments.
    public static Object dispatch(Object[] args, int p, int q, int r) {
        // The bitwise terms always add up to -2 - (p + q), so the whole test reduces to p + q != 1
        // and r plays no part. -1465313382 + 1465313382 = 0 takes this branch, while cardAsset's
        // pair sums to 1.
        if (p * 306 + 610 + q * 306 + (~(p | q) | ~(p | r)) * 305 + (~(p | ~r) | ~q) * 305 != 1) {
            CardAssets cardAssets = (CardAssets) args[0];
            int unused = 2 % 2;
            int current = counter;
            // Equals current + 27: the XOR plus twice the AND adds 0x1c, and then one is
            // subtracted.
            int next = (current ^ 0x1c) + ((current & 0x1c) << 1) - 1;
            version = next % 128;
            int parity = next % 2;
            String keyframes = cardAssets.keyframes;
            int mixed = current & ~0x67 | ~current & 0x67;
            int doubled = -(-((current & 0x67) << 1));
            int sum = ((mixed | doubled) << 1) - (doubled ^ mixed);
            version = sum % 128;
            int parityAfter = sum % 2;
            return keyframes;
        }
        return getManifestIds(args);
    }

    /**
     * Passes name before adjustId to TitledLabel, the reverse of this constructor's parameter
     * order.
     */
    public CardAssets(String adjustId, String name, String packageName, String manifestIds) {
        super(name, adjustId);
        converter = packageName;
        keyframes = manifestIds;
    }

    private static Object getManifestIds(Object[] args) {
        CardAssets cardAssets = (CardAssets) args[0];
        int unused = 2 % 2;
        int current = version;
        int next = (current & 0x75) + (current | 0x75);
        int reduced = next % 128;
        counter = reduced;
        int parity = next % 2;
        String converter = cardAssets.converter;
        if (parity == 0) {
            throw new NullPointerException();
        }
        int low = reduced & 9;
        int rest = (reduced | 9) & ~low;
        int carry = -(-(low << 1));
        int sum = ((rest | carry) << 1) - (rest ^ carry);
        version = sum % 128;
        int parityAfter = sum % 2;
        return converter;
    }

    public final String getDigitalCardId() {
        return (String) dispatch(new Object[]{this}, -1465313382, 1465313382, System.identityHashCode(this));
    }

    public final String cardAsset() {
        return (String) dispatch(new Object[]{this}, -1837599615, 1837599616, System.identityHashCode(this));
    }
}
