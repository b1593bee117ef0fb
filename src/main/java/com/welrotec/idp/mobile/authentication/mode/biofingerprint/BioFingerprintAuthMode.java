package com.welrotec.idp.mobile.authentication.mode.biofingerprint;

import com.welrotec.idp.mobile.authentication.AuthMode;

/**
 * The fingerprint authentication mode of a token.
 */
@Deprecated
public interface BioFingerprintAuthMode extends AuthMode {
}
