/*
 * Implements the SDK's OathDevice over a token, settings and clock fixed at construction. Each of
 * the three OTP methods (HOTP, TOTP, OCRA) throws the same IdpException, in domain IDP with code
 * TOKEN_IS_NOT_SUPPORTED, built by one private helper. The lifespan of the last OTP reads as 0.
 */
package util.auth.oath;

import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpResultCode;
import com.welrotec.idp.mobile.core.IdpResultDomain;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.oath.OathDevice;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathSettings;

import util.secure.UtcClock;

/**
 * An OATH device over a natively held token. The token's key stays in the native library, which
 * is not in the tree, so no OTP can be computed here.
 */
public class OathDeviceImpl implements OathDevice {

    private final Logger token;
    private final SoftOathSettings settings;
    private final UtcClock clock;

    public OathDeviceImpl(Logger token, SoftOathSettings settings, UtcClock clock) {
        this.token = token;
        this.settings = settings;
        this.clock = clock;
    }

    public SecureString getHotp(AuthInput authInput) throws IdpException {
        throw unsupported();
    }

    @Override
    public SecureString getTotp(AuthInput authInput) throws IdpException {
        throw unsupported();
    }

    @Override
    public SecureString getOcraOtp(AuthInput authInput, SecureString serverChallenge, SecureString clientChallenge,
            SecureString passwordHash, SecureString session) throws IdpException {
        throw unsupported();
    }

    @Override
    public int getLastOtpLifespan() {
        // No OTP is produced by any method here, so callers always get 0.
        return 0;
    }

    /**
     * Returns the exception rather than throwing it, so each caller writes throw unsupported() and
     * the compiler treats that line as the end of the method; each call builds a fresh exception
     * with its own stack trace.
     */
    private static IdpException unsupported() {
        return new IdpException(IdpResultDomain.IDP, IdpResultCode.TOKEN_IS_NOT_SUPPORTED,
                "The token's key is held by the native library");
    }
}
