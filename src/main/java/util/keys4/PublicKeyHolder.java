package util.keys4;

import android.os.SystemClock;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PublicKey;

import util.bytes3.SplitKeyBlob;
import util.codec4.KeyParams;
import util.codec8.CodecUtils;
import util.codec9.Seed;
import util.convert.MessageDecoder;
import util.convert.SourceAdapter;
import util.keyinfo.EncodedKey;

/**
 * Basic implementation of the {@link PublicKey Public Key} interface.
 */
public final class PublicKeyHolder implements PublicKey {

    private transient KeyParams keyParams;
    private transient SplitKeyBlob splitKey;

    public static Object dispatch(Object[] args, int keyHashA, int keyHashB, int identityHash) {
        return hashKey(args);
    }


    // Decodes the given chars pairwise with 16 cipher rounds and stores the first length chars in out[0].
    private static void decodeString(String encoded, int length, Object[] out) {
        int hashCode = 2;
        hashCode = 2 % 2;
        char[] data;
        if (encoded == null) {
            data = null;
        } else {
            hashCode = stateB + 85;
            stateA = hashCode % 128;
            int hashCode2 = hashCode % 2;
            if (hashCode2 != 0) {
                throw new NullPointerException();
            }
            data = encoded.toCharArray();
        }
        Seed seed = new Seed();
        char[] buf = new char[data.length];
        seed.position = 0;
        char[] block = new char[2];
        while (seed.position < data.length) {
            block[0] = data[seed.position];
            block[1] = data[seed.position + 1];
            int sum = 58224;
            for (int localSum = sum, i = 0; i < 16; ++i) {
                hashCode = stateA + 103;
                stateB = hashCode % 128;
                int hashCode3 = hashCode % 2;
                block[1] -= ((block[0] << 4) + ((char)(KEY_C ^ 0x758a597358ebcc92L))) ^ (block[0] + localSum) ^ ((block[0] >>> 5) + (char)(KEY_A ^ 0x758a597358ebcc92L));
                block[0] -= ((block[1] << 4) + ((char)(KEY_B ^ 0x758a597358ebcc92L))) ^ (block[1] + localSum) ^ ((block[1] >>> 5) + ((char)(KEY_D ^ 0x758a597358ebcc92L)));
                localSum -= 40503;
            }
            buf[seed.position] = block[0];
            buf[seed.position + 1] = block[1];
            seed.position += 2;
        }
        out[0] = new String(buf, 0, length);
    }

    private static int guardBase = 0;

    private static Object hashKey(Object[] args) {
        PublicKeyHolder self = (PublicKeyHolder) args[0];
        int hashCode = 2;
        hashCode = 2 % 2;

        hashCode = guardBase + 15;
        guardValue = hashCode % 128;
        int hashCode2 = hashCode % 2;
        int result;
        if (hashCode2 != 0) {
            Object[] keyArgs = new Object[1];
            result = self.keyParams.hashCode() + CodecUtils.byteArrayHash((byte[]) SplitKeyBlob.dispatch(keyArgs, -509695564, 509695564, System.identityHashCode(keyArgs[0] = self.splitKey))) * 37;
        } else {
            Object[] keyArgs = new Object[1];
            result = self.keyParams.hashCode() >> 109 / CodecUtils.byteArrayHash((byte[]) SplitKeyBlob.dispatch(keyArgs, -509695564, 509695564, System.identityHashCode(keyArgs[0] = self.splitKey)));
        }

        hashCode = guardValue + 69;
        guardBase = hashCode % 128;
        int hashCode3 = hashCode % 2;
        if (hashCode3 != 0) {
            throw new ArithmeticException();
        }
        return result;
    }

    private static int stateA;

    private static int stateB = 1;

    private static int guardValue = 1;

    private static char KEY_A = '\u1749';
    private static char KEY_B = '\u6f3c';
    private static char KEY_C = '\u3940';
    private static char KEY_D = '\uf651';

    /**
     * Writes the object state to the output stream.
     *
     * @param out the output stream.
     *
     * @throws IOException
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        int hashCode = 2;
        hashCode = 2 % 2;

        hashCode = guardValue + 59;
        guardBase = hashCode % 128;
        int hashCode2 = hashCode % 2;
        out.defaultWriteObject();
        if (hashCode2!=0){
            out.writeObject(getEncoded());
            throw new NullPointerException();

        }else{
            out.writeObject(getEncoded());
        }
    }

    /**
     * Reads the object state from the input stream.
     *
     * @param in the input stream.
     *
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        int hashCode = 2;
        hashCode = 2 % 2;
        hashCode = guardBase + 47;
        guardValue = hashCode % 128;
        int hashCode2 = hashCode % 2;
        in.defaultReadObject();
        byte[] bytes = (byte[]) in.readObject();
        EncodedKey parser = EncodedKey.getCode(bytes);
        if (hashCode2==0){
            load(parser);
            throw new NullPointerException();

        }else{
            load(parser);
        }
    }

    /**
     * Returns key's format name.
     *
     * @return key format name.
     */
    @Override
    public final String getFormat() {
        int hashCode = 2;
        hashCode = 2 % 2;

        hashCode = guardBase + 25;
        guardValue = hashCode % 128;
        int hashCode2 = hashCode % 2;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        Object[] name;
        if (hashCode2 == 0) {
            name = new Object[1];
            decodeString("", 97-(elapsedRealtime<0 ? (byte)-1 : (elapsedRealtime==0 ? ((byte)0) : (byte)1)), name);
        } else {
            name = new Object[1];
            decodeString("", 6-(elapsedRealtime<0 ? (byte)-1 : (elapsedRealtime==0 ? ((byte)0) : (byte)1)), name);
        }
        String format = ((String) name[0]).intern();
        hashCode = guardBase + 39;
        guardValue = hashCode % 128;
        int hashCode3 = hashCode % 2;

        return format;
    }

    /**
     * Returns encoded form of the key.
     *
     * @return the encoded key data.
     */
    @Override
    public final byte[] getEncoded() {
        int hashCode = 2;
        hashCode = 2 % 2;
        hashCode = guardBase + 77;
        guardValue = hashCode % 128;
        int hashCode2 = hashCode % 2;
        byte[] val;

        try {
            val = SourceAdapter.adapt(splitKey).getEncoded();
        } catch (IOException ignored) {
            return null;
        }
        hashCode = guardValue + 51;
        guardBase = hashCode % 128;
        int hashCode3 = hashCode % 2;
        return val;
    }

    /**
     * Returns algorithm name of the key.
     *
     * @return the algorithm name.
     */
    @Override
    public final String getAlgorithm() {
        int hashCode = 2;
        hashCode = 2 % 2;
        hashCode = guardBase + 81;

        guardValue = hashCode % 128;
        int hashCode2 = hashCode % 2;
        long uptimeMillis = SystemClock.uptimeMillis();

        Object [] decode = new Object[1];
        decodeString("", 7-(uptimeMillis<0 ? (byte)-1 : (uptimeMillis==0 ? ((byte)0) : (byte)1)), decode);
        String algorithm = ((String) decode[0]).intern();
        hashCode = guardBase + 103;
        guardValue = hashCode % 128;
        int hashCode3 = hashCode % 2;
        if (hashCode3==0){
            throw new NullPointerException();
        }

        return algorithm;
    }

    @Override
    public final int hashCode() {

        return ((Integer)  dispatch(new Object[]{this}, -1663212171, 1663212171, System.identityHashCode(this))).intValue();
    }

    /**
     * Compares specified object with this one. Method returns <code>false</code>
     * if specified object isn't an instance of {@link PublicKeyHolder} subclass.
     * <p>In other case, public parameter specifications and significant
     * components of encoded keys are checked. The method returns
     * <code>true</code> only if parameter specifications and encoded data of
     * the compared keys are equal.</p>
     *
     * @param o an object to be compared with the key.
     *
     * @return <code>true</code> if specified object is equal to this one,
     *         otherwise <code>false</code>.
     */
    @Override
    public final boolean equals(Object o) {
        int hashCode = 2;
        hashCode = 2 % 2;

        if (o == this) {
            hashCode = guardValue + 75;
            guardBase = hashCode % 128;
            int hashCode2 = hashCode % 2;
            return true;
        }
        if (!(o instanceof PublicKeyHolder)) {

            hashCode = guardValue + 85;
            guardBase = hashCode % 128;
            int hashCode3 = hashCode % 2;
            if (hashCode3 != 0){
                throw new NullPointerException();
            }
            return false;
        }
        final PublicKeyHolder other = (PublicKeyHolder) o;
        if (!keyParams.equals(other.keyParams)) {

            return false;
        }

        Object[] ownArgs = new Object[1];
        byte[] ownData = (byte[]) SplitKeyBlob.dispatch(ownArgs, -509695564, 509695564, System.identityHashCode(ownArgs[0] = splitKey));
        Object[] otherArgs = new Object[1];
        if (!(CodecUtils.bytesEqual(ownData, (byte[]) SplitKeyBlob.dispatch(otherArgs, -509695564, 509695564, System.identityHashCode(otherArgs[0] = other.splitKey))))) {
            return false;
        }

        hashCode = guardValue + 59;
        guardBase = hashCode % 128;
        int hashCode4 = hashCode % 2;
        return true;
    }

    /**
     * Reads public key parameters from the given parser.
     *
     * @param parser source parser.
     */
    private void load(EncodedKey parser) throws IOException {
        int hashCode = 2;
        hashCode = 2 % 2;

        hashCode = guardBase + 95;
        guardValue = hashCode % 128;
        int hashCode2 = hashCode % 2;
        splitKey = (SplitKeyBlob) MessageDecoder.valueOf(parser);
        keyParams = StringDecryptor.selectKey(splitKey.getParams());
        if (hashCode2==0){
            throw new NullPointerException();

        }
    }

    /**
     * Constructor.
     * Creates the key from the given parser.
     *
     * @param parser parser over the key data.
     *
     * @throws IOException if the data can't be read.
     */
    public PublicKeyHolder(EncodedKey parser) throws IOException {
        load(parser);
    }
}
