package com.welrotec.idp.mobile.authentication;

/**
 * Proof of the user's authentication (a PIN, a fingerprint) handed to a token operation.
 */
public interface AuthInput {
}
