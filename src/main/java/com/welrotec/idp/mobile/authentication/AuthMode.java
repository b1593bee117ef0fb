package com.welrotec.idp.mobile.authentication;

/**
 * A way of authenticating that can be activated on a token besides its PIN.
 */
public interface AuthMode {
}
