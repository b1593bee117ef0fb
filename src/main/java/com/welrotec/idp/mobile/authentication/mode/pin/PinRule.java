package com.welrotec.idp.mobile.authentication.mode.pin;

/**
 * A rule a new PIN has to meet.
 */
public interface PinRule {
}
