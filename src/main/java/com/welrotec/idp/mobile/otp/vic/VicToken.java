package com.welrotec.idp.mobile.otp.vic;

import com.welrotec.idp.mobile.otp.Token;

/**
 * A token of the VIC kind.
 */
public interface VicToken extends Token {
}
