package com.welrotec.idp.mobile.core.root;

import android.os.Build;

import java.io.File;

/**
 * Reports whether the device is rooted: an su binary in one of the usual places, or a system
 * built with test keys.
 */
public class RootDetector {

	public enum RootStatus {
		NOT_ROOTED,
		ROOTED
	}

	private static final String[] SU_PATHS = {
			"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
			"/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
			"/su/bin/su", "/system/app/Superuser.apk"
	};

	public RootStatus getRootStatus() {
		if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
			return RootStatus.ROOTED;
		}
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return RootStatus.ROOTED;
			}
		}
		return RootStatus.NOT_ROOTED;
	}

}
