package util.auth.fingerprint;

/** The fingerprint session of the process, reset when its keys are cleared. */
public class SessionState {
    private static SessionState instance;

    public static synchronized SessionState getInstance() {
        if (instance == null) {
            instance = new SessionState();
        }
        return instance;
    }

    public void reset() {
    }
}
