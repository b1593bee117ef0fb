package util.auth4;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.auth.api2.AuthException;
import util.auth.model.AuthModels;
import util.auth.model.AuthParams;

/** What the requesters take from their client: its UUID, executor, auth service, request ids and retry rule; the checks behind them are not in the tree. */
public class AuthClient {
    private static int requestId;
    private String uuid;
    private AuthService authService;
    private ExecutorService executor;

    public static synchronized int nextRequestId() {
        return ++requestId;
    }

    public String getUUID() {
        return uuid;
    }

    public void track(byte[] payload) throws AuthException {
    }

    public Map<String, String> resolveOptions(Map<String, String> params) {
        return params;
    }

    public boolean shouldRetry(AuthModels.BaseResult result, byte[] payload, AuthParams options) throws AuthException {
        return false;
    }

    public synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    public AuthService authService() {
        return authService;
    }
}
