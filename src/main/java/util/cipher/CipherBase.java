package util.cipher;

import util.auth5.AuthException;
import util.crypto.rsa.CipherParams;

/** Base of the block ciphers: the mode number and the parameters it was configured with. */
abstract class CipherBase {
    protected int mode;

    private CipherParams params;

    private boolean forEncryption;

    public void configure(final CipherParams cipherParams, final boolean b) throws AuthException {
        this.params = cipherParams;
        this.forEncryption = b;
    }
}
