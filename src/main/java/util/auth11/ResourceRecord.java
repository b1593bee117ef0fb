package util.auth11;

import util.algorithms.KeySpec2;
import util.codec4.Asn1Object;
import util.codec4.Asn1Sequence;
import util.codec4.Asn1Stream;
import util.codec4.ElementArray;
import util.codec4.LongValue;
import util.codec4.TextCodec;

/**
 * Parameters of a multi-tree key: version 0, the total height, the number of layers and the tree
 * digest, encoded as a four-element sequence.
 */
public final class ResourceRecord extends Asn1Object {
    private final LongValue version;
    private final int height;
    private final int layers;
    private final KeySpec2 treeDigest;

    public ResourceRecord(int height, int layers, KeySpec2 treeDigest) {
        this.version = new LongValue(0L);
        this.height = height;
        this.layers = layers;
        this.treeDigest = treeDigest;
    }

    private ResourceRecord(Asn1Stream stream) {
        this.version = LongValue.getInstance(stream.get(0));
        this.height = LongValue.getInstance(stream.get(1)).intValue();
        this.layers = LongValue.getInstance(stream.get(2)).intValue();
        this.treeDigest = KeySpec2.getErrorCode(stream.get(3));
    }

    /** A ResourceRecord, or the sequence of one, as a ResourceRecord; null stays null. */
    public static ResourceRecord find(Object value) {
        if (value == null || value instanceof ResourceRecord) {
            return (ResourceRecord) value;
        }
        return new ResourceRecord(Asn1Stream.valueOf(value));
    }

    /**
     * args[0]: the record; returns its number of layers.
     */
    public static Object dispatch(Object[] args, int first, int second, int third) {
        return Integer.valueOf(((ResourceRecord) args[0]).layers);
    }

    public final int identifier() {
        return height;
    }

    public final KeySpec2 keyInfo() {
        return treeDigest;
    }

    @Override
    public final TextCodec mask() {
        Asn1Sequence elements = new Asn1Sequence();
        elements.add(version);
        elements.add(new LongValue(height));
        elements.add(new LongValue(layers));
        elements.add(treeDigest);
        return new ElementArray(elements);
    }
}
