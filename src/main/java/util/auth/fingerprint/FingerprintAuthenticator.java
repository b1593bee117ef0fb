/*
 * Fronts a fingerprint authentication and key-handling service. Each public method resolves a
 * helper class through ReflectionLoader, looks up a method on it by name, invokes it, and maps the
 * failures into the SDK's own exception types. getInstance must run before authenticate, because
 * only the constructor creates the helper object that authenticate later drives with a
 * FingerprintCallback; the other methods fetch a helper from a static no-argument method on each
 * call. Report tags and some failure messages are rebuilt at runtime by decode and decodeString
 * from the configChars and configBytes tables, which the static initializer fills. Every
 * reflective call unwraps the invocation wrapper so the typed catch blocks see the target's own
 * exception, and sneakyThrow rethrows whatever remains without declaring it.
 */
package util.auth.fingerprint;

import android.content.Context;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.media.AudioTrack;
import android.os.CancellationSignal;
import android.os.SystemClock;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.authentication.Authenticatable;
import com.welrotec.idp.mobile.authentication.IdpAuthException;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthService;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthenticationCallbacks;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintException;
import com.welrotec.idp.mobile.core.ApplicationContextHolder;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import util.secure.ArgChecks;
import util.auth.error.AuthException;
import util.auth.error.ErrorCodeException;
import util.auth.error.ErrorReporter;
import util.auth.crypto.CounterState;
import util.auth.internal.crypto.params.CipherParams;
import util.auth.internal.loader.ReflectionLoader;

public class FingerprintAuthenticator {

    /**
     * Set lazily by getInstance and stays null until a construction succeeds.
     */
    private static FingerprintAuthenticator instance = null;

    /**
     * Holds the result of the helper's static factory, built once in the constructor; authenticate
     * passes this object the cancellation signal and the callback wrapper.
     */
    private Object nativeAuth;

    /**
     * Character table read by decode, which copies out the slice that its key table describes.
     */
    private static char[] configChars;
    /**
     * Source of the length and step keys that verify passes to decodeString. The static
     * initializer sets it to 251, so authMode & 5 evaluates to 1.
     */
    public static int authMode = 0;
    /**
     * Byte table read by decodeString, starting at offset + 5.
     */
    public static byte[] configBytes = null;

    // decodes a protected string from the configChars table
    private static String decode(int[] keyTable, boolean unpadData, String text) {
        // keyTable holds four ints: a start index into configChars, the slice length, a
        // per-character offset and a rotation count. text, when non-null, supplies one ISO-8859-1
        // byte per character as the flag for the chained step. The steps run in the fixed order
        // chain, rotate, reverse, offset, so reordering them changes the result.
        try {
            // A null text skips the chained step entirely. An empty text still gives a non-null
            // array, so the step runs and needs a flag for every character.
            byte[] unpadded = (text != null) ? text.getBytes("ISO-8859-1") : null;

            // The loop counter is the static CounterState.index, so the whole transform holds
            // CounterState.lock; without the lock, concurrent decodes would overwrite each other's
            // counter mid-loop.
            synchronized (CounterState.lock) {
                int tableIndex = keyTable[0];
                int length = keyTable[1];
                int iteration = keyTable[2];
                int indexKey = keyTable[3];

                char[] configChars2 = configChars;
                char[] raw = new char[length];

                // The slice must lie inside configChars, otherwise arraycopy throws and the catch
                // below rethrows that exception unchanged.
                System.arraycopy(configChars2, tableIndex, raw, 0, length);

                // undo the chained bit encoding
                if (unpadded != null) {
                    // Each output char is twice the stored char, plus its flag, minus the previous
                    // output char, starting from zero. For example, stored 100 with flag 1 gives
                    // 201, then stored 150 with flag 0 gives 300 - 201 = 99.
                    char[] raw1 = new char[length];
                    char previous = '\0';

                    for (CounterState.index = 0; CounterState.index < length; CounterState.index++) {
                        if (unpadded[CounterState.index] == 1) {
                            raw1[CounterState.index] = (char) ((raw[CounterState.index] << 1) + 1 - previous);
                        }
                        else {
                            raw1[CounterState.index] = (char) ((raw[CounterState.index] << 1) - previous);
                        }

                        // Chains on the decoded value rather than the stored one, so every
                        // character depends on all the characters before it.
                        previous = raw1[CounterState.index];
                    }

                    raw = raw1;
                }

                // A rotation count of 0 leaves the order as it is.
                if (indexKey > 0) {
                    // undo the rotation
                    char[] raw2 = new char[length];
                    System.arraycopy(raw, 0, raw2, 0, length);

                    // Rotates left by indexKey: with length 5 and indexKey 2, abcde becomes cdeab.
                    System.arraycopy(raw2, 0, raw, length - indexKey, indexKey);
                    System.arraycopy(raw2, indexKey, raw, 0, length - indexKey);
                }

                // unpadData selects only this reverse step; it plays no part in the chained step
                // above.
                if (unpadData) {
                    // reverse the order
                    char[] raw2 = new char[length];

                    // Writes into a fresh array so reads and writes never overlap.
                    for (CounterState.index = 0; CounterState.index < length; CounterState.index++) {
                        raw2[CounterState.index] = raw[length - CounterState.index - 1];
                    }

                    raw = raw2;
                }

                if (iteration > 0) {
                    // undo the offset
                    for (CounterState.index = 0; CounterState.index < length; CounterState.index++) {
                        // Subtracts keyTable[2] from each char, wrapping through the char cast, so
                        // 5 minus 7 becomes 65534.
                        raw[CounterState.index] = (char) (raw[CounterState.index] - keyTable[2]);
                    }
                }

                return new String(raw);
            }
        }
        catch (Throwable t) {
            // Any failure, such as the checked charset exception or an out-of-range key table,
            // leaves here unchecked.
            throw sneakyThrow(t);
        }
    }

    static void initConfigChars() {

        // Starts empty, so decode can only read slices that lie inside this array as it stands.
        configChars = new char[] {};

    }

    // decodes a short string from the configBytes table
    private static String decodeString(short lengthKey, short stepKey, int offset) {
        // index starts at offset + 4 and is bumped before the first table read, so reading starts
        // at offset + 5. For example, offset -1 reads from index 4 on.
        int index = offset + 4;
        byte[] configBytes2 = configBytes;
        // step = stepKey * 4 + 103 and length = 10 - lengthKey * 2, so lengthKey 0 gives 10 bytes
        // and lengthKey 1 gives 8.
        int step = stepKey * 4 + 103;
        int length = 10 - lengthKey * 2;
        byte[] bytes = new byte[length];
        int value;
        int count;

        if (configBytes2 == null) {
            value = index;
            count = 0;
        }
        else {
            // The first output byte is the initial step itself. Every later byte is the previous
            // value minus the table byte just read, minus 9.
            value = step;
            index++;
            count = 1;
            bytes[0] = (byte) value;
            if (count == length) {
                return new String(bytes, 0);
            }
            step = configBytes2[index];
        }

        while (true) {
            // value keeps running as an int, and only its low 8 bits are stored by the byte cast
            // below.
            value = value + -step - 9;
            index++;
            bytes[count++] = (byte) value;
            if (count == length) {
                break;
            }
            // The next table byte is read only after the length check, so exactly length - 1 table
            // bytes are consumed.
            step = configBytes2[index];
        }

        // String(byte[], int) puts 0 in each char's high byte and the byte's unsigned value in the
        // low byte.
        return new String(bytes, 0);
    }

    static void initConfigBytes() {

        configBytes = new byte[] {};
        // Set here after configBytes; verify reads it when choosing its decodeString keys.
        authMode = 251;
    }

    static {
        // Runs after the field initializers, so these calls replace the declared defaults before
        // any static decode call can run.
        initConfigChars();
        initConfigBytes();

        // Reset explicitly, so the first getInstance call is the one that builds the helper.
        instance = null;
    }

    // the helper classes are resolved at runtime and their methods looked up by name
    private FingerprintAuthenticator() {
        try {
            // The helper is built from ApplicationContextHolder's context rather than one supplied
            // by a caller.
            Context context = ApplicationContextHolder.getContext();

            Object tmp;
            try {
                // The looked-up method is invoked with a null target, so it must be static. It
                // takes the Context and its return value becomes nativeAuth.
                tmp = ((Class<?>) ReflectionLoader.loadClass(View.combineMeasuredStates(0, 0),
                        (char) (25154 - TextUtils.indexOf("", "")),
                        12 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)))
                        .getMethod("AuthMode", Context.class).invoke(null, context);
            }
            catch (Throwable e) {
                // Method.invoke wraps the target's exception in InvocationTargetException, so
                // rethrowing the cause lets callers see the original exception. Lookup failures,
                // which have no cause, are rethrown as they are. The same pattern wraps every
                // reflective call in this class.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            // Assigned only after the invoke returns, so a failed lookup leaves no half-built
            // object behind.
            this.nativeAuth = tmp;
        }
        catch (Throwable t) {
            // A failure here escapes getInstance unchecked and leaves instance null.
            throw sneakyThrow(t);
        }
    }

    /**
     * @return the FingerprintAuthenticator singleton
     */
    public static synchronized FingerprintAuthenticator getInstance() {
        // synchronized makes the check and the construction atomic, so concurrent first calls
        // build one instance. A constructor that throws leaves instance null, and the next call
        // tries again.
        instance = (instance == null) ? new FingerprintAuthenticator() : instance;
        return instance;
    }

    /**
     * Hands the cancellation signal and a FingerprintCallback to the helper object built at
     * construction, so platform events reach callbacks through that wrapper. Nothing is returned;
     * results arrive only through the callbacks.
     */
    public void authenticate(
                Context context,
                Authenticatable authenticatable,
                BioFingerprintAuthService authService,
                CancellationSignal cancellationSignal,
                BioFingerprintAuthenticationCallbacks callbacks) {
        try {
            ArgChecks.checkNotNull(context);
            ArgChecks.checkNotNull(authenticatable);
            ArgChecks.checkNotNull(authService);
            ArgChecks.checkNotNull(cancellationSignal);

            // Fires before the helper call, so callers hear of the sensor start even if the
            // reflective call then fails.
            callbacks.onStartFPSensor();

            // The wrapper forwards platform events and, on success, builds the token from
            // authenticatable.
            FingerprintCallback cb = new FingerprintCallback(this, callbacks, authenticatable);

            // Read through the static singleton; the constructor is private and only getInstance
            // calls it, so this is the same object as this.
            Object tmp = FingerprintAuthenticator.instance.nativeAuth;

            // The method is looked up with the exact parameter types CancellationSignal and
            // FingerprintManager.AuthenticationCallback; cb matches the second because it extends
            // that class.
            try {
                ((Class<?>) ReflectionLoader.loadClass(TextUtils.getTrimmedLength(""),
                        (char) (Color.rgb(0, 0, 0) + 16802370),
                        (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 12))
                        .getMethod("AuthMode", CancellationSignal.class,
                                FingerprintManager.AuthenticationCallback.class)
                        .invoke(tmp, cancellationSignal, cb);
            }
            catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Obtains a helper from a static no-argument method, passes data and params to its byte[]
     * method, and returns that result as it comes. The declared padding and block-size exceptions
     * are only part of what can arrive: any exception from the helper reaches the caller unchanged
     * through sneakyThrow.
     */
    public byte[] encrypt(byte[] data, CipherParams params) throws BadPaddingException, IllegalBlockSizeException {
        try {
            Object cipher;
            try {
                cipher = ((Class<?>) ReflectionLoader.loadClass(Color.argb(0, 0, 0, 0) + 12,
                        (char) KeyEvent.getDeadChar(0, 0), 12 - (android.os.Process.myPid() >> 22)))
                        .getMethod("valueOf").invoke(null);
            }
            catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            byte[] fingerprintCipher;
            try {
                // The returned Object is cast to byte[], so a helper returning another type fails
                // with ClassCastException.
                fingerprintCipher = (byte[]) ((Class<?>) ReflectionLoader.loadClass(12 - View.resolveSizeAndState(0, 0, 0),
                        (char) ExpandableListView.getPackedPositionGroup(0L),
                        (ViewConfiguration.getKeyRepeatDelay() >> 16) + 12))
                        .getMethod("AuthResultCode", byte[].class, CipherParams.class).invoke(cipher, data, params);
            }
            catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            return fingerprintCipher;
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Uses the same two-step call as encrypt, but the data method is looked up under a different
     * name. Neither the result nor any failure is converted.
     */
    public byte[] decrypt(byte[] data, CipherParams params) throws BadPaddingException, IllegalBlockSizeException {
        try {
            Object cipher;
            try {
                cipher = ((Class<?>) ReflectionLoader.loadClass(12 - View.MeasureSpec.makeMeasureSpec(0, 0),
                        (char) (ViewConfiguration.getWindowTouchSlop() >> 8),
                        12 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)))
                        .getMethod("valueOf").invoke(null);
            }
            catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            byte[] fingerprintCipher;
            try {
                fingerprintCipher = (byte[]) ((Class<?>) ReflectionLoader.loadClass(TextUtils.indexOf("", "", 0, 0) + 12,
                        (char) TextUtils.getOffsetAfter("", 0), 11 - TextUtils.lastIndexOf("", '0')))
                        .getMethod("valueOf", byte[].class, CipherParams.class).invoke(cipher, data, params);
            }
            catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            return fingerprintCipher;
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Gives a helper a SecureRandom and turns any ErrorCodeException it raises into an
     * AuthException with the same code and the reflectively read message. verify calls this right
     * after resetting the key store.
     */
    public void checkSecurity() throws AuthException {
        String message;
        int errorCode;

        try {
            try {
                Object helper;
                try {
                    int offset = 11 - TextUtils.indexOf("", '0');
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    helper = ((Class<?>) ReflectionLoader.loadClass(offset,
                            (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1),
                            TextUtils.lastIndexOf("", '0', 0) + 13)).getMethod("valueOf").invoke(null);
                }
                catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                // Anonymous subclass whose nextBytes fills the buffer through ArgChecks.fillBytes
                // instead of the platform generator.
                SecureRandom secureRandom = new SecureRandom() {

                    @Override
                    public synchronized void nextBytes(byte[] bytes) {
                        ArgChecks.fillBytes(bytes);
                    }
                };

                try {
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    ((Class<?>) ReflectionLoader.loadClass((scrollFriction > 0.0F ? 1
                            : scrollFriction == 0.0F ? 0 : -1) + 11,
                            (char) ExpandableListView.getPackedPositionGroup(0L),
                            12 - (ViewConfiguration.getPressedStateDuration() >> 16)))
                            .getMethod("AuthMode", SecureRandom.class).invoke(helper, secureRandom);
                }
                catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            catch (ErrorCodeException e) {
                // The code is taken directly from the exception, while the message comes through
                // the reflective call below.
                errorCode = e.getCode();

                try {
                    // decodeString(0, 0, -1) yields a 10-byte method name read from configBytes
                    // starting at index 4. That method is invoked with no arguments on the
                    // exception, and its result is cast to String.
                    message = (String) ErrorCodeException.class
                            .getMethod(decodeString((byte) 0, (byte) 0, (byte) -1)).invoke(e);
                }
                catch (Throwable ex) {
                    Throwable exCause = ex.getCause();
                    if (exCause != null) {
                        throw exCause;
                    }
                    throw ex;
                }

                // Exceptions of other types skip this conversion and leave unchecked through the
                // outer catch.
                throw new AuthException(errorCode, message);
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Passes value to a helper method that answers with a Boolean, which is returned unboxed.
     * ErrorCodeException is mapped to AuthException as in checkSecurity, and nothing is reported.
     */
    public boolean verifyFlag(String value) throws AuthException {
        String message;
        int errorCode;

        try {
            try {
                Object helper;
                try {
                    helper = ((Class<?>) ReflectionLoader.loadClass(12 - ExpandableListView.getPackedPositionGroup(0L),
                            (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                            TextUtils.lastIndexOf("", '0') + 13)).getMethod("valueOf").invoke(null);
                }
                catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                boolean result;
                try {
                    // The reflective result is cast to Boolean and then unboxed into result.
                    result = (Boolean) ((Class<?>) ReflectionLoader.loadClass(12
                            - (ViewConfiguration.getLongPressTimeout() >> 16),
                            (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                            KeyEvent.getDeadChar(0, 0) + 12)).getMethod("values", String.class).invoke(helper, value);
                }
                catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                return result;
            }
            catch (ErrorCodeException e) {
                errorCode = e.getCode();

                try {
                    message = (String) ErrorCodeException.class
                            .getMethod(decodeString((byte) 0, (byte) 0, (byte) -1)).invoke(e);
                }
                catch (Throwable ex) {
                    Throwable exCause = ex.getCause();
                    if (exCause != null) {
                        throw exCause;
                    }
                    throw ex;
                }

                throw new AuthException(errorCode, message);
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Hands value, together with a SecureRandom backed by ArgChecks.fillBytes, to a helper method
     * that returns nothing. ErrorCodeException becomes AuthException, and no report is sent.
     */
    public void storeKey(String value) throws AuthException {
        String message;
        int errorCode;

        try {
            try {
                Object helper;
                try {
                    helper = ((Class<?>) ReflectionLoader.loadClass(TextUtils.indexOf("", "") + 12,
                            (char) (-1 - TextUtils.indexOf("", '0')), 12 - KeyEvent.normalizeMetaState(0)))
                            .getMethod("valueOf").invoke(null);
                }
                catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                // A new generator is built for each call, in the same way as in checkSecurity.
                SecureRandom secureRandom = new SecureRandom() {

                    @Override
                    public synchronized void nextBytes(byte[] bytes) {
                        ArgChecks.fillBytes(bytes);
                    }
                };

                try {
                    ((Class<?>) ReflectionLoader.loadClass((ViewConfiguration.getDoubleTapTimeout() >> 16) + 12,
                            (char) (-16777216 - Color.rgb(0, 0, 0)), KeyEvent.normalizeMetaState(0) + 12))
                            .getMethod("valueOf", String.class, SecureRandom.class).invoke(helper, value, secureRandom);
                }
                catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            catch (ErrorCodeException e) {
                errorCode = e.getCode();

                try {
                    message = (String) ErrorCodeException.class
                            .getMethod(decodeString((byte) 0, (byte) 0, (byte) -1)).invoke(e);
                }
                catch (Throwable ex) {
                    Throwable exCause = ex.getCause();
                    if (exCause != null) {
                        throw exCause;
                    }
                    throw ex;
                }

                throw new AuthException(errorCode, message);
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Asks a helper whether context and mode pass, and on failure reports and rethrows a
     * classified SDK exception. Each handled error path reports under tag before throwing;
     * exceptions outside the caught types pass through without a report.
     */
    public boolean verify(Context context, int mode) throws IdpAuthException, AuthException {
        try {
            // Decoded before the helper runs, so a decode failure ends the call before any helper
            // work starts. Decoding with unpadData true produces the same tag that transform uses.
            String tag = decode(new int[]{}, true, "").intern();

            try {
                Object fingerprintCipher;
                try {
                    fingerprintCipher = ((Class<?>) ReflectionLoader.loadClass(KeyEvent.keyCodeFromString("") + 12,
                            (char) (TextUtils.indexOf("", '0') + 1), 12 - Color.argb(0, 0, 0, 0)))
                            .getMethod("valueOf").invoke(null);
                }
                catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                boolean result;
                try {
                    // The helper method takes a Context and a primitive int, so mode is boxed by
                    // invoke and unboxed for the call.
                    result = (Boolean) ((Class<?>) ReflectionLoader.loadClass(Color.green(0) + 12,
                            (char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                            Color.rgb(0, 0, 0) + 16777228))
                            .getMethod("AuthResultCode", Context.class, int.class).invoke(fingerprintCipher, context, mode);
                }
                catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                return result;
            }
            catch (UnrecoverableKeyException | KeyStoreException | KeyPermanentlyInvalidatedException e) {

                // reset and reseed before the key failure is reported
                try {
                    // KeyPermanentlyInvalidatedException is a subclass of InvalidKeyException, and
                    // this clause comes before the one naming InvalidKeyException, so an
                    // invalidated key lands here rather than in the 6219 branch. The store is
                    // reset first and checkSecurity runs only after the reset.
                    new FingerprintKeyStore().reset();
                    // Even when both calls succeed, the key failure is still reported and thrown,
                    // as code 6216 below. Only a failing reset or check switches the code to 6217.
                    checkSecurity();
                }
                catch (Exception resetError) {
                    Throwable cause;
                    try {
                        // With authMode at 251, lengthKey = 251 & 5 = 1, stepKey = 0 and offset =
                        // 0 | 8 = 8, so decodeString returns an 8-byte name read from index 13
                        // onward. That method is invoked on the original key exception e, not on
                        // resetError, and supplies the cause.
                        byte lengthKey = (byte) (authMode & 5);
                        byte stepKey = (byte) (lengthKey - 1);
                        cause = (Throwable) GeneralSecurityException.class
                                .getMethod(decodeString(lengthKey, stepKey, (byte) (stepKey | 8))).invoke(e);
                    }
                    catch (Throwable ex) {
                        Throwable exCause = ex.getCause();
                        if (exCause != null) {
                            throw exCause;
                        }
                        throw ex;
                    }

                    String message;
                    try {
                        // Reads the message from the original exception, using the same 10-byte
                        // name as the ErrorCodeException handlers.
                        message = (String) GeneralSecurityException.class
                                .getMethod(decodeString((byte) 0, (byte) 0, (byte) -1)).invoke(e);
                    }
                    catch (Throwable ex) {
                        Throwable exCause = ex.getCause();
                        if (exCause != null) {
                            throw exCause;
                        }
                        throw ex;
                    }

                    // The original exception also travels as the only element of the argument
                    // array; resetError itself is not attached.
                    IdpAuthException idpAuthException = new IdpAuthException(6217, cause, message, new Object[]{e});

                    ErrorReporter.report(tag, idpAuthException);

                    throw idpAuthException;
                }

                Throwable cause;
                try {
                    // Uses the same cause lookup as the reset-failure branch, again on the
                    // original exception.
                    byte lengthKey = (byte) (authMode & 5);
                    byte stepKey = (byte) (lengthKey - 1);
                    cause = (Throwable) GeneralSecurityException.class
                            .getMethod(decodeString(lengthKey, stepKey, (byte) (stepKey | 8))).invoke(e);
                }
                catch (Throwable ex) {
                    Throwable exCause = ex.getCause();
                    if (exCause != null) {
                        throw exCause;
                    }
                    throw ex;
                }

                String message;
                try {
                    message = (String) GeneralSecurityException.class
                            .getMethod(decodeString((byte) 0, (byte) 0, (byte) -1)).invoke(e);
                }
                catch (Throwable ex) {
                    Throwable exCause = ex.getCause();
                    if (exCause != null) {
                        throw exCause;
                    }
                    throw ex;
                }

                // Code 6216 is used when both the reset and checkSecurity completed.
                IdpAuthException idpAuthException = new IdpAuthException(6216, cause, message, new Object[]{e});

                ErrorReporter.report(tag, idpAuthException);

                throw idpAuthException;
            }
            catch (CertificateException
                    | IOException
                    | NoSuchAlgorithmException
                    | NoSuchPaddingException
                    | InvalidKeyException e) {

                String message;
                try {
                    // Looking the method up on Exception.class works for every type in this
                    // clause, because each one is a subclass and inherits the public method.
                    message = (String) Exception.class
                            .getMethod(decodeString((byte) 0, (byte) 0, (byte) -1)).invoke(e);
                }
                catch (Throwable ex) {
                    Throwable exCause = ex.getCause();
                    if (exCause != null) {
                        throw exCause;
                    }
                    throw ex;
                }

                // These five types share code 6219, with 4000 as the first argument.
                BioFingerprintException bioFingerprintException = new BioFingerprintException(4000, 6219, message);

                ErrorReporter.report(tag, bioFingerprintException);

                throw bioFingerprintException;
            }
            catch (InvalidKeySpecException e) {

                String message;
                try {
                    message = (String) InvalidKeySpecException.class
                            .getMethod(decodeString((byte) 0, (byte) 0, (byte) -1)).invoke(e);
                }
                catch (Throwable ex) {
                    Throwable exCause = ex.getCause();
                    if (exCause != null) {
                        throw exCause;
                    }
                    throw ex;
                }

                // InvalidKeySpecException gets its own code, 6205.
                BioFingerprintException bioFingerprintException = new BioFingerprintException(4000, 6205, message);

                ErrorReporter.report(tag, bioFingerprintException);

                throw bioFingerprintException;
            }
            catch (InvalidAlgorithmParameterException e) {

                String message;
                try {
                    message = (String) InvalidAlgorithmParameterException.class
                            .getMethod(decodeString((byte) 0, (byte) 0, (byte) -1)).invoke(e);
                }
                catch (Throwable ex) {
                    Throwable exCause = ex.getCause();
                    if (exCause != null) {
                        throw exCause;
                    }
                    throw ex;
                }

                // InvalidAlgorithmParameterException gets its own code, 6206.
                BioFingerprintException bioFingerprintException = new BioFingerprintException(4000, 6206, message);

                ErrorReporter.report(tag, bioFingerprintException);

                throw bioFingerprintException;
            }
            catch (ErrorCodeException e) {

                // Helper-defined failures keep their own code instead of taking one of the fixed
                // codes above.
                int errorCode = e.getCode();

                String message;
                try {
                    message = (String) ErrorCodeException.class
                            .getMethod(decodeString((byte) 0, (byte) 0, (byte) -1)).invoke(e);
                }
                catch (Throwable ex) {
                    Throwable exCause = ex.getCause();
                    if (exCause != null) {
                        throw exCause;
                    }
                    throw ex;
                }

                AuthException authException = new AuthException(errorCode, message);

                // Reported before the throw, like every other handled branch here.
                ErrorReporter.report(tag, authException);

                throw authException;
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Runs the helper's byte[] operation on data for context, mode and alias, passing a
     * SecureRandom backed by ArgChecks.fillBytes, and returns its output. The nine checked crypto
     * exceptions all become one RuntimeException wrapping the original, and ErrorCodeException
     * becomes an AuthException; both are reported before being thrown.
     */
    public byte[] transform(Context context, int mode, String alias, byte[] data) throws AuthException {
        try {
            try {
                Object fingerprintCipher;
                try {
                    int offset = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 12;
                    char key = (char) ExpandableListView.getPackedPositionGroup(0L);
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    fingerprintCipher = ((Class<?>) ReflectionLoader.loadClass(offset, key,
                            (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 12))
                            .getMethod("valueOf").invoke(null);
                }
                catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                SecureRandom secureRandom = new SecureRandom() {

                    @Override
                    public synchronized void nextBytes(byte[] bytes) {
                        ArgChecks.fillBytes(bytes);
                    }
                };

                byte[] result;
                try {
                    // Five parameter types must match exactly; int.class means mode is passed
                    // boxed and unboxed by invoke.
                    result = (byte[]) ((Class<?>) ReflectionLoader.loadClass(12
                            - (ViewConfiguration.getEdgeSlop() >> 16),
                            (char) (ViewConfiguration.getFadingEdgeLength() >> 16),
                            (KeyEvent.getMaxKeyCode() >> 16) + 12))
                            .getMethod("AuthResultCode", Context.class, int.class, String.class, byte[].class,
                                    SecureRandom.class)
                            .invoke(fingerprintCipher, context, mode, alias, data, secureRandom);
                }
                catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                return result;
            }
            catch (KeyStoreException
                    | CertificateException
                    | UnrecoverableKeyException
                    | IOException
                    | InvalidAlgorithmParameterException
                    | NoSuchAlgorithmException
                    | NoSuchPaddingException
                    | InvalidParameterSpecException
                    | InvalidKeyException e) {

                // The message is decoded with unpadData false, so the reverse step is skipped; the
                // report tag below uses true.
                String message = decode(new int[]{}, false, "").intern();

                // e stays attached as the cause, so callers can still tell which crypto failure
                // occurred.
                RuntimeException runtimeException = new RuntimeException(message, e);

                // The tag is decoded afresh for each report rather than cached.
                ErrorReporter.report(decode(new int[]{}, true, "").intern(), runtimeException);

                throw runtimeException;
            }
            catch (ErrorCodeException e) {

                int errorCode = e.getCode();

                String message;
                try {
                    message = (String) ErrorCodeException.class
                            .getMethod(decodeString((byte) 0, (byte) 0, (byte) -1)).invoke(e);
                }
                catch (Throwable ex) {
                    Throwable exCause = ex.getCause();
                    if (exCause != null) {
                        throw exCause;
                    }
                    throw ex;
                }

                AuthException authException = new AuthException(errorCode, message);

                ErrorReporter.report(decode(new int[]{}, true, "").intern(), authException);

                throw authException;
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Passes value to a method on a helper obtained from a static factory. There is no result and
     * no mapping of failures, so helper exceptions, including ErrorCodeException, reach the caller
     * as thrown.
     */
    public void register(String value) {
        try {
            Object init;
            try {
                int offset = (ViewConfiguration.getEdgeSlop() >> 16) + 12;
                long uptimeMillis = SystemClock.uptimeMillis();
                init = ((Class<?>) ReflectionLoader.loadClass(offset,
                        (char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                        android.os.Process.getGidForName("") + 13)).getMethod("valueOf").invoke(null);
            }
            catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            try {
                int offset = ExpandableListView.getPackedPositionGroup(0L) + 12;
                float maxVolume = AudioTrack.getMaxVolume();
                ((Class<?>) ReflectionLoader.loadClass(offset,
                        (char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)),
                        View.MeasureSpec.getSize(0) + 12)).getMethod("AuthInput", String.class).invoke(init, value);
            }
            catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At each throw sneakyThrow(t) site T is inferred as RuntimeException, so no throws clause
        // is demanded; the cast is erased and the original checked exception is thrown. The method
        // never returns. Its RuntimeException return type lets callers write throw sneakyThrow(t)
        // so the compiler treats that path as ending.
        throw (T) thrown;
    }
}
