package com.welrotec.idp.mobile.core;

/**
 * A request to one of the SDK's servers failed or was refused.
 */
public class IdpNetworkException extends IdpException {

	public IdpNetworkException(String message) {
		super(IdpResultDomain.IDP, IdpResultCode.TOKEN_NETWORK_ERROR, message);
	}

	public IdpNetworkException(Throwable cause, String message) {
		super(IdpResultDomain.IDP, IdpResultCode.TOKEN_NETWORK_ERROR, cause, message);
	}

}
