/*
 * Wraps public-key parameters of type PublicKeyParams as a java.security.PublicKey. The single
 * transient field suffix is set by onError from a SubjectPublicKeyInfo, both in the constructor
 * and in readObject. getEncoded and writeObject both get the DER form through dispatch to
 * extractBytes, so serialization stores only that encoding and reads it back through the same
 * parsing path. equals and hashCode rely on the parameters' keyHash value and encoded bytes, and
 * getAlgorithm derives its name from keyHash. The static int fields are shared across instances
 * and rewritten by most methods.
 */
package util.crypto.serial;

import android.text.TextUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PublicKey;

import org.bouncycastle.util.Arrays;
import org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory;
import org.bouncycastle.pqc.crypto.util.PublicKeyFactory;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import util.crypto.params.ParameterNames;
import util.crypto.params.PublicKeyParams;
import util.codec9.BitPermuter;

public final class SerializedPublicKey implements PublicKey {
    private static int tempIndexA;
    private static int tempIndexB = 1;
    private static int errorCode = 1;
    private static long pushToken = 3087730573090372039L;
    private static int versionInfo;
    /**
     * The only instance state. Being transient, it is rebuilt from the encoded bytes in
     * readObject.
     */
    private transient PublicKeyParams suffix;

    // Decodes an obfuscated string literal into outValues[0].
    private static void decodeString(String string, int offset, Object[] outValues) {
        int count = 2 % 2;
        int i = tempIndexB + 35;
        tempIndexA = i % 128;
        int i2 = i % 2;
        char[] data = string != null ? string.toCharArray() : null;
        BitPermuter pair = new BitPermuter();
        // BitPermuter.decode builds the working array from the key, the input chars and offset.
        // Its first four chars serve only as a repeating XOR pad and are dropped from the result.
        char[] decoded = BitPermuter.decode(pushToken ^ 0x67cddeefdd9ff155L, data, offset);
        pair.position = 4;
        while (pair.position < decoded.length) {
            int i3 = tempIndexA + 13;
            tempIndexB = i3 % 128;
            int i4 = i3 % 2;
            pair.shift = pair.position - 4;
            // Each later char is XORed with decoded[position % 4] and with shift times the key,
            // and the char cast keeps the low 16 bits. At position 6, for example, that means
            // decoded[2] and 2 times the key.
            decoded[pair.position] = (char) (decoded[pair.position] ^ decoded[pair.position % 4] ^ pair.shift * (pushToken ^ 0x67cddeefdd9ff155L));
            pair.position++;
        }
        // This needs at least four decoded chars. With fewer, the count is negative and the String
        // constructor throws.
        outValues[0] = new String(decoded, 4, decoded.length - 4);
    }

    /**
     * Re-encodes suffix through SubjectPublicKeyInfoFactory and returns the DER bytes, or null if
     * encoding throws IOException. Both getEncoded and writeObject rely on this result.
     */
    private static Object extractBytes(Object[] objArr) {
        SerializedPublicKey key = (SerializedPublicKey) objArr[0];
        int count = 2 % 2;
        int i = versionInfo + 111;
        errorCode = i % 128;
        int i2 = i % 2;
        byte[] bytes;
        try {
            bytes = SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(key.suffix).getEncoded();
        } catch (IOException unused) {
            return null;
        }
        int sizeBitmap = versionInfo + 21;
        errorCode = sizeBitmap % 128;
        int i3 = sizeBitmap % 2;
        return bytes;
    }

    /**
     * The int arguments are ignored, and the array goes straight to extractBytes.
     */
    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        return extractBytes(objArr);
    }

    private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        int count = 2 % 2;
        int i = versionInfo + 53;
        errorCode = i % 128;
        int i2 = i % 2;
        objectOutputStream.defaultWriteObject();
        // Writes the same bytes getEncoded returns, after the default fields, and the value may be
        // null when encoding failed.
        objectOutputStream.writeObject((byte[]) dispatch(new Object[]{this}, -2144548176, 2144548176, System.identityHashCode(this)));
        int i3 = errorCode + 101;
        versionInfo = i3 % 128;
        if (i3 % 2 != 0) {
            throw new NullPointerException();
        }
    }

    private void onError(SubjectPublicKeyInfo encodedKey) throws IOException {
        int count = 2 % 2;
        int i = versionInfo + 91;
        errorCode = i % 128;
        int i2 = i % 2;
        // If the factory returns parameters of another type, this cast throws ClassCastException
        // and suffix keeps its previous value.
        this.suffix = (PublicKeyParams) PublicKeyFactory.createKey(encodedKey);
        if (i2 == 0) {
            throw new NullPointerException();
        }
    }

    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        int count = 2 % 2;
        int i = versionInfo + 95;
        errorCode = i % 128;
        int i2 = i % 2;
        objectInputStream.defaultReadObject();
        // Reads the parts in the order writeObject wrote them: default fields first, then the
        // byte[] that is parsed back into suffix.
        onError(SubjectPublicKeyInfo.getInstance((byte[]) objectInputStream.readObject()));
        int i3 = errorCode + 69;
        versionInfo = i3 % 128;
        int i4 = i3 % 2;
    }

    @Override
    public final String getFormat() {
        String str;
        int count = 2 % 2;
        int i = versionInfo + 59;
        errorCode = i % 128;
        if (i % 2 == 0) {
            int offsetBefore = TextUtils.getOffsetBefore("", 1);
            Object[] objArr = new Object[1];
            decodeString("", offsetBefore, objArr);
            str = (String) objArr[0];
        } else {
            int offsetBefore2 = TextUtils.getOffsetBefore("", 0);
            Object[] objArr2 = new Object[1];
            decodeString("", offsetBefore2, objArr2);
            str = (String) objArr2[0];
        }
        // Interning returns the canonical String instance for the decoded text.
        return str.intern();
    }

    @Override
    public final byte[] getEncoded() {
        // Shares the encoding path with writeObject, so serialized bytes and getEncoded output
        // match.
        return (byte[]) dispatch(new Object[]{this}, -2144548176, 2144548176, System.identityHashCode(this));
    }

    public SerializedPublicKey(SubjectPublicKeyInfo encodedKey) throws IOException {
        onError(encodedKey);
    }

    @Override
    public final int hashCode() {
        int count = 2 % 2;
        int i = versionInfo + 93;
        errorCode = i % 128;
        int i2 = i % 2;
        int keyHash = this.suffix.keyHash();
        if (i2 == 0) {
            return keyHash - (70 >> Arrays.hashCode(this.suffix.encodedBytes()));
        }
        // Combines keyHash with the hash of the encoded bytes. For example, a keyHash of 3 and a
        // byte hash of 1 give 3 + 37 = 40.
        return keyHash + Arrays.hashCode(this.suffix.encodedBytes()) * 37;
    }

    @Override
    public final String getAlgorithm() {
        int count = 2 % 2;
        int i = errorCode + 109;
        versionInfo = i % 128;
        if (i % 2 != 0) {
            ParameterNames.reset(this.suffix.keyHash());
            throw new NullPointerException();
        }
        // The name comes from passing keyHash to ParameterNames.reset, so keys with equal keyHash
        // values report the same algorithm.
        String reset = ParameterNames.reset(this.suffix.keyHash());
        int i2 = errorCode + 101;
        versionInfo = i2 % 128;
        int i3 = i2 % 2;
        return reset;
    }

    @Override
    public final boolean equals(Object obj) {
        int count = 2 % 2;
        int i = errorCode + 39;
        versionInfo = i % 128;
        int i2 = i % 2;
        if (obj == this) {
            return true;
        }
        if (obj instanceof SerializedPublicKey) {
            SerializedPublicKey serializedPublicKey = (SerializedPublicKey) obj;
            // Comparing keyHash first is the cheap test, and the encoded byte arrays are compared
            // only when it matches.
            if (this.suffix.keyHash() == serializedPublicKey.suffix.keyHash()) {
                int i3 = versionInfo + 1;
                errorCode = i3 % 128;
                if (i3 % 2 == 0) {
                    Arrays.areEqual(this.suffix.encodedBytes(), serializedPublicKey.suffix.encodedBytes());
                    throw new NullPointerException();
                }
                if (Arrays.areEqual(this.suffix.encodedBytes(), serializedPublicKey.suffix.encodedBytes())) {
                    int i4 = versionInfo + 115;
                    errorCode = i4 % 128;
                    return i4 % 2 != 0;
                }
            }
        }
        return false;
    }
}
