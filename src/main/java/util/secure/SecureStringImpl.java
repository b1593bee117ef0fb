package util.secure;

import com.welrotec.idp.mobile.core.util.SecureBytes;

/** The SDK's SecureString under the name its callers use; the work is done by {@link SecureBytes}. */
public class SecureStringImpl extends SecureBytes {

    public SecureStringImpl(byte[] data, boolean wipeSource) {
        super(data, wipeSource);
    }

    public SecureStringImpl(byte[] data, String charsetName, boolean wipeSource) {
        super(data, charsetName, wipeSource);
    }

    public SecureStringImpl(String text) {
        super(text);
    }

    public SecureStringImpl(String text, String obfuscationKey) {
        super(text);
    }
}
