/*
 * Wraps a Bouncy Castle LMS private key as a java.security.PrivateKey. A PrivateKeyInfo given to
 * the constructor, or read back during deserialization, goes through init, which keeps the
 * attribute set and the parsed LMSKeyParameters. getEncoded rebuilds a PrivateKeyInfo from both,
 * equals and hashCode compare the parameters' own encoding, and serialization carries the full
 * encoded form. Strings for the format, the algorithm and error messages are built at call time by
 * decodeString. Static counters shared by every instance are stepped modulo 128 on each call, and
 * their parity picks the branch some methods take.
 */
package util.crypto.keys;

import android.text.AndroidCharacter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PrivateKey;

import util.codec9.Seed;
import org.bouncycastle.pqc.crypto.util.PrivateKeyFactory;
import org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory;
import util.crypto.interfaces.PrivateKeyHolder;
import org.bouncycastle.pqc.crypto.lms.LMSKeyParameters;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import util.codec8.CodecUtils;
import org.bouncycastle.asn1.ASN1Set;

public final class WrappedPrivateKey implements PrivateKey, PrivateKeyHolder {

    /**
     * Counters shared by all instances and threads; each method adds a fixed step and keeps the
     * result modulo 128.
     */
    private static int stringCounter;
    private static int stringSeed = 1;
    private static int flowSeed = 1;
    /**
     * Each cipherKey char is XORed with the same long constant and cast back to char, giving the
     * four key words that decodeString mixes into every round.
     */
    private static char cipherKey1 = '\ud205';
    private static char cipherKey2 = '\ua30d';
    private static char cipherKey0 = '\u8b6f';
    private static char cipherKey3 = '\u917e';
    private static int flowCounter;

    /**
     * Transient because writeObject stores the encoded key instead; readObject restores this field
     * and certificateTag through init.
     */
    private transient LMSKeyParameters keyData;
    /**
     * Attribute set taken from the PrivateKeyInfo; getEncoded passes it back in so the re-encoded
     * key keeps its attributes.
     */
    private transient ASN1Set certificateTag;

    /**
     * The three int arguments are ignored; the array must hold the key at index 0 for formatImpl.
     */
    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        return formatImpl(objArr);
    }

    // Decodes an obfuscated string two chars at a time.
    private static void decodeString(String str, int i, Object[] objArr) {
        // The counter parity is checked before any work, so a call can throw before reading str.
        int i2 = stringSeed;
        int i3 = i2 + 107;
        stringCounter = i3 % 128;
        if (i3 % 2 != 0) {
            throw new NullPointerException();
        }
        char[] cArr;
        if (str == null) {
            cArr = null;
        } else {
            i2 += 7;
            stringCounter = i2 % 128;
            if (i2 % 2 != 0) {
                throw new NullPointerException();
            }
            cArr = str.toCharArray();
        }
        Seed seed = new Seed();
        char[] cArr2 = new char[cArr.length];
        seed.index = 0;
        char[] cArr3 = new char[2];
        // Works on two chars per block and reads index + 1, so the input length must be even.
        while (seed.index < cArr.length) {
            cArr3[0] = cArr[seed.index];
            cArr3[1] = cArr[seed.index + 1];
            int i4 = 58224;
            // Sixteen rounds: the second char is reduced by a mix of the first char, the running
            // sum i4 and two key words, then the first char by a mix of the new second char and
            // the other two. i4 starts at 58224 and drops by 40503 each round; the char casts keep
            // only the low 16 bits.
            for (int i5 = 0; i5 < 16; i5++) {
                char second = cArr3[1];
                char first = cArr3[0];
                char updatedSecond = (char) (second - (first + i4
                        ^ (first << 4) + (char) (int) (cipherKey0 ^ 0x758a597358ebcc92L)
                        ^ (first >>> 5) + (char) (int) (cipherKey1 ^ 0x758a597358ebcc92L)));
                cArr3[1] = updatedSecond;
                int i6 = updatedSecond + i4 ^ (updatedSecond << 4) + (char) (int) (cipherKey2 ^ 0x758a597358ebcc92L);
                cArr3[0] = (char) (first
                        - ((updatedSecond >>> 5) + (char) (int) (cipherKey3 ^ 0x758a597358ebcc92L) ^ i6));
                i4 -= 40503;
                int i7 = stringCounter + 7;
                stringSeed = i7 % 128;
                int i8 = i7 % 2;
            }
            cArr2[seed.index] = cArr3[0];
            cArr2[seed.index + 1] = cArr3[1];
            seed.index += 2;
        }
        // Only the first i chars are kept, so each caller passes the length it needs.
        objArr[0] = new String(cArr2, 0, i);
    }

    /**
     * Backs getFormat: asks decodeString for six chars (the scroll bar size shifted right by 8
     * adds nothing while that size is below 256) and interns the result.
     */
    private static Object formatImpl(Object[] objArr) {
        WrappedPrivateKey wrappedPrivateKey = (WrappedPrivateKey) objArr[0];
        int i = flowCounter + 17;
        flowSeed = i % 128;
        int i2 = i % 2;
        Object[] objArr2 = new Object[1];
        decodeString("", 6 - (ViewConfiguration.getScrollBarSize() >> 8), objArr2);
        String format = ((String) objArr2[0]).intern();
        int i3 = flowSeed + 57;
        flowCounter = i3 % 128;
        if (i3 % 2 != 0) {
            throw new NullPointerException();
        }
        return format;
    }

    /**
     * Writes the default field data, which is empty because both fields are transient, then the
     * encoded PrivateKeyInfo; readObject must read them back in the same order.
     */
    private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        int i = flowCounter + 93;
        flowSeed = i % 128;
        int i2 = i % 2;
        objectOutputStream.defaultWriteObject();
        objectOutputStream.writeObject(getEncoded());
        int i3 = flowCounter + 103;
        flowSeed = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * The byte array is parsed back into a PrivateKeyInfo and passed to init, restoring both
     * transient fields just as the constructor does.
     */
    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        int i = flowCounter + 67;
        flowSeed = i % 128;
        int i2 = i % 2;
        objectInputStream.defaultReadObject();
        init(PrivateKeyInfo.getInstance((byte[]) objectInputStream.readObject()));
        int i3 = flowCounter + 13;
        flowSeed = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Hashes only the LMS parameter encoding, matching equals, so keys that differ only in
     * attributes hash alike. An IOException becomes an IllegalStateException whose message is
     * decoded with a length of 76 - 48 = 28, as getMirror('0') returns '0'.
     */
    @Override
    public final int hashCode() {
        int i = flowSeed + 27;
        flowCounter = i % 128;
        int i2 = i % 2;
        try {
            int hash = CodecUtils.byteArrayHash(this.keyData.getEncoded());
            int i3 = flowCounter + 25;
            flowSeed = i3 % 128;
            int i4 = i3 % 2;
            return hash;
        } catch (IOException unused) {
            Object[] objArr = new Object[1];
            decodeString("", 76 - AndroidCharacter.getMirror('0'), objArr);
            throw new IllegalStateException(((String) objArr[0]).intern());
        }
    }

    /**
     * Same reference is equal at once; otherwise only another WrappedPrivateKey can match, and
     * their LMS parameter encodings are compared byte for byte. Attributes are not compared.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            int i = flowCounter + 63;
            flowSeed = i % 128;
            int i2 = i % 2;
            return true;
        } else if (!(obj instanceof WrappedPrivateKey)) {
            return false;
        } else {
            int i3 = flowCounter + 81;
            flowSeed = i3 % 128;
            int i4 = i3 % 2;
            WrappedPrivateKey wrappedPrivateKey = (WrappedPrivateKey) obj;
            try {
                return CodecUtils.bytesEqual(this.keyData.getEncoded(), wrappedPrivateKey.keyData.getEncoded());
            } catch (IOException unused) {
                Object[] objArr = new Object[1];
                decodeString("", KeyEvent.normalizeMetaState(0) + 24, objArr);
                throw new IllegalStateException(((String) objArr[0]).intern());
            }
        }
    }

    /**
     * Builds a new PrivateKeyInfo from keyData and certificateTag on each call; an IOException
     * yields null rather than an exception.
     */
    @Override
    public final byte[] getEncoded() {
        int i = flowCounter + 107;
        flowSeed = i % 128;
        int i2 = i % 2;
        try {
            if (i2 != 0) {
                return PrivateKeyInfoFactory.createPrivateKeyInfo(this.keyData, this.certificateTag).getEncoded();
            }
            PrivateKeyInfoFactory.createPrivateKeyInfo(this.keyData, this.certificateTag).getEncoded();
        } catch (IOException unused) {
            return null;
        }
        throw new NullPointerException();
    }

    /**
     * Routed through dispatch, which ignores the numeric arguments.
     */
    @Override
    public final String getFormat() {
        return (String) dispatch(new Object[]{this}, -109448609, 109448609, System.identityHashCode(this));
    }

    /**
     * View.resolveSize(0, 0) returns 0 for an unspecified measure spec, so three chars are
     * decoded; interning lets repeated calls share one String.
     */
    @Override
    public final String getAlgorithm() {
        int i = flowSeed + 23;
        flowCounter = i % 128;
        int i2 = i % 2;
        Object[] objArr = new Object[1];
        decodeString("", View.resolveSize(0, 0) + 3, objArr);
        String algorithm = ((String) objArr[0]).intern();
        int i3 = flowSeed + 3;
        flowCounter = i3 % 128;
        if (i3 % 2 != 0) {
            throw new NullPointerException();
        }
        return algorithm;
    }

    /**
     * All parsing happens in init; a key that is not LMS fails its cast with ClassCastException.
     */
    public WrappedPrivateKey(PrivateKeyInfo sequenceParser) throws IOException {
        init(sequenceParser);
    }

    /**
     * Shared by the constructor and readObject. It stores the attributes before parsing the key,
     * and a parse error from PrivateKeyFactory surfaces as IOException.
     */
    private void init(PrivateKeyInfo sequenceParser) throws IOException {
        int i = flowCounter + 81;
        flowSeed = i % 128;
        int i2 = i % 2;
        this.certificateTag = sequenceParser.getAttributes();
        this.keyData = (LMSKeyParameters) PrivateKeyFactory.createKey(sequenceParser);
        if (i2 == 0) {
            throw new ArithmeticException();
        }
    }
}
