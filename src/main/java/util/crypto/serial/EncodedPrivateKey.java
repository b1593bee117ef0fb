/*
 * Wraps a private key so that it can go through Java serialization as its encoded bytes. The key
 * is held as a certificateTag and an actionRecord, both taken from a SequenceParser by loadFrom.
 * The constructor and readObject both fill them this way. getEncoded joins the two back into one
 * sequence, and writeObject stores that encoding. equals and hashCode rely only on the
 * actionRecord's parameter id and encoded bytes. getFormat gets its label from a string decoded at
 * run time, and most methods also update static counters that every instance shares.
 */
package util.crypto.serial;

import android.os.SystemClock;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PrivateKey;

import util.codec4.CertificateTag;
import util.codec6.ActionRecord;
import util.crypto.params.ParameterNames;
import util.codec8.CodecUtils;
import util.codec9.Pair2;
import util.convert.KeyConverter;
import util.convert.PayloadParser;
import util.wrap.SequenceParser;

/**
 * A wrapper class to allow arbitrary {@link PrivateKey}'s to be serialized. The object
 * is written as its encoded form and read back by parsing that encoding.
 */
public final class EncodedPrivateKey implements PrivateKey {
    /**
     * Transient, so default serialization skips it; loadFrom sets it again after construction or
     * deserialization.
     */
    private transient ActionRecord actionRecord;
    private transient CertificateTag certificateTag;
    // Counters below are only updated to obscure the control flow.
    private static int counterLow;
    private static int counterHigh = 1;
    /**
     * Alphabet for decodeString; each char is XORed with a constant before it is used as a lookup
     * table.
     */
    private static char[] scopeChars = {};
    private static int versionInfo;
    private static int errorCodeCounter = 1;
    /**
     * XORed with the same constant and cut to an int, this gives the offset that decodeString
     * subtracts from every looked-up char.
     */
    private static int seedValue = 1986474049;
    private static boolean fromChars = true;
    /**
     * Together with fromChars, picks which input decodeString reads: the bytes of value1, the
     * chars of value2, or the ints in offset2.
     */
    private static boolean fromBytes = true;

    /**
     * Decodes a string by reading the input values in reverse order and mapping each
     * one through the unmasked alphabet.
     */
    private static void decodeString(int[] offset2, String value2, int length2, String value1, Object[] putResult) {
        try {
            int l = 2 % 2;
            // ISO-8859-1 turns each char into exactly one byte. Java bytes are signed, so values
            // above 127 become negative before length2 is added.
            byte[] encoded1 = (byte[]) (value1 != null ? value1.getBytes("ISO-8859-1") : value1);
            char[] chars = (char[]) (value2 == null ? value2 : value2.toCharArray());
            Pair2 pair2 = new Pair2();
            char[] alphabet = scopeChars;
            if (alphabet != null) {
                int count = alphabet.length;
                char[] cArray1 = new char[count];
                int step = counterLow + 95;
                counterHigh = step % 128;
                int parity = step % 2;
                for (int k = 0; k < count; k++) {
                    cArray1[k] = (char) (int) (alphabet[k] ^ 0x93808fae76673146L);
                }
                alphabet = cArray1;
            }
            // Casting the XOR to int keeps only its low 32 bits.
            int ptr = (int) (seedValue ^ 0x93808fae76673146L);
            // fromBytes starts true, and no shown code changes it, so the byte branch below is the
            // one taken.
            if (!fromBytes) {
                if (!fromChars) {
                    pair2.length = offset2.length;
                    char[] cArray2 = new char[pair2.length];
                    pair2.index = 0;
                    while (pair2.index < pair2.length) {
                        // Output is reversed. For a 3-element input, output index 0 reads
                        // offset2[2], then subtracts length2 to form the alphabet index.
                        cArray2[pair2.index] = (char) (alphabet[offset2[pair2.length - 1 - pair2.index] - length2] - ptr);
                        pair2.index++;
                    }
                    putResult[0] = new String(cArray2);
                    return;
                }
                pair2.length = chars.length;
                char[] cArray4 = new char[pair2.length];
                pair2.index = 0;
                while (pair2.index < pair2.length) {
                    cArray4[pair2.index] = (char) (alphabet[chars[pair2.length - 1 - pair2.index] - length2] - ptr);
                    pair2.index++;
                }
                putResult[0] = new String(cArray4);
                return;
            }
            pair2.length = encoded1.length;
            char[] cArray3 = new char[pair2.length];
            pair2.index = 0;
            while (pair2.index < pair2.length) {
                int step = counterLow + 99;
                counterHigh = step % 128;
                int parity = step % 2;
                // Unlike the other two branches, this one adds length2 to the input value instead
                // of subtracting it.
                cArray3[pair2.index] = (char) (alphabet[encoded1[pair2.length - 1 - pair2.index] + length2] - ptr);
                pair2.index++;
                int step2 = counterHigh + 23;
                counterLow = step2 % 128;
                int parity2 = step2 % 2;
            }
            String decoded = new String(cArray3);
            int step = counterHigh + 13;
            counterLow = step % 128;
            int parity = step % 2;
            putResult[0] = decoded;
        } catch (Throwable thrown) {
            // rethrow passes the original Throwable on unchanged, including checked ones, without
            // wrapping it.
            throw rethrow(thrown);
        }
    }

    /**
     * Only args[0] is read, as the key. The result comes from decoding a fixed literal.
     */
    public static Object labelFor(Object[] args, int dispatchId, int dispatchInfo, int errorDelta) {
        EncodedPrivateKey key = (EncodedPrivateKey) args[0];
        int i = 2 % 2;
        int step = errorCodeCounter + 109;
        versionInfo = step % 128;
        int parity = step % 2;
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime counts milliseconds since boot. A positive reading gives 128 - 1 = 127,
        // and a reading of zero gives 128.
        int durationParam = 128 - (now < 0L ? -1 : now == 0L ? 0 : 1);
        Object[] operands = new Object[1];
        decodeString(null, null, durationParam, "", operands);
        // Interning makes every call with the same decoded text return one shared String instance.
        String operationTag = ((String) operands[0]).intern();
        int step2 = versionInfo + 45;
        errorCodeCounter = step2 % 128;
        int parity2 = step2 % 2;
        return operationTag;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        int n = 2 % 2;
        int step = versionInfo + 107;
        errorCodeCounter = step % 128;
        int parity = step % 2;

        // Both instance fields are transient, so this writes no key data. It still has to come
        // first to keep the standard serialization stream layout.
        out.defaultWriteObject();

        if (parity == 0) {
            out.writeObject(getEncoded());
            throw new ArithmeticException();
        }
        // The key is written as a single byte[] object, which readObject reads back in the same
        // position.
        out.writeObject(getEncoded());

        int step2 = versionInfo + 77;
        errorCodeCounter = step2 % 128;
        if (step2 % 2 == 0) {
            throw new ArithmeticException();
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        int j = 2 % 2;
        int step = versionInfo + 99;
        errorCodeCounter = step % 128;
        int parity = step % 2;

        in.defaultReadObject();

        // This must mirror writeObject: default fields first, then the single byte[] object.
        byte[] encoded = (byte[]) in.readObject();

        if (parity == 0) {
            loadFrom(SequenceParser.with(encoded));
            throw new NullPointerException();
        }
        loadFrom(SequenceParser.with(encoded));

        int step2 = errorCodeCounter + 9;
        versionInfo = step2 % 128;
        int parity2 = step2 % 2;
    }

    @Override
    public final int hashCode() {
        int l = 2 % 2;
        int step = errorCodeCounter + 89;
        versionInfo = step % 128;
        int parity = step % 2;

        // Combines the same two values that equals compares. For example, id 5 and a byte hash of
        // 2 give 5 + 2 * 37 = 79.
        int hash = actionRecord.getParameterId() + CodecUtils.byteArrayHash(actionRecord.getEncoded()) * 37;

        int step2 = errorCodeCounter + 49;
        versionInfo = step2 % 128;
        int parity2 = step2 % 2;
        return hash;
    }

    @Override
    public final boolean equals(Object obj) {
        int i = 2 % 2;
        int step;
        // Same reference returns true at once. Otherwise the object must be an EncodedPrivateKey
        // whose actionRecord matches in both parameter id and encoded bytes; certificateTag is not
        // compared.
        if (obj != this) {
            if (!(obj instanceof EncodedPrivateKey)) {
                return false;
            }
            EncodedPrivateKey key2 = (EncodedPrivateKey) obj;
            if (actionRecord.getParameterId() != key2.actionRecord.getParameterId()
                    || !CodecUtils.bytesEqual(actionRecord.getEncoded(), key2.actionRecord.getEncoded())) {
                return false;
            }
            step = versionInfo + 75;
            errorCodeCounter = step % 128;
        } else {
            step = errorCodeCounter + 15;
            versionInfo = step % 128;
        }
        int parity = step % 2;
        return true;
    }

    /**
     * Returns the encoded form of the represented private key.
     *
     * @return the encoded bytes, or {@code null} if encoding fails
     */
    @Override
    public final byte[] getEncoded() {
        int f = 2 % 2;
        int step = versionInfo + 31;
        errorCodeCounter = step % 128;
        int parity = step % 2;

        byte[] data;

        try {
            // Rebuilds the full sequence from the tag and the key. An IOException here makes the
            // method return null instead of throwing.
            data = PayloadParser.createSequence(actionRecord, certificateTag).getEncoded();
        } catch (IOException e) {
            return null;
        }

        int step2 = errorCodeCounter + 89;
        versionInfo = step2 % 128;
        if (step2 % 2 != 0) {
            throw new ArithmeticException();
        }
        return data;
    }

    /**
     * Returns the encoding format of the represented private key.
     *
     * @return the name of the encoding format.
     */
    @Override
    public final String getFormat() {
        // The whole result comes from labelFor, with this key as the only element of its argument
        // array.
        return (String) labelFor(new Object[]{this}, -596897891, 596897891, System.identityHashCode(this));
    }

    /**
     * Returns the standard algorithm name for this private key.
     *
     * @return the name of the algorithm.
     */
    @Override
    public final String getAlgorithm() {
        int i = 2 % 2;
        int step = versionInfo + 49;
        errorCodeCounter = step % 128;
        int parity = step % 2;
        // The algorithm name is looked up from the actionRecord's parameter id through
        // ParameterNames.reset.
        int algorithmId = actionRecord.getParameterId();
        if (parity == 0) {
            ParameterNames.reset(algorithmId);
            throw new ArithmeticException();
        }
        return ParameterNames.reset(algorithmId);
    }

    private void loadFrom(SequenceParser p) throws IOException {
        int j = 2 % 2;
        int step = errorCodeCounter + 39;
        versionInfo = step % 128;
        if (step % 2 != 0) {
            certificateTag = p.setExecutor();
            actionRecord = (ActionRecord) KeyConverter.createKey(p);
            throw new NullPointerException();
        }
        // The tag is taken from p before KeyConverter.createKey reads the key from the same
        // parser, so the two calls stay in this order.
        certificateTag = p.setExecutor();
        actionRecord = (ActionRecord) KeyConverter.createKey(p);

        int step2 = versionInfo + 33;
        errorCodeCounter = step2 % 128;
        if (step2 % 2 == 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Creates a new instance of {@link EncodedPrivateKey} from the specified parser.
     *
     * @param p a parser from which the object retrieves the internally represented key.
     */
    public EncodedPrivateKey(SequenceParser p) throws IOException {
        // All state comes from loadFrom, and any IOException while parsing propagates to the
        // caller.
        loadFrom(p);
    }

    /**
     * The cast to T is erased at run time, so the original Throwable is thrown as it is. The
     * RuntimeException return type lets callers write throw rethrow(t), which ends the catch block
     * with a throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
