package util.a.y.token2;

import com.welrotec.idp.mobile.core.IdpCore;
import com.welrotec.idp.mobile.core.IdpStorage;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathToken;

import java.util.Set;

/** The tokens kept on this device, as the OTP module stores them. */
public class TokenManagerBase {

    public Set<String> getTokenNames() throws IdpStorageException {
        return SoftOathToken.names(storage());
    }

    public boolean removeToken(String name) throws IdpStorageException {
        return SoftOathToken.remove(storage(), name);
    }

    private static IdpStorage storage() {
        return IdpCore.getInstance().getStorage();
    }
}
