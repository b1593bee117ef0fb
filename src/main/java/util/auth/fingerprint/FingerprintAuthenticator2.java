/*
 * Lets an alias-based fingerprint authentication mode be registered, checked, activated and
 * removed on top of the shared AuthDataStore singleton. isRegistered asks the store whether it
 * holds an alias. activate confirms that biometric authentication is available, then has
 * KeyWrapper build a command from the native input and the alias bytes, and hands it to
 * ApduSender. unregister deletes an alias and makes extra reflective calls, both for its stored
 * data and when the store ends up empty; deactivate and unregisterAll both route through
 * unregister. Every public method turns store or IdP failures into IdpAuthException, logs through
 * ErrorReporter and rethrows through sneakyThrow, and each also advances the static counter pair.
 * Messages, log tags and reflective method names are rebuilt at run time from static tables that
 * the static initializer fills, so class initialization must finish before any of them is
 * produced.
 */
package util.auth.fingerprint;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.authentication.IdpAuthException;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthMode;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintException;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthMode;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpStorageException;

import util.auth.api3.AuthCallback;
import util.auth.api3.AuthModeHandler;
import util.auth.api3.NativeAuthInput;
import util.biometric.auth.BiometricAuth;
import util.auth.session.codec.HexCodec;
import util.auth.error.ErrorReporter;
import util.secure.ApduSender;
import util.secure.ArgChecks;
import util.auth.internal.loader.ReflectionLoader;
import util.auth.crypto.CounterStateC;
import util.auth.crypto.ShuffleState;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FingerprintAuthenticator2 implements BioFingerprintAuthMode, BiometricAuthMode, AuthModeHandler, AuthCallback {
    /**
     * Public and mutable, so any code can change it. initNameTable sets it to 235, and callers
     * mask it with 5 to get decodeMethodName's first argument: 235 & 5 = 1. Any other value
     * changes where the name lookup starts.
     */
    public static int methodNameSeed;
    /**
     * Char table that decodeString indexes. initDecodeTables assigns it, and it is read only while
     * CounterStateC.lock is held.
     */
    private static char[] decodeTable;
    /**
     * Key that decodeXorString passes to ShuffleState.shuffle and also multiplies by each
     * character's position.
     */
    private static long xorKey;
    /**
     * decodeString tests this only when useByteInput is false. initDecodeTables sets both flags to
     * true, so the byte branch is the one taken.
     */
    private static boolean useCharInput;
    /**
     * Set to 1 in the static block, then rewritten by initNameTable, asCallback and
     * decodeMethodName. Its value only feeds later counter arithmetic.
     */
    private static int decodeCounter;
    /**
     * Subtracted from every char that decodeString reads from the table. initDecodeTables sets it
     * to 230.
     */
    private static int charOffset;
    /**
     * Checked first in decodeString, so while it is true the byte source is decoded and the other
     * two inputs are ignored.
     */
    private static boolean useByteInput;
    /**
     * Byte deltas that decodeMethodName walks one entry per output byte. initNameTable assigns it.
     */
    public static byte[] nameTable;
    // Counters mixed on every call; their parity steers the obfuscated control flow.
    private static int callCounter;
    /**
     * Methods usually read one of callCounter and callCounterAlt and write the other, so each
     * method's branch parity depends on which methods ran before it.
     */
    private static int callCounterAlt;
    /**
     * Written by the static block, asCallback and decodeMethodName, and read by initNameTable.
     */
    private static int decodeCounterAlt;

    static {
        // Java runs these statements in order. initNameTable reads decodeCounterAlt while it still
        // has its default 0, so decodeCounter becomes 97 and then 107. The last lines then store
        // (107 + 15) % 128 = 122 in decodeCounterAlt.
        methodNameSeed = 0;
        decodeCounter = 1;
        nameTable = null;
        // The decode tables are filled before the name table. Both must be in place before any
        // public method decodes a string or method name.
        initDecodeTables();
        initNameTable();
        // The first public call after class initialization sees callCounter 0 and callCounterAlt
        // 1.
        callCounter = 0;
        callCounterAlt = 1;
        int next = decodeCounter + 15;
        decodeCounterAlt = next % 128;
        int parity = next % 2;
    }

    /**
     * Returns this object as its own AuthCallback, which works because the class implements that
     * interface. Along the way it advances decodeCounter and callCounter.
     */
    @Override
    public AuthCallback asCallback() {
        int zero = 2 % 2;
        // Right after initialization decodeCounter is 107, so next is 150 and low is 22.
        int next = decodeCounter + 43;
        int low = next % 128;
        decodeCounterAlt = low;
        int parity = next % 2;
        int counter = FingerprintAuthenticator2.callCounterAlt;
        // The three bit expressions add up to callCounterAlt + 75. With the initial callCounterAlt
        // of 1, sum is 76 and callCounter becomes 76.
        int doubled = (counter ^ 0x4b | counter & 0x4b) << 1;
        int negated = -(~counter & 0x4b | counter & ~0x4b);
        int sum = ((doubled | negated) << 1) - (negated ^ doubled);
        callCounter = sum % 128;
        // Traced from a fresh class: 76 is even, low becomes 22 + 125 = 147, decodeCounter becomes
        // 19, and 147 is odd, so the method returns at the early return.
        if (sum % 2 == 0) {
            low += 125;
            decodeCounter = low % 128;
            if (low % 2 != 0) {
                return this;
            }
        }
        int fault = 64 / 0;
        return this;
    }

    /**
     * Reports whether the store holds the alias. Any exception from the lookup becomes an
     * IdpAuthException whose code is the caught exception's hash code.
     */
    @Override
    public boolean isRegistered(String alias) throws IdpAuthException {
        try {
            int zero = 2 % 2;
            int counter = callCounter;
            int sum = (counter & ~0x23 | ~counter & 0x23) + ((counter & 0x23) << 1);
            callCounterAlt = sum % 128;
            int parity = sum % 2;
            Object[] checked = new Object[1];
            // The store singleton is placed in a one-element array for ArgChecks, so the check
            // runs before the store is used.
            AuthDataStore store = AuthDataStoreProvider.getInstance();
            checked[0] = store;
            ArgChecks.checkArgument(checked);
            boolean registered;
            try {
                // This boolean is the method's result. Only the call to contains is wrapped, so
                // failures before it are not turned into IdpAuthException here.
                registered = store.contains(alias);
            } catch (Exception e) {
                // The wrapping exception takes the caught exception's hash code as its numeric
                // code, so that code differs from one failure to the next.
                int hashCode = e.hashCode();
                Throwable linked;
                try {
                    Class<Exception> type = Exception.class;
                    // With methodNameSeed 235, first is 1 and second is 0, so decodeMethodName is
                    // called with (1, 0, 0).
                    byte first = (byte) (methodNameSeed & 5);
                    byte second = (byte) (first - 1);
                    // Method.invoke wraps anything the target throws in InvocationTargetException.
                    // The catch rethrows the cause when there is one, so the caller sees the
                    // exception the target really threw.
                    linked = (Throwable) type.getMethod(decodeMethodName(first, second, (byte) second), null).invoke(e, null);
                } catch (Throwable caught) {
                    Throwable target = caught.getCause();
                    if (target != null) {
                        throw target;
                    }
                    throw caught;
                }
                String text;
                try {
                    Class type = Exception.class;
                    // Here decodeMethodName receives (0, 1, 0), which selects a different name
                    // than the one used just above.
                    byte first = (byte) 0;
                    byte second = (byte) (first + 1);
                    text = (String) type.getMethod(decodeMethodName(first, second, (byte) (second - 1)), null).invoke(e, null);
                } catch (Throwable caught) {
                    Throwable target = caught.getCause();
                    if (target != null) {
                        throw target;
                    }
                    throw caught;
                }
                Object[] details = {e};
                // The original exception goes into the details array so that the wrapper keeps it.
                throw new IdpAuthException(hashCode, linked, text, details);
            }
            int current = callCounter;
            int masked = current & 0x45;
            // total equals callCounter + 69. The parity test reads that sum.
            int total = masked - ~(current ^ 0x45 | masked) - 1;
            callCounterAlt = total % 128;
            if (total % 2 == 0) {
                int fault = 67 / 0;
            }
            return registered;
        } catch (Throwable thrown) {
            // Because of sneakyThrow, checked Throwables from the reflective calls pass out
            // unchanged even though only IdpAuthException is declared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Removes the alias by delegating to unregister. Any exception that comes back is wrapped
     * again into an IdpAuthException coded with its hash code.
     */
    @Override
    public void deactivate(String alias) throws IdpAuthException {
        try {
            int zero = 2 % 2;
            int counter = FingerprintAuthenticator2.callCounterAlt;
            // sum equals callCounterAlt + 109. Its parity picks which branch below calls
            // unregister.
            int sum = ((counter | 0x6d) << 1) - (counter ^ 0x6d);
            callCounter = sum % 128;
            int parity = sum % 2;
            l1: {
                Exception e;
                l2: {
                    try {
                        // With even parity, a successful unregister leaves the whole labelled
                        // block and goes straight to the counter updates at the end.
                        if (parity == 0) {
                            unregister(alias);
                            break l1;
                        }
                        unregister(alias);
                    } catch (Exception caught) {
                        // The exception is kept in e, and the break lands on the shared wrapping
                        // code that follows.
                        e = caught;
                        break l2;
                    }
                    try {
                        try {
                            ((FingerprintAuthenticator2) null).superHashCode();
                            throw null;
                        } catch (Exception caught) {
                            e = caught;
                        }
                    } catch (Throwable caught) {
                        throw caught;
                    }
                }
                // The wrapping matches isRegistered: hash-code code, a linked Throwable and a text
                // obtained through reflectively named methods, and the original exception in
                // details.
                int hashCode = e.hashCode();
                Throwable linked;
                try {
                    Class<Exception> type = Exception.class;
                    byte first = (byte) (methodNameSeed & 5);
                    byte second = (byte) (first - 1);
                    linked = (Throwable) type.getMethod(decodeMethodName(first, second, (byte) second), null).invoke(e, null);
                } catch (Throwable caught) {
                    Throwable target = caught.getCause();
                    if (target != null) {
                        throw target;
                    }
                    throw caught;
                }
                String text;
                try {
                    Class type = Exception.class;
                    byte first = (byte) 0;
                    byte second = (byte) (first + 1);
                    text = (String) type.getMethod(decodeMethodName(first, second, (byte) (second - 1)), null).invoke(e, null);
                } catch (Throwable caught) {
                    Throwable target = caught.getCause();
                    if (target != null) {
                        throw target;
                    }
                    throw caught;
                }
                Object[] details = {e};
                throw new IdpAuthException(hashCode, linked, text, details);
            }
            // total equals callCounterAlt + 21, and result below equals callCounterAlt + 97. Both
            // start from the same value, so the second write to callCounter is the one that
            // remains.
            int latest = FingerprintAuthenticator2.callCounterAlt;
            int masked = latest & 0x15;
            int rest = ~masked & (latest | 0x15);
            int carry = -(-(masked << 1));
            int total = ((rest | carry) << 1) - (carry ^ rest);
            callCounter = total % 128;
            int totalParity = total % 2;
            int shared = latest & 0x61;
            int merged = (latest | 0x61) & ~shared;
            int doubled = -(-(shared << 1));
            int result = (merged & doubled) + (merged | doubled);
            callCounter = result % 128;
            if (result % 2 != 0) {
                ((FingerprintAuthenticator2) null).superHashCode();
                throw null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Checks its inputs and whether biometric authentication is available, then sends the command
     * that KeyWrapper builds from the native input pointer and the alias bytes. The alias's
     * SensitiveString is wiped on every exit after it is created.
     */
    @Override
    public void activate(String alias, AuthInput input) throws IdpAuthException {
        try {
            int zero = 2 % 2;
            int counter = callCounter;
            // sum equals callCounter + 75.
            int sum = (counter & 0x4b) + (counter | 0x4b);
            FingerprintAuthenticator2.callCounterAlt = sum % 128;
            int parity = sum % 2;
            // A null alias or input fails here, before biometric availability is checked.
            ArgChecks.checkArgument(alias);
            ArgChecks.checkArgument(input);
            // Any nonzero result from canAuthenticate ends the call with IdpAuthException code 11,
            // before a secret exists or any bytes are sent.
            if (new BiometricAuth().canAuthenticate() != 0) {
                String message = decodeString(null,
                        "",
                        null, 126 - TextUtils.lastIndexOf("", '0')).intern();
                Object[] details = new Object[0];
                throw new IdpAuthException(11, message, details);
            }
            Object[] checked = new Object[1];
            // The alias is wrapped in a SensitiveString so that it can be wiped on both the
            // success and the failure path below.
            SensitiveString secret = new SensitiveString(alias);
            checked[0] = secret;
            ArgChecks.checkArgument(checked);
            try {
                try {
                    // HexCodec turns the alias into bytes, and the length is passed to wrap
                    // explicitly.
                    byte[] encoded = HexCodec.fromHex(alias);
                    // The input is cast to NativeAuthInput, so any other AuthInput type fails with
                    // ClassCastException. That exception still goes through the outer handler,
                    // which wipes and traces.
                    ApduSender.send(KeyWrapper.INSTANCE.wrap(((NativeAuthInput) input).getPointer(), encoded, encoded.length));
                } catch (IdpException e) {
                    // The IdpException's own code is kept, and the exception itself becomes the
                    // linked cause of the new failure.
                    int code = e.getCode();
                    String text;
                    try {
                        Class type = IdpException.class;
                        byte first = (byte) 0;
                        byte second = (byte) (first + 1);
                        text = (String) type.getMethod(decodeMethodName(first, second, (byte) (second - 1)), null).invoke(e, null);
                    } catch (Throwable caught) {
                        Throwable target = caught.getCause();
                        if (target != null) {
                            throw target;
                        }
                        throw caught;
                    }
                    Object[] details = new Object[0];
                    IdpAuthException failure = new IdpAuthException(code, e, text, details);
                    // Only the sign of the maximum volume matters here: it shifts the offset
                    // passed to decodeXorString for the report tag.
                    float maxVolume = AudioTrack.getMaxVolume();
                    ErrorReporter.report(decodeXorString("",
                            1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)).intern(), failure);
                    // This throw is still inside the outer try, so the Throwable handler below
                    // also wipes the secret and writes a trace before the failure leaves the
                    // method.
                    throw failure;
                }
            } catch (Throwable e) {
                // The wipe comes first, so the secret is cleared even if tracing or the rethrow
                // fails.
                secret.wipe();
                int current = callCounter;
                int masked = current & 9;
                int merged = -(-(current | 9));
                // total equals callCounter + 9.
                int total = (masked ^ merged) + ((merged & masked) << 1);
                FingerprintAuthenticator2.callCounterAlt = total % 128;
                int flag = total % 2;
                ErrorReporter.trace(decodeXorString("",
                        -1 - TextUtils.lastIndexOf("", '0', 0)).intern(),
                        decodeString(null, "", null, 127 - View.MeasureSpec.makeMeasureSpec(0, 0))
                        .intern());
                throw e;
            }
            int current = callCounter;
            int merged = current | 0x37;
            // Simplified, total equals callCounter + 55.
            int total = (merged << 1) - ~-(~(current & 0x37) & merged) - 1;
            FingerprintAuthenticator2.callCounterAlt = total % 128;
            if (total % 2 == 0) {
                secret.wipe();
                ((FingerprintAuthenticator2) null).superHashCode();
                throw null;
            }
            // On success the secret is wiped before the trace, so it does not outlive the send.
            secret.wipe();
            ErrorReporter.trace(decodeXorString("",
                    KeyEvent.getMaxKeyCode() >> 16).intern(),
                    decodeString(null, "", null, 127 - ExpandableListView.getPackedPositionGroup(0L))
                    .intern());
            int latest = FingerprintAuthenticator2.callCounterAlt;
            // added is callCounterAlt + 9 and result is callCounterAlt + 59. The second write
            // wins.
            int added = (latest & 9) + (latest | 9);
            callCounter = added % 128;
            int addedParity = added % 2;
            int shared = latest & 0x3b;
            int rest = (latest | 0x3b) & ~shared;
            int carry = -(-(shared << 1));
            int result = (rest & carry) + (rest | carry);
            callCounter = result % 128;
            int resultParity = result % 2;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Deletes an alias and the data stored with it. It throws BioFingerprintException if the alias
     * is absent and wraps storage failures into IdpAuthException, tracing before any failure
     * escapes.
     */
    @Override
    public void unregister(String alias) throws IdpAuthException {
        try {
            int zero = 2 % 2;
            // next is callCounter + 111. Its parity chooses between two branches that do the same
            // store lookup.
            int next = callCounter + 111;
            FingerprintAuthenticator2.callCounterAlt = next % 128;
            Throwable error;
            l1: {
                IdpStorageException storageError;
                l2: {
                    l3: {
                        AuthDataStore store;
                        if (next % 2 == 0) {
                            String[] names = new String[1];
                            names[1] = alias;
                            ArgChecks.checkArguments(names);
                            try {
                                try {
                                    Object[] checked = new Object[1];
                                    store = AuthDataStoreProvider.getInstance();
                                    checked[0] = store;
                                    ArgChecks.checkArgument(checked);
                                    // If the alias is absent, control leaves through l3 and
                                    // reaches the BioFingerprintException below.
                                    if (!store.contains(alias)) {
                                        break l3;
                                    }
                                } catch (IdpStorageException caught) {
                                    storageError = caught;
                                    break l2;
                                }
                            } catch (Throwable caught) {
                                error = caught;
                                break l1;
                            }
                        } else {
                            ArgChecks.checkArguments(new String[]{});
                            try {
                                try {
                                    Object[] checked = new Object[1];
                                    store = AuthDataStoreProvider.getInstance();
                                    checked[0] = store;
                                    ArgChecks.checkArgument(checked);
                                    if (!store.contains(alias)) {
                                        break l3;
                                    }
                                } catch (IdpStorageException caught) {
                                    storageError = caught;
                                    break l2;
                                }
                            } catch (Throwable caught) {
                                error = caught;
                                break l1;
                            }
                        }
                        l4: {
                            try {
                                try {
                                    Object[] checked = new Object[1];
                                    // The stored entry is a map, and its DATA field is read as a
                                    // byte array.
                                    Map entries = store.load(alias);
                                    checked[0] = entries;
                                    ArgChecks.checkArgument(checked);
                                    byte[] data = (byte[]) entries.get(AuthDataStore.Field.DATA.key());
                                    // An empty data array skips the reflective step and goes
                                    // straight to removing the alias.
                                    if (data.length <= 0) {
                                        break l4;
                                    }
                                    String[] labels = new String[1];
                                    // The data bytes become a String through the platform default
                                    // charset, and that String is the argument of the reflective
                                    // call below.
                                    String label = labels[0] = new String(data);
                                    ArgChecks.checkArguments(labels);
                                    Object instance;
                                    try {
                                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                        // ReflectionLoader.loadClass picks a class from three
                                        // values computed from platform queries at run time. A
                                        // static no-argument method on that class supplies the
                                        // instance used next.
                                        instance = ((Class) ReflectionLoader.loadClass(13
                                                - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                                (char) (-1 - TextUtils.indexOf("", '0')),
                                                (ViewConfiguration.getFadingEdgeLength() >> 16) + 12))
                                                .getMethod("", null).invoke(null, null);
                                    } catch (Throwable caught) {
                                        Throwable target = caught.getCause();
                                        if (target != null) {
                                            throw target;
                                        }
                                        throw caught;
                                    }
                                    try {
                                        // The label is the only argument, passed to a method that
                                        // takes one String parameter.
                                        Object[] callArgs = {label};
                                        ((Class) ReflectionLoader.loadClass((ViewConfiguration.getWindowTouchSlop()
                                                >> 8) + 12, (char) TextUtils.getCapsMode("", 0, 0),
                                                12 - (ViewConfiguration.getEdgeSlop() >> 16)))
                                                .getMethod("", String.class).invoke(instance, callArgs);
                                    } catch (Throwable caught) {
                                        Throwable target = caught.getCause();
                                        if (target != null) {
                                            throw target;
                                        }
                                        throw caught;
                                    }
                                } catch (IdpStorageException caught) {
                                    storageError = caught;
                                    break l2;
                                }
                            } catch (Throwable caught) {
                                error = caught;
                                break l1;
                            }
                            int current = callCounter;
                            int doubled = (current | 0x5f) << 1;
                            int negated = -(~current & 0x5f | current & ~0x5f);
                            int sum = ((doubled | negated) << 1) - (negated ^ doubled);
                            // sum equals callCounter + 95.
                            FingerprintAuthenticator2.callCounterAlt = sum % 128;
                            int parity = sum % 2;
                        }
                        boolean empty;
                        try {
                            try {
                                // The alias is removed first, and only then does the code check
                                // whether any aliases remain. The cleanup below runs only when
                                // this removal emptied the store.
                                store.remove(alias);
                                empty = store.aliases().isEmpty();
                            } catch (IdpStorageException caught) {
                                storageError = caught;
                                break l2;
                            }
                        } catch (Throwable caught) {
                            error = caught;
                            break l1;
                        }
                        if (empty) {
                            int current = callCounter;
                            // sum equals callCounter + 55.
                            int sum = (current ^ 0x37) + ((current & 0x37) << 1);
                            FingerprintAuthenticator2.callCounterAlt = sum % 128;
                            if (sum % 2 == 0) {
                                Object instance;
                                try {
                                    instance = ((Class) ReflectionLoader.loadClass(12 - TextUtils.getOffsetAfter("", 0),
                                            (char) (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                            12 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)))
                                            .getMethod("", null).invoke(null, null);
                                } catch (Throwable caught) {
                                    try {
                                        try {
                                            Throwable target = caught.getCause();
                                            if (target != null) {
                                                throw target;
                                            }
                                            throw caught;
                                        } catch (IdpStorageException inner) {
                                            storageError = inner;
                                            break l2;
                                        }
                                    } catch (Throwable inner) {
                                        error = inner;
                                        break l1;
                                    }
                                }
                                try {
                                    ((Class) ReflectionLoader.loadClass((ViewConfiguration.getJumpTapTimeout() >> 16)
                                            + 12, (char) KeyEvent.keyCodeFromString(""),
                                            11 - TextUtils.lastIndexOf("", '0'))).getMethod("", null)
                                            .invoke(instance, null);
                                } catch (Throwable caught) {
                                    try {
                                        try {
                                            Throwable target = caught.getCause();
                                            if (target != null) {
                                                throw target;
                                            }
                                            throw caught;
                                        } catch (IdpStorageException inner) {
                                            storageError = inner;
                                            break l2;
                                        }
                                    } catch (Throwable inner) {
                                        error = inner;
                                        break l1;
                                    }
                                }
                                try {
                                    try {
                                        if (false) {
                                            throw (IdpStorageException) null;
                                        }
                                        throw null;
                                    } catch (IdpStorageException caught) {
                                        storageError = caught;
                                        break l2;
                                    }
                                } catch (Throwable caught) {
                                    error = caught;
                                    break l1;
                                }
                            }
                            // This pair of reflective calls runs only when the store is now empty.
                            // It gets an instance from a static no-argument method, then calls a
                            // no-argument method on that instance.
                            Object instance;
                            try {
                                float maxVolume = AudioTrack.getMaxVolume();
                                // Only the sign of the maximum volume feeds the first loadClass
                                // argument.
                                int index = 13 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                                char key = (char) (TextUtils.indexOf("", '0') + 1);
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                instance = ((Class) ReflectionLoader.loadClass(index, key,
                                        (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 11))
                                        .getMethod("", null).invoke(null, null);
                            } catch (Throwable caught) {
                                // The target's real exception is unwrapped. A storage exception
                                // goes to the wrapping at l2, and anything else goes to the l1
                                // exit.
                                try {
                                    try {
                                        Throwable target = caught.getCause();
                                        if (target != null) {
                                            throw target;
                                        }
                                        throw caught;
                                    } catch (IdpStorageException inner) {
                                        storageError = inner;
                                        break l2;
                                    }
                                } catch (Throwable inner) {
                                    error = inner;
                                    break l1;
                                }
                            }
                            try {
                                int index = 12 - Color.green(0);
                                char key = (char) (TextUtils.indexOf("", '0', 0) + 1);
                                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                ((Class) ReflectionLoader.loadClass(index, key,
                                        12 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                        : convertQuartSecToDecDegrees == 0.0 ? 0 : -1))).getMethod("", null)
                                        .invoke(instance, null);
                            } catch (Throwable caught) {
                                try {
                                    try {
                                        Throwable target = caught.getCause();
                                        if (target != null) {
                                            throw target;
                                        }
                                        throw caught;
                                    } catch (IdpStorageException inner) {
                                        storageError = inner;
                                        break l2;
                                    }
                                } catch (Throwable inner) {
                                    error = inner;
                                    break l1;
                                }
                            }
                            int counterNow = FingerprintAuthenticator2.callCounterAlt;
                            // total equals callCounterAlt + 37.
                            int total = (counterNow ^ 0x25) + ((counterNow & 0x25) << 1);
                            callCounter = total % 128;
                            int parity = total % 2;
                        }
                        // Successful removal writes a trace before returning.
                        ErrorReporter.trace(decodeXorString("",
                                Gravity.getAbsoluteGravity(0, 0)).intern(),
                                decodeXorString("",
                                ViewConfiguration.getMinimumFlingVelocity() >> 16).intern());
                        int counter = FingerprintAuthenticator2.callCounterAlt;
                        // sum is callCounterAlt + 5, then total is callCounterAlt + 33. Only the
                        // second value stays in callCounter.
                        int sum = (counter & ~5 | ~counter & 5) + ((counter & 5) << 1);
                        callCounter = sum % 128;
                        int parity = sum % 2;
                        int total = (counter & 0x22) + (counter | 0x22) - 1;
                        callCounter = total % 128;
                        if (total % 2 != 0) {
                            throw null;
                        }
                        return;
                    }
                    // Reached only when the store lacks the alias. The exception carries two fixed
                    // codes and a decoded message, and whichever catch below matches its type
                    // handles it.
                    try {
                        try {
                            if (false) {
                                throw (IdpStorageException) null;
                            }
                            String message = decodeXorString("",
                                    TextUtils.indexOf("", "")).intern();
                            throw new BioFingerprintException(4000, 6214, message);
                        } catch (IdpStorageException caught) {
                            storageError = caught;
                        }
                    } catch (Throwable caught) {
                        error = caught;
                        break l1;
                    }
                }
                try {
                    // The storage failure keeps its own code and is stored in details. It is
                    // reported and thrown, and the throw is caught just below, so it ends up in
                    // error and shares the final trace.
                    int code = storageError.getCode();
                    Throwable linked;
                    try {
                        Class<IdpStorageException> type = IdpStorageException.class;
                        byte first = (byte) (methodNameSeed & 5);
                        byte second = (byte) (first - 1);
                        linked = (Throwable) type.getMethod(decodeMethodName(first, second, (byte) second), null).invoke(storageError, null);
                    } catch (Throwable caught) {
                        Throwable target = caught.getCause();
                        if (target != null) {
                            throw target;
                        }
                        throw caught;
                    }
                    String text;
                    try {
                        Class type = IdpStorageException.class;
                        byte first = (byte) 0;
                        byte second = (byte) (first + 1);
                        text = (String) type.getMethod(decodeMethodName(first, second, (byte) (second - 1)), null).invoke(storageError, null);
                    } catch (Throwable caught) {
                        Throwable target = caught.getCause();
                        if (target != null) {
                            throw target;
                        }
                        throw caught;
                    }
                    Object[] details = {storageError};
                    IdpAuthException failure = new IdpAuthException(code, linked, text, details);
                    ErrorReporter.report(decodeXorString("",
                            Gravity.getAbsoluteGravity(0, 0)).intern(), failure);
                    throw failure;
                } catch (Throwable caught) {
                    error = caught;
                }
            }
            // Common failure exit: every error path in this method writes this trace before the
            // exception is rethrown.
            String tag = decodeXorString("",
                    ViewConfiguration.getJumpTapTimeout() >> 16).intern();
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            ErrorReporter.trace(tag,
                    decodeXorString("",
                    (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) - 1).intern());
            throw error;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Calls unregister for each alias the store reports, one at a time, and stops at the first
     * failure.
     */
    public void unregisterAll() throws IdpAuthException {
        try {
            // The tag is decoded once and reused for every trace and for the report in this
            // method.
            String tag = decodeXorString("",
                    ViewConfiguration.getMaximumDrawingCacheSize() >> 24).intern();
            int zero = 2 % 2;
            int counter = FingerprintAuthenticator2.callCounterAlt;
            int masked = counter & 0x73;
            // sum equals callCounterAlt + 115.
            int sum = masked + (counter ^ 0x73 | masked);
            callCounter = sum % 128;
            int parity = sum % 2;
            l1: {
                Throwable error;
                IdpStorageException storageError;
                l2: {
                    Iterator iterator;
                    try {
                        try {
                            Set<String> aliases = AuthDataStoreProvider.getInstance().aliases();
                            // A null alias set leaves through l1 to the normal exit at the end,
                            // without iterating.
                            if (aliases == null) {
                                break l1;
                            }
                            iterator = aliases.iterator();
                        } catch (IdpStorageException caught) {
                            storageError = caught;
                            break l2;
                        }
                    } catch (Throwable caught) {
                        error = caught;
                        ErrorReporter.trace(tag,
                                decodeString(null, "", null,
                                TextUtils.getTrimmedLength("") + 127).intern());
                        throw error;
                    }
                    // next equals callCounter + 87.
                    int next = callCounter + 87;
                    FingerprintAuthenticator2.callCounterAlt = next % 128;
                    int nextParity = next % 2;
                    while (true) {
                        boolean hasNext;
                        try {
                            try {
                                if (false) {
                                    throw (IdpStorageException) null;
                                }
                                hasNext = iterator.hasNext();
                            } catch (IdpStorageException caught) {
                                storageError = caught;
                                break;
                            }
                        } catch (Throwable caught) {
                            error = caught;
                            ErrorReporter.trace(tag,
                                    decodeString(null, "", null,
                                    TextUtils.getTrimmedLength("") + 127).intern());
                            throw error;
                        }
                        // When the iterator is exhausted, the method writes a trace and returns.
                        if (!hasNext) {
                            ErrorReporter.trace(tag,
                                    decodeString(null, "", null,
                                    127 - TextUtils.getCapsMode("", 0, 0)).intern());
                            int current = callCounter;
                            int flipped = current ^ 0x35;
                            int carry = -(-((current & 0x35) << 1));
                            // total is callCounter + 53. raised below is low + 50, and result is
                            // raised - 1 = low + 49.
                            int total = (flipped & carry) + (carry | flipped);
                            int low = total % 128;
                            FingerprintAuthenticator2.callCounterAlt = low;
                            if (total % 2 == 0) {
                                int remainder = 4 % 3;
                            }
                            int raised = ((low | 0x32) << 1) - (low ^ 0x32);
                            int result = ~raised + (raised << 1);
                            callCounter = result % 128;
                            if (result % 2 != 0) {
                                throw null;
                            }
                            return;
                        }
                        int current = callCounter;
                        int shared = current & 0x73;
                        // total equals callCounter + 115.
                        int total = ((current | 0x73) & ~shared) - ~(shared << 1) - 1;
                        FingerprintAuthenticator2.callCounterAlt = total % 128;
                        int flag = total % 2;
                        try {
                            try {
                                if (false) {
                                    throw (IdpStorageException) null;
                                }
                                if (flag == 0) {
                                    unregister((String) iterator.next());
                                    ((FingerprintAuthenticator2) null).superHashCode();
                                    throw null;
                                }
                                // Each alias goes through unregister, so its data handling and
                                // empty-store cleanup apply here too. Any failure stops the loop,
                                // and later aliases stay stored.
                                unregister((String) iterator.next());
                            } catch (IdpStorageException caught) {
                                storageError = caught;
                                break;
                            }
                        } catch (Throwable caught) {
                            error = caught;
                            ErrorReporter.trace(tag,
                                    decodeString(null, "", null,
                                    TextUtils.getTrimmedLength("") + 127).intern());
                            throw error;
                        }
                    }
                }
                // The storage failure is wrapped with its own code and reported under the method's
                // tag. The throw is caught right away, so it reaches the trace and rethrow further
                // down.
                try {
                    int code = storageError.getCode();
                    Throwable linked;
                    try {
                        Class<IdpStorageException> type = IdpStorageException.class;
                        byte first = (byte) (methodNameSeed & 5);
                        byte second = (byte) (first - 1);
                        linked = (Throwable) type.getMethod(decodeMethodName(first, second, (byte) second), null).invoke(storageError, null);
                    } catch (Throwable caught) {
                        Throwable target = caught.getCause();
                        if (target != null) {
                            throw target;
                        }
                        throw caught;
                    }
                    String text;
                    try {
                        Class type = IdpStorageException.class;
                        byte first = (byte) 0;
                        byte second = (byte) (first + 1);
                        text = (String) type.getMethod(decodeMethodName(first, second, (byte) (second - 1)), null).invoke(storageError, null);
                    } catch (Throwable caught) {
                        Throwable target = caught.getCause();
                        if (target != null) {
                            throw target;
                        }
                        throw caught;
                    }
                    Object[] details = {storageError};
                    IdpAuthException failure = new IdpAuthException(code, linked, text, details);
                    ErrorReporter.report(tag, failure);
                    throw failure;
                } catch (Throwable caught) {
                    error = caught;
                }
                ErrorReporter.trace(tag,
                        decodeString(null, "", null, TextUtils.getTrimmedLength("") + 127)
                        .intern());
                throw error;
            }
            // Reached only when the alias set is null. sumAfter equals callCounter + 37.
            int current = callCounter;
            int sumAfter = (current ^ 0x25) + ((current & 0x25) << 1);
            FingerprintAuthenticator2.callCounterAlt = sumAfter % 128;
            if (sumAfter % 2 == 0) {
                ErrorReporter.trace(tag,
                        decodeString(null, "", null,
                        ExpandableListView.getPackedPositionChild(0L) + 128).intern());
                int fault = 48 / 0;
            } else {
                // This trace is written when the null-set case ends normally.
                ErrorReporter.trace(tag,
                        decodeString(null, "", null, 127 - TextUtils.indexOf("", "")).intern());
            }
            // last equals callCounter + 27.
            int last = callCounter + 27;
            FingerprintAuthenticator2.callCounterAlt = last % 128;
            if (last % 2 == 0) {
                ((FingerprintAuthenticator2) null).superHashCode();
                throw null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decodes an obfuscated string through the shared char table.
    private static String decodeString(int[] codes, String byteSource, String charSource, int offset) {
        try {
            // A null source stays null. The flags decide which of the three inputs is actually
            // read.
            char[] chars = (char[]) (charSource != null ? charSource.toCharArray() : charSource);
            byte[] bytes = (byte[]) (byteSource != null ? byteSource.getBytes("") : byteSource);
            String result;
            // CounterStateC.length and CounterStateC.index are shared static fields, so the whole
            // decode runs under its lock to keep concurrent calls from mixing positions.
            synchronized (CounterStateC.lock) {
                char[] table = decodeTable;
                int shift = FingerprintAuthenticator2.charOffset;
                if (useByteInput) {
                    char[] out = new char[CounterStateC.length = bytes.length];
                    CounterStateC.index = 0;
                    while (CounterStateC.index < CounterStateC.length) {
                        // The output is built in reverse: for length 3, out[0] comes from
                        // source[2]. This branch adds offset to the table index, while the other
                        // two subtract it, and signed bytes can lower the index.
                        out[CounterStateC.index] = (char) (table[bytes[CounterStateC.length - 1 - CounterStateC.index]
                                + offset] - shift);
                        CounterStateC.index++;
                    }
                    // Returning from inside the synchronized block still releases the lock.
                    return new String(out);
                }
                if (useCharInput) {
                    char[] out = new char[CounterStateC.length = chars.length];
                    CounterStateC.index = 0;
                    while (CounterStateC.index < CounterStateC.length) {
                        out[CounterStateC.index] = (char) (table[chars[CounterStateC.length - 1 - CounterStateC.index]
                                - offset] - shift);
                        CounterStateC.index++;
                    }
                    return new String(out);
                }
                // The int-code branch is reached only when both flags are false.
                char[] out = new char[CounterStateC.length = codes.length];
                CounterStateC.index = 0;
                while (CounterStateC.index < CounterStateC.length) {
                    out[CounterStateC.index] = (char) (table[codes[CounterStateC.length - 1 - CounterStateC.index] - offset]
                            - shift);
                    CounterStateC.index++;
                }
                result = new String(out);
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decodes an obfuscated string by XOR with the long key; the first four chars are the header.
    private static String decodeXorString(String encoded, int offset) {
        // A null string is passed to shuffle as a null array.
        char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        String result;
        synchronized (ShuffleState.lock) {
            // Shuffling and the loop below both run under ShuffleState.lock, because
            // ShuffleState.index and ShuffleState.offset are shared static fields.
            char[] decoded = ShuffleState.shuffle(xorKey, chars, offset);
            ShuffleState.index = 4;
            while (ShuffleState.index < decoded.length) {
                ShuffleState.offset = ShuffleState.index - 4;
                // The first four characters act as a repeating key: position 6 is XORed with
                // decoded[2] and with the low 16 bits of 2 * xorKey, because the char cast drops
                // all higher bits.
                decoded[ShuffleState.index] = (char) (int) (decoded[ShuffleState.index] ^ decoded[ShuffleState.index % 4]
                        ^ ShuffleState.offset * xorKey);
                ShuffleState.index++;
            }
            // The four key characters are left out of the returned text.
            result = new String(decoded, 4, decoded.length - 4);
        }
        return result;
    }

    // Builds a reflective method name from the byte name table.
    private static String decodeMethodName(int index, short length, short seed) {
        // Callers pass bytes. (1, 0, 0) gives span 0, an 8-byte output, start 103 and acc 13. (0,
        // 1, 0) gives span 2, 10 bytes, start 103 and acc 4.
        int zero = 2 % 2;
        int span = length * 2;
        int start = seed * 4 + 103;
        int acc = index * 9 + 4;
        byte[] table = FingerprintAuthenticator2.nameTable;
        byte[] out = new byte[span + 8];
        // last is the final output index, so the output always has span + 8 bytes.
        int last = span + 7;
        l1: {
            int cursor;
            int delta;
            int pos;
            if (table == null) {
                int next = decodeCounter + 25;
                decodeCounterAlt = next % 128;
                if (next % 2 != 0) {
                    ((FingerprintAuthenticator2) null).superHashCode();
                    throw null;
                }
                cursor = acc;
                delta = last;
                pos = 0;
            } else {
                // With a table present, out[0] is the low byte of start, and the first delta comes
                // from table[acc].
                pos = 0;
                out[pos] = (byte) start;
                if (pos == last) {
                    break l1;
                }
                delta = table[acc];
                pos++;
                cursor = acc;
                acc = start;
            }
            while (true) {
                // Each later byte is the previous value minus the current delta minus 9, truncated
                // to 8 bits. The table is read at acc through acc + last - 1, one entry per byte.
                acc = acc + -delta - 9;
                cursor++;
                int next = decodeCounter + 33;
                decodeCounterAlt = next % 128;
                int parity = next % 2;
                out[pos] = (byte) acc;
                if (pos == last) {
                    break;
                }
                delta = table[cursor];
                pos++;
            }
        }
        // The hibyte form of the String constructor maps each byte to a char with high byte zero,
        // so every char is in 0 to 255.
        return new String(out, 0);
    }

    /**
     * Sets both input flags, the table, the char shift and the XOR key. The static block runs this
     * before initNameTable.
     */
    static void initDecodeTables() {
        useByteInput = true;
        decodeTable = new char[]{};
        useCharInput = true;
        charOffset = 230;
        xorKey = 4480768855086166952L;
    }

    /**
     * Both decodeCounter writes start from the same decodeCounterAlt value, so only counter + 107
     * remains. methodNameSeed ends at 235.
     */
    static void initNameTable() {
        int zero = 2 % 2;
        int counter = FingerprintAuthenticator2.decodeCounterAlt;
        int next = counter + 97;
        decodeCounter = next % 128;
        int parity = next % 2;
        nameTable = new byte[]{};
        methodNameSeed = 235;
        int later = counter + 107;
        decodeCounter = later % 128;
        int laterParity = later % 2;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to the type variable lets any Throwable leave without being declared.
        // Call sites write throw sneakyThrow(...) so the compiler sees that the path ends, and the
        // method never returns normally.
        throw (T) thrown;
    }

    /**
     * Returns Object's identity hash for this instance, bypassing any hashCode override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
