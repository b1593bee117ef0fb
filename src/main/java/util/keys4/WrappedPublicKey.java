/*
 * Holds a public key as a decoded AuthResponse plus the KeyParams that StringDecryptor.selectKey
 * picks from that response's algorithm id. The constructor and readObject both go through
 * initialize. Serialization writes the getEncoded bytes, which come from SourceAdapter, and reads
 * them back through EncodedKey.getCode. getFormat routes through dispatch; both it and
 * getAlgorithm rebuild their strings with decodeString. decodeString runs BitPermuter.transform,
 * then XOR-mixes the chars and drops the first four. equals and hashCode both depend on the
 * encoded AuthResponse, and equals also compares keyParams.
 */
package util.keys4;

import android.view.ViewConfiguration;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PublicKey;

import util.codec9.BitPermuter;
import util.codec8.CodecUtils;
import util.keyinfo.EncodedKey;
import util.codec4.KeyParams;
import util.convert.MessageDecoder;
import util.convert.SourceAdapter;
import util.bytes3.AuthResponse;

public final class WrappedPublicKey implements PublicKey {
    private static int stateB;
    private static int stateA = 1;
    private static int errorCode = 1;
    /**
     * pushKey is XORed with a long constant both to seed BitPermuter.transform and to scale the
     * per-char mixing in decodeString.
     */
    private static long pushKey = -8651871511637832903L;
    private static int versionInfo;
    private transient KeyParams keyParams;
    private transient AuthResponse authResponse;

    // Decodes an embedded string constant into result[0]; the first four decoded chars are a key prefix.
    private static void decodeString(String source, int seed, Object[] result) {
        int zero = 2 % 2;
        int next = stateA + 37;
        stateB = next % 128;
        int parity = next % 2;
        // A null source stays null and is handed to BitPermuter.transform as is.
        char[] input = (char[]) (source != null ? source.toCharArray() : source);
        BitPermuter bitPermuter = new BitPermuter();
        char[] output = BitPermuter.transform(pushKey ^ 0x67cddeefdd9ff155L, input, seed);
        bitPermuter.position = 4;
        // Starting at index 4, each char is XORed with one of the first four chars (index % 4) and
        // with (index - 4) times the masked key, keeping the low 16 bits. For example, index 6
        // uses output[2] and a multiplier of 2.
        while (bitPermuter.position < output.length) {
            bitPermuter.offset = bitPermuter.position - 4;
            output[bitPermuter.position] = (char) (int) (output[bitPermuter.position] ^ output[bitPermuter.position % 4]
                    ^ bitPermuter.offset * (pushKey ^ 0x67cddeefdd9ff155L));
            bitPermuter.position++;
        }
        // The first four chars serve only as mixing keys and are dropped. A transform result
        // shorter than four chars makes the count negative, and this constructor then throws
        // StringIndexOutOfBoundsException.
        String str = new String(output, 4, output.length - 4);
        int after = stateB + 51;
        stateA = after % 128;
        int afterParity = after % 2;
        result[0] = str;
    }

    // Returns the decoded key format name.
    public static Object dispatch(Object[] args, int code, int inverse, int hash) {
        // The arguments code, inverse and hash are not read; only args[0] is cast.
        WrappedPublicKey key = (WrappedPublicKey) args[0];
        int zero = 2 % 2;
        int next = errorCode + 47;
        versionInfo = next % 128;
        Object decoded;
        if (next % 2 == 0) {
            int seed = ViewConfiguration.getMaximumDrawingCacheSize() >> 24;
            Object[] result = new Object[1];
            decodeString("", seed, result);
            decoded = result[0];
        } else {
            // Java masks an int shift count to its low five bits, so >> 110 behaves as >> 14. This
            // branch therefore seeds differently from the >> 24 branch.
            int seed = ViewConfiguration.getMaximumDrawingCacheSize() >> 110;
            Object[] result = new Object[1];
            decodeString("", seed, result);
            decoded = result[0];
        }
        String newName = ((String) decoded).intern();
        int after = versionInfo + 53;
        errorCode = after % 128;
        int afterParity = after % 2;
        return newName;
    }

    public WrappedPublicKey(EncodedKey encodedKey) throws IOException {
        initialize(encodedKey);
    }

    private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        int zero = 2 % 2;
        int next = versionInfo + 113;
        errorCode = next % 128;
        int parity = next % 2;
        // Both branches write the same default fields followed by the encoded bytes. readObject
        // expects exactly that order.
        objectOutputStream.defaultWriteObject();
        if (parity == 0) {
            objectOutputStream.writeObject(getEncoded());
            throw new ArithmeticException();
        }
        objectOutputStream.writeObject(getEncoded());
        int after = errorCode + 17;
        versionInfo = after % 128;
        int afterParity = after % 2;
    }

    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        int zero = 2 % 2;
        int next = versionInfo + 117;
        errorCode = next % 128;
        int parity = next % 2;
        objectInputStream.defaultReadObject();
        byte[] bytes = (byte[]) objectInputStream.readObject();
        if (parity == 0) {
            // The stored bytes are decoded back into an EncodedKey and go through the same
            // initialize path as the constructor.
            initialize(EncodedKey.getCode(bytes));
            throw new ArithmeticException();
        }
        initialize(EncodedKey.getCode(bytes));
    }

    @Override
    public final int hashCode() {
        int zero = 2 % 2;
        int next = versionInfo + 41;
        errorCode = next % 128;
        int parity = next % 2;
        int hashCode;
        int bytesHash;
        try {
            hashCode = this.keyParams.hashCode();
            // If encoding the response fails, the hash falls back to the params hash alone. Equal
            // keys still hash alike, because equals returns false whenever encoding fails.
            bytesHash = CodecUtils.hashBytes(this.authResponse.encode());
        } catch (IOException e) {
            return this.keyParams.hashCode();
        }
        // The formula is the same as in the private key: the params hash plus 37 times the hash of
        // the encoded bytes.
        int combined = hashCode + bytesHash * 37;
        int after = errorCode + 81;
        versionInfo = after % 128;
        if (after % 2 != 0) {
            throw new NullPointerException();
        }
        return combined;
    }

    @Override
    public final boolean equals(Object obj) {
        int zero = 2 % 2;
        if (obj == this) {
            int next = versionInfo + 73;
            errorCode = next % 128;
            return next % 2 != 0;
        }
        if (obj instanceof WrappedPublicKey) {
            WrappedPublicKey wrappedPublicKey = (WrappedPublicKey) obj;
            try {
                // keyParams is compared first, so the more costly encoding of both responses
                // happens only when the params already match.
                if (!this.keyParams.isEqual(wrappedPublicKey.keyParams)) {
                    return false;
                }
                int next = errorCode + 67;
                versionInfo = next % 128;
                int parity = next % 2;
                if (!CodecUtils.bytesEqual(this.authResponse.encode(), wrappedPublicKey.authResponse.encode())) {
                    return false;
                }
                int after = errorCode + 95;
                versionInfo = after % 128;
                int afterParity = after % 2;
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public final String getFormat() {
        return (String) dispatch(new Object[]{this}, 1394522517, -1394522517, System.identityHashCode(this));
    }

    @Override
    public final byte[] getEncoded() {
        int zero = 2 % 2;
        int next = errorCode + 41;
        versionInfo = next % 128;
        int parity = next % 2;
        try {
            if (parity == 0) {
                // The encoded form comes from adapting authResponse through SourceAdapter. An
                // IOException yields null rather than an exception.
                return SourceAdapter.adapt(this.authResponse).getEncoded();
            }
            SourceAdapter.adapt(this.authResponse).getEncoded();
        } catch (IOException e) {
            return null;
        }
        throw new ArithmeticException();
    }

    @Override
    public final String getAlgorithm() {
        int zero = 2 % 2;
        int next = versionInfo + 37;
        errorCode = next % 128;
        int parity = next % 2;
        // Addition binds tighter than the shift, so the seed is (priority + 20) >> 6.
        int seed = android.os.Process.getThreadPriority(0) + 20 >> 6;
        Object[] result = new Object[1];
        decodeString("", seed, result);
        String algorithm = ((String) result[0]).intern();
        int after = errorCode + 79;
        versionInfo = after % 128;
        if (after % 2 != 0) {
            throw new NullPointerException();
        }
        return algorithm;
    }

    private void initialize(EncodedKey encodedKey) throws IOException {
        int zero = 2 % 2;
        int next = versionInfo + 19;
        errorCode = next % 128;
        int parity = next % 2;
        // authResponse must be set before the next line, because selectKey reads its algorithm id.
        // An unknown id makes selectKey throw IllegalArgumentException, leaving authResponse set
        // and keyParams unset.
        this.authResponse = (AuthResponse) MessageDecoder.valueOf(encodedKey);
        this.keyParams = StringDecryptor.selectKey(this.authResponse.getAlgorithmId());
        int after = errorCode + 3;
        versionInfo = after % 128;
        if (after % 2 != 0) {
            throw new NullPointerException();
        }
    }
}
