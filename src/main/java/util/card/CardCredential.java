/*
 * Holds a private copy of a credential's bytes together with scope, audience and issuer strings,
 * and lets the bytes be wiped. When no audience is given, the constructor derives one from the
 * bytes through StringDecoder, using an empty string if that yields null, so getAudience never
 * returns null. wipe hands the stored array to CodecUtil.dispatch.
 */
package util.card;

import util.codec10.CodecUtil;
import com.galtador.welrotec.d1.core.D1CWipeable;
import util.card.session.StringDecoder;

public final class CardCredential implements D1CWipeable {
    private final byte[] format;
    private final String action;
    private final String metadata;
    private final String messageFormat;
    private StringDecoder message;

    public CardCredential(byte[] signature, String scope, String audience, String issuerId) {
        // Cloning keeps later changes to the caller's array from reaching the stored bytes; a null
        // signature throws here.
        format = signature.clone();
        action = scope;
        metadata = issuerId;
        if (audience == null) {
            // make sure the decoder exists before deriving the audience from the raw bytes
            unenrollAuthnCredentials();
            audience = StringDecoder.decodeString(signature);
            if (audience == null) {
                audience = "";
            }
        }
        messageFormat = audience;
    }

    /**
     * Creates the decoder on first call only and returns the same instance afterwards.
     */
    private StringDecoder unenrollAuthnCredentials() {
        if (message == null) {
            this.message = new StringDecoder();
        }
        return message;
    }

    @Override
    public final void wipe() {
        // the selector pair routes the call inside the helper's dispatcher
        CodecUtil.dispatch(new Object[]{format}, -1285899049, 1285899050, (int) System.currentTimeMillis());
    }

    public final String getIssuerId() {
        return metadata;
    }

    public final String getAudience() {
        return messageFormat;
    }

    public final String getScope() {
        return action;
    }

    /**
     * Returns the stored array itself, so callers see the same bytes that wipe works on.
     */
    public final byte[] clearAuthnStorage() {
        return format;
    }
}
