/*
 * Drives biometric authentication and key handling by forwarding each request to helper classes
 * that ReflectionLoader resolves at run time, calling their methods by name. One lazily made
 * singleton holds a delegate object created from the application context; authenticate passes the
 * caller's prompt text, CancellationSignal and two listeners built here to that delegate. initKeys
 * and checkState each fetch their own helper through a static valueOf call, and checkState turns
 * each kind of key or crypto failure into an AuthException, BiometricException or
 * IdpAuthException, first resetting the keys when the key store itself failed.
 * CancelSignalListener uses runOnMainThread to get its cancel notice onto the main thread, and two
 * private decoders build strings from static data set up in the static initializer.
 */
package util.biometric.auth;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.authentication.Authenticatable;
import com.welrotec.idp.mobile.authentication.IdpAuthException;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthService;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthenticationCallbacks;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricException;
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

import javax.crypto.NoSuchPaddingException;

import util.auth.error.AuthException;
import util.auth.error.ErrorCodeException;
import util.auth.error.ErrorReporter;
import util.auth.fingerprint.FingerprintAuthenticator2;
import util.secure.ArgChecks;
import util.auth.internal.loader.ReflectionLoader;
import util.sdk.support.text.ByteArrayCreator;

public class BiometricAuthenticator2 {
    /**
     * Source bytes that decodeBytes reads from, starting at an index derived from its offset
     * argument; set by initInput during class initialization.
     */
    public static byte[] inputBytes = null;
    public static int inputSeed;
    /**
     * Subtracted from every char by decode; set by initKey in the static initializer, before
     * checkState can call decode.
     */
    private static int key;
    private static int counterA;
    private static int counterB;
    private static int counterC;
    /**
     * Singleton made on the first getInstance call and reused after; only the synchronized
     * getInstance writes it.
     */
    private static BiometricAuthenticator2 instance;
    private static int counterD;

    /**
     * Object returned by the reflective AuthInput factory in the constructor; authenticate invokes
     * its AuthResultCode method, so every authentication on this singleton goes through this one
     * object.
     */
    private Object delegate;

    static {
        counterA = 1;
        // Sets the decode key and the decodeBytes input first, since static initialization
        // finishes before any static method or constructor of the class is entered.
        initKey();
        initInput();
        int i = counterD;
        int i1 = i + 11;
        int i2 = i1 % 128;
        counterA = i2;
        int i3 = i1 % 2;
        counterB = 0;
        counterC = 1;
        instance = null;
        int i4 = (35 << 1) - 35;
        counterC = i4 % 128;
        int i5;
        if (i4 % 2 == 0) {
            i += 49;
            counterA = i % 128;
            i5 = i % 2 == 0 ? 0 : 1;
            int i6 = 2 % 2;
        } else {
            i2 += 25;
            counterD = i2 % 128;
            if (i2 % 2 == 0) {
                int i6 = 2 % 2;
            }
            i5 = 0;
        }
        if (i5 == 1) {
            int i6 = 61 / 0;
        }
    }

    /**
     * Private so that getInstance is the only way to get an object; if creating the delegate
     * throws, the exception escapes getInstance and instance stays null, so the next call tries
     * again.
     */
    private BiometricAuthenticator2() {
        try {
            Context context = ApplicationContextHolder.getContext();
            Object created;
            try {
                // The target is a static method named AuthInput taking a Context, so invoke gets
                // null as receiver and the context as its only argument.
                Object[] args = {context};
                created = ((Class) ReflectionLoader.loadClass(24 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                        (char) (ViewConfiguration.getScrollBarSize() >> 8), View.MeasureSpec.getSize(0) + 13))
                        .getMethod("AuthInput", Context.class).invoke(null, args);
            } catch (Throwable e) {
                // Reflective invoke wraps an exception thrown by the target in an
                // InvocationTargetException; throwing its cause lets callers see the original
                // exception, while a throwable with no cause, such as a failed lookup, is rethrown
                // as is.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            this.delegate = created;
        } catch (Throwable t) {
            // rethrow lets checked exceptions from the reflective call leave this constructor
            // without a throws clause.
            throw rethrow(t);
        }
    }

    public static synchronized BiometricAuthenticator2 getInstance() {
        int i = 2 % 2;
        int i1 = counterD + 97;
        counterA = i1 % 128;
        int i2 = i1 % 2;
        // The class lock held by this synchronized method makes the null test and the assignment
        // one step, so concurrent first calls still build only one object.
        if (instance == null) {
            instance = new BiometricAuthenticator2();
            int i3 = counterD + 83;
            counterA = i3 % 128;
            int i4 = i3 % 2;
            int i5 = 2 % 2;
        }
        return instance;
    }

    /**
     * Starts one authentication through the delegate; because the method returns nothing, outcomes
     * reach callback only through the AuthPromptCallback and CancelClickListener built here.
     * stateCheckService, subjectId and authenticatable go through ArgChecks, while message,
     * cancelLabel, signal and callback are passed on unchecked.
     */
    public void authenticate(Authenticatable authenticatable, BiometricAuthService stateCheckService, String subjectId, String authenticationContextId, String message, final String cancelLabel, final CancellationSignal signal, BiometricAuthenticationCallbacks callback) {
        try {
            int i = 2 % 2;
            int i1 = counterD + 71;
            counterA = i1 % 128;
            int i2 = i1 % 2;
            // These checks run before any listener is built or anything is handed to the delegate.
            ArgChecks.checkNotNull(stateCheckService);
            ArgChecks.checkNotNull(subjectId);
            ArgChecks.checkNotNull(authenticatable);
            // The prompt callback binds the caller's callback and the authenticatable to this
            // instance; it is handed to the delegate in the slot typed
            // BiometricPrompt.AuthenticationCallback.
            AuthPromptCallback authPromptCallback = new AuthPromptCallback(this, callback, authenticatable);
            Object obj = this.delegate;
            // The same signal goes to the delegate and to the cancel listener, so a click on the
            // dialog's cancel button cancels the very signal the delegate received.
            CancelClickListener cancelClickListener = new CancelClickListener(this, signal, callback);
            try {
                // Slots must follow the parameter order of AuthResultCode below: subject, context
                // id, message, cancel label, signal, prompt callback, click listener; filling them
                // from the top down changes nothing, only the indexes matter.
                Object[] args = new Object[7];
                args[6] = cancelClickListener;
                args[5] = authPromptCallback;
                args[4] = signal;
                args[3] = cancelLabel;
                args[2] = message;
                args[1] = authenticationContextId;
                args[0] = subjectId;
                int i3 = 24 - (ViewConfiguration.getPressedStateDuration() >> 16);
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                ((Class) ReflectionLoader.loadClass(i3,
                        (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1),
                        13 - View.resolveSize(0, 0)))
                        .getMethod("AuthResultCode", String.class, String.class, String.class, String.class,
                        CancellationSignal.class, BiometricPrompt.AuthenticationCallback.class,
                        DialogInterface.OnClickListener.class).invoke(obj, args);
            } catch (Throwable e) {
                // Same unwrapping as in the constructor, so the delegate's own exception is what
                // the caller of authenticate sees.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int i3 = counterD + 75;
            int i4 = i3 % 128;
            counterA = i4;
            int i5 = i3 % 2;
            int i6 = counterB;
            int i7 = i6 & 0x77;
            int i8 = -(-(i6 | 0x77));
            int i9 = (i7 ^ i8) + ((i8 & i7) << 1);
            counterC = i9 % 128;
            if (i9 % 2 == 0) {
                i4 += 15;
                counterD = i4 % 128;
                int i10 = i4 % 2;
                throw null;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Sets up the key material: obtains a key helper from a static valueOf factory and calls its
     * AuthMode method with a SecureRandom. Only ErrorCodeException is turned into AuthException;
     * any other throwable from either call leaves unchanged through rethrow.
     */
    public void initKeys() throws AuthException {
        try {
            int i = 2 % 2;
            ErrorCodeException error;
            // Labelled block: a break out of it carries the caught ErrorCodeException to the
            // conversion code below it, while the normal path returns from inside the block.
            failed: {
                Object keyHelper;
                try {
                    int i1 = 12 - KeyEvent.normalizeMetaState(0);
                    char c1 = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    // valueOf is looked up with no parameter types and invoked with a null
                    // receiver, so it must be a static, argument-free factory on the loaded class.
                    keyHelper = ((Class) ReflectionLoader.loadClass(i1, c1,
                            (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 11))
                            .getMethod("valueOf", null).invoke(null, null);
                } catch (Throwable e) {
                    // Inside this catch only ErrorCodeException becomes a break; any other cause
                    // is thrown on to the outermost catch and rethrown unchanged.
                    try {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    } catch (ErrorCodeException caught) {
                        error = caught;
                        break failed;
                    }
                }
                try {
                    // Anonymous SecureRandom whose nextBytes fills the given array through
                    // ArgChecks.fillBytes, so calls to nextBytes on this object get those bytes in
                    // place of the default generator's output.
                    SecureRandom random = new SecureRandom() {
                        @Override
                        public synchronized void nextBytes(byte[] bytes) {
                            ArgChecks.fillBytes(bytes);
                        }
                    };
                    try {
                        // AuthMode is an instance method of the helper, so keyHelper is the
                        // receiver and the SecureRandom its only argument.
                        Object[] args = {random};
                        ((Class) ReflectionLoader.loadClass(android.os.Process.getGidForName("") + 13,
                                (char) ExpandableListView.getPackedPositionType(0L),
                                12 - (KeyEvent.getMaxKeyCode() >> 16))).getMethod("AuthMode", SecureRandom.class)
                                .invoke(keyHelper, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                } catch (ErrorCodeException caught) {
                    error = caught;
                    break failed;
                }
                int i1 = counterB;
                int i2 = i1 & 0x31;
                int i3 = (i1 | 0x31) & ~i2;
                int i4 = i2 << 1;
                int i5 = ((i3 | i4) << 1) - (i3 ^ i4);
                int i6 = counterC = i5 % 128;
                int i7 = i5 % 2;
                int i8 = i6 + 57;
                counterB = i8 % 128;
                int i9 = i8 % 2;
                return;
            }
            // Keeps the helper's numeric code and a text read from the exception through a method
            // whose name decodeBytes(0, 0, 0) builds, so the AuthException carries both.
            int errorCode = error.getCode();
            String message;
            try {
                Class c1 = ErrorCodeException.class;
                byte b = (byte) 0;
                byte b1 = (byte) b;
                message = (String) c1.getMethod(decodeBytes(b, b1, (byte) b1), null).invoke(error, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            throw new AuthException(errorCode, message);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Asks a helper, obtained from a static valueOf factory, for a Boolean verdict on the given
     * context and mode and returns it. Each failure kind listed below is reported to ErrorReporter
     * under the tag built first, then thrown as a typed exception; throwables of other types pass
     * through unchanged and unreported.
     */
    public boolean checkState(Context context, int mode) throws IdpAuthException, AuthException {
        try {
            int i1 = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 3;
            int i2 = 4 - (ViewConfiguration.getTouchSlop() >> 8);
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            // Tag for ErrorReporter, built by decode from platform-derived numbers; intern returns
            // the pooled String instance with the same contents.
            String tag = decode(i1, i2, 177 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                    false, "").intern();
            int i3 = 2 % 2;
            int current = counterC;
            int i4 = current ^ 0x57;
            int i5 = (current & 0x57 | i4) << 1;
            int i6 = -i4;
            int i7 = (i5 & i6) + (i5 | i6);
            counterB = i7 % 128;
            int i8 = i7 % 2;
            GeneralSecurityException keyStoreError;
            // Nested labelled blocks act as one handler per failure kind: a break leaves its block
            // and lands on the handler written just after that block's closing brace, so the
            // innermost handler (ErrorCodeException) comes first in the text and the key-store
            // handler last.
            keyStoreFailed: {
                Exception setupError;
                setupFailed: {
                    InvalidKeySpecException keySpecError;
                    keySpecFailed: {
                        InvalidAlgorithmParameterException algorithmError;
                        algorithmFailed: {
                            ErrorCodeException codeError;
                            codeFailed: {
                                Object cipherHelper;
                                try {
                                    // Same static, argument-free valueOf factory pattern as in
                                    // initKeys, on a class chosen by other platform-derived
                                    // numbers.
                                    cipherHelper = ((Class) ReflectionLoader.loadClass(android.os.Process.getGidForName("") + 13,
                                            (char) (KeyEvent.getMaxKeyCode() >> 16), Drawable.resolveOpacity(0, 0) + 12))
                                            .getMethod("valueOf", null).invoke(null, null);
                                } catch (Throwable e) {
                                    try {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    } catch (UnrecoverableKeyException | KeyStoreException | KeyPermanentlyInvalidatedException caught) {
                                        keyStoreError = caught;
                                        break keyStoreFailed;
                                    } catch (CertificateException | IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException caught) {
                                        setupError = caught;
                                        break setupFailed;
                                    } catch (InvalidKeySpecException caught) {
                                        keySpecError = caught;
                                        break keySpecFailed;
                                    } catch (InvalidAlgorithmParameterException caught) {
                                        algorithmError = caught;
                                        break algorithmFailed;
                                    } catch (ErrorCodeException caught) {
                                        codeError = caught;
                                        break codeFailed;
                                    }
                                }
                                boolean booleanValue;
                                try {
                                    Object[] args = new Object[2];
                                    // mode is boxed to Integer for invoke, which unboxes it for
                                    // the int parameter; the Boolean result is unboxed into
                                    // booleanValue.
                                    args[1] = mode;
                                    args[0] = context;
                                    booleanValue = (Boolean) ((Class) ReflectionLoader.loadClass(12
                                            - ExpandableListView.getPackedPositionType(0L),
                                            (char) (ViewConfiguration.getTouchSlop() >> 8),
                                            View.MeasureSpec.getMode(0) + 12))
                                            .getMethod("AuthResultCode", Context.class, int.class).invoke(cipherHelper, args);
                                } catch (Throwable e) {
                                    try {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    } catch (UnrecoverableKeyException | KeyStoreException | KeyPermanentlyInvalidatedException caught) {
                                        keyStoreError = caught;
                                        break keyStoreFailed;
                                    } catch (CertificateException | IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException caught) {
                                        setupError = caught;
                                        break setupFailed;
                                    } catch (InvalidKeySpecException caught) {
                                        keySpecError = caught;
                                        break keySpecFailed;
                                    } catch (InvalidAlgorithmParameterException caught) {
                                        algorithmError = caught;
                                        break algorithmFailed;
                                    } catch (ErrorCodeException caught) {
                                        codeError = caught;
                                        break codeFailed;
                                    }
                                }
                                int latest = counterC;
                                int i9 = (latest ^ 0x21 | latest & 0x21) << 1;
                                int i10 = -(~latest & 0x21 | latest & ~0x21);
                                int i11 = ((i9 | i10) << 1) - (i10 ^ i9);
                                counterB = i11 % 128;
                                if (i11 % 2 != 0) {
                                    throw null;
                                }
                                return booleanValue;
                            }
                            // ErrorCodeException keeps the helper's own code; the AuthException is
                            // reported before it is thrown, so the report exists even if a caller
                            // swallows the exception.
                            int errorCode = codeError.getCode();
                            String message;
                            try {
                                Class c1 = ErrorCodeException.class;
                                byte b = (byte) 0;
                                byte b1 = (byte) b;
                                message = (String) c1.getMethod(decodeBytes(b, b1, (byte) b1), null).invoke(codeError, null);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            AuthException authException = new AuthException(errorCode, message);
                            ErrorReporter.report(tag, authException);
                            throw authException;
                        }
                        String message;
                        try {
                            Class c1 = InvalidAlgorithmParameterException.class;
                            byte b = (byte) 0;
                            byte b1 = (byte) b;
                            message = (String) c1.getMethod(decodeBytes(b, b1, (byte) b1), null).invoke(algorithmError, null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // Algorithm-parameter failures map to BiometricException with 4000 and
                        // 6206 and the exception's text.
                        BiometricException biometricException = new BiometricException(4000, 6206, message);
                        ErrorReporter.report(tag, biometricException);
                        throw biometricException;
                    }
                    String message;
                    try {
                        Class c1 = InvalidKeySpecException.class;
                        byte b = (byte) 0;
                        byte b1 = (byte) b;
                        message = (String) c1.getMethod(decodeBytes(b, b1, (byte) b1), null).invoke(keySpecError, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Key-spec failures use 4000 and 6205 with the exception's text.
                    BiometricException biometricException = new BiometricException(4000, 6205, message);
                    ErrorReporter.report(tag, biometricException);
                    throw biometricException;
                }
                String message;
                try {
                    // The name is looked up on Exception because setupError may be any of the five
                    // setup types.
                    Class c1 = Exception.class;
                    byte b = (byte) 0;
                    byte b1 = (byte) b;
                    message = (String) c1.getMethod(decodeBytes(b, b1, (byte) b1), null).invoke(setupError, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Certificate, I/O, algorithm, padding and invalid-key failures all share 4000 and
                // 6219.
                BiometricException biometricException = new BiometricException(4000, 6219, message);
                ErrorReporter.report(tag, biometricException);
                throw biometricException;
            }
            // The key material is unusable: reset it and set the keys up again before reporting
            try {
                // Unregistering everything first and then calling initKeys rebuilds the keys from
                // scratch; this runs before the report, and the caller gets an exception whether
                // the reset works or not.
                new FingerprintAuthenticator2().unregisterAll();
                initKeys();
            } catch (Exception recoveryError) {
                byte b;
                Throwable rootCause;
                try {
                    Class<GeneralSecurityException> c1 = GeneralSecurityException.class;
                    b = (byte) 0;
                    byte b1 = (byte) (b + 1);
                    // rootCause comes from a method on GeneralSecurityException named by
                    // decodeBytes(0, 1, 1), while the message below uses decodeBytes(0, 0, 0).
                    rootCause = (Throwable) c1.getMethod(decodeBytes(b, b1, (byte) b1), null).invoke(keyStoreError, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                String message;
                try {
                    Class c1 = GeneralSecurityException.class;
                    byte b1 = (byte) b;
                    message = (String) c1.getMethod(decodeBytes(b, b1, (byte) b1), null).invoke(keyStoreError, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                Object[] args = {keyStoreError};
                // keyStoreError is also placed in the args array handed to IdpAuthException.
                IdpAuthException authException = new IdpAuthException(6217, rootCause, message, args);
                ErrorReporter.report(tag, authException);
                throw authException;
            }
            byte b;
            Throwable rootCause;
            try {
                Class<GeneralSecurityException> c1 = GeneralSecurityException.class;
                b = (byte) 0;
                byte b1 = (byte) (b + 1);
                rootCause = (Throwable) c1.getMethod(decodeBytes(b, b1, (byte) b1), null).invoke(keyStoreError, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            String message;
            try {
                Class c1 = GeneralSecurityException.class;
                byte b1 = (byte) b;
                message = (String) c1.getMethod(decodeBytes(b, b1, (byte) b1), null).invoke(keyStoreError, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            Object[] args = {keyStoreError};
            // Reached only when the reset and initKeys both completed; code 6216 keeps this case
            // apart from the failed reset above.
            IdpAuthException authException = new IdpAuthException(6216, rootCause, message, args);
            ErrorReporter.report(tag, authException);
            throw authException;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * On the main thread the runnable may run inline; every call from any other thread posts it to
     * a Handler on the main looper instead.
     */
    public void runOnMainThread(Runnable runnable) {
        int i = 2 % 2;
        int i1 = counterD + 125;
        counterA = i1 % 128;
        int i2 = i1 % 2;
        int i3 = counterB;
        int i4 = (i3 ^ 0x67) + ((i3 & 0x67) << 1);
        counterC = i4 % 128;
        int i5 = i4 % 2;
        handled: {
            // myLooper returns null on a thread without a looper, which never equals the main
            // looper, so such a thread takes the posting branch.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                int i6 = counterD + 123;
                int i7 = i6 % 128;
                counterA = i7;
                if (i6 % 2 != 0) {
                    int current = counterC;
                    int i8 = (current & 0x55) + (current | 0x55);
                    counterB = i8 % 128;
                    if (i8 % 2 == 0) {
                        i7 += 79;
                        counterD = i7 % 128;
                        if (i7 % 2 == 0) {
                            // Run inline: the runnable finishes before this method goes on.
                            runnable.run();
                            break handled;
                        }
                    }
                    runnable.run();
                    ((BiometricAuthenticator2) null).superHashCode();
                    throw null;
                }
            } else {
                // Calling thread is not the main one, so control falls through to the post below.
                int i6 = counterA + 41;
                int i7 = counterD = i6 % 128;
                int i8 = i6 % 2;
                int i9 = i7 + 111;
                counterA = i9 % 128;
                if (i9 % 2 == 0) {
                    int i10 = 2 / 2;
                }
            }
            // Posting queues the runnable on the main thread's message queue; it runs there when
            // its turn comes, not on the calling thread.
            new Handler(Looper.getMainLooper()).post(runnable);
            int i6 = counterC + 123;
            counterB = i6 % 128;
            int i7 = i6 % 2;
        }
        int current = counterC;
        int i6 = current & 0x7b;
        int i7 = -(-(current ^ 0x7b | i6));
        int i8 = (i6 & i7) + (i7 | i6);
        counterB = i8 % 128;
        if (i8 % 2 == 0) {
            int i9 = counterA + 9;
            counterD = i9 % 128;
            if (i9 % 2 == 0) {
                return;
            }
        }
        throw null;
    }

    // Shifts each char by offset minus key, rotates by shift and optionally reverses the result
    private static String decode(int shift, int length, int offset, boolean reverse, String str) {
        // length must be no more than the number of chars in str, since each output slot reads the
        // source char at the same index.
        char[] charArray = str != null ? str.toCharArray() : null;
        // ByteArrayCreator's index, current and shift are static, so all work on them happens
        // under ByteArrayCreator.lock; without it, two threads decoding at once would overwrite
        // each other's index.
        synchronized (ByteArrayCreator.lock) {
            char[] cArr = new char[length];
            ByteArrayCreator.index = 0;
            while (ByteArrayCreator.index < length) {
                ByteArrayCreator.current = charArray[ByteArrayCreator.index];
                cArr[ByteArrayCreator.index] = (char) (ByteArrayCreator.current + offset);
                // Arithmetic is on char, so a result below zero wraps modulo 65536 instead of
                // going negative.
                cArr[ByteArrayCreator.index] = (char) (cArr[ByteArrayCreator.index] - key);
                ByteArrayCreator.index++;
            }
            // The rotation moves the first shift chars to the end: with length 4 and shift 1,
            // "abcd" becomes "bcda"; shift must not exceed length, and zero or less skips the
            // step.
            if (shift > 0) {
                ByteArrayCreator.shift = shift;
                char[] cArr2 = new char[length];
                System.arraycopy(cArr, 0, cArr2, 0, length);
                System.arraycopy(cArr2, 0, cArr, length - ByteArrayCreator.shift, ByteArrayCreator.shift);
                System.arraycopy(cArr2, ByteArrayCreator.shift, cArr, 0, length - ByteArrayCreator.shift);
            }
            // Reversal runs after the rotation, so "bcda" from the example above would come out as
            // "adcb".
            if (reverse) {
                char[] cArr3 = new char[length];
                ByteArrayCreator.index = 0;
                while (ByteArrayCreator.index < length) {
                    cArr3[ByteArrayCreator.index] = cArr[(length - ByteArrayCreator.index) - 1];
                    ByteArrayCreator.index++;
                }
                cArr = cArr3;
            }
            return new String(cArr);
        }
    }

    /**
     * Called from the static initializer; a later call would replace inputBytes, the array
     * decodeBytes reads from.
     */
    static void initInput() {
        int i = 2 % 2;
        int i1 = counterD + 13;
        int i2 = counterA = i1 % 128;
        int i3 = i1 % 2;
        inputBytes = new byte[]{};
        inputSeed = 133;
        int i4 = i2 + 69;
        counterD = i4 % 128;
        if (i4 % 2 != 0) {
            int i5 = 11 / 0;
        }
    }

    // Builds a name from inputBytes, starting at the given offset
    private static String decodeBytes(byte seed, int size, int offset) {
        int i2 = 2 % 2;
        int i3 = counterA + 25;
        counterD = i3 % 128;
        byte[] bs;
        decoded: {
            int i4;
            int i5;
            int i6;
            byte[] bs1;
            int i7;
            int i8;
            prepared: {
                // The parity of counterA + 25 chooses between two sets of start values for the
                // read index, the first output value and the output length.
                if (i3 % 2 != 0) {
                    bs1 = inputBytes;
                    i7 = offset + 138;
                    i4 = (2 >> seed) * 75;
                    int i9 = 52 >> (5 >>> size);
                    bs = new byte[i9];
                    i5 = i9 + 69;
                    if (bs1 == null) {
                        i6 = 0;
                        i8 = i5;
                        break prepared;
                    }
                } else {
                    bs1 = inputBytes;
                    // In this branch the output holds 10 - 2 * size bytes and i5 is its last
                    // index: size 0 gives 10 bytes (indexes 0 to 9), size 1 gives 8; reading
                    // starts at inputBytes[offset * 9 + 4].
                    i7 = offset * 9 + 4;
                    i4 = 103 - seed * 2;
                    int i9 = size * 2;
                    bs = new byte[10 - i9];
                    i5 = 9 - i9;
                    if (bs1 == null) {
                        i6 = 0;
                        i8 = i5;
                        break prepared;
                    }
                }
                int i9 = 0;
                // The first output byte is the start value itself; the loop below builds each
                // later byte from the one before.
                bs[i9] = (byte) i4;
                i6 = i9 + 1;
                // When the last index is 0 the array is full after this one byte.
                if (i9 == i5) {
                    break decoded;
                }
                byte b1 = bs1[i7];
                // From here i8 keeps the last index and i5 is reused for the input byte being
                // added.
                i8 = i5;
                i5 = b1;
            }
            while (true) {
                // Each step adds the next input byte less 9 to the running value, so output byte n
                // is the start value plus the sum of the first n input bytes, each less 9,
                // narrowed to a byte.
                i4 = i4 + i5 - 9;
                i7++;
                int i9 = counterA + 1;
                counterD = i9 % 128;
                int i10 = i9 % 2;
                int i11 = i6;
                bs[i11] = (byte) i4;
                i6 = i11 + 1;
                // Stops right after writing the last index, so no input byte beyond the last one
                // needed is read.
                if (i11 == i8) {
                    break;
                }
                i5 = bs1[i7];
            }
        }
        // String(byte[], int) with high byte 0 maps each byte to the char with the same unsigned
        // value, 0 to 255.
        return new String(bs, 0);
    }

    static void initKey() {
        key = 67;
    }

    // Throws any Throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to a type variable is erased and unchecked, so nothing is tested at run time; T
        // is inferred as RuntimeException at each call site, which lets checked exceptions leave
        // methods that do not declare them, and callers write throw rethrow(t) so the compiler
        // treats the path as ending.
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
