/*
 * Builds an RSA public key from raw modulus and exponent bytes through the platform KeyFactory.
 * The algorithm name and the kstd string are produced by RSA_MODE, which unpacks text with
 * BitPermuter and decodeKey. For that reason, the static initializer must call initKey before its
 * first decode. Static counters are advanced and tested for parity, and the parity a branch
 * rejects throws an unchecked exception.
 */
package util.codec10;

import android.graphics.Color;
import android.view.ViewConfiguration;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import util.codec9.BitPermuter;

public final class RsaKeyFactory {
    private static int decodeCounter;
    private static int decodeState = 1;
    private static int branchState = 1;
    private static long decodeKey;
    private static final String kstd;
    private static int branchCounter;

    static {
        initKey();
        int alpha = Color.alpha(0);
        Object[] result = new Object[1];
        // Color.alpha(0) is 0, giving a seed of 0 for kstd.
        RSA_MODE("", alpha, result);
        kstd = ((String) result[0]).intern();
        int next = branchState + 13;
        branchCounter = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
    }

    public static PublicKey createPublicKey(byte[] modulusKey, byte[] exponentKey) {
        int ignored = 2 % 2;
        // BigInteger(byte[]) reads big-endian two's complement, so a first byte of 0x80 or higher
        // gives a negative value unless a 0x00 byte leads.
        BigInteger modulus = new BigInteger(modulusKey);
        BigInteger exponent = new BigInteger(exponentKey);
        RSAPublicKeySpec keySpec = new RSAPublicKeySpec(modulus, exponent);
        PublicKey key;
        try {
            // getKeyRepeatDelay() shifted right by 16 is the seed for the algorithm name.
            int seed = ViewConfiguration.getKeyRepeatDelay() >> 16;
            Object[] result = new Object[1];
            RSA_MODE("", seed, result);
            key = KeyFactory.getInstance(((String) result[0]).intern()).generatePublic(keySpec);
        } catch (Exception e) {
            // Any failure, such as an unknown algorithm or an invalid spec, becomes an
            // IllegalArgumentException that carries the original message and the original's cause
            // rather than the exception itself.
            throw new IllegalArgumentException(e.getMessage(), e.getCause());
        }
        int next = branchState + 53;
        branchCounter = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        return key;
    }

    // Decodes an obfuscated string into out[0]
    private static void RSA_MODE(String inString, int inInt, Object[] out) {
        Object source = inString;
        int ignored = 2 % 2;
        int counter = decodeState;
        int step = counter + 31;
        decodeCounter = step % 128;
        int parity = step % 2;
        if (inString != null) {
            counter += 101;
            decodeCounter = counter % 128;
            if (counter % 2 != 0) {
                throw new ArithmeticException();
            }
            source = inString.toCharArray();
        }
        char[] chars = (char[]) source;
        BitPermuter permuter = new BitPermuter();
        // unpack yields a buffer whose first four chars act as a prefix: every later char is XORed
        // with one of them, chosen by index mod 4, and with (index - 4) times the mask.
        char[] decoded = BitPermuter.unpack(decodeKey ^ 0x67cddeefdd9ff155L, chars, inInt);
        permuter.index = 4;
        while (permuter.index < decoded.length) {
            int next = decodeCounter + 97;
            decodeState = next % 128;
            int nextParity = next % 2;
            permuter.offset = permuter.index - 4;
            decoded[permuter.index] = (char) (int) (decoded[permuter.index] ^ decoded[permuter.index % 4]
                    ^ permuter.offset * (decodeKey ^ 0x67cddeefdd9ff155L));
            permuter.index++;
        }
        // The four prefix chars are dropped from the result.
        out[0] = new String(decoded, 4, decoded.length - 4);
    }

    static void initKey() {
        decodeKey = 8704949806366753655L;
    }
}
