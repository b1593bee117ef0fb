/*
 * Keeps process-wide static state: the application context and a map of module versions. Its
 * accessors are static synchronized, so all of them lock on the class. getVersion returns a
 * constant.
 */
package com.galtador.welrotec.d1.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide state of the D1 core: the application context and the versions of the modules.
 */
public final class D1Core {

    private static Context applicationContext;
    private static final Map<String, String> versionInfo = new HashMap<>();

    private D1Core() {
    }

    public static String getVersion() {
        return "1.0";
    }

    public static synchronized void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public static synchronized Context getApplicationContext() {
        return applicationContext;
    }

    public static synchronized void setVersionInfo(Map<String, String> versions) {
        // putAll merges into the existing map, overwriting keys that are already present: {a=1}
        // followed by {a=2, b=3} gives {a=2, b=3}.
        versionInfo.putAll(versions);
    }

}
