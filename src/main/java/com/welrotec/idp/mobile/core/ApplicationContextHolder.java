package com.welrotec.idp.mobile.core;

import android.content.Context;

/**
 * Holds the application context for the modules that need one (fingerprint, keypad).
 */
public final class ApplicationContextHolder {

	private static Context context;

	private ApplicationContextHolder() {
	}

	public static synchronized void setContext(Context ctx) {
		context = ctx;
	}

	public static synchronized Context getContext() {
		return context;
	}

}
