package com.welrotec.idp.mobile.authentication.mode.biofingerprint;

import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.authentication.Authenticatable;

/**
 * Proof of a fingerprint match, made by {@link BioFingerprintContainer} for one token only.
 */
@Deprecated
public final class BioFingerprintAuthInput implements AuthInput {

	private final Authenticatable authenticatable;

	BioFingerprintAuthInput(Authenticatable authenticatable) {
		this.authenticatable = authenticatable;
	}

	/** Whether this proof was made for the given token. */
	public boolean isFor(Authenticatable other) {
		return authenticatable == other;
	}

}
