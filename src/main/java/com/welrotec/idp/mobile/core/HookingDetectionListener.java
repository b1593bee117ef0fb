package com.welrotec.idp.mobile.core;

/**
 * Told when hooking of the application is detected.
 */
public interface HookingDetectionListener {

	/** @return whether the application may go on */
	boolean onHookingDetected();

}
