package com.welrotec.idp.mobile.otp;

/**
 * A token stored by the SDK under its name.
 */
public interface Token {

	String getName();

}
