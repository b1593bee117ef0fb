package util.keyinfo;

import java.io.IOException;

import util.algorithms.KeySpec2;
import util.codec4.Asn1Object;
import util.codec4.Asn1Sequence;
import util.codec4.Asn1Stream;
import util.codec4.ByteMessage;
import util.codec4.ElementArray;
import util.codec4.MaskProvider;
import util.codec4.TextCodec;

/** A public key as it is encoded: the key's algorithm identifier and the key itself as a bit string. */
public class EncodedKey extends Asn1Object {
    private final KeySpec2 algorithm;
    private final ByteMessage keyData;

    public EncodedKey(KeySpec2 algorithm, MaskProvider publicKey) throws IOException {
        this.algorithm = algorithm;
        this.keyData = new ByteMessage(publicKey);
    }

    public EncodedKey(KeySpec2 algorithm, byte[] publicKey) {
        this.algorithm = algorithm;
        this.keyData = new ByteMessage(publicKey);
    }

    private EncodedKey(Asn1Stream sequence) {
        if (sequence.size() != 2) {
            throw new IllegalArgumentException("Bad sequence size: " + sequence.size());
        }
        this.algorithm = KeySpec2.getErrorCode(sequence.get(0));
        this.keyData = ByteMessage.from(sequence.get(1));
    }

    /** An EncodedKey, or the sequence (or its encoding) of one, as an EncodedKey. */
    public static EncodedKey getCode(Object value) {
        if (value == null || value instanceof EncodedKey) {
            return (EncodedKey) value;
        }
        return new EncodedKey(Asn1Stream.valueOf(value));
    }

    /**
     * args[0]: the EncodedKey; returns its algorithm identifier.
     */
    public static Object dispatch(Object[] args, int first, int second, int third) {
        return ((EncodedKey) args[0]).algorithm;
    }

    public final ByteMessage messages() {
        return keyData;
    }

    /** The key itself, decoded from the bit string. */
    public final TextCodec payload() throws IOException {
        return TextCodec.getText(keyData.getOctets());
    }

    @Override
    public TextCodec mask() {
        Asn1Sequence sequence = new Asn1Sequence(2);
        sequence.add(algorithm);
        sequence.add(keyData);
        return new ElementArray(sequence);
    }
}
