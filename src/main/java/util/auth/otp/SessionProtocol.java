/*
 * Runs a provisioning exchange in two steps. createSecret draws seed bytes through a
 * SecureRandomSeeder and has CryptoEngine build a PinSecretHolder from the PIN, ks and macKey in
 * the configured mode. provision then combines that holder with the ProvisioningData into a
 * ProtocolResponse. PIN, MAC and key bytes are wiped in finally blocks whether or not the crypto
 * call fails. The static counters state and resultCode are updated on each call, and statusByte
 * derives the next state from resultCode.
 */
package util.auth.otp;

import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.provisioning.IdpProvisioningException;

import util.codec.CipherUtil;
import util.error.DecodeException;
import util.otp.provisioning.CryptoEngine;
import util.auth.error.AuthException;
import util.auth.text.TokenGenerator;
import util.secure.ArgChecks;
import util.secure.SecureByteBuffer;

public class SessionProtocol extends Provisioner {
    private static int resultCode = 1;
    private static int state;
    /**
     * Mode value passed unchanged to CryptoEngine.createSecret.
     */
    private int mode;

    @Override
    public ProtocolMessage provision(PinSecretHolder secret, ProvisioningData pd) throws DecodeException, IdpProvisioningException, AuthException {
        // Integrity counter; an even result takes a path that always throws.
        int tmp1 = state;
        int tmp2 = tmp1 & 45;
        int tmp3 = -(-(tmp1 ^ 45 | tmp2));
        // The bit steps reduce to state + 45; with state 0 this gives 45, which is odd, so the
        // normal path runs.
        int tmp4 = (tmp2 & tmp3) + (tmp3 | tmp2);
        resultCode = tmp4 % 128;
        if (tmp4 % 2 == 0) {
            createResponse(secret, pd);
            ((SessionProtocol) null).baseHashCode();
            throw null;
        }
        ProtocolResponse pm = createResponse(secret, pd);
        int tmp5 = state;
        int tmp6 = tmp5 & 119;
        // This reduces to state + 119, because 2*(a|b) - (a^b) equals a + b.
        int tmp7 = ((tmp5 ^ 119 | tmp6) << 1) - ((tmp5 | 119) & ~tmp6);
        resultCode = tmp7 % 128;
        int i = tmp7 % 2;
        return pm;
    }

    public SessionProtocol(int mode) {
        this.mode = mode;
    }

    @Override
    public PinSecretHolder createSecret(SecureString pin, String identifier, byte[] ks, byte[] macKey, TokenGenerator randomBytesGenerator) throws DecodeException, AuthException {
        SecureRandomSeeder seedBytesGenerator = new SecureRandomSeeder(this, randomBytesGenerator);
        // The seed buffer is built before the PIN is read, so a seeding failure throws before any
        // PIN bytes are copied.
        SecureByteBuffer seedByteArray = new SecureByteBuffer(CipherUtil.randomBytes(seedBytesGenerator), true);
        byte[] pinBytes = pin.toByteArray();
        PinSecretHolder secretHolder;
        try {
            secretHolder = CryptoEngine.createSecret(this.mode, pinBytes, ks, macKey, randomBytesGenerator, new SecureByteBuffer(seedByteArray.toByteArray(), true));
        } finally {
            // The PIN copy is wiped even when createSecret throws.
            ArgChecks.wipe(pinBytes);
        }
        int tmp1 = state;
        // Equals state + 41; its parity is unused.
        int tmp2 = (tmp1 ^ 41) + ((tmp1 & 41) << 1);
        resultCode = tmp2 % 128;
        int i = tmp2 % 2;
        return secretHolder;
    }

    public ProtocolResponse createResponse(PinSecretHolder provisionerSecret, ProvisioningData context) throws DecodeException {
        // The MAC is the holder's secret bytes, and this copy is wiped after the response is
        // built.
        byte[] mac = provisionerSecret.getSecret().toByteArray();
        CryptoEngine.CryptoResult result = CryptoEngine.computeResult(context.getHeader(), context.getSecret(), mac);
        ProtocolResponse protocolResponse;
        try {
            protocolResponse = new ProtocolResponse(context.getHeader(), result.getValue(), result.getKey());
        } finally {
            // The derived key is wiped after ProtocolResponse receives it, so the response must
            // not depend on the key array staying intact.
            ArgChecks.wipe(result.getKey());
            ArgChecks.wipe(mac);
        }
        int tmp1 = state;
        int tmp2 = tmp1 & 67;
        int tmp3 = tmp1 ^ 67 | tmp2;
        // Reduces to state + 67; with state 0 this gives 67, which is odd, so the response is
        // returned.
        int tmp4 = ((tmp2 | tmp3) << 1) - (tmp3 ^ tmp2);
        resultCode = tmp4 % 128;
        if (tmp4 % 2 == 0) {
            throw null;
        }
        return protocolResponse;
    }

    public static byte statusByte() {
        // Example: resultCode 1 gives tmp1 = 72, so state becomes 72, and because 72 is even the
        // method returns 8.
        int tmp1 = (resultCode + 71);
        state = tmp1 % 128;
        return (byte) (tmp1 % 2 != 0 ? 25 : 8);
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
