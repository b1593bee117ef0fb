/*
 * Thin wrappers over Android Log: failures and messages go out at error level, traces at debug
 * level.
 */
package util.auth.error;

import android.util.Log;

public class ErrorReporter {
    public static void report(String tag, Throwable error) {
        Log.e(tag, error.getMessage(), error);
    }

    public static void report(String tag, String message) {
        Log.e(tag, message);
    }

    public static void trace(String tag, String message) {
        Log.d(tag, message);
    }
}
