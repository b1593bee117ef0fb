package com.welrotec.idp.mobile.ui;

import com.welrotec.idp.mobile.core.IdpCore;

/**
 * The UI module; the secure input service is created from it.
 */
public final class UiModule {

	private UiModule() {
	}

	/**
	 * @throws com.welrotec.idp.mobile.core.ActivationException if IdpCore is not configured
	 */
	public static UiModule create() {
		IdpCore.getInstance();
		return new UiModule();
	}

}
