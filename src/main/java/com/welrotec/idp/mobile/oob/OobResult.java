/*
 * Carries the outcome of each OOB request and serves as both the registration and the fetch
 * response. A null exception means success, with code 0, message "OK" and domain 0; otherwise
 * code, message and domain come from the exception. The with methods set a field and return the
 * same object, so they chain onto success() or the failure constructor.
 */
package com.welrotec.idp.mobile.oob;

import com.welrotec.idp.mobile.oob.message.OobFetchMessageResponse;
import com.welrotec.idp.mobile.oob.message.OobIncomingMessage;
import com.welrotec.idp.mobile.oob.registration.OobRegistrationResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The outcome of each OOB request: success with the server's values, or the failure.
 */
final class OobResult implements OobRegistrationResponse, OobFetchMessageResponse {

	private final OobException exception;
	/**
	 * Filled through withUserInfo, which OobManager calls for server refusals.
	 */
	private final Map<String, Object> userInfo = new HashMap<>();
	private String clientId;
	private OobIncomingMessage incomingMessage;

	OobResult(OobException exception) {
		this.exception = exception;
	}

	static OobResult success() {
		return new OobResult(null);
	}

	OobResult withClientId(String clientId) {
		this.clientId = clientId;
		return this;
	}

	OobResult withMessage(OobIncomingMessage message) {
		this.incomingMessage = message;
		return this;
	}

	/**
	 * Adds to the existing entries rather than replacing them; a repeated key overwrites the
	 * earlier value.
	 */
	OobResult withUserInfo(Map<String, Object> values) {
		userInfo.putAll(values);
		return this;
	}

	@Override
	public boolean isSucceeded() {
		return exception == null;
	}

	@Override
	public boolean isFailed() {
		return exception != null;
	}

	@Override
	public int getCode() {
		return exception != null ? exception.getCode() : 0;
	}

	@Override
	public String getMessage() {
		return exception != null ? exception.getMessage() : "OK";
	}

	@Override
	public OobException getException() {
		return exception;
	}

	@Override
	public int getDomain() {
		return exception != null ? exception.getDomain() : 0;
	}

	@Override
	public Set<String> getUserInfoKeys() {
		// A read-only view: callers cannot change the map, but it reflects later withUserInfo
		// calls.
		return Collections.unmodifiableSet(userInfo.keySet());
	}

	@Override
	public Object getUserInfo(String key) {
		return userInfo.get(key);
	}

	@Override
	public String getClientId() {
		return clientId;
	}

	@Override
	public OobIncomingMessage getOobIncomingMessage() {
		return incomingMessage;
	}

}
