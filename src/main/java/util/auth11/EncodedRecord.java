/*
 * Carries a record made of a tag, a length, three raw byte blocks and a key spec, and converts it
 * to and from a six-element ASN.1 sequence. from returns an existing EncodedRecord as the same
 * instance, decodes any other non-null object through Asn1Stream.valueOf and the private
 * constructor, and returns null for null. The byte blocks are kept raw: getCredential, keyRingOf
 * and indicesOf each build a new wrapper object on every call. Several public getters route
 * through dispatch, and all accessors update the static guard counters shared by every instance.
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
import util.codec7.Credential;
import util.codec7.KeyRing;
import util.codec7.PackedIndices;
import util.algorithms.KeySpec2;

public final class EncodedRecord extends Asn1Object {
    // The three keys are folded into a selector that picks the accessor to run.
    public static Object dispatch(Object[] args, int code, int offset, int seed) {
        int notOffset = ~offset;
        int notSeed = ~seed;
        // Any selector value other than 1, 2 or 3 falls through to lengthOf.
        switch (code * 50 + offset * -97 + (~(notOffset | notSeed) | ~(notOffset | code)) * 98 + (~(notSeed | ~code) | notOffset | ~(code | seed)) * -49 + (~(code | offset) | ~(seed | notOffset)) * 49) {
            case 1: {
                return EncodedRecord.specOf(args);
            }
            case 3: {
                return EncodedRecord.keyRingOf(args);
            }
            case 2: {
                return EncodedRecord.indicesOf(args);
            }
        }
        return EncodedRecord.lengthOf(args);
    }

    // Counters that only steer branches which never run in practice.
    private static int guardCounter = 1;
    private static int guardState;
    private int tag;
    private int length;
    /**
     * Raw bytes of element 2; getCredential wraps them in a new Credential on each call.
     */
    private byte[] credentialData;
    /**
     * Raw bytes of element 3; keyRingOf pairs them with the credential to build a KeyRing.
     */
    private byte[] keyData;
    /**
     * Raw bytes of element 4, wrapped in PackedIndices on demand.
     */
    private byte[] indexData;
    /**
     * Element 5 is written into the sequence as an object in its own right, not wrapped in an
     * octet string like the three byte blocks.
     */
    private KeySpec2 spec;

    private static Object specOf(Object[] objectArray) {
        EncodedRecord encodedRecord = (EncodedRecord)objectArray[0];
        int zero = 2 % 2;
        int state = EncodedRecord.guardState;
        // Reduces to guardState + 99, and nextStep to counter + 39; from guardState 0 they give 99
        // and 138, which is even, so the spec is returned and guardState becomes 10.
        int step = ((state | 0x63) << 1) - (state ^ 0x63);
        int counter = guardCounter = step % 128;
        int parity = step % 2;
        KeySpec2 spec = encodedRecord.spec;
        int nextStep = counter + 39;
        EncodedRecord.guardState = nextStep % 128;
        if (nextStep % 2 != 0) {
            throw new ArithmeticException();
        }
        return spec;
    }

    private static Object keyRingOf(Object[] objectArray) {
        EncodedRecord encodedRecord = (EncodedRecord)objectArray[0];
        int zero = 2 % 2;
        // getCredential runs first and applies its own guard check, which may throw, before the
        // key bytes are used.
        KeyRing keyRing = new KeyRing(encodedRecord.getCredential(), encodedRecord.keyData);
        int state = EncodedRecord.guardState;
        int step = (state & 0x25) + (state | 0x25);
        guardCounter = step % 128;
        int parity = step % 2;
        return keyRing;
    }

    private static Object indicesOf(Object[] objectArray) {
        EncodedRecord encodedRecord = (EncodedRecord)objectArray[0];
        int zero = 2 % 2;
        PackedIndices packedIndices = new PackedIndices(encodedRecord.indexData);
        // Throws when guardState is odd; for example, guardState 10 gives 27, which is odd, so the
        // indices are returned.
        int step = guardState + 17;
        guardCounter = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        return packedIndices;
    }

    private static Object lengthOf(Object[] objectArray) {
        EncodedRecord encodedRecord = (EncodedRecord)objectArray[0];
        int zero = 2 % 2;
        int step = guardCounter + 43;
        guardState = step % 128;
        int parity = step % 2;
        int length = encodedRecord.length;
        // Throws when guardCounter is even; otherwise the int is returned boxed as Integer, which
        // getLength unboxes.
        if (parity != 0) {
            throw new ArithmeticException();
        }
        return length;
    }

    public static EncodedRecord from(Object object) {
        EncodedRecord encodedRecord;
        int zero = 2 % 2;
        int state = EncodedRecord.guardState;
        int step = (state ^ 0x39) + ((state & 0x39) << 1);
        int counter = step % 128;
        guardCounter = counter;
        int parity = step % 2;
        // An existing record is returned as the same instance rather than being encoded and
        // decoded again.
        if (object instanceof EncodedRecord) {
            int castStep = ((counter | 0x6b) << 1) - (counter ^ 0x6b);
            int castState = castStep % 128;
            EncodedRecord.guardState = castState;
            int castParity = castStep % 2;
            encodedRecord = (EncodedRecord)object;
            // castStep reduces to counter + 107 and returnStep to castState + 49; from guardState
            // 0 the chain is 57, 164, 36 and 85, which is odd, so the cast instance is returned.
            int returnStep = ((castState | 0x31) << 1) - (castState ^ 0x31);
            guardCounter = returnStep % 128;
            if (returnStep % 2 == 0) {
                throw new NullPointerException();
            }
            return encodedRecord;
        }
        if (object != null) {
            encodedRecord = new EncodedRecord(Asn1Stream.valueOf(object));
            int newState = EncodedRecord.guardState;
            int newStep = (newState ^ 0x27) + ((newState & 0x27) << 1);
            guardCounter = newStep % 128;
            int newParity = newStep % 2;
            return encodedRecord;
        }
        // A null argument returns null; this path has no guard check that throws.
        int nullStep = (counter & 0x4f) + (counter | 0x4f);
        EncodedRecord.guardState = nullStep % 128;
        int nullParity = nullStep % 2;
        return null;
    }

    @Override
    public final TextCodec mask() {
        int zero = 2 % 2;
        Asn1Sequence asn1Sequence = new Asn1Sequence();
        // The order written here (tag, length, credential, key, indices, spec) must match the
        // indices read by the private constructor.
        asn1Sequence.add(new LongValue(this.tag));
        asn1Sequence.add(new LongValue(this.length));
        asn1Sequence.add(new ByteArrayBody(this.credentialData));
        asn1Sequence.add(new ByteArrayBody(this.keyData));
        asn1Sequence.add(new ByteArrayBody(this.indexData));
        asn1Sequence.add(this.spec);
        ElementArray elementArray = new ElementArray(asn1Sequence);
        int counter = guardCounter;
        // Reduces to guardCounter + 99, so the encoding throws when guardCounter is even; with
        // guardCounter 1 the step is 100 and the array is returned.
        int step = (counter ^ 0x63) + ((counter & 0x63) << 1);
        guardState = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        return elementArray;
    }

    public final KeySpec2 getSpec() {
        // Each public getter passes the instance as the single array element with its identity
        // hash as seed; only the constant pair differs between getters.
        return (KeySpec2)EncodedRecord.dispatch(new Object[]{this}, 608789979, -608789978, System.identityHashCode(this));
    }

    public final PackedIndices getIndices() {
        return (PackedIndices)EncodedRecord.dispatch(new Object[]{this}, -1902448012, 1902448014, System.identityHashCode(this));
    }

    public final KeyRing getKeyRing() {
        return (KeyRing)EncodedRecord.dispatch(new Object[]{this}, -440233532, 440233535, System.identityHashCode(this));
    }

    public final Credential getCredential() {
        int zero = 2 % 2;
        Credential credential = new Credential(this.credentialData);
        // Throws when guardCounter is even, after the Credential has already been built.
        int step = guardCounter + 57;
        guardState = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        return credential;
    }

    public final int getLength() {
        return (Integer)EncodedRecord.dispatch(new Object[]{this}, 555024769, -555024769, System.identityHashCode(this));
    }

    public final int getTag() {
        int zero = 2 % 2;
        int counter = guardCounter;
        int step = counter + 63;
        guardState = step % 128;
        int parity = step % 2;
        int tag = this.tag;
        // Reduces to counter + 13 and only replaces the earlier guardState write; getTag has no
        // throwing branch.
        int nextStep = (counter ^ 0xd) + ((counter & 0xd) << 1);
        guardState = nextStep % 128;
        int nextParity = nextStep % 2;
        return tag;
    }

    /**
     * Expects at least six elements in the order mask writes them; an element of the wrong type
     * fails with ClassCastException.
     */
    private EncodedRecord(Asn1Stream asn1Stream) {
        this.tag = ((LongValue)asn1Stream.get(0)).intValue();
        this.length = ((LongValue)asn1Stream.get(1)).intValue();
        this.credentialData = ((ByteSourceFactory)asn1Stream.get(2)).getOctets();
        this.keyData = ((ByteSourceFactory)asn1Stream.get(3)).getOctets();
        this.indexData = ((ByteSourceFactory)asn1Stream.get(4)).getOctets();
        this.spec = KeySpec2.getErrorCode(asn1Stream.get(5));
    }

    public EncodedRecord(int tag, int length, Credential credential, KeyRing keyRing, PackedIndices packedIndices, KeySpec2 keySpec2) {
        this.tag = tag;
        this.length = length;
        this.credentialData = credential.getBytes();
        // The key bytes come from KeyRing.dispatch with the ring as the single argument, cast to
        // byte[].
        this.keyData = (byte[])KeyRing.dispatch(new Object[]{keyRing}, -1120135709, 1120135709, System.identityHashCode(keyRing));
        this.indexData = packedIndices.toBytes();
        this.spec = keySpec2;
    }
}
