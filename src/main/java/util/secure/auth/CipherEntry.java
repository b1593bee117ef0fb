package util.secure.auth;

import com.welrotec.idp.mobile.core.util.SecureString;

import util.secure.SecureStringImpl;

/**
 * Picks the PRF for an algorithm name and gives the default one. The only PRF in the tree is
 * {@link MacEngine} (HMAC-SHA256 blocks), so every name gets it; the hidden names are not compared.
 */
final class CipherEntry {

    private CipherEntry() {
    }

    static Crypter forKey(SecureString algorithm) {
        return new MacEngine();
    }

    static SecureString newSecureString() {
        return new SecureStringImpl(new byte[0], false);
    }
}
