/*
 * Encrypts bytes with RSA under OAEP padding with SHA-1, using BouncyCastle's RSAEngine, through a
 * lazily created singleton. encrypt is the only caller of doCrypt, and it passes forEncrypt as
 * true. doCrypt checks its inputs and reads the modulus and exponent from the key. For a public
 * key it gets the exponent through a reflective call whose names decodeString builds from
 * encodedKeys. It then runs a single OAEPEncoding block. The decodeText, decodeString and
 * decodeName helpers rebuild messages and names from xorMask or byte tables. Two static counters,
 * kept in 0..127, step on most calls, and the parity of serviceCounter selects branches.
 */
package util.crypto2;

import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.encodings.OAEPEncoding;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.params.RSAKeyParameters;

import util.codec9.BitPermuter;

public final class RsaCipher {

    //名称解码用的字节表
    public static byte[] keyBytes = null;

    public static int keyOffset = 0;

    //字符串解码用的异或掩码
    private static long xorMask;

    //rsa加密服务实例
    private static RsaCipher instance;

    /**
     * Every update is a non-negative sum mod 128, so both counters stay within 0..127.
     */
    private static int serviceCounter;
    private static int domainCounter;

    /**
     * decodeString walks this byte table, and doCrypt reads its seeds from indices 10 and 12.
     */
    public static final byte[] encodedKeys;
    public static final int keyTag;

    static {
        initKeyBytes();
        serviceCounter = 0;
        domainCounter = 1;
        initXorMask();
        encodedKeys = new byte[]{};
        keyTag = 138;
        // After the static block, serviceCounter is (1 + 7) % 128 = 8 and domainCounter is 1.
        serviceCounter = (domainCounter + 7) % 128;
    }

    /**
     * 获得加密服务类的实例。
     *
     * @return RSA加密器单例。
     */
    public static synchronized RsaCipher getInstance() {
        domainCounter = (serviceCounter + 119) % 128;
        // The class-level lock ensures at most one instance is created, and every later call
        // returns that same object.
        if (instance == null) {
            instance = new RsaCipher();
            domainCounter = (serviceCounter + 29) % 128;
        }
        RsaCipher ret = instance;

        int next = serviceCounter + 53;
        domainCounter = next % 128;
        if (next % 2 == 0) {
            //计数为偶数时除零抛出异常
            int unused = 88 / 0;
        }

        return ret;
    }

    private RsaCipher() {
    }

    private byte[] doCrypt(boolean forEncrypt, final PublicKey publicKey, final PrivateKey privateKey, final byte[] data)
            throws CryptoException {
        // Any Throwable raised here, including checked ones from reflection, leaves through
        // sneakyRethrow unchanged.
        try {
            if (data == null) {
                throw new IllegalArgumentException(decodeText("",
                        TextUtils.getOffsetBefore("", 0)).intern());
            }
            // Encryption needs publicKey and decryption needs privateKey, so the other key may be
            // null.
            if (forEncrypt) {
                if (publicKey == null) {
                    int base;
                    int inverted;
                    int doubled;
                    // The offset expression equals inverted + doubled, which is base - 1. indexOf
                    // of '0' in an empty string is -1, so base is 1 and the offset is 0.
                    throw new IllegalArgumentException(decodeText("",
                            ((inverted = ~(base = -TextUtils.indexOf("", '0'))) ^ (doubled = base << 1))
                                    + ((doubled & inverted) << 1)).intern());
                }
            } else if (privateKey == null) {
                // MeasureSpec.getSize(0) masks off the mode bits of 0, so the offset is 0.
                throw new IllegalArgumentException(decodeText("",
                        View.MeasureSpec.getSize(0)).intern());
            }

            BigInteger key0;
            BigInteger key1;
            if (forEncrypt) {
                key0 = ((RSAPublicKey) publicKey).getModulus();
                //通过反射读取公钥的指数
                try {
                    // The class name and the method name for the exponent read come from
                    // decodeString, seeded by encodedKeys[10] and encodedKeys[12].
                    byte[] table = encodedKeys;
                    byte first = table[10];
                    Class<?> keyClass = Class.forName(decodeString(first, table[12], first));
                    byte second = table[12];
                    key1 = (BigInteger) keyClass.getMethod(decodeString(second, table[10], second), null)
                            .invoke(publicKey, null);
                } catch (Throwable e) {
                    //解开反射调用包装的异常
                    Throwable inner;
                    try {
                        // decodeName(0,0,0) names a no-arg Throwable method that is invoked on e.
                        // A non-null result is thrown, otherwise e is thrown, and if that call
                        // fails, its cause or the failure is thrown instead.
                        Class<Throwable> throwableClass = Throwable.class;
                        byte zero = 0;
                        inner = (Throwable) throwableClass.getMethod(decodeName(zero, zero, zero), null)
                                .invoke(e, null);
                    } catch (Throwable e2) {
                        Throwable cause = e2.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e2;
                    }
                    if (inner != null) {
                        throw inner;
                    }
                    throw e;
                }
            } else {
                //rsa私钥解析
                final RSAPrivateKey privKey = (RSAPrivateKey) privateKey;
                key0 = privKey.getModulus();
                key1 = privKey.getPrivateExponent();
            }

            if (key0 == null || key1 == null) {
                throw new IllegalArgumentException(decodeText("",
                        View.MeasureSpec.getSize(0)).intern());
            }

            try {
                // The first argument of RSAKeyParameters is the isPrivate flag, so !forEncrypt
                // marks the key private on the decryption path.
                RSAKeyParameters cipherParameters = new RSAKeyParameters(!forEncrypt, key0, key1);
                // OAEP with SHA-1 caps the input at k - 42 bytes for a k-byte modulus; with a
                // 2048-bit key, 256 - 42 = 214 bytes, and BouncyCastle rejects longer data.
                AsymmetricBlockCipher cipher = new OAEPEncoding(new RSAEngine(), new SHA1Digest());
                cipher.init(forEncrypt, new ParametersWithRandom(cipherParameters, (SecureRandom) Authenticator.getEntropy()));
                return cipher.processBlock(data, 0, data.length);
            } catch (InvalidCipherTextException e1) {
                int mirrored;
                throw new CryptoException(decodeText("",
                        (((mirrored = -AndroidCharacter.getMirror('0')) | 0x30) << 1) - (mirrored ^ 0x30)).intern(), e1);
            }
        } catch (Throwable thrown) {
            // sneakyRethrow throws on its own, so this outer throw only lets the method end
            // without a return value.
            throw sneakyRethrow(thrown);
        }
    }

    /**
     * 使用公钥加密数据。
     *
     * @param publicKey 公钥。
     * @param data      要加密的数据。
     * @return 加密后的数据。
     * @throws CryptoException 如果加密器初始化或加密过程中发生错误。
     */
    public byte[] encrypt(PublicKey publicKey, byte[] data) throws CryptoException {

        serviceCounter = (domainCounter + 51) % 128;

        // The result is OAEP ciphertext, one block the byte length of the modulus.
        byte[] data2 = doCrypt(true, publicKey, null, data);

        int next = serviceCounter + 3;
        domainCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }

        return data2;
    }

    private static String decodeText(String encoded, int offset) {
        serviceCounter = (domainCounter + 95) % 128;
        char[] chars = null;
        if (encoded != null) {
            serviceCounter = (domainCounter + 63) % 128;
            chars = encoded.toCharArray();
        }
        // The chars are reordered by BitPermuter.permute with xorMask and offset before the XOR
        // pass.
        char[] shuffled = BitPermuter.permute(xorMask, chars, offset);
        domainCounter = (serviceCounter + 9) % 128;
        //前4个字符作为密钥，其余字符逐个异或还原
        for (int pos = 4; pos < shuffled.length; pos++) {
            domainCounter = (serviceCounter + 75) % 128;
            // Each char from index 4 onward is XORed with the key char at pos%4 and with
            // (pos-4)*xorMask, truncated to 16 bits; for example, pos 5 uses shuffled[1] and
            // xorMask*1.
            shuffled[pos] = (char) (shuffled[pos] ^ shuffled[pos % 4] ^ (pos - 4) * xorMask);
        }
        // The four key chars are dropped, so the result holds length - 4 chars.
        return new String(shuffled, 4, shuffled.length - 4);
    }

    private static String decodeString(byte lengthSeed, short indexSeed, int valueSeed) {
        int next = serviceCounter + 27;
        int counter = next % 128;
        domainCounter = counter;
        byte[] table;
        int value;
        byte[] out;
        int last;
        int pos;
        int index;
        prepare: {
            // The parity of serviceCounter + 27 selects one of two sets of formulas for the start
            // index, the first byte and the output length.
            if (next % 2 == 0) {
                index = (69 >> indexSeed) + 68;
                table = encodedKeys;
                value = valueSeed + 122;
                int length = 118 >> lengthSeed;
                out = new byte[length + 85];
                last = length + 204;
                if (table != null) {
                    pos = 1;
                    break prepare;
                }
                pos = 1;
            } else {
                // For example, lengthSeed 1 gives a 37-byte output whose last index is 36.
                index = indexSeed * 36 + 4;
                table = encodedKeys;
                value = valueSeed * 3 + 103;
                int length = lengthSeed * 20;
                out = new byte[length + 17];
                last = length + 16;
                // A non-null table jumps straight to the fill loop with the start index, first
                // value and position already set.
                if (table != null) {
                    pos = 0;
                    break prepare;
                }
                pos = 0;
            }
            counter += 89;
            int nextCounter = counter % 128;
            serviceCounter = nextCounter;
            if (counter % 2 != 0) {
                ((RsaCipher) null).superHashCode();
                throw null;
            }
            nextCounter += 111;
            domainCounter = nextCounter % 128;
            value = index + last - 3;
            index++;
        }
        // Each later byte is the previous value plus table[index] minus 3. Filling runs until pos
        // reaches last, so table needs last - pos entries from index.
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                // The String(byte[], hibyte) constructor maps each byte to a char whose high 8
                // bits are hibyte, so with 0, bytes become chars 0-255, and negative bytes become
                // 128-255.
                return new String(out, 0);
            }
            byte step = table[index];
            pos++;
            value = value + step - 3;
            index++;
        }
    }

    static void initXorMask() {
        xorMask = -7923809264355580604L;
    }

    private static String decodeName(int start, byte lengthSeed, int valueSeed) {
        int value = 103 - valueSeed * 2;
        byte[] table = keyBytes;
        int index = 4 - start * 3;
        int shrink = lengthSeed * 3;
        // lengthSeed shrinks the output in steps of three bytes, so lengthSeed 1 gives 5 bytes
        // with last index 4.
        byte[] out = new byte[8 - shrink];
        int last = 7 - shrink;
        int pos = -1;
        decode: {
            int step;
            if (table == null) {
                step = index;
            } else {
                pos++;
                out[pos] = (byte) value;
                if (pos == last) {
                    break decode;
                }
                step = table[index];
            }
            while (true) {
                index++;
                // Each following byte is the previous one minus the table step minus 9, truncated
                // to a byte when stored.
                value = value - step - 9;
                pos++;
                out[pos] = (byte) value;
                if (pos == last) {
                    break;
                }
                step = table[index];
            }
        }
        return new String(out, 0);
    }

    static void initKeyBytes() {
        keyBytes = new byte[]{};
        keyOffset = 177;
    }

    //不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
