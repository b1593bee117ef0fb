/*
 * Groups an RSA public key, caller-supplied bytes and an encryption mode into one object. The
 * fields are final but unchecked, so any of them may be null.
 */
package com.welrotec.idp.mobile.ui.secureinput;

import java.security.interfaces.RSAPublicKey;

public class EncryptionConfiguration {
    private final RSAPublicKey publicKey;
    private final byte[] userData;
    private final EncryptionMode encryptionMode;

    public EncryptionConfiguration(RSAPublicKey key, byte[] data, EncryptionMode mode) {
        this.publicKey = key;
        this.userData = data;
        this.encryptionMode = mode;
    }

    public RSAPublicKey getPublicKey() {
        return this.publicKey;
    }

    public byte[] getUserData() {
        // Returns the same array the constructor received, so changes to it by either side are
        // seen by both.
        return this.userData;
    }

    public EncryptionMode getEncryptionMode() {
        return this.encryptionMode;
    }
}
