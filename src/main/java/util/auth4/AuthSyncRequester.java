/*
 * Sends one blocking request on the SYNC endpoint and returns its BaseResult. send builds an
 * AuthSession and attaches any resolved options. It then attaches a serialized AuthRequest
 * carrying a new request id, the endpoint code, a decoded token, the service configuration and the
 * session id, and dispatches once through RequestDispatcher. Unlike AuthRequester's fetch and
 * query paths, it neither checks the payload nor retries, and query only delegates to send. Static
 * counter and index values are rewritten modulo 128, as in AuthRequester.
 */
package util.auth4;

import android.text.TextUtils;

import util.auth.crypto.ShuffleState;
import util.auth.api2.AuthException;
import util.auth.data2.AuthRequest;
import util.auth.model.AuthModels;
import util.auth.model.AuthParams;
import util.auth.core.config.AuthSettings;
import util.bytes.Logger;

/**
 * Synchronous implementation of {@link AuthHandler}.
 */
public final class AuthSyncRequester implements AuthHandler {

    /**
     * Resolves options, computes the auth token and receives the dispatched session.
     */
    public final AuthClient client;

    public final AuthSettings settings;

    /**
     * Creates a synchronous requester with given configuration.
     */
    public AuthSyncRequester(AuthSettings settings, AuthClient client) {
        this.settings = settings;
        this.client = client;
    }

    /**
     * Sends a request and returns a base response.
     *
     * @param requestBody Raw request data.
     * @param options Optional request-time configuration values.
     * @return Result returned for the request.
     * @throws AuthException If the request fails.
     */
    public final AuthModels.BaseResult send(byte[] requestBody, AuthParams options) throws AuthException {
        Logger.log("", decodeText("", -TextUtils.lastIndexOf("", '0', 0, 0)).intern());
        AuthEndpoint endpoint = AuthEndpoint.SYNC;
        AuthSettings authSettings = settings;
        AuthSession session = new AuthSession(endpoint, authSettings, requestBody);
        if (options != null) {
            int next = index + 85;
            counter = next % 128;
            if (next % 2 == 0) {
                session.attach(client.resolveOptions(options.getParams()));
                ((AuthSyncRequester) null).superHashCode();
                throw null;
            }
            // Options are attached before the request metadata, in the same order as in
            // AuthRequester.
            session.attach(client.resolveOptions(options.getParams()));
        }
        int id = AuthClient.nextRequestId();
        String mode = endpoint.code();
        String authMode = settings.getServiceConfig();
        long values = session.sessionId();
        String token = decodeText("", (android.os.Process.myPid() >> 22) + 1).intern();
        AuthRequest request = new AuthRequest(id, mode, token, authMode, values);
        // The auth token is computed from the raw body and set with it before serialization.
        request.setClientIdAndAuthToken(requestBody, client.authService().compute(requestBody));
        session.attach(request.toBytes());
        // A single dispatch; the result is cast to BaseResult with no retry check.
        AuthModels.BaseResult result = (AuthModels.BaseResult) RequestDispatcher.dispatch(client, session);
        int after = counter + 15;
        index = after % 128;
        if (after % 2 != 0) {
            ((AuthSyncRequester) null).superHashCode();
            throw null;
        }
        return result;
    }

    /**
     * Sends a request and returns its base response.
     *
     * Delegates to {@link #send(byte[], AuthParams)}.
     */
    @Override
    public AuthModels.BaseResult query(byte[] body, AuthParams options) throws AuthException {
        counter = (index + 23) % 128;
        // All work and exceptions come from send.
        AuthModels.BaseResult result = send(body, options);
        int after = counter + 125;
        index = after % 128;
        if (after % 2 != 0) {
            ((AuthSyncRequester) null).superHashCode();
            throw null;
        }
        return result;
    }

    /**
     * Decodes a string using the shared shuffle state.
     */
    private static String decodeText(String str, int seed) {
        char[] input = (char[]) (str != null ? str.toCharArray() : str);
        // ShuffleState is static and shared, so the whole decode runs under its lock.
        synchronized (ShuffleState.lock) {
            // The shuffled array's first four chars act only as a mask and are left out of the
            // returned string, whose length is chars.length - 4.
            char[] chars = ShuffleState.shuffle(key, input, seed);
            ShuffleState.position = 4;
            while (ShuffleState.position < chars.length) {
                ShuffleState.offset = ShuffleState.position - 4;
                // From index 4 on, each char is XORed with chars[position % 4] and with (position
                // - 4) * key, cut to 16 bits; at index 4 the offset is 0, so only chars[0]
                // applies.
                chars[ShuffleState.position] = (char) (int) (chars[ShuffleState.position] ^ (chars[ShuffleState.position % 4] ^ (ShuffleState.offset * key)));
                ShuffleState.position++;
            }
            return new String(chars, 4, chars.length - 4);
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }

    private static int counter = 1;
    /**
     * Set at class initialization, before any decode runs; decodeText passes it to shuffle and
     * multiplies it by each offset.
     */
    private static long key = -1274173774984610659L;
    private static int index = 0;

}
