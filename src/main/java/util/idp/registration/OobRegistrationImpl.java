/*
 * Adapts out-of-band registration requests onto an authentication session's handler, in blocking
 * and callback forms, each with or without a request parameter that carries extra headers. The
 * four public overloads funnel into registerInternal, which returns a response, or registerAsync,
 * which hands a RegistrationListener to the handler and returns at once. Both paths check the
 * hardware key probe, validate arguments, encode every notification profile to a string, resolve
 * the registration method and fetch the session for the request's client alias. Both turn
 * AuthException and OobException failures into error-carrying OobRegistrationResult objects.
 * Listener results pass through dispatchResponse to postResponse, which runs the callback on the
 * main looper, while static counters shared by all instances are rewritten along the way.
 */
package util.idp.registration;

import android.os.Handler;
import android.os.Looper;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.OobRequestParameter;
import com.welrotec.idp.mobile.oob.notification.OobNotificationProfile;
import com.welrotec.idp.mobile.oob.registration.OobRegistrationCallback;
import com.welrotec.idp.mobile.oob.registration.OobRegistrationManager;
import com.welrotec.idp.mobile.oob.registration.OobRegistrationRequest;
import com.welrotec.idp.mobile.oob.registration.OobRegistrationResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import util.auth.crypto.LockState;
import util.auth.api2.AuthException;
import util.auth.callback.ValueListener;
import util.auth.api2.AuthSession;
import util.auth.error.ErrorReporter;
import util.auth.error.HardwareKeyProbe;
import util.sdk.otp.errors.DeviceRuntimeException;
import util.auth.model.AuthParams;
import util.auth.model.AuthModels.FullResult;
import util.idp.oob.MessageUtils;
import util.auth.core.config.Registration.RegistrationMethod;
import util.secure.ArgChecks;
import util.auth.RegistrationStore;

public class OobRegistrationImpl implements OobRegistrationManager {

    // Counters that drive the guard branches spread over this class
    static int guardCount = 1;
    /**
     * Each assignment to these counters reduces its sum modulo 128, so from their starting values
     * (guardCount 1, the rest 0 until the static initializer runs) they always stay in 0..127.
     */
    static int checkState;
    static int checkCount;
    static int guardState;

    /**
     * The reference to the relevant store.
     */
    private RegistrationStore store;

    static {
        // Must run first, because decrypt copies its characters out of charTable, and the
        // constructor already calls decrypt.
        initTable();
        checkState = 0;
        checkCount = 1;
        // With guardCount still at its initial 1, next is 114, so guardState becomes 114 and, 114
        // being even, the branch below is not taken.
        int next = guardCount + 113;
        guardState = next % 128;
        if (next % 2 != 0) {
            ((OobRegistrationImpl) null).baseHashCode();
            throw null;
        }
    }

    // ########################################
    // ##      Constructors
    // ########################################

    public OobRegistrationImpl(RegistrationStore store) {
        // The store is passed to ArgChecks.requireNonNull before being kept, so a usable instance
        // is tied to that store for its whole life.
        ArgChecks.requireNonNull(store, decrypt(new int[]{}, false, "").intern());
        this.store = store;
    }

    // ########################################
    // ##      Public API
    // ########################################

    /**
     * Registers synchronously.
     *
     * @param request the registration request
     * @return the registration response
     */
    @Override
    public OobRegistrationResponse register(OobRegistrationRequest request) {
        guardState = (guardCount + 53) % 128;
        checkCount = (checkState + 19) % 128;
        // A null parameter sends registerInternal down its branch that calls the handler without
        // header-derived options.
        OobRegistrationResponse result = registerInternal(request, null);
        int guard = guardCount;
        int state = (guard + 71) % 128;
        guardState = state;
        int check = checkState + 111;
        checkCount = check % 128;
        if (check % 2 == 0) {
            state += 73;
            guardCount = state % 128;
            int trap = 18 / 0;
            return result;
        }
        guard += 65;
        guardState = guard % 128;
        return result;
    }

    /**
     * Registers synchronously with the given request parameter.
     *
     * @param request         the registration request
     * @param requestCustomer the request parameter
     * @return the registration response
     */
    @Override
    public OobRegistrationResponse register(OobRegistrationRequest request, OobRequestParameter requestCustomer) {
        int state = guardState;
        guardCount = (state + 11) % 128;
        int next = state + 83;
        guardCount = next % 128;
        if (next % 2 == 0) {
            checkState = 0;
            if (0 % 4 != 0) {
                registerInternal(request, requestCustomer);
                throw null;
            }
        } else {
            int step = checkCount + 29;
            checkState = step % 128;
            if (step % 2 != 0) {
                registerInternal(request, requestCustomer);
                throw null;
            }
        }
        // When requestCustomer is non-null, its headers are turned into registration options
        // inside registerInternal.
        OobRegistrationResponse result = registerInternal(request, requestCustomer);
        int check = checkState + 89;
        checkCount = check % 128;
        if (check % 2 == 0) {
            ((OobRegistrationImpl) null).baseHashCode();
            throw null;
        }
        guardCount = (guardState + 123) % 128;
        return result;
    }

    /**
     * Registers asynchronously.
     *
     * @param request  the registration request
     * @param callback the registration callback
     */
    @Override
    public void register(OobRegistrationRequest request, OobRegistrationCallback callback) {
        int guard = guardCount;
        guardState = (guard + 87) % 128;
        int next = checkCount + 95;
        checkState = next % 128;
        if (next % 2 == 0) {
            // Without a request parameter, registerAsync starts the call with no options; the
            // response reaches the callback later.
            registerAsync(request, callback, null);
            guardState = (guardCount + 69) % 128;
            checkCount = (checkState + 17) % 128;
            return;
        }
        guard += 113;
        guardState = guard % 128;
        registerAsync(request, callback, null);
        ((OobRegistrationImpl) null).baseHashCode();
        throw null;
    }

    /**
     * Registers asynchronously with the given request parameter.
     *
     * @param request         the registration request
     * @param callback        the registration callback
     * @param requestCustomer the request parameter
     */
    @Override
    public void register(OobRegistrationRequest request, OobRegistrationCallback callback, OobRequestParameter requestCustomer) {
        int next = checkState + 13;
        checkCount = next % 128;
        if (next % 2 == 0) {
            int state = (guardCount + 95) % 128;
            guardState = state;
            state += 57;
            guardCount = state % 128;
        }
        // Returns as soon as the asynchronous call is handed off; the result or any error arrives
        // through the callback.
        registerAsync(request, callback, requestCustomer);
        int state = (guardCount + 75) % 128;
        guardState = state;
        checkState = (checkCount + 103) % 128;
        guardCount = (state + 69) % 128;
    }

    // ########################################
    // ##      Internal
    // ########################################

    /**
     * Registers a device by using a registration code
     *
     * @param request   the registration request
     * @param parameter the request parameter
     * @return the registration response
     */
    private OobRegistrationResponse registerInternal(final OobRegistrationRequest request, final OobRequestParameter parameter) {
        try {
            // The decrypted string is kept as the tag for every ErrorReporter call in this method.
            final String fullyQualifiedClassName = decrypt(new int[]{}, false, "").intern();

            checkCount = (checkState + 67) % 128;

            // Checked before any validation, so a blocked device fails whatever the request holds;
            // the runtime exception leaves unchanged through the outer catch and rethrow.
            if (HardwareKeyProbe.getInstance().isBlocked()) {
                throw new DeviceRuntimeException(decrypt(new int[]{}, true, "").intern(), new Object[0]);
            }

            // Validation comes before the request is dereferenced below; this path also checks
            // MessageUtils initialization, which the asynchronous path does not.
            ArgChecks.validate(request);
            MessageUtils.checkInitialized();
            MessageUtils.checkReady();

            // Profiles are encoded in iteration order; a request with no profiles yields an empty
            // list rather than null.
            List<String> oobNotificationProfiles = new ArrayList<String>();
            Iterator<OobNotificationProfile> iterator = request.getNotificationProfiles().iterator();
            checkCount = (checkState + 93) % 128;
            while (iterator.hasNext()) {
                int next = checkCount + 19;
                checkState = next % 128;
                if (next % 2 != 0) {
                    oobNotificationProfiles.add(MessageUtils.encodeProfile(iterator.next()));
                    ((OobRegistrationImpl) null).baseHashCode();
                    throw null;
                }
                oobNotificationProfiles.add(MessageUtils.encodeProfile(iterator.next()));
                checkCount = (checkState + 59) % 128;
            }

            OobRegistrationResponse response;
            try {
                // Only REGISTRATION_CODE resolves; the IllegalArgumentException for other methods
                // is caught by neither handler below, so it propagates to the caller after the
                // finally block runs.
                RegistrationMethod registrationMethod = resolveMethod(request);
                AuthSession authSession = store.getSession(
                        request.getUserAliasForClient());

                FullResult fullResult;
                // With a parameter, its headers become a map, then an AuthParams built from it,
                // which is passed as the handler's extra fifth argument.
                if (parameter != null) {
                    Map<String, String> headers = MessageUtils.toHeaderMap(parameter.getHeaders());
                    AuthParams.RegistrationOptionsBuilder optBuilder = new AuthParams.RegistrationOptionsBuilder(headers);
                    AuthParams options = optBuilder.build();
                    fullResult = authSession.getHandler().register(registrationMethod,
                            request.getUserId().getBytes(),
                            request.getRegistrationParameter().toByteArray(),
                            oobNotificationProfiles,
                            options);
                    checkState = (checkCount + 111) % 128;
                } else {
                    checkState = (checkCount + 107) % 128;
                    fullResult = authSession.getHandler().register(registrationMethod,
                            request.getUserId().getBytes(),
                            request.getRegistrationParameter().toByteArray(),
                            oobNotificationProfiles);
                    checkCount = (checkState + 71) % 128;
                }

                // The success result carries the full result with a null second argument; the
                // trace line appends the client id to a decrypted prefix.
                response = new OobRegistrationResult(fullResult, null);
                ErrorReporter.trace(fullyQualifiedClassName, decrypt(new int[]{}, true, "").intern() + response.getClientId());
                checkCount = (checkState + 39) % 128;
            } catch (AuthException e) {
                ErrorReporter.report(fullyQualifiedClassName, e);
                Object sentinel = OobRegistrationResult.encodedData;
                Throwable cause;
                try {
                    cause = (Throwable) AuthException.class
                            .getMethod(decrypt(new int[]{}, false, "").intern(), null)
                            .invoke(e, null);
                } catch (Throwable t) {
                    // For a failure inside the invoked method, reflection wraps the thrown
                    // exception, so its cause is rethrown in place of the wrapper; with no cause
                    // the reflective failure itself is thrown.
                    Throwable inner = t.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw t;
                }
                String message;
                try {
                    message = (String) AuthException.class
                            .getMethod(decrypt(new int[]{}, false, "").intern(), null)
                            .invoke(e, null);
                } catch (Throwable t) {
                    Throwable inner = t.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw t;
                }
                response = new OobRegistrationResult(new OobException(cause, message));
            } catch (OobException e) {
                ErrorReporter.report(fullyQualifiedClassName, e);
                response = new OobRegistrationResult(e);
            } finally {
                // Runs after success and failure alike; passing null as the last argument makes
                // decrypt skip its mask step.
                ErrorReporter.report(fullyQualifiedClassName, decrypt(new int[]{}, true, null).intern());
            }
            checkCount = (checkState + 69) % 128;
            return response;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Resolves the {@link OobRegistrationRequest.RegistrationMethod} of the request
     * to the related {@link RegistrationMethod}.
     *
     * @param request the registration request
     * @return the resolved method
     * @throws IllegalArgumentException if the given method is unknown or not supported
     */
    private RegistrationMethod resolveMethod(OobRegistrationRequest request) {
        int next = checkState + 35;
        checkCount = next % 128;
        if (next % 2 != 0) {
            guardCount = (guardState + 119) % 128;
        }
        // Maps the request's method enum onto the session's own; REGISTRATION_CODE becomes CODE
        // and every other value is rejected.
        switch (request.getRegistrationMethod()) {
            case REGISTRATION_CODE:
                final RegistrationMethod retval = RegistrationMethod.CODE;
                int step = checkState + 23;
                checkCount = step % 128;
                if (step % 2 == 0) {
                    guardCount = (guardState + 17) % 128;
                }
                return retval;
            default:
                throw new IllegalArgumentException(decrypt(new int[]{}, true, "").intern());
        }
    }

    /**
     * Registers a device asynchronously by using a registration code
     *
     * @param request   the registration request
     * @param callback  the registration callback
     * @param parameter the request parameter
     */
    private void registerAsync(final OobRegistrationRequest request, final OobRegistrationCallback callback, final OobRequestParameter parameter) {
        try {
            // Tag string for this method's ErrorReporter calls.
            final String fullyQualifiedClassName = decrypt(new int[]{}, false, "").intern();
            int next = checkCount + 33;
            checkState = next % 128;
            if (next % 2 != 0) {
                HardwareKeyProbe.getInstance().isBlocked();
                ((OobRegistrationImpl) null).baseHashCode();
                throw null;
            }
            // Same blocked-device check as the blocking path; here the exception is thrown to the
            // caller rather than reported through the callback.
            if (HardwareKeyProbe.getInstance().isBlocked()) {
                throw new DeviceRuntimeException(decrypt(new int[]{}, true, "").intern(), new Object[0]);
            }

            // The callback is validated together with the request, since it is dereferenced in the
            // error handlers below.
            ArgChecks.validate(request, callback);
            MessageUtils.checkReady();

            // Resolved before the session call's try block, so an unsupported method is thrown
            // synchronously instead of being delivered to the callback.
            final RegistrationMethod registrationMethod = resolveMethod(request);
            final List<String> oobNotificationProfiles = new ArrayList<String>();
            // Holds this instance and the callback so the handler's later success or error can be
            // posted back to the main thread.
            final RegistrationListener listener = new RegistrationListener(this, callback);
            Iterator<OobNotificationProfile> iterator = request.getNotificationProfiles().iterator();
            checkCount = (checkState + 83) % 128;
            while (iterator.hasNext()) {
                int step = checkCount + 55;
                checkState = step % 128;
                if (step % 2 != 0) {
                    oobNotificationProfiles.add(MessageUtils.encodeProfile(iterator.next()));
                    ((OobRegistrationImpl) null).baseHashCode();
                    throw null;
                }
                oobNotificationProfiles.add(MessageUtils.encodeProfile(iterator.next()));
                checkCount = (checkState + 67) % 128;
            }

            // Errors raised while starting the call are delivered to the callback directly on the
            // calling thread, not through postResponse, so they do not pass through the main
            // looper.
            try {
                AuthSession authSession = store.getSession(
                        request.getUserAliasForClient());

                if (parameter != null) {
                    Map<String, String> headers = MessageUtils.toHeaderMap(parameter.getHeaders());
                    AuthParams.RegistrationOptionsBuilder optBuilder = new AuthParams.RegistrationOptionsBuilder(headers);
                    AuthParams options = optBuilder.build();
                    authSession.getHandler().registerAsync(registrationMethod,
                            request.getUserId().getBytes(),
                            request.getRegistrationParameter().toByteArray(),
                            oobNotificationProfiles,
                            listener,
                            options);
                    checkCount = (checkState + 21) % 128;
                } else {
                    checkCount = (checkState + 77) % 128;
                    authSession.getHandler().registerAsync(registrationMethod,
                            request.getUserId().getBytes(),
                            request.getRegistrationParameter().toByteArray(),
                            oobNotificationProfiles,
                            listener);
                    checkState = (checkCount + 115) % 128;
                }
                checkState = (checkCount + 33) % 128;
            } catch (OobException e) {
                ErrorReporter.report(fullyQualifiedClassName, e);
                callback.onOobRegistrationResponse(new OobRegistrationResult(e));
            } catch (AuthException e) {
                ErrorReporter.report(fullyQualifiedClassName, e);
                Object sentinel = OobRegistrationResult.encodedData;
                String message;
                try {
                    // Only the message is fetched reflectively; unlike the blocking path, the
                    // AuthException itself is used as the cause.
                    message = (String) AuthException.class
                            .getMethod(decrypt(new int[]{}, false, "").intern(), null)
                            .invoke(e, null);
                } catch (Throwable t) {
                    Throwable inner = t.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw t;
                }
                OobException ex = new OobException(e, message);
                callback.onOobRegistrationResponse(new OobRegistrationResult(ex));
            } finally {
                // Logged whether starting the call succeeded or failed.
                ErrorReporter.report(fullyQualifiedClassName, decrypt(new int[]{}, false, "").intern());
            }
            int last = checkCount + 61;
            checkState = last % 128;
            if (last % 2 != 0) {
                int trap = 66 / 0;
            }
        } catch (Throwable e) {
            // Rethrows unchecked, matching the blocking path's handling of failures outside the
            // handled types.
            throw rethrow(e);
        }
    }

    /**
     * registration callback listener
     */
    private static class RegistrationListener implements ValueListener {

        /**
         * Owner used to post responses; kept so postResponse can be reached from this static
         * nested class.
         */
        private OobRegistrationImpl oobServiceLocal;
        private OobRegistrationCallback callback;

        public RegistrationListener(final OobRegistrationImpl oobServiceLocal, final OobRegistrationCallback callback) {
            this.oobServiceLocal = oobServiceLocal;
            this.callback = callback;
        }

        @Override
        public void onSuccess(final FullResult rs) {
            // The full result is wrapped with a null second argument, the same shape as the
            // blocking success path.
            OobRegistrationResult response = new OobRegistrationResult(rs, null);
            dispatchResponse(oobServiceLocal, callback, response);
        }

        @Override
        public void onError(final AuthException e) {
            // The AuthException serves both as the cause and, through getMessage, as the message
            // of the wrapped error.
            OobException clientException = new OobException(e, e.getMessage());
            dispatchResponse(oobServiceLocal, callback, new OobRegistrationResult(clientException));
        }
    }

    /**
     * Entry point for listener results; it forwards to the owner's postResponse so that delivery
     * happens on the main thread.
     */
    static void dispatchResponse(OobRegistrationImpl owner, OobRegistrationCallback callback, OobRegistrationResult response) {
        int next = checkCount + 91;
        checkState = next % 128;
        if (next % 2 != 0) {
            owner.postResponse(callback, response);
            throw null;
        }
        int state = (guardCount + 73) % 128;
        guardState = state;
        guardCount = (state + 61) % 128;
        owner.postResponse(callback, response);
    }

    final void postResponse(final OobRegistrationCallback callback, final OobRegistrationResult response) {
        // A fresh Handler on the main looper queues the runnable, so the callback runs later on
        // the main thread, after this method has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            // Counters belonging to the posted runnable's class, separate from the outer class's
            // counters.
            private static int runSeed;
            private static int runState = 1;

            @Override
            public void run() {
                int next = runSeed + 83;
                runState = next % 128;
                if (next % 2 == 0) {
                    callback.onOobRegistrationResponse(response);
                    ((OobRegistrationImpl) null).baseHashCode();
                    throw null;
                }
                callback.onOobRegistrationResponse(response);
                runState = (runSeed + 97) % 128;
            }
        });
        int guard = guardCount;
        guardState = (guard + 57) % 128;
        guardState = (guard + 43) % 128;
        checkState = (checkCount + 27) % 128;
    }

    // ########################################
    // ##      Obfuscated code
    // ########################################

    private static String decrypt(int[] tbl, boolean reversed, String s) {
        try {
            final byte[] mask = (byte[]) (s != null ? s.getBytes("") : s);
            String result;
            // The loops share the static LockState.index as their counter, so concurrent calls
            // must be serialized or they would advance each other's index.
            synchronized (LockState.lock) {
                final int off = tbl[0];
                final int len = tbl[1];
                final int key = tbl[2];
                final int salt = tbl[3];
                char[] d = new char[len];
                System.arraycopy(charTable, off, d, 0, len);
                if (mask != null) {
                    int st = 0;
                    char[] buffer = new char[len];
                    for (LockState.index = 0; LockState.index < len; LockState.index++) {
                        if (mask[LockState.index] == 1) {
                            // Each output doubles the input, adds the mask bit and subtracts the
                            // previous output: inputs 3 and 5 with bits 1 and 0 give 3*2+1-0 = 7,
                            // then 5*2+0-7 = 3.
                            buffer[LockState.index] = (char) ((d[LockState.index] << 1) + 1 - st);
                        } else {
                            buffer[LockState.index] = (char) ((d[LockState.index] << 1) - st);
                        }
                        st = buffer[LockState.index];
                    }
                    d = buffer;
                }
                if (salt > 0) {
                    char[] buffer = new char[len];
                    System.arraycopy(d, 0, buffer, 0, len);
                    // Rotates left by salt: with four characters a, b, c, d and salt 1, the result
                    // is b, c, d, a.
                    System.arraycopy(buffer, 0, d, len - salt, salt);
                    System.arraycopy(buffer, salt, d, 0, len - salt);
                }
                if (reversed) {
                    char[] buffer = new char[len];
                    for (LockState.index = 0; LockState.index < len; LockState.index++) {
                        // Reverses in a new buffer: b, c, d, a becomes a, d, c, b.
                        buffer[LockState.index] = d[len - LockState.index - 1];
                    }
                    d = buffer;
                }
                if (key > 0) {
                    for (LockState.index = 0; LockState.index < len; LockState.index++) {
                        // Subtracts the key, read again from tbl[2], from every character: 104
                        // with key 3 gives 101.
                        d[LockState.index] = (char) (d[LockState.index] - tbl[2]);
                    }
                }
                result = new String(d);
            }
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Fills the table that decrypt slices; the static initializer calls it before any other use.
     */
    static void initTable() {
        charTable = new char[]{};

    }

    private static char[] charTable;

    // Fake method so the compiler would not check for "throws Throwable" clause
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }

    /**
     * Returns Object's hash code for this instance, ignoring any override.
     */
    private int baseHashCode() {
        return super.hashCode();
    }

}
