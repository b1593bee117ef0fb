package util.crypto.generators;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import util.crypto.macs.DigestMac;
import util.rsa.StringDecoder;

/**
 * Key derivation in feedback mode (NIST SP 800-108) with a MAC as the pseudorandom function:
 * K(0) is the IV, and K(i) = MAC(KI, K(i-1) || [i] || fixed input), the counter only when the
 * parameters ask for one.
 */
public final class Sha512ANSIX923PaddingCipherStream {
    private final DigestMac prf;
    private StringDecoder params;

    public Sha512ANSIX923PaddingCipherStream(DigestMac prf) {
        this.prf = prf;
    }

    public final void init(StringDecoder params) {
        this.params = params;
    }

    public final int generateBytes(byte[] out, int outOff, int len) {
        try {
            Mac mac = Mac.getInstance(prf.getAlgorithmName());
            mac.init(new SecretKeySpec(params.getInputExtras(), prf.getAlgorithmName()));
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            byte[] block = params.getErrorBytes();
            int counter = 0;
            while (stream.size() < len) {
                counter++;
                mac.update(block);
                if (params.getFlag()) {
                    mac.update(new byte[]{(byte) (counter >>> 24), (byte) (counter >>> 16), (byte) (counter >>> 8), (byte) counter});
                }
                mac.update(params.getLineBounds());
                block = mac.doFinal();
                stream.write(block, 0, block.length);
            }
            System.arraycopy(stream.toByteArray(), 0, out, outOff, len);
            return len;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
