/*
 * Builds and sends authentication requests for two endpoints, FETCH and QUERY, in blocking and
 * callback forms. Each fetch and submit variant ends in fetchList or queryBase. These check the
 * payload, register it with the client, open an AuthSession, attach any resolved options, attach a
 * serialized AuthRequest through a prepareRequest overload, and hand the session to
 * RequestDispatcher, dispatching a second time when the client's shouldRetry says so. The callback
 * forms run that same path on the client's executor and turn AuthException or
 * IllegalArgumentException into listener.onError. The static counter and index are shared by all
 * instances and rewritten modulo 128 by most methods.
 */
package util.auth4;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.util.List;

import util.auth.crypto.CounterStateE;
import util.auth.api2.AuthException;
import util.auth.callback.ModeListener;
import util.auth.callback.ResultListener;
import util.auth.data2.AuthRequest;
import util.auth.model.AuthModels;
import util.auth.model.AuthParams;
import util.auth.core.config.AuthSettings;
import util.bytes.ByteArrays;
import util.bytes.Logger;

/**
 * Handles synchronous and asynchronous authentication requests.
 */
@SuppressWarnings("deprecation")
public final class AuthRequester implements util.auth.api2.AuthClient {

    // --- Static state ---
    private static long key;
    /**
     * Shared across instances with index; it starts at 1, and every update to either writes (other
     * value + constant) % 128, so both stay within 0..127.
     */
    private static int counter = 1;
    /**
     * Byte source that decodeKey walks from offset mode * 4 + 4; each byte read shifts the next
     * output byte by its value minus 7.
     */
    public static final byte[] table;
    public static final int BUFFER_LENGTH;
    /**
     * Paired with counter, since methods mostly recompute one from the other, so the values at any
     * moment depend on the order of earlier calls across all instances.
     */
    private static int index;

    /**
     * Supplies the service configuration string put into every AuthRequest and the settings handed
     * to each AuthSession.
     */
    public final AuthSettings settings;

    /**
     * Collaborator used to track the payload, resolve options, compute the auth token, decide on a
     * retry, run callback tasks and receive the dispatched session.
     */
    public final AuthClient client;

    static {
        // Runs before any string decoding, so key is set by the time decodeText XORs with it.
        initKey();
        table = new byte[]{};
        BUFFER_LENGTH = 140;
        // From counter's initial value of 1 this gives 62, so index starts at 62.
        int start = counter + 61;
        index = start % 128;
    }

    /**
     * Constructs a requester with given runtime dependencies.
     */
    public AuthRequester(AuthSettings settings, AuthClient client) {
        this.settings = settings;
        this.client = client;
    }

    /**
     * Fetches a result asynchronously and reports it to {@code listener}.
     */
    @Override
    public void fetchAsync(byte[] payload, ResultListener listener) {
        int next = counter + 125;
        index = next % 128;
        int parity = next % 2;
        // Delegates with null options; listener validation and scheduling happen in the
        // three-argument overload.
        fetchAsync(payload, listener, null);
        if (parity != 0) {
            ((AuthRequester) null).superHashCode();
            throw null;
        }
        index = (counter + 73) % 128;
    }

    /**
     * Sends a filtered query asynchronously and reports it to {@code listener}.
     */
    @Override
    public void submitAsync(byte[] payload, List<String> filter, ModeListener listener) {
        int next = index + 39;
        counter = next % 128;
        int parity = next % 2;
        // Same as the four-argument form with no options; a null listener is rejected there before
        // anything is scheduled.
        submitAsync(payload, filter, listener, null);
        if (parity == 0) {
            ((AuthRequester) null).superHashCode();
            throw null;
        }
        int after = index + 117;
        counter = after % 128;
        if (after % 2 == 0) {
            int unused = 66 / 0;
        }
    }

    /**
     * Fetches a result synchronously without options.
     */
    @Override
    public AuthModels.ListResult fetch(byte[] payload) throws AuthException {
        counter = (index + 75) % 128;
        // Blocking form with no options; fetchList does the validation, dispatch and possible
        // retry.
        AuthModels.ListResult result = fetchList(payload, null);
        int after = counter + 55;
        index = after % 128;
        if (after % 2 != 0) {
            throw null;
        }
        return result;
    }

    /**
     * Fetches a result synchronously, repeating the request once when the client asks for it.
     */
    public final AuthModels.ListResult fetchList(byte[] payload, AuthParams options) throws AuthException {
        index = (counter + 65) % 128;
        // Logging comes before validation, so the entry is written even when the payload is then
        // rejected.
        Logger.log("", decodeText("", 60719 - (KeyEvent.getMaxKeyCode() >> 16)).intern());
        // Null or empty payloads are refused with IllegalArgumentException before the client is
        // called at all.
        if (ByteArrays.isNullOrEmpty(payload)) {
            throw new IllegalArgumentException(decodeText("", 30402 - TextUtils.lastIndexOf("", '0', 0)).intern());
        }
        client.getUUID();
        client.track(payload);
        // The session is bound to FETCH and holds the payload; any options are attached to it
        // before the request metadata.
        AuthSession session = new AuthSession(AuthEndpoint.FETCH, settings, payload);
        if (options != null) {
            index = (counter + 65) % 128;
            session.attach(client.resolveOptions(options.getParams()));
        }
        prepareRequest(payload, session);
        AuthModels.ListResult result = (AuthModels.ListResult) RequestDispatcher.dispatch(client, session);
        // Retry happens at most once: the second prepareRequest attaches another AuthRequest,
        // built from a new nextRequestId() call, to the same session, and the second dispatch
        // result is returned without asking shouldRetry again.
        if (client.shouldRetry(result, payload, options)) {
            prepareRequest(payload, session);
            return (AuthModels.ListResult) RequestDispatcher.dispatch(client, session);
        }
        return result;
    }

    /**
     * Sends request with query entity filter.
     */
    @Override
    public AuthModels.BaseResult submit(byte[] payload, List<String> filter) throws AuthException {
        int next = index + 93;
        counter = next % 128;
        int parity = next % 2;
        // Blocking QUERY with a filter but no options.
        AuthModels.BaseResult result = queryBase(payload, filter, null);
        if (parity == 0) {
            int unused = 72 / 0;
        }
        int after = index + 109;
        counter = after % 128;
        if (after % 2 == 0) {
            int unused = 47 / 0;
        }
        return result;
    }

    /**
     * Sends a filtered query on the client's executor and reports it to {@code listener}.
     */
    @Override
    public void submitAsync(byte[] payload, List<String> filter, ModeListener listener, AuthParams options) {
        counter = (index + 67) % 128;
        // Checked on the calling thread, so the caller gets the exception directly instead of a
        // callback.
        if (listener == null) {
            throw new IllegalArgumentException(decodeText("", 59611 - KeyEvent.getDeadChar(0, 0)).intern());
        }
        // The task runs later on the client's executor; this method returns without waiting, and
        // the listener is called from the executor's thread.
        client.executor().execute(() -> {
            try {
                try {
                    Logger.log("", decodeText("", 55949 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)).intern());
                    // queryBase runs inside the task, so its rejection of an empty payload reaches
                    // the listener as onError rather than being thrown to the submitter.
                    AuthModels.BaseResult result = queryBase(payload, filter, options);
                    listener.onSuccess(result);
                    return;
                } catch (AuthException | IllegalArgumentException exception) {
                    String message;
                    try {
                        Class exceptionClass = Exception.class;
                        byte start = (byte) 0;
                        byte step = (byte) start;
                        // The message comes from looking up a no-argument method on Exception
                        // named by decodeKey(0, 0, 0), invoking it on the caught exception and
                        // casting the result to String.
                        message = (String) exceptionClass.getMethod(decodeKey(start, step, (byte) step), null).invoke(exception, null);
                    } catch (Throwable reflectionError) {
                        // When the invoked method itself fails, the wrapper's cause is thrown in
                        // preference to the wrapper; otherwise the reflection error is thrown as
                        // is.
                        Throwable cause = reflectionError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectionError;
                    }
                    Object[] args = new Object[0];
                    // The listener gets a new AuthException built from the extracted message and
                    // an empty argument array, not the original exception object.
                    listener.onError(new AuthException(message, args));
                    return;
                }
            } catch (Throwable thrown) {
                // rethrow lets checked throwables escape the Runnable unchanged, so they propagate
                // on the executor thread instead of reaching the listener.
                throw rethrow(thrown);
            }
        });
        int after = index + 59;
        counter = after % 128;
        if (after % 2 == 0) {
            ((AuthRequester) null).superHashCode();
            throw null;
        }
    }

    /**
     * Fetches a result synchronously with options.
     */
    @Override
    public AuthModels.ListResult fetch(byte[] payload, AuthParams options) throws AuthException {
        counter = (index + 81) % 128;
        // Blocking FETCH with options; same path as the single-argument fetch.
        AuthModels.ListResult result = fetchList(payload, options);
        counter = (index + 121) % 128;
        return result;
    }

    /**
     * Sends request with query entity filter and options.
     */
    @Override
    public AuthModels.BaseResult submit(byte[] payload, List<String> filter, AuthParams options) throws AuthException {
        int next = counter + 23;
        index = next % 128;
        int parity = next % 2;
        // Blocking QUERY carrying both a filter and options.
        AuthModels.BaseResult result = queryBase(payload, filter, options);
        if (parity != 0) {
            int unused = 55 / 0;
        }
        return result;
    }

    /**
     * Fetches a result on the client's executor and reports it to {@code listener}.
     */
    @Override
    public void fetchAsync(byte[] payload, ResultListener listener, AuthParams options) {
        int next = counter + 7;
        int after = next % 128;
        index = after;
        // Checked before scheduling, so a null listener fails on the calling thread.
        if (listener == null) {
            throw new IllegalArgumentException(decodeText("", Gravity.getAbsoluteGravity(0, 0) + 59611).intern());
        }
        after += 93;
        counter = after % 128;
        if (after % 2 == 0) {
            client.executor().execute(() -> {
                try {
                    try {
                        Logger.log("", decodeText("", KeyEvent.normalizeMetaState(0) + 12941).intern());
                        AuthModels.ListResult result = fetchList(payload, options);
                        listener.onSuccess(result);
                        return;
                    } catch (AuthException | IllegalArgumentException exception) {
                        String message;
                        try {
                            Class exceptionClass = Exception.class;
                            byte start = (byte) 0;
                            byte step = (byte) start;
                            message = (String) exceptionClass.getMethod(decodeKey(start, step, (byte) step), null).invoke(exception, null);
                        } catch (Throwable reflectionError) {
                            Throwable cause = reflectionError.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw reflectionError;
                        }
                        Object[] args = new Object[0];
                        listener.onError(new AuthException(message, args));
                        return;
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            ((AuthRequester) null).superHashCode();
            throw null;
        }
        // The task body matches submitAsync's, except that it runs fetchList, so onSuccess
        // receives a ListResult.
        client.executor().execute(() -> {
            try {
                try {
                    Logger.log("", decodeText("", KeyEvent.normalizeMetaState(0) + 12941).intern());
                    AuthModels.ListResult result = fetchList(payload, options);
                    listener.onSuccess(result);
                    return;
                } catch (AuthException | IllegalArgumentException exception) {
                    String message;
                    try {
                        Class exceptionClass = Exception.class;
                        byte start = (byte) 0;
                        byte step = (byte) start;
                        message = (String) exceptionClass.getMethod(decodeKey(start, step, (byte) step), null).invoke(exception, null);
                    } catch (Throwable reflectionError) {
                        Throwable cause = reflectionError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectionError;
                    }
                    Object[] args = new Object[0];
                    listener.onError(new AuthException(message, args));
                    return;
                }
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        });
    }

    /**
     * Prepares and attaches request metadata.
     */
    public final void prepareRequest(byte[] payload, AuthSession session) throws AuthException {
        // Each call draws its own id from AuthClient.nextRequestId(), including the retry made by
        // fetchList.
        int requestId = AuthClient.nextRequestId();
        // Always uses FETCH's code; this is the overload fetchList calls, while queryBase uses the
        // filter overload with QUERY.
        String mode = AuthEndpoint.FETCH.code();
        String authMode = settings.getServiceConfig();
        long sessionId = session.sessionId();
        String token = decodeText("", 39199 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern();
        AuthRequest request = new AuthRequest(requestId, mode, token, authMode, sessionId);
        // The auth token is computed by the client's auth service from the payload and set
        // together with the payload before toBytes() is called.
        request.setClientIdAndAuthToken(payload, client.authService().compute(payload));
        // The serialized bytes, not the AuthRequest object, are attached to the session.
        session.attach(request.toBytes());
        index = (counter + 37) % 128;
    }

    /**
     * Sends a filtered query synchronously, repeating the request once when the client asks for it.
     */
    public final AuthModels.BaseResult queryBase(byte[] payload, List<String> filter, AuthParams options) throws AuthException {
        float scrollFriction = ViewConfiguration.getScrollFriction();
        // The seed depends on the sign of the scroll friction: 1, 0 or -1 is added to the base
        // value.
        Logger.log("", decodeText("", (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 37798).intern());
        if (ByteArrays.isNullOrEmpty(payload)) {
            throw new IllegalArgumentException(decodeText("", TextUtils.indexOf("", '0', 0) + 30404).intern());
        }
        client.getUUID();
        client.track(payload);
        // Same sequence as fetchList, but bound to QUERY and with the filter passed into request
        // preparation.
        AuthSession session = new AuthSession(AuthEndpoint.QUERY, settings, payload);
        if (options != null) {
            index = (counter + 125) % 128;
            session.attach(client.resolveOptions(options.getParams()));
        }
        prepareRequest(payload, session, filter);
        AuthModels.BaseResult result = (AuthModels.BaseResult) RequestDispatcher.dispatch(client, session);
        // At most one retry, as in fetchList; the second dispatch result is returned unchecked.
        if (!client.shouldRetry(result, payload, options)) {
            return result;
        }
        counter = (index + 73) % 128;
        prepareRequest(payload, session, filter);
        return (AuthModels.BaseResult) RequestDispatcher.dispatch(client, session);
    }

    /**
     * Prepares request metadata including query entity filter.
     */
    public final void prepareRequest(byte[] payload, AuthSession session, List<String> filter) throws AuthException {
        int requestId = AuthClient.nextRequestId();
        String mode = AuthEndpoint.QUERY.code();
        String authMode = settings.getServiceConfig();
        long sessionId = session.sessionId();
        String token = decodeText("", (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 39199).intern();
        AuthRequest request = new AuthRequest(requestId, mode, token, authMode, sessionId);
        request.setClientIdAndAuthToken(payload, client.authService().compute(payload));
        // Besides the QUERY code, this is the only difference from the two-argument
        // prepareRequest: the filter is set as notification profiles.
        request.setNotificationProfiles(filter);
        session.attach(request.toBytes());
        index = (counter + 119) % 128;
    }

    /**
     * Decodes a string obfuscated with a numeric {@code seed}.
     */
    private static String decodeText(String str, int seed) {
        char[] chArray = (char[]) (str != null ? str.toCharArray() : str);
        // CounterStateE's fields are static and shared, so the lock keeps concurrent decodes from
        // overwriting each other's multiplier and position.
        synchronized (CounterStateE.lock) {
            CounterStateE.multiplier = seed;
            char[] chars = new char[chArray.length];
            CounterStateE.position = 0;
            while (CounterStateE.position < chArray.length) {
                // Each output char is the input char XOR (position * seed XOR key), cut to 16
                // bits; at position 0 this reduces to the char XOR the low 16 bits of key.
                chars[CounterStateE.position] = (char) (int) (chArray[CounterStateE.position] ^ ((CounterStateE.position * CounterStateE.multiplier) ^ key));
                CounterStateE.position++;
            }
            return new String((char[]) chars);
        }
    }

    /**
     * Builds a string from the byte table starting at the given offset.
     */
    private static String decodeKey(int mode, int length, byte base) {
        // With all-zero arguments, as every caller here passes, the output has 10 bytes, starts at
        // value 103 and reads from table offset 4.
        int position = mode * 4 + 4;
        int stride = length * 3;
        int value = 103 - base * 3;
        byte[] data = table;
        // For length above 3 the array size drops below 1 and the first write cannot succeed.
        byte[] out = new byte[10 - stride];
        int last = 9 - stride;
        int idx = -1;
        if (data == null) {
            int next = counter + 119;
            index = next % 128;
            if (next % 2 != 0) {
                ((AuthRequester) null).superHashCode();
                throw null;
            }
            value = value + last - 7;
            position++;
        }
        // The first byte is the starting value; each later byte adds the next table byte minus 7
        // to the running value, stopping once index last is filled.
        while (true) {
            idx++;
            out[idx] = (byte) value;
            if (idx == last) {
                // The String(byte[], int hibyte) constructor makes each char from one byte with a
                // zero high byte; the class-level deprecation suppression covers it.
                return new String(out, 0);
            }
            byte b = data[position];
            index = (counter + 5) % 128;
            value = value + b - 7;
            position++;
        }
    }

    /**
     * Initializes the decoding key.
     */
    static void initKey() {
        // decodeText XORs every char with this value, so it must be assigned before the first
        // decode.
        key = -8945598244634483696L;
    }

    /**
     * Rethrows checked throwable as unchecked.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable value) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown unchanged; callers
        // write throw rethrow(x), so the compiler sees a RuntimeException and needs no throws
        // clause.
        throw (T) value;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
