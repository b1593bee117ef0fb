package util.secure.auth;

import com.welrotec.idp.mobile.core.util.SecureString;

import util.secure.SecureStringImpl;

/** Holder of the default auth code secure strings; their hidden values are not in the tree, so they start empty. */
final class AuthCode {
    private static final SecureString[] ENTRIES = new SecureString[0];

    private AuthCode() {
    }

    static SecureString create() {
        return new SecureStringImpl(new byte[0], false);
    }

    static SecureString[] entries() {
        return ENTRIES.clone();
    }
}
