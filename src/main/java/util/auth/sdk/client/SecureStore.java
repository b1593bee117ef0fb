package util.auth.sdk.client;

import util.auth.common.errors.SecureStoreException;
import util.auth.sdk.config.AuthSettings;

/** Checks server answers against the keys an auth client trusts; no verification key is kept here, so nothing verifies. */
public class SecureStore {

    private final AuthSettings settings;
    private boolean multiAuthMode;

    public SecureStore(AuthSettings settings) throws SecureStoreException {
        this.settings = settings;
    }

    public boolean verify(byte[] body) {
        return false;
    }

    public void onMultiAuthModeEnabled() {
        multiAuthMode = true;
    }
}
