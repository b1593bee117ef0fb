/*
 * Wraps a Bouncy Castle LMS public key as a java.security.PublicKey. A SubjectPublicKeyInfo given
 * to the constructor, or read back during deserialization, goes through init, which keeps only the
 * parsed LMSKeyParameters. getEncoded rebuilds a SubjectPublicKeyInfo from those parameters, while
 * equals (via dispatch and equalsImpl) and hashCode compare the parameters' own encoding. Format
 * and algorithm names are built at call time by decodeString, a 16-round block routine keyed by
 * roundKeys. Static counters shared by all instances are stepped modulo 128 on each call, and
 * their parity picks the branch some methods take.
 */
package util.crypto.keys;

import android.view.View;
import android.view.ViewConfiguration;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PublicKey;

import util.codec9.Substitution;
import org.bouncycastle.pqc.crypto.util.PublicKeyFactory;
import org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory;
import util.crypto.interfaces.PublicKeyHolder;
import org.bouncycastle.pqc.crypto.lms.LMSKeyParameters;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import util.codec8.CodecUtils;

public final class WrappedPublicKey implements PublicKey, PublicKeyHolder {

    /**
     * Counters shared by all instances and threads; each method adds a fixed step and keeps the
     * result modulo 128.
     */
    private static int stringCounter;
    private static int stringSeed = 1;
    private static int flowSeed = 1;
    private static int flowCounter;
    /**
     * Key words for decodeString; each is combined with a long constant and truncated to int
     * before use.
     */
    private static int[] roundKeys = {};

    /**
     * Transient: writeObject stores the encoded key instead, and readObject rebuilds this field
     * through init.
     */
    private transient LMSKeyParameters keyData;

    /**
     * The three int arguments are ignored; equalsImpl expects the array to hold this key and then
     * the object to compare.
     */
    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        return equalsImpl(objArr);
    }

    // Decodes an obfuscated string from packed int blocks.
    private static void decodeString(int[] iArr, int i, Object[] objArr) {
        char[] cArr = new char[4];
        Substitution substitution = new Substitution();
        // Each input int holds two 16-bit chars, so the output buffer is twice the input length
        // before being trimmed to i.
        char[] cArr2 = new char[iArr.length * 2];
        int[] keys = roundKeys;
        // A converted copy of roundKeys is built here, but only its length is used afterwards, to
        // size the working schedule iArr3.
        if (keys != null) {
            int i2 = stringCounter + 29;
            stringSeed = i2 % 128;
            int i3 = i2 % 2;
            int length = keys.length;
            int[] iArr2 = new int[length];
            int i4 = 0;
            while (i4 < length) {
                iArr2[i4] = (int) (keys[i4] ^ 0xcb3236c2b2460a4L);
                i4++;
                int i5 = stringSeed + 11;
                stringCounter = i5 % 128;
                int i6 = i5 % 2;
            }
            keys = iArr2;
        }
        int length = keys.length;
        int[] iArr3 = new int[length];
        // The second conversion fills iArr4, which is then copied into iArr3 as the working key
        // schedule for every block.
        int[] copiedKeys = roundKeys;
        if (copiedKeys != null) {
            int length2 = copiedKeys.length;
            int[] iArr4 = new int[length2];
            int i2 = 0;
            while (i2 < length2) {
                int i3 = stringSeed + 41;
                stringCounter = i3 % 128;
                if (i3 % 2 == 0) {
                    iArr4[i2] = (int) (copiedKeys[i2] ^ 0xcb3236c2b2460a4L);
                    i2++;
                    continue;
                }
                iArr4[i2] = (int) (copiedKeys[i2] - 915114096773587108L);
            }
            copiedKeys = iArr4;
        }
        System.arraycopy(copiedKeys, 0, iArr3, 0, length);
        substitution.index = 0;
        while (substitution.index < iArr.length) {
            int i2 = stringCounter + 29;
            stringSeed = i2 % 128;
            int i3 = i2 % 2;
            // Splits the block's two ints into four 16-bit halves and rebuilds them as 32-bit
            // words; for example, an int of 0x12345678 gives chars 0x1234 and 0x5678, and left
            // becomes 0x12345678 again.
            cArr[0] = (char) (iArr[substitution.index] >> 16);
            cArr[1] = (char) iArr[substitution.index];
            cArr[2] = (char) (iArr[substitution.index + 1] >> 16);
            cArr[3] = (char) iArr[substitution.index + 1];
            substitution.left = (cArr[0] << 16) + cArr[1];
            substitution.right = (cArr[2] << 16) + cArr[3];
            Substitution.prepareKeys(iArr3);
            // Sixteen Feistel rounds: left is XORed with round key i4, right absorbs
            // roundFunction(left), then the halves swap.
            for (int i4 = 0; i4 < 16; i4++) {
                int i5 = stringSeed + 49;
                stringCounter = i5 % 128;
                int i6 = i5 % 2;
                substitution.left ^= iArr3[i4];
                substitution.right = Substitution.roundFunction(substitution.left) ^ substitution.right;
                int i7 = substitution.left;
                substitution.left = substitution.right;
                substitution.right = i7;
            }
            // Undoes the last swap and XORs in key words 16 and 17, so the schedule must hold at
            // least 18 words.
            int i7 = substitution.left;
            substitution.left = substitution.right;
            substitution.right = i7;
            substitution.right ^= iArr3[16];
            substitution.left ^= iArr3[17];
            int i8 = substitution.left;
            int i9 = substitution.right;
            cArr[0] = (char) (substitution.left >>> 16);
            cArr[1] = (char) substitution.left;
            cArr[2] = (char) (substitution.right >>> 16);
            cArr[3] = (char) substitution.right;
            Substitution.prepareKeys(iArr3);
            // Each pair of input ints yields four output chars, written from twice the input index
            // onward.
            cArr2[substitution.index * 2] = cArr[0];
            cArr2[(substitution.index * 2) + 1] = cArr[1];
            cArr2[(substitution.index * 2) + 2] = cArr[2];
            cArr2[(substitution.index * 2) + 3] = cArr[3];
            substitution.index += 2;
        }
        objArr[0] = new String(cArr2, 0, i);
    }

    /**
     * Returns TRUE for the same reference and FALSE for anything that is not a WrappedPublicKey,
     * null included. Two wrapped keys are compared by their LMS parameter encodings byte for byte,
     * and an IOException while encoding yields FALSE rather than an exception.
     */
    private static Object equalsImpl(Object[] objArr) {
        WrappedPublicKey wrappedPublicKey = (WrappedPublicKey) objArr[0];
        Object obj = objArr[1];
        int i = flowSeed;
        int i2 = i + 25;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
        if (obj == wrappedPublicKey) {
            return Boolean.TRUE;
        } else if (obj instanceof WrappedPublicKey) {
            i += 83;
            flowCounter = i % 128;
            int i4 = i % 2;
            WrappedPublicKey wrappedPublicKey2 = (WrappedPublicKey) obj;
            try {
                if (i4 == 0) {
                    return Boolean.valueOf(CodecUtils.bytesEqual(wrappedPublicKey.keyData.getEncoded(), wrappedPublicKey2.keyData.getEncoded()));
                }
                CodecUtils.bytesEqual(wrappedPublicKey.keyData.getEncoded(), wrappedPublicKey2.keyData.getEncoded());
            } catch (IOException unused) {
                return Boolean.FALSE;
            }
            throw new NullPointerException();
        } else {
            return Boolean.FALSE;
        }
    }

    /**
     * All parsing happens in init; a key that is not LMS fails its cast with ClassCastException.
     */
    public WrappedPublicKey(SubjectPublicKeyInfo encodedKey) throws IOException {
        init(encodedKey);
    }

    /**
     * Writes the default field data, which is empty because keyData is transient, then the encoded
     * SubjectPublicKeyInfo, in the order readObject reads them.
     */
    private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        int i = flowCounter + 91;
        flowSeed = i % 128;
        int i2 = i % 2;
        objectOutputStream.defaultWriteObject();
        byte[] encoded = getEncoded();
        if (i2 == 0) {
            objectOutputStream.writeObject(encoded);
            throw new NullPointerException();
        }
        objectOutputStream.writeObject(encoded);
    }

    /**
     * Reads the byte array that writeObject wrote and rebuilds keyData through init, as the
     * constructor does.
     */
    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        int i = flowCounter + 49;
        flowSeed = i % 128;
        int i2 = i % 2;
        objectInputStream.defaultReadObject();
        byte[] bArr = (byte[]) objectInputStream.readObject();
        if (i2 == 0) {
            init(SubjectPublicKeyInfo.getInstance(bArr));
            throw new ArithmeticException();
        }
        init(SubjectPublicKeyInfo.getInstance(bArr));
    }

    /**
     * Uses the same parameter encoding as equalsImpl, so equal keys hash alike; when encoding
     * fails every such key hashes to -1.
     */
    @Override
    public final int hashCode() {
        int i = flowCounter + 35;
        flowSeed = i % 128;
        int i2 = i % 2;
        try {
            int hash = CodecUtils.byteArrayHash(this.keyData.getEncoded());
            int i3 = flowCounter + 91;
            flowSeed = i3 % 128;
            int i4 = i3 % 2;
            return hash;
        } catch (IOException unused) {
            return -1;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        return (Boolean) dispatch(new Object[]{this, obj}, 1094909251, -1094909251, System.identityHashCode(this));
    }

    /**
     * View.getDefaultSize(0, 0) returns its size argument 0 for an unspecified spec, so the length
     * asked for is 5; the result is interned.
     */
    @Override
    public final String getFormat() {
        int i = flowSeed + 121;
        flowCounter = i % 128;
        int i2 = i % 2;
        int[] iArr = {};
        Object[] objArr = new Object[1];
        decodeString(iArr, 5 - View.getDefaultSize(0, 0), objArr);
        String format = ((String) objArr[0]).intern();
        int i3 = flowSeed + 103;
        flowCounter = i3 % 128;
        if (i3 % 2 != 0) {
            throw new ArithmeticException();
        }
        return format;
    }

    /**
     * Builds a new SubjectPublicKeyInfo from keyData on each call; an IOException yields null,
     * which writeObject would then store.
     */
    @Override
    public final byte[] getEncoded() {
        int i = flowSeed + 25;
        flowCounter = i % 128;
        int i2 = i % 2;
        try {
            byte[] encoded = SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(this.keyData).getEncoded();
            int i3 = flowCounter + 43;
            flowSeed = i3 % 128;
            if (i3 % 2 == 0) {
                throw new ArithmeticException();
            }
            return encoded;
        } catch (IOException unused) {
            return null;
        }
    }

    /**
     * One block of two ints decodes into four chars, of which three are kept; the shifted scroll
     * bar size adds nothing while that size is below 256.
     */
    @Override
    public final String getAlgorithm() {
        int i = flowSeed + 3;
        flowCounter = i % 128;
        int i2 = i % 2;
        int[] iArr = {-1324850586, -1351133227};
        Object[] objArr = new Object[1];
        decodeString(iArr, 3 - (ViewConfiguration.getScrollBarSize() >> 8), objArr);
        String algorithm = ((String) objArr[0]).intern();
        int i3 = flowCounter + 23;
        flowSeed = i3 % 128;
        if (i3 % 2 == 0) {
            throw new NullPointerException();
        }
        return algorithm;
    }

    /**
     * Only the parsed key is kept, not the SubjectPublicKeyInfo, so getEncoded regenerates the
     * encoding each time. A parse error from PublicKeyFactory surfaces as IOException.
     */
    private void init(SubjectPublicKeyInfo encodedKey) throws IOException {
        int i = flowCounter + 107;
        flowSeed = i % 128;
        int i2 = i % 2;
        this.keyData = (LMSKeyParameters) PublicKeyFactory.createKey(encodedKey);
        int i3 = flowCounter + 63;
        flowSeed = i3 % 128;
        int i4 = i3 % 2;
    }
}
