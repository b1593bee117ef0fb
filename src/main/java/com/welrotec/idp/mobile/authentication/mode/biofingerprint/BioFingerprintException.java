package com.welrotec.idp.mobile.authentication.mode.biofingerprint;

import com.welrotec.idp.mobile.authentication.IdpAuthException;

/**
 * This class handles Fingerprint related exceptions.
 * 
 */
@Deprecated
public class BioFingerprintException extends IdpAuthException {
	

	private Exception cause;

	/**
	 * Sets up this BioFingerprintException with the given error code and a
	 * description of the error.
	 * 
	 * @param errorCode
	 *            The error code for this exception.
	 * @param errorMessage
	 *            The message describing the error.
	 */
	public BioFingerprintException(int aid, int errorCode, String errorMessage) {
		super(errorCode, errorMessage, new Object[] { aid });
		cause = null;
	}

	/**
	 * Sets up this BioFingerprintException with the given error code and a
	 * description of the error.
	 * 
	 * @param errorCode
	 *            The error code for this exception.
	 * @param errorMessage
	 *            The message describing the error.
	 * @param cause
	 *            The exception which caused this error.
	 */
	public BioFingerprintException(int aid, int errorCode, String errorMessage,
			Exception cause) {
		super(errorCode, errorMessage, new Object[] { aid });
		this.cause = cause;
	}

	/**
	 * This gets the cause of this exception. If the cause is not set, null is
	 * returned.
	 * 
	 * @return The Exception which caused this error, or null if the cause was
	 *         not set.
	 */
	public Exception getException() {
		return cause;
	}

	/**
	 * This sets the cause of this exception.
	 * 
	 * @param cause
	 *            The Exception which caused this error.
	 */
	public void setException(Exception cause) {
		this.cause = cause;
	}

}
