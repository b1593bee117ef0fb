/*
 * Represents a signature structure as an ASN.1 sequence of a version or parameter header, an
 * algorithm number, a list of certificate blobs, a list of r-value blobs and a one-element list
 * holding extra data. Values are kept internally as byte arrays and exposed as short arrays: the
 * public constructor converts short input to bytes through ArrayConverter, and getCertificates,
 * getRValues and getExtraData convert back to shorts on every call. Each constructor sets exactly
 * one of versionValue and params, and mask writes whichever of them is non-null as the first
 * element. The static guard counters are shared by all instances.
 */
package util.auth11;

import util.codec4.ByteArrayBody;
import util.codec4.ElementArray;
import util.codec4.LongValue;
import util.codec4.ByteSourceFactory;
import util.codec4.KeyParams;
import util.codec4.TextCodec;
import util.codec4.Asn1Stream;
import util.codec4.Asn1Sequence;
import util.codec4.Asn1Object;
import util.codec5.ArrayConverter;

public final class EncodedSignature extends Asn1Object {
    // Counters that only steer branches which never run in practice.
    private static int guardCounter = 1;
    private static int guardState;
    /**
     * Set to 0 by the public constructor; null when a decoded element 0 was not a LongValue.
     */
    private LongValue versionValue;
    private LongValue algorithm;
    /**
     * One byte array per entry of the nested sequence at element 2; an empty array encodes as an
     * empty nested sequence.
     */
    private byte[][] certificates;
    private byte[][] rValues;
    /**
     * The single octet string taken from the one-element sequence at element 4.
     */
    private byte[] extraData;
    /**
     * Filled only when decoded element 0 is not a LongValue; the public constructor leaves it
     * null.
     */
    private KeyParams params;

    // The three keys are folded into a selector that picks the accessor to run.
    public static Object dispatch(Object[] objectArray, int code, int offset, int seed) {
        int notCode = ~code;
        int notOffset = ~offset;
        int notCodeOrOffset = notCode | notOffset;
        int notSeed = ~seed;
        // Selector values other than 1 and 2 fall through to extraDataOf.
        switch (0 + code * -496 + offset * -496 + (0 + ~notCodeOrOffset * 497 + (~(notCodeOrOffset | seed) | ~(notOffset | notSeed | code)) * 497 + (~(code | notOffset | seed) | (~(offset | notCode) | ~(notCode | notSeed))) * 497)) {
            case 1: {
                return EncodedSignature.getAlgorithm(objectArray);
            }
            case 2: {
                return EncodedSignature.getRValues(objectArray);
            }
        }
        return EncodedSignature.extraDataOf(objectArray);
    }

    private static Object getRValues(Object[] objectArray) {
        Object[] converterArgs = new Object[1];
        EncodedSignature encodedSignature = (EncodedSignature)objectArray[0];
        int zero = 2 % 2;
        // Throws when guardState is odd; the conversion on that path still runs, but its result is
        // discarded.
        int step = guardState + 103;
        guardCounter = step % 128;
        int parity = step % 2;
        converterArgs[0] = encodedSignature.rValues;
        // The current time, truncated to int, is passed as the seed to ArrayConverter.dispatch.
        long now = System.currentTimeMillis();
        if (parity == 0) {
            short[][] shorts = (short[][])ArrayConverter.dispatch(converterArgs, -1000474805, 1000474806, (int)now);
            throw new NullPointerException();
        }
        short[][] shorts = (short[][])ArrayConverter.dispatch(converterArgs, -1000474805, 1000474806, (int)now);
        return shorts;
    }

    private static Object getAlgorithm(Object[] objectArray) {
        EncodedSignature encodedSignature = (EncodedSignature)objectArray[0];
        int zero = 2 % 2;
        int state = EncodedSignature.guardState;
        // Reduces to guardState + 43; it throws ArithmeticException when guardState is odd.
        int step = (state & 0x2b) + (state | 0x2b);
        guardCounter = step % 128;
        int parity = step % 2;
        LongValue algorithm = encodedSignature.algorithm;
        if (parity == 0) {
            algorithm.intValue();
            throw new ArithmeticException();
        }
        int value = algorithm.intValue();
        int nextState = EncodedSignature.guardState;
        // Reduces to guardState + 117 using the same unchanged guardState, and 43 and 117 have
        // equal parity, so once the first check passes this one passes too.
        int nextStep = ((nextState | 0x75) << 1) - (nextState ^ 0x75);
        guardCounter = nextStep % 128;
        if (nextStep % 2 == 0) {
            throw new NullPointerException();
        }
        // Returned boxed as Integer, which getAlgorithmId unboxes.
        return value;
    }

    private static Object extraDataOf(Object[] objectArray) {
        EncodedSignature encodedSignature = (EncodedSignature)objectArray[0];
        int zero = 2 % 2;
        // Throws when guardState is odd; otherwise the extra bytes are converted to shorts and
        // guardState becomes the new guardCounter plus 15.
        int step = guardState + 115;
        guardCounter = step % 128;
        int parity = step % 2;
        byte[] extraData = encodedSignature.extraData;
        if (parity == 0) {
            ArrayConverter.toShorts(extraData);
            throw new NullPointerException();
        }
        short[] shorts = ArrayConverter.toShorts(extraData);
        int nextStep = guardCounter + 15;
        guardState = nextStep % 128;
        int nextParity = nextStep % 2;
        return shorts;
    }

    @Override
    public final TextCodec mask() {
        int zero = 2 % 2;
        Asn1Sequence asn1Sequence = new Asn1Sequence();
        // Exactly one header element is written, either the version or the params, which keeps the
        // algorithm at index 1 for decoding.
        if (this.versionValue != null) {
            int step = guardCounter + 123;
            guardState = step % 128;
            int parity = step % 2;
            asn1Sequence.add(this.versionValue);
            int nextStep = guardCounter + 97;
            guardState = nextStep % 128;
            int nextParity = nextStep % 2;
        } else {
            asn1Sequence.add(this.params);
            int step = guardCounter + 61;
            guardState = step % 128;
            if (step % 2 != 0) {
                int one = 2 / 2;
            }
        }
        asn1Sequence.add(this.algorithm);
        Asn1Sequence asn1Sequence2 = new Asn1Sequence();
        int counter = guardCounter;
        int step = (counter & 0x1f) + (counter | 0x1f);
        guardState = step % 128;
        int parity = step % 2;
        int index = 0;
        // Each certificate becomes its own octet string inside a nested sequence, matching the
        // loop over element 2 in the private constructor.
        while (index < this.certificates.length) {
            asn1Sequence2.add(new ByteArrayBody(this.certificates[index]));
            ++index;
            int loopStep = guardState + 99;
            guardCounter = loopStep % 128;
            int loopParity = loopStep % 2;
        }
        asn1Sequence.add(new ElementArray(asn1Sequence2));
        asn1Sequence2 = new Asn1Sequence();
        index = 0;
        while (index < this.rValues.length) {
            asn1Sequence2.add(new ByteArrayBody(this.rValues[index]));
            ++index;
        }
        asn1Sequence.add(new ElementArray(asn1Sequence2));
        asn1Sequence2 = new Asn1Sequence();
        // The extra data sits inside its own one-element sequence, which is why decoding reads
        // element 4 and then that element's entry 0.
        asn1Sequence2.add(new ByteArrayBody(this.extraData));
        asn1Sequence.add(new ElementArray(asn1Sequence2));
        return new ElementArray(asn1Sequence);
    }

    public final short[] getExtraData() {
        return (short[])EncodedSignature.dispatch(new Object[]{this}, 1137042025, -1137042025, System.identityHashCode(this));
    }

    public final short[][] getRValues() {
        return (short[][])EncodedSignature.dispatch(new Object[]{this}, 168716169, -168716167, System.identityHashCode(this));
    }

    public final short[][] getCertificates() {
        int zero = 2 % 2;
        int counter = guardCounter;
        // Reduces to guardCounter + 69; this getter has no guard-driven throw, and it builds a new
        // short array on each call.
        int step = (counter ^ 0x45) + ((counter & 0x45) << 1);
        guardState = step % 128;
        int parity = step % 2;
        short[][] shorts = (short[][])ArrayConverter.dispatch(new Object[]{this.certificates}, -1000474805, 1000474806, (int)System.currentTimeMillis());
        int nextStep = guardCounter + 101;
        guardState = nextStep % 128;
        int nextParity = nextStep % 2;
        return shorts;
    }

    public final int getAlgorithmId() {
        return (Integer)EncodedSignature.dispatch(new Object[]{this}, 211747132, -211747131, System.identityHashCode(this));
    }

    public static EncodedSignature from(Object object) {
        EncodedSignature encodedSignature;
        int zero = 2 % 2;
        int counter = guardCounter;
        // Reduces to guardCounter + 93, so from throws when guardCounter is odd, even for non-null
        // input; with guardCounter 1 the step is 94 and decoding proceeds.
        int step = ((counter | 0x5d) << 1) - (counter ^ 0x5d);
        guardState = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        if (object != null) {
            encodedSignature = new EncodedSignature(Asn1Stream.valueOf(object));
            // Continuing from 94, this gives 131, which is odd, so the decoded signature is
            // returned.
            int newStep = guardState + 37;
            guardCounter = newStep % 128;
            if (newStep % 2 == 0) {
                throw new ArithmeticException();
            }
            return encodedSignature;
        }
        // A null argument returns null after guardState is set to counter + 17.
        counter += 17;
        guardState = counter % 128;
        int nullParity = counter % 2;
        return null;
    }

    public EncodedSignature(int algorithmId, short[][] certificates, short[][] rValues, short[] extraData) {
        // The version is fixed at 0, so the params header is never used for objects built here.
        this.versionValue = new LongValue(0L);
        this.algorithm = new LongValue(algorithmId);
        // Certificates and r-values go through the same ArrayConverter key pair, which turns
        // short[][] into byte[][].
        this.certificates = (byte[][])ArrayConverter.dispatch(new Object[]{certificates}, 460446497, -460446497, (int)System.currentTimeMillis());
        this.rValues = (byte[][])ArrayConverter.dispatch(new Object[]{rValues}, 460446497, -460446497, (int)System.currentTimeMillis());
        this.extraData = ArrayConverter.toBytes(extraData);
    }

    private EncodedSignature(Asn1Stream asn1Stream) {
        // The runtime type of element 0 decides which header field gets filled.
        if (asn1Stream.get(0) instanceof LongValue) {
            this.versionValue = LongValue.getInstance(asn1Stream.get(0));
        } else {
            this.params = (KeyParams)KeyParams.dispatch(new Object[]{asn1Stream.get(0)}, -2027167926, 2027167928, (int)System.currentTimeMillis());
        }
        this.algorithm = LongValue.getInstance(asn1Stream.get(1));
        // Element 2 goes through Asn1Stream.valueOf, while element 3 below is cast directly, so
        // element 3 must already be an Asn1Stream.
        Asn1Stream asn1Stream2 = Asn1Stream.valueOf(asn1Stream.get(2));
        this.certificates = new byte[asn1Stream2.size()][];
        for (int i = 0; i < asn1Stream2.size(); ++i) {
            this.certificates[i] = ByteSourceFactory.getInstance(asn1Stream2.get(i)).getOctets();
        }
        asn1Stream2 = (Asn1Stream)asn1Stream.get(3);
        this.rValues = new byte[asn1Stream2.size()][];
        for (int i = 0; i < asn1Stream2.size(); ++i) {
            this.rValues[i] = ByteSourceFactory.getInstance(asn1Stream2.get(i)).getOctets();
        }
        this.extraData = ByteSourceFactory.getInstance(((Asn1Stream)asn1Stream.get(4)).get(0)).getOctets();
    }
}
