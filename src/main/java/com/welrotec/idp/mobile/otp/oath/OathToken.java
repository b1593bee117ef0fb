package com.welrotec.idp.mobile.otp.oath;

import com.welrotec.idp.mobile.authentication.Authenticatable;
import com.welrotec.idp.mobile.otp.Token;

/**
 * A token holding an OATH (HOTP, TOTP, OCRA) key, opened by the authentication modes active on it.
 */
public interface OathToken extends Token, Authenticatable {
}
