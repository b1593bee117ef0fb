/*
 * Holds an access token and a refresh token, cloning both arrays at construction so later changes
 * by the caller do not reach them. The getters return the held arrays themselves. wipe passes each
 * array to CodecUtil.dispatch with the same key pair and the current time cast to an int.
 */
package util.card;

import com.galtador.welrotec.d1.core.D1CWipeable;
import util.codec10.CodecUtil;

/**
 * The access and refresh tokens a token request answers with.
 */
public final class CardActivationData implements D1CWipeable {
    private final byte[] accessToken;
    private final byte[] refreshToken;

    public CardActivationData(byte[] accessToken, byte[] refreshToken) {
        this.accessToken = accessToken.clone();
        this.refreshToken = refreshToken.clone();
    }

    public final byte[] getAccessToken() {
        return accessToken;
    }

    public final byte[] getRefreshToken() {
        return refreshToken;
    }

    @Override
    public final void wipe() {
        CodecUtil.dispatch(new Object[]{accessToken}, -1285899049, 1285899050, (int) System.currentTimeMillis());
        CodecUtil.dispatch(new Object[]{refreshToken}, -1285899049, 1285899050, (int) System.currentTimeMillis());
    }
}
