package com.welrotec.idp.mobile.authentication.mode.pin;

/**
 * The PIN rules a token applies.
 */
public interface PinPolicy {
}
