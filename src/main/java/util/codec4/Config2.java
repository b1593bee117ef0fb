package util.codec4;

/** Reads the values of a stream one by one. */
final class Config2 {
    private final ByteReader reader;

    Config2(ByteReader reader) {
        this.reader = reader;
    }

    /**
     * args[0]: the parser; returns its next value, or null at the end.
     */
    public static Object dispatch(Object[] args, int first, int second, int third) {
        Config2 config = (Config2) args[0];
        return ByteReader.dispatch(new Object[]{config.reader}, first, second, third);
    }

    Asn1Sequence setPropertyName() {
        Asn1Sequence sequence = new Asn1Sequence();
        MaskProvider element;
        while ((element = (MaskProvider) dispatch(new Object[]{this}, 0, 0, 0)) != null) {
            sequence.add(element);
        }
        return sequence;
    }
}
