/*
 * Holds a KeyParams identifier and optional parameters. getErrorCode builds one from a parsed
 * sequence, and mask encodes it back as a sequence of one or two elements.
 */
package util.algorithms;

import util.codec4.Asn1Object;
import util.codec4.Asn1Sequence;
import util.codec4.Asn1Stream;
import util.codec4.ElementArray;
import util.codec4.KeyParams;
import util.codec4.MaskProvider;
import util.codec4.TextCodec;

/** Algorithm identifier: an object identifier with optional parameters. */
public class KeySpec2 extends Asn1Object {
    private final KeyParams params;

    private final MaskProvider parameters;

    public KeySpec2(KeyParams params) {
        this(params, null);
    }

    public KeySpec2(KeyParams params, MaskProvider parameters) {
        this.params = params;
        this.parameters = parameters;
    }

    public static KeySpec2 getErrorCode(Object value) {
        // Null and existing instances come back unchanged; anything else is read as a sequence
        // whose first element is the identifier and whose second, if present, is the parameters.
        if (null == value || value instanceof KeySpec2) {
            return (KeySpec2) value;
        }
        Asn1Stream stream = Asn1Stream.valueOf(value);
        return new KeySpec2((KeyParams) KeyParams.dispatch(new Object[]{stream.get(0)}, 0, 0, 0),
                stream.size() > 1 ? stream.get(1) : null);
    }

    public final KeyParams getParams() {
        return params;
    }

    @Override
    public TextCodec mask() {
        Asn1Sequence sequence = new Asn1Sequence(2);
        sequence.add(params);
        // Leaving out null parameters gives a one-element sequence rather than an empty slot.
        if (null != parameters) {
            sequence.add(parameters);
        }
        return new ElementArray(sequence);
    }
}
