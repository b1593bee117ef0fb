/*
 * Argument checks that throw IllegalArgumentException with one shared message.
 */
package com.galtador.welrotec.securelog.internal;

import android.text.TextUtils;

public final class Utils {

    private static final String INVALID_PARAM = "Param can not be null or empty!";

    /**
     * Overloads are chosen at compile time, so a String or array typed as Object comes here and is
     * checked only for null.
     */
    public static void verifyParam(Object obj) {
        if (obj == null ) {
            throw new IllegalArgumentException(INVALID_PARAM);
        }
    }

    /**
     * An empty array fails as well as null.
     */
    public static void verifyParam(byte[] object) {
        if (object == null || object.length == 0) {
            throw new IllegalArgumentException(INVALID_PARAM);
        }
    }

    /**
     * TextUtils.isEmpty treats both null and a zero-length string as empty.
     */
    public static void verifyParam(String content) {
        if (TextUtils.isEmpty(content)) {
            throw new IllegalArgumentException(INVALID_PARAM);
        }
    }
}
