package util.cipher4;

import java.io.IOException;

import util.rsa.BaseFlagged;

/** Base of the hash-based signature keys: private or public, and encodable. */
public abstract class EncodedKeyData extends BaseFlagged {
    protected EncodedKeyData(boolean isPrivate) {
        super(isPrivate);
    }

    public abstract byte[] obfuscateValue() throws IOException;
}
