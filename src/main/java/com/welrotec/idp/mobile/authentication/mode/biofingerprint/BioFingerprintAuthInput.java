package com.welrotec.idp.mobile.authentication.mode.biofingerprint;

import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.authentication.Authenticatable;

/**
 * Proof of a fingerprint match, made by {@link BioFingerprintContainer} for one token only.
 */
@Deprecated
public interface BioFingerprintAuthInput extends AuthInput {

	/** Whether this proof was made for the given token. */
	boolean isFor(Authenticatable other);

}
