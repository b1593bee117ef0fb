package util.codec6;

import util.rsa.BaseFlagged;

/** Private key of the lattice signature scheme: its security category (parameter id) and secret. */
public final class ActionRecord extends BaseFlagged {
    private final int parameterId;
    private final byte[] secret;

    public ActionRecord(int parameterId, byte[] secret) {
        super(true);
        this.parameterId = parameterId;
        this.secret = secret.clone();
    }

    public int getParameterId() {
        return parameterId;
    }

    public byte[] getEncoded() {
        return secret.clone();
    }
}
