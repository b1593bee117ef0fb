/*
 * Converts a key between its arrays and a nested sequence. The public constructor stores the
 * arrays as given. The private constructor reads elements 1 to 6 back into arrays, and D1CCallback
 * picks between the two paths. mask writes version 1 followed by the same six elements. Paired
 * helpers handle the shapes: matrix and matrixOf map a short[][] to and from a sequence of octet
 * strings, one per row, and cube and cubeOf map a short[][][] to and from a sequence of such
 * matrices.
 */
package util.auth11;

import util.codec4.Asn1Object;
import util.codec4.Asn1Sequence;
import util.codec4.Asn1Stream;
import util.codec4.ByteArrayBody;
import util.codec4.ByteSourceFactory;
import util.codec4.ElementArray;
import util.codec4.LongValue;
import util.codec4.MaskProvider;
import util.codec4.TextCodec;
import util.codec5.ArrayConverter;
import util.state2.CardState;

/**
 * A multivariate (Rainbow) private key as encoded: version 1, the inverse of the first affine
 * map and its translation, the same for the second map, the vinegar counts and the layers, each
 * layer as its two counts and its alpha, beta, gamma and eta coefficients. Coefficients are one
 * byte each.
 */
public final class ResourceBundle extends Asn1Object {
    private final short[][] a1inv;
    private final short[] b1;
    private final short[][] a2inv;
    private final short[] b2;
    private final int[] vi;
    private final CardState[] layers;

    /**
     * The arrays are stored by reference, and the getters below return them the same way, so any
     * change a caller makes alters this key.
     */
    public ResourceBundle(short[][] a1inv, short[] b1, short[][] a2inv, short[] b2, int[] vi, CardState[] layers) {
        this.a1inv = a1inv;
        this.b1 = b1;
        this.a2inv = a2inv;
        this.b2 = b2;
        this.vi = vi;
        this.layers = layers;
    }

    /**
     * Reading starts at element 1, because element 0 holds the version number that mask writes.
     */
    private ResourceBundle(Asn1Stream sequence) {
        this.a1inv = matrixOf(sequence.get(1));
        this.b1 = ArrayConverter.toShorts(octets(sequence.get(2)));
        this.a2inv = matrixOf(sequence.get(3));
        this.b2 = ArrayConverter.toShorts(octets(sequence.get(4)));
        byte[] counts = octets(sequence.get(5));
        this.vi = new int[counts.length];
        for (int i = 0; i < counts.length; i++) {
            // & 0xff reads each count as unsigned, so the byte 0xC8 gives 200 rather than -56.
            vi[i] = counts[i] & 0xff;
        }
        Asn1Stream layerList = Asn1Stream.valueOf(sequence.get(6));
        this.layers = new CardState[layerList.size()];
        for (int l = 0; l < layers.length; l++) {
            Asn1Stream layer = Asn1Stream.valueOf(layerList.get(l));
            // Each layer entry gives its two counts as one-byte strings, of which only byte 0 is
            // read, followed by alpha, beta, the matrix and the vector, in the same order as
            // mask's entry.
            layers[l] = new CardState(octets(layer.get(0))[0], octets(layer.get(1))[0], cubeOf(layer.get(2)),
                    cubeOf(layer.get(3)), matrixOf(layer.get(4)), ArrayConverter.toShorts(octets(layer.get(5))));
        }
    }

    /**
     * args[0]: a ResourceBundle, or the sequence of one; returns it as a ResourceBundle.
     */
    public static Object D1CCallback(Object[] args, int first, int second, int hash) {
        // Only args[0] is read; first, second and hash play no part in the result.
        Object value = args[0];
        if (value == null || value instanceof ResourceBundle) {
            return value;
        }
        // Anything other than null or an existing instance goes through Asn1Stream.valueOf, which
        // decides what counts as a sequence.
        return new ResourceBundle(Asn1Stream.valueOf(value));
    }

    public short[][] setOnTouchListener() {
        return a1inv;
    }

    public short[] performContextClick() {
        return b1;
    }

    public short[][] startActionMode() {
        return a2inv;
    }

    public short[] setOnKeyListener() {
        return b2;
    }

    public int[] setRevealOnFocusHint() {
        return vi;
    }

    public CardState[] showContextMenu() {
        return layers;
    }

    @Override
    public TextCodec mask() {
        Asn1Sequence sequence = new Asn1Sequence();
        // Version 1 comes first, then elements 1 to 6 in the order the private constructor reads
        // them.
        sequence.add(new LongValue(1L));
        sequence.add(matrix(a1inv));
        sequence.add(new ByteArrayBody(ArrayConverter.toBytes(b1)));
        sequence.add(matrix(a2inv));
        sequence.add(new ByteArrayBody(ArrayConverter.toBytes(b2)));
        byte[] counts = new byte[vi.length];
        for (int i = 0; i < vi.length; i++) {
            // (byte) keeps the low 8 bits, so a count of 200 is written as 0xC8 and read back as
            // 200, while 256 is written and read back as 0.
            counts[i] = (byte) vi[i];
        }
        sequence.add(new ByteArrayBody(counts));
        Asn1Sequence layerList = new Asn1Sequence();
        for (CardState layer : layers) {
            short[][][] alpha = layer.getFirstCube();
            short[][][] beta = layer.getSecondCube();
            // viNext comes from CardState.dispatch applied to this layer alone, and its result is
            // unboxed from an Integer.
            int viNext = ((Integer) CardState.dispatch(new Object[]{layer}, -1447919337, 1447919337, System.identityHashCode(layer))).intValue();
            // This is the number of rows in beta's first plane, or 0 when beta has no planes; a
            // beta of 4 planes of 6 by 6 gives 6.
            int viThis = beta.length > 0 ? beta[0].length : 0;
            Asn1Sequence entry = new Asn1Sequence();
            // Each count is written as a single byte, which the reading side takes back through
            // its [0] index.
            entry.add(new ByteArrayBody(new byte[]{(byte) viThis}));
            entry.add(new ByteArrayBody(new byte[]{(byte) viNext}));
            entry.add(cube(alpha));
            entry.add(cube(beta));
            entry.add(matrix(layer.getMatrix()));
            entry.add(new ByteArrayBody(ArrayConverter.toBytes(layer.getVector())));
            layerList.add(new ElementArray(entry));
        }
        sequence.add(new ElementArray(layerList));
        return new ElementArray(sequence);
    }

    private static byte[] octets(MaskProvider value) {
        return ByteSourceFactory.getInstance(value).getOctets();
    }

    private static MaskProvider matrix(short[][] rows) {
        Asn1Sequence sequence = new Asn1Sequence();
        // Each row becomes its own octet string, so rows of different lengths keep their lengths.
        for (short[] row : rows) {
            sequence.add(new ByteArrayBody(ArrayConverter.toBytes(row)));
        }
        return new ElementArray(sequence);
    }

    private static MaskProvider cube(short[][][] planes) {
        Asn1Sequence sequence = new Asn1Sequence();
        for (short[][] plane : planes) {
            sequence.add(matrix(plane));
        }
        return new ElementArray(sequence);
    }

    private static short[][] matrixOf(MaskProvider value) {
        Asn1Stream rows = Asn1Stream.valueOf(value);
        // One row is built per element, each as long as its stored octets, which gives a ragged
        // array; an empty sequence gives an array with no rows.
        short[][] result = new short[rows.size()][];
        for (int i = 0; i < result.length; i++) {
            result[i] = ArrayConverter.toShorts(octets(rows.get(i)));
        }
        return result;
    }

    private static short[][][] cubeOf(MaskProvider value) {
        Asn1Stream planes = Asn1Stream.valueOf(value);
        // The inverse of cube: one matrix is built per plane element, in order.
        short[][][] result = new short[planes.size()][][];
        for (int i = 0; i < result.length; i++) {
            result[i] = matrixOf(planes.get(i));
        }
        return result;
    }
}
