/*
 * Holds a header of two integers, a CardPane and a KeySpec2, and converts it to and from a
 * four-element ASN.1 sequence. Decoding starts at from, which hands the object to dispatch; a
 * non-null source is then read through Asn1Stream.valueOf and the private constructor. Encoding
 * starts at mask, and the fallback branch of dispatch writes the same four elements in the same
 * order, so indices 0 to 3 must stay aligned on both sides. Every accessor reads and rewrites the
 * static guard counters, which all instances share.
 */
package util.auth11;

import util.codec4.ByteArrayBody;
import util.codec4.ElementArray;
import util.codec4.LongValue;
import util.codec4.ByteSourceFactory;
import util.codec4.TextCodec;
import util.codec4.Asn1Stream;
import util.codec4.Asn1Sequence;
import util.codec4.Asn1Object;
import util.codec7.CardPane;
import util.algorithms.KeySpec2;

public final class EncodedHeader extends Asn1Object {
    // Counters that only steer branches which never run in practice.
    private static int guardCounter = 1;
    /**
     * Shared by all instances and threads without synchronization; each accessor writes one guard
     * value and later reads the other.
     */
    private static int guardState;
    private final int major;
    private final int minor;
    /**
     * The public constructor builds a new CardPane from the caller's bytes instead of storing the
     * caller's instance.
     */
    private final CardPane pane;
    private final KeySpec2 spec;

    // The three keys are folded into a selector; the fallback encodes the header.
    public static Object dispatch(Object[] objectArray, int code, int offset, int seed) {
        int notSeed = ~seed;
        // Selector values other than 1 and 2 fall through to the encoding branch below.
        switch (code * -949 + offset * -949 + (~(~offset | notSeed) | ~(~code | seed)) * 1900 + (~(notSeed | code) | ~(offset | seed)) * -950 + (~(code | seed) | ~(offset | notSeed)) * 950) {
            case 1: {
                return EncodedHeader.getPane(objectArray);
            }
            case 2: {
                return EncodedHeader.create(objectArray);
            }
        }
        // The encoding branch reads element 0 as the header; any other type fails with
        // ClassCastException.
        EncodedHeader encodedHeader = (EncodedHeader)objectArray[0];
        int zero = 2 % 2;
        Asn1Sequence asn1Sequence = new Asn1Sequence();
        asn1Sequence.add(new LongValue(encodedHeader.major));
        asn1Sequence.add(new LongValue(encodedHeader.minor));
        // The pane is written as an octet string of its bytes, which the private constructor turns
        // back into a CardPane through getOctets.
        asn1Sequence.add(new ByteArrayBody(encodedHeader.pane.toBytes()));
        asn1Sequence.add(encodedHeader.spec);
        ElementArray elementArray = new ElementArray(asn1Sequence);
        int state = EncodedHeader.guardState;
        // (a & b) + (a | b) equals a + b, so this is guardState + 57; from guardState 0 it sets
        // guardCounter to 57.
        int step = (state & 0x39) + (state | 0x39);
        guardCounter = step % 128;
        int parity = step % 2;
        return elementArray;
    }

    private static Object create(Object[] objectArray) {
        Object object = objectArray[0];
        Object source = object;
        int zero = 2 % 2;
        int counter = guardCounter;
        // The step reduces to guardCounter + 75, and nullStep below reduces to state + 49; from
        // guardCounter 1 they give 76 and 125, so a null argument returns null instead of
        // throwing.
        int step = (counter ^ 0x4b) + ((counter & 0x4b) << 1);
        int state = step % 128;
        guardState = state;
        int parity = step % 2;
        if (source != null) {
            // A non-null source is converted with Asn1Stream.valueOf and decoded by the private
            // constructor, whatever its type.
            return new EncodedHeader(Asn1Stream.valueOf(source));
        }
        int nullStep = ((state | 0x31) << 1) - (state ^ 0x31);
        guardCounter = nullStep % 128;
        if (nullStep % 2 == 0) {
            throw new NullPointerException();
        }
        return null;
    }

    private static Object getPane(Object[] objectArray) {
        EncodedHeader encodedHeader = (EncodedHeader)objectArray[0];
        int zero = 2 % 2;
        int counter = guardCounter;
        // Reduces to guardCounter + 83; with guardCounter 1 this gives 84, which is even, so the
        // pane is returned.
        int step = ((counter | 0x53) << 1) - (counter ^ 0x53);
        guardState = step % 128;
        int parity = step % 2;
        CardPane pane = encodedHeader.pane;
        if (parity != 0) {
            throw new NullPointerException();
        }
        return pane;
    }

    public static EncodedHeader from(Object object) {
        // The argument is wrapped as the single array element, which is the shape every dispatch
        // branch reads, and the result is cast back to EncodedHeader.
        return (EncodedHeader)EncodedHeader.dispatch(new Object[]{object}, -665191354, 665191356, (int)System.currentTimeMillis());
    }

    @Override
    public final TextCodec mask() {
        return (TextCodec)EncodedHeader.dispatch(new Object[]{this}, 104555099, -104555099, System.identityHashCode(this));
    }

    public final KeySpec2 getSpec() {
        int zero = 2 % 2;
        int counter = guardCounter;
        // This write to guardState is replaced two lines later; only counter + 79 remains, and it
        // throws when counter is even.
        int step = counter + 113;
        guardState = step % 128;
        int parity = step % 2;
        KeySpec2 spec = this.spec;
        int nextStep = counter + 79;
        guardState = nextStep % 128;
        if (nextStep % 2 != 0) {
            throw new NullPointerException();
        }
        return spec;
    }

    public final CardPane getPane() {
        return (CardPane)EncodedHeader.dispatch(new Object[]{this}, -258737941, 258737942, System.identityHashCode(this));
    }

    public final int getMinor() {
        int zero = 2 % 2;
        // Worked case: guardState 0 gives step 115, counter 115 and nextStep 184, which is even,
        // so minor is returned and guardState becomes 56.
        int step = guardState + 115;
        int counter = guardCounter = step % 128;
        int parity = step % 2;
        int minor = this.minor;
        int nextStep = counter + 69;
        guardState = nextStep % 128;
        if (nextStep % 2 != 0) {
            throw new NullPointerException();
        }
        return minor;
    }

    public final int getMajor() {
        int zero = 2 % 2;
        int counter = guardCounter;
        // Reduces to guardCounter + 5, so it throws ArithmeticException only when guardCounter is
        // even; with 1 the step is 6 and major is returned.
        int step = (counter & 5) + (counter | 5);
        guardState = step % 128;
        if (step % 2 != 0) {
            throw new ArithmeticException();
        }
        return this.major;
    }

    /**
     * Expects at least four elements in the order the encoding branch writes them; an element of
     * the wrong type fails with ClassCastException.
     */
    private EncodedHeader(Asn1Stream asn1Stream) {
        this.major = ((LongValue)asn1Stream.get(0)).intValue();
        this.minor = ((LongValue)asn1Stream.get(1)).intValue();
        this.pane = new CardPane(((ByteSourceFactory)asn1Stream.get(2)).getOctets());
        this.spec = KeySpec2.getErrorCode(asn1Stream.get(3));
    }

    public EncodedHeader(int major, int minor, CardPane cardPane, KeySpec2 keySpec2) {
        this.major = major;
        this.minor = minor;
        this.pane = new CardPane(cardPane.toBytes());
        // The key spec is kept by reference, unlike the pane.
        this.spec = keySpec2;
    }
}
