package com.welrotec.idp.mobile.core;

/**
 * Listening interface that is informed when a virtual environment, such as an emulator, has been
 * detected.
 */
public interface VirtualEnvironmentDetectionListener {

	/**
	 * Event handler that is called when a virtual environment is detected.
	 */
	boolean onVirtualEnvironmentDetected();

}
