package com.welrotec.idp.mobile.core;

/**
 * The SDK's checks for a compromised environment (root, hooking).
 */
public final class SecurityDetectionService {

	/** POSITIVE: the check found what it looks for. */
	public enum DetectorResult {
		POSITIVE,
		NEGATIVE
	}

	private SecurityDetectionService() {
	}

}
