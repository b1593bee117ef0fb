/*
 * Models a three-element sequence made of a content-type identifier, the protecting algorithm and
 * the protected bytes. from accepts an existing instance or anything Asn1Stream can read, and mask
 * writes the fields in the same order from reads them.
 */
package util.decoders;

import util.algorithms.KeySpec2;
import util.codec4.Asn1Object;
import util.codec4.Asn1Sequence;
import util.codec4.Asn1Stream;
import util.codec4.ByteSourceFactory;
import util.codec4.ElementArray;
import util.codec4.KeyParams;
import util.codec4.TextCodec;

/** Keyed content of the handshake: its content-type identifier, the algorithm protecting it and the protected bytes, as a sequence in that order. */
public class KeyedDecoder extends Asn1Object {
    private final KeyParams parametersId;

    private final KeySpec2 algorithm;

    private final ByteSourceFactory keyData;

    public KeyedDecoder(KeyParams parametersId, KeySpec2 algorithm, ByteSourceFactory keyData) {
        this.parametersId = parametersId;
        this.algorithm = algorithm;
        this.keyData = keyData;
    }

    public static KeyedDecoder from(Object value) {
        if (null == value || value instanceof KeyedDecoder) {
            // Null and existing instances come back unchanged. Anything else goes through
            // Asn1Stream.valueOf and is read by position.
            return (KeyedDecoder) value;
        }
        Asn1Stream stream = Asn1Stream.valueOf(value);
        // The first element goes through KeyParams.dispatch with all selectors zero, and the
        // Object it returns is cast to KeyParams.
        return new KeyedDecoder((KeyParams) KeyParams.dispatch(new Object[]{stream.get(0)}, 0, 0, 0),
                KeySpec2.getErrorCode(stream.get(1)), ByteSourceFactory.getInstance(stream.get(2)));
    }

    /**
     * args[0]: the keyed content; returns its algorithm.
     */
    public static Object algorithmOf(Object[] args, int first, int second, int third) {
        // Only args[0] is used, and it must be a KeyedDecoder; the int parameters are ignored.
        return ((KeyedDecoder) args[0]).algorithm;
    }

    public final KeyParams getParametersId() {
        return parametersId;
    }

    public final ByteSourceFactory getKeyData() {
        return keyData;
    }

    @Override
    public TextCodec mask() {
        Asn1Sequence sequence = new Asn1Sequence(3);
        sequence.add(parametersId);
        sequence.add(algorithm);
        sequence.add(keyData);
        return new ElementArray(sequence);
    }
}
