/*
 * Stores a cloned byte code with a user id, and wipes the bytes through the same
 * CodecUtil.dispatch call and selectors as CardCredential.
 */
package util.card;

import util.codec10.CodecUtil;
import com.galtador.welrotec.d1.core.D1CWipeable;

public final class PushRegistration implements D1CWipeable {
    private final byte[] messageNotification;
    private final String pushToken;

    public PushRegistration(byte[] internalAuthnCode, String userId) {
        // The clone keeps the caller's array separate; null input throws.
        messageNotification = internalAuthnCode.clone();
        this.pushToken = userId;
    }

    @Override
    public final void wipe() {
        // the selector pair routes the call inside the helper's dispatcher
        CodecUtil.dispatch(new Object[]{messageNotification}, -1285899049, 1285899050,
                (int) System.currentTimeMillis());
    }

    public final String activatePhysicalCard() {
        return pushToken;
    }

    /**
     * Returns the stored array itself, shared with wipe.
     */
    public final byte[] getCardAuthCodeForWallet() {
        return messageNotification;
    }
}
