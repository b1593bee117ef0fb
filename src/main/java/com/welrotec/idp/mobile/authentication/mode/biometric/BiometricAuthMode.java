package com.welrotec.idp.mobile.authentication.mode.biometric;

import com.welrotec.idp.mobile.authentication.AuthMode;

/**
 * The biometric authentication mode of a token.
 */
public interface BiometricAuthMode extends AuthMode {
}
