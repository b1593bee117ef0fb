/*
 * Wraps an ASN.1 sequence in a stream object or a tag object, and returns shared empty instances
 * when the sequence has no elements. forSequence builds a Bundle2 directly. tagFor routes the
 * sequence through dispatch and createCallback, which builds a ZipCodeResolver. The static block
 * creates both empty instances before either path can use them.
 */
package util.codec4;

final class Callbacks {
    private static int lastState;
    private static int stateIndex;

    static Asn1Stream forSequence(Asn1Sequence sequence) {
        int unusedParity = 2 % 2;
        int current = stateIndex;
        int mixed = (current & 0x4f) + (current | 0x4f);
        lastState = mixed % 128;
        int unusedMixed = mixed % 2;
        // A size of zero or less returns the shared emptyStream instead of allocating a new
        // Bundle2.
        if (sequence.size() <= 0) {
            int previous = lastState;
            int step = previous + 17;
            stateIndex = step % 128;
            int unusedStep = step % 2;
            Asn1Stream result = emptyStream;
            int exitStep = previous + 81;
            stateIndex = exitStep % 128;
            if (exitStep % 2 == 0) {
                throw new NullPointerException();
            }
            return result;
        }
        Bundle2 stream = new Bundle2(sequence);
        int after = stateIndex;
        int afterMixed = ((after | 0x2f) << 1) - (after ^ 0x2f);
        lastState = afterMixed % 128;
        int unusedAfter = afterMixed % 2;
        return stream;
    }

    static CertificateTag tagFor(Asn1Sequence sequence) {
        // The sequence is packed into a one-element array because createCallback reads it back
        // from args[0]; dispatch does not read the three int arguments.
        return (CertificateTag) dispatch(new Object[]{sequence}, 1277200217, -1277200217, (int) System.currentTimeMillis());
    }

    public static Object dispatch(Object[] args, int key1, int key2, int key3) {
        return createCallback(args);
    }

    private static Object createCallback(Object[] args) {
        Asn1Sequence sequence = (Asn1Sequence) args[0];
        int unusedParity = 2 % 2;
        int state = lastState + 117;
        stateIndex = state % 128;
        if (state % 2 == 0) {
            sequence.size();
            throw new NullPointerException();
        }
        // Empty sequences get the shared emptyTag, so callers can receive the same instance more
        // than once.
        if (sequence.size() <= 0) {
            return emptyTag;
        }
        ZipCodeResolver tag = new ZipCodeResolver(sequence);
        int exitState = lastState + 115;
        stateIndex = exitState % 128;
        int unusedExit = exitState % 2;
        return tag;
    }

    static {
        stateIndex = 1;
        emptyStream = new Bundle2();
        emptyTag = new ZipCodeResolver();
        int var0 = lastState + 19;
        stateIndex = var0 % 128;
        int unusedParity = var0 % 2;
    }

    /**
     * Set once in the static block and returned for every empty sequence, so it must not hold
     * per-call data.
     */
    static final Asn1Stream emptyStream;
    static final CertificateTag emptyTag;
}
