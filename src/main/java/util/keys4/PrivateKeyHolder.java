package util.keys4;

import android.graphics.ImageFormat;
import android.view.ViewConfiguration;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PrivateKey;

import util.auth11.ResourceRecord;
import util.bytes3.SecureBlob;
import util.codec4.CertificateTag;
import util.codec4.KeyParams;
import util.codec8.CodecUtils;
import util.codec9.Seed;
import util.convert.KeyConverter;
import util.convert.PayloadParser;
import util.keytypes.KeyHolder;
import util.wrap.SequenceParser;

public final class PrivateKeyHolder implements PrivateKey,
        KeyHolder {

    private transient KeyParams keyParams;
    private transient CertificateTag certificateTag;
    private transient SecureBlob secureBlob;


    public static Object dispatch(Object[] args, int keyHashA, int keyHashB, int identityHash) {
        return compareKeys(args);
    }


    // Decodes the given chars pairwise with 16 cipher rounds and stores the first length chars in out[0].
    private static void decodeString(String encoded, int length, Object[] out) {
        int hashCode = 2;
        hashCode = 2 % 2;
        char[] data;
        if (encoded == null) {
            data = null;
        } else {
            data = encoded.toCharArray();
        }
        Seed seed = new Seed();
        char[] buf = new char[data.length];
        seed.position = 0;
        char[] block = new char[2];
        while (seed.position < data.length) {
            hashCode = stateB + 71;
            stateA = hashCode % 128;
            int hashCode2 = hashCode % 2;
            block[0] = data[seed.position];
            block[1] = data[seed.position + 1];
            int sum = 58224;
            for (int localSum = sum, i = 0; i < 16; ++i) {
                hashCode = stateB + 61;
                stateA = hashCode % 128;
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
        int hashCode5 = stateA + 37;
        stateB = hashCode5 % 128;
        int hashCode6 = hashCode5 % 2;
    }

    private static int stateA;

    private static Object compareKeys(Object[] args) {
        PrivateKeyHolder self = (PrivateKeyHolder) args[0];
        int hashCode = 2;
        hashCode = 2 % 2;
        Object arg = args[1];
        Object other = (Object) arg;
        if (arg == self) {
            hashCode = guardValue + 123;
            guardBase = hashCode % 128;
            int hashCode2 = hashCode % 2;
            if (hashCode2 != 0) {
                throw new NullPointerException();
            }

            return true;
        }
        if (other instanceof PrivateKeyHolder) {
            hashCode = guardBase + 91;
            guardValue = hashCode % 128;
            int hashCode3 = hashCode % 2;
            final PrivateKeyHolder other2 = (PrivateKeyHolder) other;
            boolean result = self.keyParams.equals(other2.keyParams);
            if (result) {
                hashCode = guardBase + 11;
                guardValue = hashCode % 128;
                int hashCode4 = hashCode % 2;
                result = CodecUtils.bytesEqual(self.secureBlob.buildPayload(), other2.secureBlob.buildPayload());
                if (result) {

                    return true;
                }
            }

            return false;
        }

        return Boolean.FALSE;
    }

    private static int stateB = 1;

    private static int guardValue = 1;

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
        hashCode = guardBase + 97;
        guardValue = hashCode % 128;
        int hashCode2 = hashCode % 2;
        out.defaultWriteObject();
        out.writeObject(getEncoded());
        hashCode = guardValue + 7;
        guardBase = hashCode % 128;
        int hashCode3 = hashCode % 2;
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

        hashCode = guardValue + 33;
        guardBase = hashCode % 128;
        int hashCode2 = hashCode % 2;

        in.defaultReadObject();
        byte[] bytes = (byte[]) in.readObject();
        SequenceParser parser = SequenceParser.with(bytes);
        if (hashCode2 != 0){
            load(parser);
            throw new NullPointerException();
        }else{
            load(parser);
        }

        hashCode = guardValue + 113;
        guardBase = hashCode % 128;
        int hashCode3 = hashCode % 2;
    }

    private static int guardBase = 0;
    private static char KEY_A = '\u3796';
    private static char KEY_B = '\u3dc8';
    private static char KEY_C = '\u5338';
    private static char KEY_D = '\ubfdc';

    /**
     * Reads the private key from the given parser.
     *
     * @param parser source parser.
     * @throws IOException
     */
    private void load(SequenceParser parser) throws IOException {
        int hashCode = 2;
        hashCode = 2 % 2;
        hashCode = guardValue + 47;
        guardBase = hashCode % 128;
        int hashCode2 = hashCode % 2;
        certificateTag           = parser.setExecutor();
        keyParams = ResourceRecord.find(parser.setGestureStrokeType().getParameters()).keyInfo().getParams();
        this.secureBlob = (SecureBlob) KeyConverter.createKey(parser);
        if (hashCode2!=0){
            throw new NullPointerException();
        }
    }

    /**
     * Compares specified object with the current key. If the specified object
     * isn't an instance of the {@link PrivateKeyHolder} subclass method returns
     * <code>false</code>. In other case keys are checked for the equality of
     * public parameter specifications and private values.
     *
     * @param o object to be compared with the key.
     *
     * @return <code>true</code>, if specified object is equal to this one,
     *         otherwise <code>false</code>.
     */
    @Override
    public final boolean equals(Object o) {

        Boolean result = (Boolean) dispatch(new Object[]{this, o}, 830498213, -830498213, System.identityHashCode(this));
        return result;
    }

    /**
     * Returns hash code of this key (private parameters hash sum).
     *
     * @return hash code of this object.
     */
    @Override
    public final int hashCode() {
        int hashCode = 2;
        hashCode = 2 % 2;
        hashCode = guardValue + 83;
        guardBase = hashCode % 128;
        int hashCode2 = hashCode % 2;

        if (hashCode2 != 0) {
            hashCode = keyParams.hashCode() + CodecUtils.byteArrayHash(secureBlob
                            .buildPayload()) + 22;
        } else {
            hashCode = keyParams.hashCode() + CodecUtils.byteArrayHash(secureBlob
                            .buildPayload()) * 37;
        }
        return hashCode;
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
        hashCode = guardValue + 53;
        guardBase = hashCode % 128;
        int hashCode2 = hashCode % 2;
        Object[] string;
        if (hashCode2!=0){
            hashCode = 5 << ImageFormat.getBitsPerPixel(0);
            string = new Object[1];
            decodeString("", hashCode, string);
        } else {
            hashCode = 5 - ImageFormat.getBitsPerPixel(0);
            string = new Object[1];
            decodeString("", hashCode, string);
        }
        String format = ((String) string[0]).intern();
        hashCode = guardBase + 7;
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

        hashCode = guardBase + 1;
        guardValue = hashCode % 128;
        int hashCode2 = hashCode % 2;
        try {
            if (hashCode2 != 0) {
                return PayloadParser.createSequence(secureBlob,
                        certificateTag).getEncoded();

            } else {
                PayloadParser.createSequence(secureBlob, certificateTag).getEncoded();
            }
        } catch (IOException ignored) {
            return null;
        }
        throw new NullPointerException();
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

        hashCode = guardBase + 95;
        guardValue = hashCode % 128;
        int hashCode2 = hashCode % 2;

        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();

        Object[] parameter = new Object[1];

        decodeString("", 5+(globalActionKeyTimeout<0 ? (byte)-1 : (globalActionKeyTimeout==0 ? ((byte)0) : (byte)1)), parameter);
        String algorithm = ((String) parameter[0]).intern();
        hashCode = guardBase + 53;
        guardValue = hashCode % 128;
        int hashCode3 = hashCode % 2;
        return algorithm;
    }

    /**
     * Constructor.
     * Constructs the key from the given parser.
     *
     * @param parser parser over the key data.
     *
     * @throws IOException if the data can't be read.
     */
    public PrivateKeyHolder(SequenceParser parser) throws IOException {
        load(parser);
    }
}
