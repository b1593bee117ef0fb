/*
 * Derives length bytes from a secret and salt. It keys the MAC that the parameters name with the
 * secret, chains that MAC iterations times for each output block, and XORs every link of the chain
 * into the block. A null salt leaves only the block index as input. Failures while setting up the
 * MAC come out as IllegalStateException.
 */
package util.codec;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import util.sdk.core.params.CipherParams;

/** PBKDF2 (RFC 8018) over the MAC the parameters name. */
public final class KeyDeriver {

    private KeyDeriver() {
    }

    public static byte[] derive(CipherParams params, byte[] secret, byte[] salt, int iterations, int length) {
        Mac mac;
        try {
            mac = Mac.getInstance(params.getMacAlgorithm());
            mac.init(new SecretKeySpec(secret, params.getMacAlgorithm()));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        int macLength = mac.getMacLength();
        byte[] out = new byte[length];
        byte[] block = new byte[4];
        // Blocks are numbered from 1. With a 32-byte MAC and length 40, block 1 fills bytes 0-31
        // and a truncated block 2 fills bytes 32-39.
        for (int offset = 0, index = 1; offset < length; offset += macLength, index++) {
            block[0] = (byte) (index >>> 24);
            block[1] = (byte) (index >>> 16);
            block[2] = (byte) (index >>> 8);
            block[3] = (byte) index;
            if (salt != null) {
                mac.update(salt);
            }
            // doFinal resets the MAC, so each chain step starts fresh under the same key. With
            // iterations of 1 or less, t stays as the first MAC.
            byte[] u = mac.doFinal(block);
            byte[] t = u.clone();
            for (int i = 1; i < iterations; i++) {
                u = mac.doFinal(u);
                for (int j = 0; j < t.length; j++) {
                    t[j] ^= u[j];
                }
            }
            System.arraycopy(t, 0, out, offset, Math.min(macLength, length - offset));
        }
        return out;
    }
}
