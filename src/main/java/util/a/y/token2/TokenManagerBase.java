package util.a.y.token2;

import com.welrotec.idp.mobile.core.IdpCore;
import com.welrotec.idp.mobile.core.IdpStorage;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.otp.OtpConfiguration;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathToken;

import java.util.Set;

import util.auth.error.AuthException;

/** The tokens kept on this device, as the OTP module stores them. */
public class TokenManagerBase {

    public Set<String> getTokenNames() throws IdpStorageException {
        return SoftOathToken.names(storage());
    }

    public boolean removeToken(String name) throws IdpStorageException {
        return SoftOathToken.remove(storage(), name);
    }

    protected boolean hasToken(String name) throws IdpStorageException {
        return getTokenNames().contains(name);
    }

    /** Fails with the SDK's ActivationException when the core is not configured. */
    protected void ensureInitialized() {
        IdpCore.getInstance();
    }

    protected void ensureWritable() {
        ensureInitialized();
    }

    /** Removes what the root policy says to remove once the device is found rooted. */
    protected void applyRootPolicy(OtpConfiguration.TokenRootPolicy policy, String name) throws IdpStorageException {
        switch (policy) {
            case REMOVE_TOKEN:
                removeToken(name);
                break;
            case REMOVE_ALL_TOKENS:
                for (String tokenName : getTokenNames()) {
                    removeToken(tokenName);
                }
                break;
            default:
                break;
        }
    }

    /** The store has a single format, so no token needs migrating. */
    protected boolean needsMigration(String name) {
        return false;
    }

    protected void migrateToken(String name, byte[] customData) {
        throw new UnsupportedOperationException("The store has no older format to migrate from");
    }

    /** The store keeps no damaged-token state, so no token needs repairing. */
    protected boolean needsRepair(String name) {
        return false;
    }

    protected void repairToken(String name) {
        throw new UnsupportedOperationException("The store keeps no damaged-token state");
    }

    /** A token's type and status in the native token registry; that registry is not in the tree. */
    protected byte getTokenType(String name) throws AuthException {
        throw new UnsupportedOperationException("The native token registry is not available");
    }

    protected byte getTokenStatus(String name) throws AuthException {
        throw new UnsupportedOperationException("The native token registry is not available");
    }

    private static IdpStorage storage() {
        return IdpCore.getInstance().getStorage();
    }
}
