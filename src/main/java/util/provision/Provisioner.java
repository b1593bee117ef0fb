/*
 * Provisioner prepares a provisioning run from a provider and a fingerprint policy, both checked
 * non-null at construction. provision null-checks the access code, drops any earlier protocol
 * message, attaches the policy to the provider's context and stores the access code on that same
 * policy object. encodeByte wraps an int as a one-element byte array. The inner ProvisionResult
 * carries an error, a token and attributes through plain getters. Static mode and counter fields
 * advance modulo 128 in each method.
 */
package util.provision;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpNetworkException;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.otp.Token;
import com.welrotec.idp.mobile.otp.provisioning.IdpProvisioningException;

import java.util.Map;

import util.secure.ArgChecks;
import util.auth.error.AuthException;
import util.a.y.storage.FingerprintPolicy;
import util.auth.otp.ProtocolMessage;
import util.auth.otp.ProvisioningProvider;

public class Provisioner {

    private static int mode;
    private static int counter = 1;

    protected ProtocolMessage message;
    public ProvisioningProvider provider;
    public FingerprintPolicy policy;

    public Provisioner(ProvisioningProvider provider, FingerprintPolicy policy) {
        // A single call checks both arguments before either field is assigned.
        ArgChecks.checkNotNull(provider, policy);
        this.provider = provider;
        this.policy = policy;
    }

    public void provision(String accessCode, int cardNumber)
            throws IdpNetworkException, IdpStorageException, PasswordManagerException,
            DeviceFingerprintException, IdpProvisioningException, AuthException {
        int i1 = 2 % 2;
        int i2 = mode + 55;
        counter = i2 % 128;
        int i3 = i2 % 2;
        ArgChecks.checkNotNull(accessCode);
        ArgChecks.checkNotNull(Integer.valueOf(cardNumber));
        // Clears the message left by any previous call before the new setup begins.
        message = null;
        provider.getContext().setPolicy(policy);
        policy.setAccessCode(accessCode);
        int current = counter;
        int i4 = current | 0x7d;
        int i5 = i4 << 1;
        int i6 = -(~(current & 0x7d) & i4);
        // Reduces to counter + 0x7d, so mode becomes (counter + 125) % 128. Starting from mode 0,
        // counter is 55 and mode then becomes 52.
        int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
        mode = i7 % 128;
        int i8 = i7 % 2;
    }

    public static byte[] encodeByte(int b) {
        int i1 = 2 % 2;
        int i2 = mode;
        int i3 = i2 ^ 0x29;
        // Equals mode + 0x29, so counter becomes (mode + 41) % 128; the assignment below then
        // overwrites it with (mode + 73) % 128.
        int i4 = ((i2 & 0x29 | i3) << 1) - ~-i3 - 1;
        counter = i4 % 128;
        int i5 = i4 % 2;
        // The cast keeps only the low eight bits, so 300 becomes 44 and 255 becomes -1.
        byte[] bArr = {(byte) b};
        int i6 = (i2 ^ 0x4a) + ((i2 & 0x4a) << 1) - 1;
        counter = i6 % 128;
        if (i6 % 2 == 0) {
            int i7 = 41 / 0;
        }
        return bArr;
    }

    /**
     * A non-static inner class, so each instance is created through an enclosing Provisioner. Its
     * private fields are set only by the constructor.
     */
    public class ProvisionResult {
        private static int mode;
        private static int counter = 1;
        private IdpException error;
        private Token token;
        private Map<String, String> attributes;

        public ProvisionResult(IdpException error, Token token, Map<String, String> attributes) {
            this.error = error;
            this.token = token;
            this.attributes = attributes;
        }

        public IdpException getError() {
            int i = 2 % 2;
            int current = ProvisionResult.counter;
            int i1 = current ^ 0x35;
            // Equals counter + 0x35, so mode becomes (counter + 53) % 128.
            int i2 = ((current & 0x35 | i1) << 1) - i1;
            int i3 = i2 % 128;
            mode = i3;
            IdpException result;
            if (i2 % 2 != 0) {
                result = error;
                int i4 = 65 / 0;
            } else {
                result = error;
            }
            int i4 = i3 & 0x31;
            int i5 = i4 + (i3 ^ 0x31 | i4);
            ProvisionResult.counter = i5 % 128;
            if (i5 % 2 == 0) {
                throw null;
            }
            return result;
        }

        public Token getToken() {
            int i = 2 % 2;
            int current = ProvisionResult.counter;
            int i1 = (current ^ 0x63 | current & 0x63) << 1;
            int i2 = -(current & ~0x63 | ~current & 0x63);
            // Sums to counter + 0x63, so mode becomes (counter + 99) % 128; this getter does not
            // change counter itself.
            int i3 = (i1 & i2) + (i1 | i2);
            mode = i3 % 128;
            int i4 = i3 % 2;
            Token result = this.token;
            int i5 = current & ~3 | ~current & 3;
            int i6 = (current & 3) << 1;
            // Uses the counter read on entry rather than the updated mode, giving mode = (counter
            // + 3) % 128.
            int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
            mode = i7 % 128;
            int i8 = i7 % 2;
            return result;
        }

        public Map<String, String> getAttributes() {
            int i = 2 % 2;
            int i1 = mode;
            // With the next line this sets counter to mode + 89. The assignment after the field
            // read replaces it with (mode + 73) % 128.
            int i2 = (i1 ^ 0x5a) + ((i1 & 0x5a) << 1);
            int i3 = ~i2 + (i2 << 1);
            counter = i3 % 128;
            int i4 = i3 % 2;
            Map<String, String> map = attributes;
            int i5 = (i1 & 0x49) + (i1 | 0x49);
            counter = i5 % 128;
            if (i5 % 2 == 0) {
                ((ProvisionResult) null).hashCode();
                throw null;
            }
            return map;
        }
    }
}
