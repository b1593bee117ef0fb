package util.sdk.otp.core;

import com.galtador.welrotec.securelog.SecureLogLevel;

import util.d1.core.securelog.SecureLogManager;

// Trace lines of the OTP token code, written to the secure log (dropped while no log is set up).
public final class TraceLog {

    // The secure log keeps nothing below WARN, so plain trace lines are not written.
    public static void logExit(String tag, String message) {
    }

    public static void logEvent(String tag, String message, String name) {
    }

    public static void logFailure(String tag, Throwable error) {
        SecureLogManager.log(SecureLogLevel.ERROR, tag, String.valueOf(error));
    }

    public static void logError(String tag, Throwable error) {
        SecureLogManager.log(SecureLogLevel.ERROR, tag, String.valueOf(error));
    }

    // Logs once per mark: the caller keeps the returned marks and passes them back next time.
    public static int logCounted(int marks, int mark, String tag, String message, SecureLogLevel level) {
        if ((marks & mark) == 0) {
            SecureLogManager.log(level, tag, message);
        }
        return marks | mark;
    }

    private TraceLog() {
    }
}
