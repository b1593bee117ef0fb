/*
 * Wraps a SPHINCS-256 public key as a java.security.PublicKey, holding the key parameters in blob
 * and the tree-digest OID in keyParams. Both instance fields are transient and set only by
 * onError, which the constructor and readObject call with a parsed SubjectPublicKeyInfo.
 * getEncoded turns the two fields back into DER bytes, and writeObject stores exactly those bytes,
 * so Java serialization carries the key as an encode-then-parse round trip. equals goes through
 * dispatch to compareKeys, and hashCode mixes the same two values, the digest OID and the raw key
 * bytes. The static int fields are shared by all instances and are rewritten by most methods.
 */
package util.crypto.proxy;

import android.view.ViewConfiguration;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PublicKey;

import util.crypto.api.KeyProvider;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory;
import org.bouncycastle.pqc.crypto.util.PublicKeyFactory;
import org.bouncycastle.pqc.asn1.PQCObjectIdentifiers;
import org.bouncycastle.pqc.asn1.SPHINCS256KeyParams;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.pqc.crypto.sphincs.SPHINCSPublicKeyParameters;
import util.crypto.text.BlockCursor;

public final class ProxyPublicKey implements PublicKey, KeyProvider {
    private static int tempIndexA;
    private static int tempIndexB = 1;
    private static int errorCode = 1;
    private static char keyCharA = '\uff23';
    private static char keyCharB = '\u2dd8';
    private static char keyCharC = '\ua9f8';
    private static char keyCharD = '\ua35c';
    private static int versionInfo;
    /**
     * SPHINCS key parameters: getKeyData supplies the raw bytes compared in equals, hashed in
     * hashCode and embedded in getEncoded. Being transient, it is restored only through
     * readObject.
     */
    private transient SPHINCSPublicKeyParameters blob;
    /**
     * OID of the tree digest, taken from the SPHINCS256KeyParams in the key's algorithm
     * parameters. getEncoded uses it again when it has to rebuild those parameters itself.
     */
    private transient ASN1ObjectIdentifier keyParams;

    // Decodes an obfuscated string literal by two-character blocks into outValues[0].
    private static void decodeString(String string, int offset, Object[] outValues) {
        char[] data;
        int count = 2 % 2;
        int index = tempIndexB;
        int i1 = index + 93;
        tempIndexA = i1 % 128;
        int i2 = i1 % 2;
        if (string != null) {
            index += 53;
            tempIndexA = index % 128;
            int i3 = index % 2;
            data = string.toCharArray();
        } else {
            data = null;
        }
        // The input is handled two chars at a time and data[pos + 1] is read without a bounds
        // check, so the char count must be even.
        BlockCursor pair = new BlockCursor();
        char[] resultarray = new char[data.length];
        pair.pos = 0;
        char[] buffer = new char[2];
        while (pair.pos < data.length) {
            buffer[0] = data[pair.pos];
            buffer[1] = data[pair.pos + 1];
            int mask = 58224;
            // Each pair goes through sixteen rounds. In each round the second char is reduced by a
            // mix of the first char's shifted values, the running mask and two key chars, then the
            // first char is reduced the same way from the new second char; the mask changes after
            // every round.
            for (int i = 0; i < 16; i++) {
                buffer[1] = (char) (buffer[1] - (((buffer[0] + mask) ^ ((buffer[0] << 4) + (char) (keyCharC ^ 0x758a597358ebcc92L))) ^ ((buffer[0] >>> 5) + (char) (keyCharA ^ 0x758a597358ebcc92L))));
                buffer[0] = (char) (buffer[0] - (((buffer[1] >>> 5) + (char) (keyCharD ^ 0x758a597358ebcc92L)) ^ ((buffer[1] + mask) ^ ((buffer[1] << 4) + (char) (keyCharB ^ 0x758a597358ebcc92L)))));
                mask -= 40503;
            }
            resultarray[pair.pos] = buffer[0];
            resultarray[pair.pos + 1] = buffer[1];
            pair.pos += 2;
        }
        // Only the first offset chars form the result. An offset larger than the array length
        // makes the String constructor throw.
        String result = new String(resultarray, 0, offset);
        int sizeBitmap2 = tempIndexA + 67;
        tempIndexB = sizeBitmap2 % 128;
        int i4 = sizeBitmap2 % 2;
        outValues[0] = result;
    }

    /**
     * Backs equals, with objArr[0] as the receiver and objArr[1] as the object compared. Another
     * ProxyPublicKey matches when its digest OID equals this one and Arrays.areEqual finds the key
     * bytes identical; objects of any other type reach the false return at the end.
     */
    private static Object compareKeys(Object[] objArr) {
        ProxyPublicKey self = (ProxyPublicKey) objArr[0];
        Object obj2 = objArr[1];
        int count = 2 % 2;
        int base = errorCode;
        int i1 = base + 29;
        int counter = i1 % 128;
        versionInfo = counter;
        int i2 = i1 % 2;
        if (obj2 == self) {
            int i3 = counter + 23;
            errorCode = i3 % 128;
            boolean z = i3 % 2 != 0;
            counter += 3;
            errorCode = counter % 128;
            int i4 = counter % 2;
            return z;
        }
        if (obj2 instanceof ProxyPublicKey) {
            base += 121;
            versionInfo = base % 128;
            int i5 = base % 2;
            ProxyPublicKey other = (ProxyPublicKey) obj2;
            ASN1ObjectIdentifier params = self.keyParams;
            if (i5 != 0) {
                params.equals(other.keyParams);
                throw new ArithmeticException();
            }
            if (params.equals(other.keyParams)
                    && Arrays.areEqual(self.blob.getKeyData(), other.blob.getKeyData())) {
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        }
        counter += 79;
        errorCode = counter % 128;
        if (counter % 2 == 0) {
            throw new NullPointerException();
        }
        return false;
    }

    /**
     * The three int arguments are ignored, so every call reaches compareKeys with the array
     * exactly as given.
     */
    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        return compareKeys(objArr);
    }

    /**
     * Only the DER encoding follows the default fields, because both instance fields are
     * transient. readObject must read the two parts in this same order.
     */
    private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        int count = 2 % 2;
        int i = versionInfo + 89;
        errorCode = i % 128;
        int i1 = i % 2;
        objectOutputStream.defaultWriteObject();
        if (i1 == 0) {
            objectOutputStream.writeObject(getEncoded());
            throw new ArithmeticException();
        }
        objectOutputStream.writeObject(getEncoded());
        int i2 = versionInfo + 87;
        errorCode = i2 % 128;
        if (i2 % 2 == 0) {
            throw new NullPointerException();
        }
    }

    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        int count = 2 % 2;
        int i = errorCode + 33;
        versionInfo = i % 128;
        int i1 = i % 2;
        // defaultReadObject must come first to match writeObject. The following byte[] is then
        // parsed as a SubjectPublicKeyInfo and passed to onError, which rebuilds both transient
        // fields.
        objectInputStream.defaultReadObject();
        onError(SubjectPublicKeyInfo.getInstance((byte[]) objectInputStream.readObject()));
        int i2 = errorCode + 5;
        versionInfo = i2 % 128;
        if (i2 % 2 != 0) {
            throw new NullPointerException();
        }
    }

    @Override
    public final String getFormat() {
        String str;
        int count = 2 % 2;
        int i = errorCode + 115;
        versionInfo = i % 128;
        if (i % 2 != 0) {
            int touchSlop = 4 % (ViewConfiguration.getTouchSlop() * 37);
            Object[] objArr = new Object[1];
            decodeString("", touchSlop, objArr);
            str = (String) objArr[0];
        } else {
            int touchSlop2 = (ViewConfiguration.getTouchSlop() >> 8) + 5;
            Object[] objArr2 = new Object[1];
            decodeString("", touchSlop2, objArr2);
            str = (String) objArr2[0];
        }
        // Interning returns the canonical String instance, so repeated calls hand back the same
        // object.
        return str.intern();
    }

    @Override
    public final byte[] getEncoded() {
        int count = 2 % 2;
        int i = versionInfo + 1;
        errorCode = i % 128;
        int i1 = i % 2;
        ASN1Object sequence;
        try {
            // When blob carries no tree digest, the algorithm identifier is assembled here, with
            // the sphincs256 OID wrapped around the digest OID kept in keyParams. Otherwise
            // SubjectPublicKeyInfoFactory builds the whole structure from blob.
            if (this.blob.getTreeDigest() == null) {
                AlgorithmIdentifier algorithmId = new AlgorithmIdentifier(PQCObjectIdentifiers.sphincs256, new SPHINCS256KeyParams(new AlgorithmIdentifier(this.keyParams)));
                sequence = new SubjectPublicKeyInfo(algorithmId, this.blob.getKeyData());
            } else {
                int sizeBitmap = errorCode + 97;
                versionInfo = sizeBitmap % 128;
                if (sizeBitmap % 2 != 0) {
                    SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(this.blob);
                    throw new NullPointerException();
                }
                sequence = SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(this.blob);
            }
            return sequence.getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public final String getAlgorithm() {
        String str;
        int count = 2 % 2;
        int i = errorCode + 101;
        versionInfo = i % 128;
        if (i % 2 != 0) {
            int threadPriority = 112 >>> (android.os.Process.getThreadPriority(1) << 125) * 61;
            Object[] objArr = new Object[1];
            decodeString("", threadPriority, objArr);
            str = (String) objArr[0];
        } else {
            int threadPriority2 = 11 - ((android.os.Process.getThreadPriority(0) + 20) >> 6);
            Object[] objArr2 = new Object[1];
            decodeString("", threadPriority2, objArr2);
            str = (String) objArr2[0];
        }
        return str.intern();
    }

    @Override
    public final int hashCode() {
        int count = 2 % 2;
        int i = errorCode + 63;
        versionInfo = i % 128;
        int i1 = i % 2;
        // Uses the same two inputs as equals, so equal keys hash alike. For example, an OID hash
        // of 5 and a byte-array hash of 2 give 5 + 2 * 37 = 79.
        int hashCode = this.keyParams.hashCode() + Arrays.hashCode(this.blob.getKeyData()) * 37;
        int i2 = errorCode + 113;
        versionInfo = i2 % 128;
        if (i2 % 2 != 0) {
            throw new ArithmeticException();
        }
        return hashCode;
    }

    @Override
    public final boolean equals(Object obj) {
        // Packs the receiver and the argument into the array that compareKeys expects and unboxes
        // the Boolean it returns.
        return ((Boolean) dispatch(new Object[]{this, obj}, 331350788, -331350788, System.identityHashCode(this))).booleanValue();
    }

    /**
     * Fills both transient fields from a SubjectPublicKeyInfo. The algorithm parameters must
     * decode as SPHINCS256KeyParams.
     */
    private void onError(SubjectPublicKeyInfo encodedKey) throws IOException {
        int count = 2 % 2;
        int i = errorCode + 71;
        versionInfo = i % 128;
        int i1 = i % 2;
        // keyParams is assigned before createKey runs. If that call throws, keyParams already
        // holds the new OID while blob keeps its earlier value.
        this.keyParams = SPHINCS256KeyParams.getInstance(encodedKey.getAlgorithm().getParameters()).getTreeDigest().getAlgorithm();
        // If the factory returns a key of any other type, this cast throws ClassCastException.
        this.blob = (SPHINCSPublicKeyParameters) PublicKeyFactory.createKey(encodedKey);
        int i2 = versionInfo + 37;
        errorCode = i2 % 128;
        int i3 = i2 % 2;
    }

    public ProxyPublicKey(SubjectPublicKeyInfo encodedKey) throws IOException {
        onError(encodedKey);
    }
}
