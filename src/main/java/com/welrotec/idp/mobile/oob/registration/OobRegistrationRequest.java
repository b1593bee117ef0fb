/*
 * Holds the values of one OOB registration, set once by the constructor and read through plain
 * getters, and carries no notification profiles.
 */
package com.welrotec.idp.mobile.oob.registration;

import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.oob.notification.OobNotificationProfile;

import java.util.Collections;
import java.util.List;

public class OobRegistrationRequest {

	public enum RegistrationMethod {
		REGISTRATION_CODE
	}

	private final String userId;
	private final String userAliasForClient;
	private final RegistrationMethod registrationMethod;
	/**
	 * Kept as a SecureString, and its getter returns this same instance.
	 */
	private final SecureString registrationParameter;

	/**
	 * @param registrationParameter the registration code, for {@link RegistrationMethod#REGISTRATION_CODE}
	 */
	public OobRegistrationRequest(String userId, String userAliasForClient, RegistrationMethod registrationMethod,
			SecureString registrationParameter) {
		this.userId = userId;
		this.userAliasForClient = userAliasForClient;
		this.registrationMethod = registrationMethod;
		this.registrationParameter = registrationParameter;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserAliasForClient() {
		return userAliasForClient;
	}

	public RegistrationMethod getRegistrationMethod() {
		return registrationMethod;
	}

	public SecureString getRegistrationParameter() {
		return registrationParameter;
	}

	/** The app sets its profiles after registering, through the notification manager. */
	public List<OobNotificationProfile> getNotificationProfiles() {
		// Always the immutable empty list, so callers cannot add profiles to the request.
		return Collections.emptyList();
	}

}
