/*
 * Adapts an AuthSession to the PropertyStorage contract, with the session's key material drawn
 * from a DeviceFingerprintSource. The constructor checks the HardwareKeyProbe, rejects storage
 * that needsRefresh flags, opens the session with the shared static mode and subscribes to the
 * probe's observable so that update() can close the session. open() installs a key source that
 * reads the fingerprint through getKeyBytes on demand. initialize() then reads a stored key from
 * the probe's storage, builds an AuthFactory from it and the key source in writeKey, and releases
 * the session with that factory. The property methods consult the probe first, call the session,
 * and turn each AuthException into an IdpSecureStorageException carrying a numeric code and a
 * message read by reflection; listKeys, getPropertyBytes, hasKey and readRaw call SecureIo instead
 * and let AuthException through.
 */
package util.auth.fingerprint2;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintSource;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.welrotec.idp.mobile.securestorage.IdpSecureStorageException;
import com.welrotec.idp.mobile.securestorage.PropertyStorage;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import util.secure.ArgChecks;
import util.secure.SecureByteBuffer;
import util.auth.error.ErrorReporter;
import util.auth.error.HardwareKeyProbe;
import util.auth.core.errors.DeviceRuntimeException;
import util.auth.core.fingerprint.FingerprintReadException;
import util.auth.device.FingerprintSourceMapper;
import util.auth.core.state.StorageObservable;
import util.auth.crypto.CounterState;
import util.auth.crypto.CounterStateD;
import util.auth9.SecureIo;
import util.bytes2.BytesSource;
import util.auth7.AuthException;
import util.auth7.AuthFactory;
import util.auth7.AuthKind;
import util.auth7.AuthRequestMode;
import util.auth7.AuthRequests;
import util.auth7.AuthSession;

/**
 * Property storage backed by a storage session whose key is built from the device fingerprint.
 */
public class SecureStorage implements PropertyStorage, Observer {

    /**
     * Source characters for decode; each call copies a slice of it chosen by its index array.
     */
    private static char[] charTable;
    /**
     * Source characters for decodeChars, read at offset plus position and mixed with keySeed and a
     * per-call char.
     */
    private static char[] keyChars;
    /**
     * Multiplier in decodeChars: position i contributes i times this value, so position 0 uses
     * only the per-call char.
     */
    private static long keySeed;
    // State counters updated throughout the class; they only drive branch parity.
    private static int stateA;
    private static int stateC;
    private static int stateD;
    /**
     * Request mode the constructor uses for the main session; the static initializer sets it to
     * DEFAULT on both of its branches, and every instance shares it.
     */
    protected static AuthRequestMode mode;
    /**
     * Gates the report of the fingerprint source id in getKeyBytes. It starts false after class
     * initialization and is afterwards only ever set to true, so once any instance sets it, later
     * reads in every instance skip the report.
     */
    private static boolean sessionFlag;
    private static int stateB;

    /**
     * Main storage session, created in the constructor; every PropertyStorage method delegates to
     * it, and update() may close it when the probe's observable signals.
     */
    protected AuthSession session = null;
    /**
     * Storage name passed to AuthRequests.create for all three sessions and to the SecureIo reads.
     */
    protected String name = null;
    /**
     * Fingerprint source; getKeyBytes wraps it in a new FingerprintSourceMapper on each call.
     */
    protected DeviceFingerprintSource source = null;
    /**
     * Key source handed to AuthFactory in writeKey; open() fills it with a fingerprint-backed
     * source only while it is still null, so a value set earlier through setKeySource is kept.
     */
    private BytesSource keySource = null;
    /**
     * Factory built by writeKey and passed to session.release; it is replaced each time
     * initialize() runs.
     */
    protected AuthFactory factory = null;

    static {
        // Runs once, before any instance exists, so the counters and tables are in place before
        // the first decode call.
        stateA = 1;
        // Must precede every decode or decodeChars call, since both read the tables this assigns.
        initTables();
        int i = stateB + 99;
        stateA = i % 128;
        // stateB still holds its default 0 here, so i is 99, which is odd: the else branch runs
        // and sessionFlag starts false. Both branches set the same mode and counters.
        if (i % 2 == 0) {
            stateC = 0;
            stateD = 1;
            mode = AuthRequestMode.DEFAULT;
            sessionFlag = true;
        } else {
            stateC = 0;
            stateD = 1;
            mode = AuthRequestMode.DEFAULT;
            sessionFlag = false;
        }
        int c = stateC;
        int i1 = c & 0x3b;
        // With stateC at 0, i1 is 0 and i2 becomes 0 - ~59 - 1 = 59, so stateD ends at 59 and the
        // odd result skips the block below.
        int i2 = i1 - ~(c ^ 0x3b | i1) - 1;
        stateD = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 2 % 2;
            int i4 = stateA + 71;
            stateB = i4 % 128;
            int i5 = i4 % 2;
        }
        // stateB is still 0, so stateA ends at 43.
        int i3 = stateB + 43;
        stateA = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Fails fast when the probe reports a block, checks the source, refuses storage that
     * needsRefresh flags with code 3219, and only then opens the main session and subscribes to
     * the probe. Because registration comes last, a construction that throws leaves no observer
     * registered.
     */
    SecureStorage(String name, DeviceFingerprintSource source) throws IdpSecureStorageException {
        // The outer catch funnels every throwable through sneakyThrow, so checked exceptions
        // raised by reflection or by helpers leave the constructor unchanged even though only
        // IdpSecureStorageException is declared.
        try {
            if (HardwareKeyProbe.getInstance().isBlocked()) {
                String s = decode(new int[]{}, true, "").intern();
                Object[] os = new Object[0];
                throw new DeviceRuntimeException(s, os);
            }
            ArgChecks.checkNotEmpty(new String[]{});
            ArgChecks.checkNotNull(source);
            // If ArgChecks.checkNotNull returns without throwing, a null source still stops here
            // with IllegalArgumentException.
            if (source == null) {
                throw new IllegalArgumentException(decode(new int[]{}, false, "").intern());
            }
            this.name = name;
            this.source = source;
            try {
                // needsRefresh opens its own read and write sessions; a true result aborts
                // construction before the main session is created.
                if (needsRefresh()) {
                    String s = decodeChars(ViewConfiguration.getEdgeSlop() >> 16,
                            (ViewConfiguration.getFadingEdgeLength() >> 16) + 74,
                            (char) (59083 - ExpandableListView.getPackedPositionType(0L))).intern();
                    throw new IdpSecureStorageException(3219, s);
                }
                // The session takes the static mode, so all instances open their sessions with the
                // same request mode.
                session = AuthRequests.create(mode, name);
                ((StorageObservable) HardwareKeyProbe.getInstance().getObservable()).addObserver(this);
            } catch (AuthException e) {
                // The message is fetched by reflection through the no-argument method whose name
                // decode returns; the same pattern repeats in every catch block below.
                String message;
                try {
                    message = (String) AuthException.class
                            .getMethod(decode(new int[]{}, false, "").intern(), null)
                            .invoke(e, null);
                } catch (Throwable t) {
                    // Method.invoke wraps an exception thrown by the target in
                    // InvocationTargetException, so its cause is rethrown to surface the original
                    // failure; reflection errors without a cause are rethrown as they are.
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // Code 3217 is the general session failure used throughout this class, and here it
                // keeps the AuthException as cause.
                throw new IdpSecureStorageException(3217, e, message);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Probes the stored state with separate READ and WRITE sessions for the same name. A valid
     * read session always yields true. With an invalid read session the result follows counter
     * parity: with stateB still 0, as right after class initialization, a valid write session
     * gives 25, which is odd, so control falls through and returns true; an invalid one gives 61,
     * also odd, which breaks out and returns false.
     */
    private boolean needsRefresh() throws AuthException {
        int i = 2 % 2;
        int i1 = stateB + 59;
        stateA = i1 % 128;
        int i2 = i1 % 2;
        int c = stateC;
        int i3 = (c ^ 0x55) + ((c & 0x55) << 1);
        stateD = i3 % 128;
        int i4 = i3 % 2;
        boolean unavailable = HardwareKeyProbe.getInstance().isBlocked();
        // Defaults to false, so the invalid-read branches that break out of the labeled block
        // return false.
        boolean needsRefresh = false;
        // A blocked probe is a runtime failure here, thrown before any session is requested.
        if (unavailable) {
            throw new DeviceRuntimeException(decode(new int[]{}, true, "").intern());
        }
        AuthSession readSession = AuthRequests.create(AuthRequestMode.READ, name);
        AuthSession writeSession = AuthRequests.create(AuthRequestMode.WRITE, name);
        check: {
            if (!readSession.isValid()) {
                int d = stateD;
                int i5 = (d & 0x71) + (d | 0x71);
                stateC = i5 % 128;
                int i6 = i5 % 2;
                int i7;
                if (writeSession.isValid()) {
                    int i8 = stateB + 25;
                    stateA = i8 % 128;
                    if (i8 % 2 == 0) {
                        i7 = -2 - ~(stateD + 72);
                        stateC = i7 % 128;
                        int i9 = i7 % 2;
                        break check;
                    }
                } else {
                    int i8 = stateB + 61;
                    stateA = i8 % 128;
                    if (i8 % 2 != 0) {
                        i7 = -2 - ~(stateD + 72);
                        stateC = i7 % 128;
                        int i9 = i7 % 2;
                        break check;
                    }
                }
            }
            int i5 = stateB + 21;
            stateA = i5 % 128;
            if (i5 % 2 == 0) {
                int i6 = 4 % 2;
            }
            int i6 = stateD + 55;
            stateC = i6 % 128;
            int i7 = i6 % 2;
            // Reached when the read session is valid, or when the invalid-read branch above did
            // not break out.
            needsRefresh = true;
        }
        int d = stateD;
        int i5 = ((d | 0x2f) << 1) - (d ^ 0x2f);
        stateC = i5 % 128;
        int i6 = i5 % 2;
        return needsRefresh;
    }

    /**
     * Installs the default fingerprint-backed key source only when none is set, then runs
     * initialize() on every call, so each open() reads the stored key again and rebuilds the
     * factory.
     */
    @Override
    public void open() throws PasswordManagerException, DeviceFingerprintException,
            IdpSecureStorageException {
        int i = 2 % 2;
        int i1 = stateC + 13;
        stateD = i1 % 128;
        int i2 = i1 % 2;
        if (keySource == null) {
            // The anonymous source reads nothing now; each toBytes call fetches the fingerprint
            // again through getKeyBytes, so source failures surface only when something asks it
            // for key bytes.
            setKeySource(new BytesSource() {
                private static int counter;
                private static int state = 1;

                @Override
                public byte[] toBytes() {
                    int i = 2 % 2;
                    int i1 = counter;
                    int i2 = (i1 & 0x77) + (i1 | 0x77);
                    state = i2 % 128;
                    int i3 = i2 % 2;
                    // Reads the current fingerprint; a source failure arrives as
                    // FingerprintReadException, which initialize has a catch block for.
                    byte[] bytes = SecureStorage.this.getKeyBytes(false, 0);
                    int i4 = counter;
                    int i5 = i4 & 3;
                    int i6 = (i4 ^ 3 | i5) << 1;
                    int i7 = -((i4 | 3) & ~i5);
                    int i8 = (i6 & i7) + (i7 | i6);
                    state = i8 % 128;
                    int i9 = i8 % 2;
                    return bytes;
                }
            });
            int d = stateD;
            int i3 = d & 0x15;
            int i4 = d ^ 0x15 | i3;
            int i5 = (i3 & i4) + (i4 | i3);
            stateC = i5 % 128;
            int i6;
            if (i5 % 2 != 0) {
                int i7 = stateB + 115;
                stateA = i7 % 128;
                int i8 = i7 % 2;
                i6 = 1;
            } else {
                int i7 = stateA + 103;
                stateB = i7 % 128;
                if (i7 % 2 == 0) {
                    i6 = 0;
                } else {
                    i6 = 1;
                }
            }
            if (i6 != 0) {
                int i7 = 5 % 5;
            }
        }
        // Runs even when a key source was already present from an earlier open() or setKeySource
        // call.
        initialize();
        int d = stateD;
        int i3 = ((d | 3) << 1) - (d ^ 3);
        stateC = i3 % 128;
        if (i3 % 2 != 0) {
            ((SecureStorage) null).superHashCode();
            throw null;
        }
        int i4 = stateB + 71;
        stateA = i4 % 128;
        if (i4 % 2 == 0) {
            int i5 = 2 / 3;
        }
    }

    /**
     * Every branch stores the given source, so a subclass can replace the fingerprint-backed
     * source; open() installs its own only when this field is still null.
     */
    protected void setKeySource(BytesSource keySource) {
        int i = 2 % 2;
        int b = stateB;
        int i1 = b + 85;
        stateA = i1 % 128;
        int i2 = i1 % 2;
        int d = stateD;
        int i3 = d | 0x35;
        int i4 = i3 << 1;
        int i5 = -(i3 & ~(d & 0x35));
        int i6 = (i4 ^ i5) + ((i5 & i4) << 1);
        stateC = i6 % 128;
        if (i6 % 2 == 0) {
            int i7 = b + 63;
            stateA = i7 % 128;
            int i8 = i7 % 2;
            b += 107;
            stateA = b % 128;
            if (b % 2 != 0) {
                this.keySource = keySource;
            } else {
                this.keySource = keySource;
                int i9 = 44 / 0;
            }
        } else {
            this.keySource = keySource;
            int i7 = 44 / 0;
        }
        int i7 = (d & 0x1c) + (d | 0x1c) - 1;
        stateC = i7 % 128;
        int i8 = i7 % 2;
        int i9 = stateA + 7;
        stateB = i9 % 128;
        int i10 = i9 % 2;
    }

    /**
     * Joins the stored key with the key source in a fixed order: readKeyBytes, then writeKey, then
     * session.release(factory), because release needs the factory writeKey builds. A message
     * matching the first decoded string becomes PasswordManagerException 3205; messages matching
     * none of the three strings map codes 3237 and 3238 to PasswordManagerException and other
     * codes to IdpSecureStorageException 3217; messages matching the second or third string become
     * DeviceFingerprintException 3215.
     */
    private void initialize() throws PasswordManagerException, DeviceFingerprintException,
            IdpSecureStorageException {
        try {
            // Decoded once and reused as the reflective method name for every message lookup in
            // this method.
            String methodName = decode(new int[]{}, false, "").intern();
            int i = 2 % 2;
            int i1 = stateC + 31;
            stateD = i1 % 128;
            int i2 = i1 % 2;
            if (HardwareKeyProbe.getInstance().isBlocked()) {
                String s = decode(new int[]{}, true, "").intern();
                Object[] os = new Object[0];
                throw new DeviceRuntimeException(s, os);
            }
            // Kept outside the try so the finally block can clear it; it stays null if
            // readKeyBytes throws.
            byte[] storedKey = null;
            try {
                storedKey = readKeyBytes();
                writeKey(storedKey, keySource);
                // Must follow writeKey, which sets the factory field this call reads.
                session.release(factory);
            } catch (AuthException e) {
                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                int offset = (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 74;
                int length = (ViewConfiguration.getJumpTapTimeout() >> 16) + 16;
                float value = TypedValue.complexToFloat(0);
                String first = decodeChars(offset, length,
                        (char) ((value > 0.0F ? 1 : value == 0.0F ? 0 : -1) + 28561)).intern();
                Object message;
                try {
                    message = AuthException.class.getMethod(methodName, null).invoke(e, null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // Each comparison reads the message again through reflection rather than reusing
                // the first result.
                if (first.equals(message)) {
                    String s = decode(new int[]{}, false, "").intern();
                    throw new PasswordManagerException(3205, e, s);
                }
                String second = decodeChars(TextUtils.indexOf("", '0', 0) + 91,
                        31 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                        (char) (ImageFormat.getBitsPerPixel(0) + 1)).intern();
                Object secondMessage;
                try {
                    secondMessage = AuthException.class.getMethod(methodName, null).invoke(e, null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // A message equal to this second string skips the code checks and ends in the
                // DeviceFingerprintException 3215 below.
                if (!second.equals(secondMessage)) {
                    int d = stateD;
                    int i3 = (d | 0x17) << 1;
                    int i4 = -(d ^ 0x17);
                    int i5 = ((i3 | i4) << 1) - (i4 ^ i3);
                    stateC = i5 % 128;
                    int i6 = i5 % 2;
                    // Passing null as the key skips the bit-mixing step inside decode.
                    String third = decode(new int[]{}, true, null).intern();
                    Object thirdMessage;
                    try {
                        thirdMessage = AuthException.class.getMethod(methodName, null).invoke(e, null);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    if (!third.equals(thirdMessage)) {
                        // Only messages matching none of the three strings reach the code checks:
                        // 3237 and 3238 keep their numbers, and any other code is reported as
                        // 3217.
                        if (3237 == e.getCode()) {
                            String s;
                            try {
                                s = (String) AuthException.class.getMethod(methodName, null).invoke(e, null);
                            } catch (Throwable t) {
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }
                            // Unlike the 3217 case, this exception and the 3238 one below do not
                            // keep the AuthException as cause.
                            throw new PasswordManagerException(3237, s);
                        }
                        int code = e.getCode();
                        if (3238 == code) {
                            String s;
                            try {
                                s = (String) AuthException.class.getMethod(methodName, null).invoke(e, null);
                            } catch (Throwable t) {
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }
                            throw new PasswordManagerException(3238, s);
                        }
                        String s;
                        try {
                            s = (String) AuthException.class.getMethod(methodName, null).invoke(e, null);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        throw new IdpSecureStorageException(3217, e, s);
                    }
                }
                String s;
                try {
                    s = (String) AuthException.class.getMethod(methodName, null).invoke(e, null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // Reached when the message equals the second or the third decoded string.
                throw new DeviceFingerprintException(3215, e, s);
            } catch (FingerprintReadException e) {
                // The fingerprint failure keeps its original code when wrapped again.
                int code = e.getCode();
                String s;
                try {
                    s = (String) FingerprintReadException.class.getMethod(methodName, null).invoke(e, null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                throw new DeviceFingerprintException(code, e, s);
            } finally {
                // Clears the copied key on success and on every failure path, after the factory
                // has been built from it.
                ArgChecks.clearBytes(storedKey);
            }
            int c = stateC;
            int i3 = ((c | 0x18) << 1) - (c ^ 0x18) - 1;
            stateD = i3 % 128;
            int i4 = i3 % 2;
            int i5 = c & 0xf;
            int i6 = (c | 0xf) & ~i5;
            int i7 = i5 << 1;
            int i8 = (i6 ^ i7) + ((i6 & i7) << 1);
            stateD = i8 % 128;
            if (i8 % 2 == 0) {
                int i9 = 88 / 0;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Builds the AuthFactory from the stored key bytes, the DEFAULT kind, a decoded label and the
     * key source, and stores it in factory for initialize to release the session with. The key
     * source is passed on unread, so fingerprint reads happen only if the factory calls its
     * toBytes.
     */
    private void writeKey(byte[] keyBytes, BytesSource keySource) throws PasswordManagerException {
        int i = 2 % 2;
        int i1 = stateA + 19;
        int i2 = i1 % 128;
        stateB = i2;
        int i3 = i1 % 2;
        int c = stateC;
        int i4 = c ^ 0x75;
        int i5 = (c & 0x75 | i4) << 1;
        int i6 = -i4;
        int i7 = ((i5 | i6) << 1) - (i5 ^ i6);
        stateD = i7 % 128;
        if (i7 % 2 != 0) {
            i2 += 81;
            stateA = i2 % 128;
            int i8 = i2 % 2;
        }
        factory = AuthFactory.create(keyBytes).setKind(AuthKind.DEFAULT)
                .build(decodeChars(View.MeasureSpec.makeMeasureSpec(0, 0) + 121,
                        40 - View.resolveSizeAndState(0, 0, 0),
                        (char) TextUtils.getCapsMode("", 0, 0)).intern(), keySource).get();
        int i8 = stateC + 19;
        stateD = i8 % 128;
        if (i8 % 2 == 0) {
            ((SecureStorage) null).superHashCode();
            throw null;
        }
        int i9 = stateB + 111;
        stateA = i9 % 128;
        int i10 = i9 % 2;
    }

    /**
     * Copies the stored key property from the probe's observable storage into a plain byte array
     * and wipes the SecureByteArray afterwards, so only the returned copy survives; the caller
     * owns that copy, and initialize clears it in its finally block. On failure the array, if
     * already obtained, is wiped before the throwable is rethrown.
     */
    private byte[] readKeyBytes() throws PasswordManagerException {
        int i = 2 % 2;
        int i1 = stateA + 33;
        stateB = i1 % 128;
        int i2 = i1 % 2;
        int c = stateC;
        int i3 = c ^ 0x77;
        int i4 = -(-((c & 0x77) << 1));
        int i5 = ((i3 | i4) << 1) - (i4 ^ i3);
        stateD = i5 % 128;
        int i6 = i5 % 2;
        // The constructor casts the same observable to StorageObservable to register as observer,
        // so both rely on the probe exposing that type.
        StorageObservable storage = (StorageObservable) HardwareKeyProbe.getInstance().getObservable();
        SecureByteArray array = null;
        byte[] keyBytes;
        try {
            array = storage.getProperty(decode(new int[]{}, false, "").intern());
            // A null property makes toByteArray throw NullPointerException, which the catch
            // rethrows with array still null, so the success path below is only reached with an
            // obtained array.
            keyBytes = array.toByteArray();
        } catch (Throwable e) {
            if (array != null) {
                array.wipe();
                int c1 = stateC;
                int i7 = c1 & 0x6f;
                int i8 = c1 ^ 0x6f | i7;
                int i9 = ((i7 | i8) << 1) - (i8 ^ i7);
                stateD = i9 % 128;
                int i10 = i9 % 2;
            }
            throw e;
        }
        wipe: {
            if (array == null) {
                int i7 = stateA + 73;
                stateB = i7 % 128;
                if (i7 % 2 == 0) {
                    break wipe;
                }
            }
            int d = stateD;
            int i7 = (d ^ 0x67) + ((d & 0x67) << 1);
            stateC = i7 % 128;
            if (i7 % 2 != 0) {
                int b = stateB;
                int i8 = b + 49;
                stateA = i8 % 128;
                int i9 = i8 % 2;
                int i10 = b + 43;
                stateA = i10 % 128;
                int i11 = i10 % 2;
                array.wipe();
                int i12 = 41 / 0;
            } else {
                array.wipe();
            }
            int c1 = stateC;
            int i8 = c1 & 0x5d;
            int i9 = i8 - ~(c1 ^ 0x5d | i8) - 1;
            stateD = i9 % 128;
            if (i9 % 2 == 0) {
                int i10 = stateA + 83;
                stateB = i10 % 128;
                if (i10 % 2 != 0) {
                    int i11 = 3 / 5;
                }
            }
        }
        int c1 = stateC;
        int i7 = c1 & ~0x57 | ~c1 & 0x57;
        int i8 = -(-((c1 & 0x57) << 1));
        int i9 = ((i7 | i8) << 1) - (i8 ^ i7);
        stateD = i9 % 128;
        int i10 = i9 % 2;
        return keyBytes;
    }

    /**
     * Reads the fingerprint bytes from the device fingerprint source.
     */
    protected byte[] getKeyBytes(boolean fromServer, int counter) {
        // Builds a fresh FingerprintSourceMapper on each call and returns its fingerprint bytes.
        // The source id goes to ErrorReporter only while sessionFlag is false: on failure it is
        // reported before the throwable is rethrown, on success after the read, and in both cases
        // the flag is set first so later calls skip it. A DeviceFingerprintException from the
        // source is reported and rethrown as FingerprintReadException with the same code.
        try {
            int i1 = 2 % 2;
            // Declared before the try so the outer catch can report an id that was read before the
            // fingerprint read failed.
            String fingerprintId = null;
            byte[] fingerprint;
            try {
                try {
                    FingerprintSourceMapper mapper = new FingerprintSourceMapper(source);
                    fingerprintId = mapper.getSourceId();
                    fingerprint = mapper.getFingerprint();
                } catch (DeviceFingerprintException e) {
                    int code = e.getCode();
                    String message;
                    try {
                        message = (String) DeviceFingerprintException.class
                                .getMethod(decode(new int[]{}, false, "").intern(), null)
                                .invoke(e, null);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    FingerprintReadException error = new FingerprintReadException(code, message, e);
                    ErrorReporter.report(decode(new int[]{}, true, "").intern(), error);
                    throw error;
                }
            } catch (Throwable e) {
                // A null or empty id is never reported, and the flag then stays false, so a later
                // call can still report a real id.
                if (!sessionFlag && !TextUtils.isEmpty(fingerprintId)) {
                    int d = stateD;
                    int i2 = (d ^ 0x71) + ((d & 0x71) << 1);
                    stateC = i2 % 128;
                    int i3 = i2 % 2;
                    sessionFlag = true;
                    ErrorReporter.report(decode(new int[]{}, true, "").intern(), fingerprintId);
                    int i4 = stateD + 53;
                    stateC = i4 % 128;
                    int i5 = i4 % 2;
                }
                throw e;
            }
            if (!sessionFlag) {
                int i2 = stateD + 112;
                int i3 = ~i2 + (i2 << 1);
                stateC = i3 % 128;
                if (i3 % 2 != 0) {
                    TextUtils.isEmpty(fingerprintId);
                    throw null;
                }
                // Both branches below set the flag and use the same tag, so the parity only
                // changes the counters.
                if (!TextUtils.isEmpty(fingerprintId)) {
                    int c = stateC;
                    int i4 = (c ^ 0xd) + ((c & 0xd) << 1);
                    stateD = i4 % 128;
                    String tag;
                    if (i4 % 2 == 0) {
                        sessionFlag = true;
                        tag = decode(new int[]{}, true, "");
                    } else {
                        sessionFlag = true;
                        tag = decode(new int[]{}, true, "");
                    }
                    ErrorReporter.report(tag.intern(), fingerprintId);
                    int c1 = stateC;
                    int i5 = (c1 ^ 0x58) + ((c1 & 0x58) << 1) - 1;
                    stateD = i5 % 128;
                    int i6 = i5 % 2;
                }
            }
            int c = stateC;
            int i2 = (c ^ 0x30) + ((c & 0x30) << 1) - 1;
            stateD = i2 % 128;
            int i3 = i2 % 2;
            return fingerprint;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Reports the session's own open state; unlike the other property methods, it does not consult
     * the probe first.
     */
    @Override
    public boolean isOpen() throws IdpSecureStorageException {
        try {
            int i = 2 % 2;
            int i1 = stateD + 25;
            stateC = i1 % 128;
            int i2 = i1 % 2;
            boolean isOpen;
            try {
                isOpen = session.isOpen();
            } catch (AuthException e) {
                String message;
                try {
                    message = (String) AuthException.class
                            .getMethod(decode(new int[]{}, false, "").intern(), null)
                            .invoke(e, null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                throw new IdpSecureStorageException(3217, e, message);
            }
            int c = stateC;
            int i3 = ((c ^ 1 | c & 1) << 1) - (~c & 1 | c & ~1);
            stateD = i3 % 128;
            if (i3 % 2 == 0) {
                int i4 = 61 / 0;
            }
            return isOpen;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Copies the session's key list into a new HashSet, then clears the list on the success and
     * failure paths. Arrays use identity equality, so the set keeps two entries whose bytes are
     * equal but whose arrays differ, and it holds the same array objects the list held.
     */
    @Override
    public Set<byte[]> getAllKeys() throws IdpSecureStorageException {
        try {
            int i = 2 % 2;
            int d = stateD;
            int i1 = d & 0x63;
            int i2 = i1 - ~(d ^ 0x63 | i1) - 1;
            stateC = i2 % 128;
            boolean unavailable;
            if (i2 % 2 != 0) {
                unavailable = HardwareKeyProbe.getInstance().isBlocked();
                int i3 = 37 / 0;
            } else {
                unavailable = HardwareKeyProbe.getInstance().isBlocked();
            }
            if (unavailable) {
                String s = decode(new int[]{}, true, "").intern();
                Object[] os = new Object[0];
                throw new DeviceRuntimeException(s, os);
            }
            // Declared outside the try so the catch can clear a list obtained before the failure.
            List keys = null;
            HashSet set;
            try {
                try {
                    keys = session.keys();
                    set = new HashSet<>(keys);
                } catch (AuthException e) {
                    String message;
                    try {
                        message = (String) AuthException.class
                                .getMethod(decode(new int[]{}, false, "").intern(), null)
                                .invoke(e, null);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    throw new IdpSecureStorageException(3217, e, message);
                }
            } catch (Throwable e) {
                if (keys != null) {
                    keys.clear();
                    int c = stateC;
                    int i3 = ((c | 0x65) << 1) - (c ^ 0x65);
                    stateD = i3 % 128;
                    int i4 = i3 % 2;
                }
                throw e;
            }
            // On success the list is cleared after the set copy is made, so the returned set keeps
            // its entries.
            if (keys != null) {
                int i3 = stateD + 3;
                stateC = i3 % 128;
                int i4 = i3 % 2;
                keys.clear();
                int c = stateC;
                int i5 = (c ^ 0x79) + ((c & 0x79) << 1);
                stateD = i5 % 128;
                int i6 = i5 % 2;
            }
            int c = stateC;
            int i3 = c & 5;
            int i4 = ((c | 5) & ~i3) - ~-(-(i3 << 1)) - 1;
            stateD = i4 % 128;
            int i5 = i4 % 2;
            return set;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Fetches all session keys and compares them by content through containsKey, so the key need
     * not be the same array object. An AuthException whose message matches the first decoded
     * string becomes code 3220, and any other becomes 3217. The fetched list is cleared whether
     * the lookup succeeds or fails.
     */
    @Override
    public boolean hasProperty(byte[] key) throws IdpSecureStorageException {
        try {
            int i = 2 % 2;
            int d = stateD;
            int i1 = d & 0x3d;
            int i2 = (d | 0x3d) & ~i1;
            int i3 = -(-(i1 << 1));
            int i4 = (i2 ^ i3) + ((i2 & i3) << 1);
            stateC = i4 % 128;
            int i5 = i4 % 2;
            if (HardwareKeyProbe.getInstance().isBlocked()) {
                String s = decode(new int[]{}, true, "").intern();
                Object[] os = new Object[0];
                throw new DeviceRuntimeException(s, os);
            }
            ArgChecks.checkNotNull(new Object[]{});
            List keys = null;
            boolean found;
            try {
                try {
                    keys = session.keys();
                    found = containsKey(keys, key);
                } catch (AuthException e) {
                    String expected = decode(new int[]{}, false, "").intern();
                    Object message;
                    try {
                        message = AuthException.class
                                .getMethod(decode(new int[]{}, false, "").intern(), null)
                                .invoke(e, null);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    if (expected.equals(message)) {
                        int offset = 160 - TextUtils.lastIndexOf("", '0', 0, 0);
                        float value = TypedValue.complexToFloat(0);
                        String s = decodeChars(offset, (value > 0.0F ? 1 : value == 0.0F ? 0 : -1) + 25,
                                (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 39152)).intern();
                        throw new IdpSecureStorageException(3220, e, s);
                    }
                    String s;
                    try {
                        s = (String) AuthException.class
                                .getMethod(decode(new int[]{}, false, "").intern(), null)
                                .invoke(e, null);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    throw new IdpSecureStorageException(3217, e, s);
                }
            } catch (Throwable e) {
                if (keys != null) {
                    keys.clear();
                    int c = stateC;
                    int i6 = ((c | 0xc) << 1) - (c ^ 0xc) - 1;
                    stateD = i6 % 128;
                    int i7 = i6 % 2;
                }
                throw e;
            }
            if (keys != null) {
                int d1 = stateD;
                int i6 = (d1 ^ 0x72) + ((d1 & 0x72) << 1) - 1;
                stateC = i6 % 128;
                int i7 = i6 % 2;
                keys.clear();
                int d2 = stateD;
                int i8 = d2 | 0xb;
                int i9 = (i8 << 1) - ~-(~(d2 & 0xb) & i8) - 1;
                stateC = i9 % 128;
                int i10 = i9 % 2;
            }
            int d1 = stateD;
            int i6 = (d1 & 0x34) + (d1 | 0x34) - 1;
            stateC = i6 % 128;
            int i7 = i6 % 2;
            return found;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Linear scan comparing each entry with Arrays.equals, returning true at the first match and
     * false for an empty list or no match; two null arrays count as equal, so a null entry matches
     * a null key. For keys {1,2} and {3}, a fresh {3} fails the first comparison and matches the
     * second.
     */
    private boolean containsKey(List<byte[]> keys, byte[] key) {
        int i = 2 % 2;
        int d = stateD;
        int i1 = (d & ~0x5d | ~d & 0x5d) - ~-(-((d & 0x5d) << 1)) - 1;
        stateC = i1 % 128;
        int i2 = i1 % 2;
        boolean found = false;
        Iterator it;
        if (i2 != 0) {
            int i3 = stateA + 59;
            stateB = i3 % 128;
            int i4 = i3 % 2;
            it = keys.iterator();
            int i5 = 87 / 0;
        } else {
            it = keys.iterator();
        }
        int c = stateC;
        int i3 = c & 0xf;
        int i4 = (c | 0xf) & ~i3;
        int i5 = i3 << 1;
        int i6 = (i4 ^ i5) + ((i4 & i5) << 1);
        stateD = i6 % 128;
        // i6 carries the latest derived counter value into the next loop turn; it does not change
        // which entry is compared.
        while (true) {
            int i7 = i6 % 2;
            if (!it.hasNext()) {
                break;
            }
            int i8 = stateB + 41;
            stateA = i8 % 128;
            int i9 = i8 % 2;
            int i10 = stateD + 89;
            stateC = i10 % 128;
            int i11 = i10 % 2;
            // Arrays.equals compares length first and then each byte, so {1,2} and {1,2,0} differ.
            if (Arrays.equals((byte[]) it.next(), key)) {
                int d1 = stateD;
                int i12 = d1 & 0x25;
                int i13 = d1 | 0x25;
                int i14 = (i12 ^ i13) + ((i13 & i12) << 1);
                int i15 = i14 % 128;
                stateC = i15;
                matched: {
                    if (i14 % 2 != 0) {
                        int i16 = stateA + 31;
                        stateB = i16 % 128;
                        if (i16 % 2 == 0) {
                            found = true;
                            break matched;
                        }
                    }
                    int i16 = stateB + 87;
                    stateA = i16 % 128;
                    int i17 = i16 % 2;
                    found = true;
                }
                int i16 = -2 - ~((i15 ^ 0xc) + ((i15 & 0xc) << 1));
                stateD = i16 % 128;
                if (i16 % 2 == 0) {
                    throw null;
                }
                return found;
            }
            int d1 = stateD;
            int i12 = (d1 ^ 0x53 | d1 & 0x53) << 1;
            int i13 = -(~d1 & 0x53 | d1 & ~0x53);
            i6 = (i12 & i13) + (i13 | i12);
            stateC = i6 % 128;
        }
        int i7 = stateA + 37;
        stateB = i7 % 128;
        int i8 = i7 % 2;
        int c1 = stateC;
        int i9 = c1 & 0x51;
        int i10 = c1 ^ 0x51 | i9;
        int i11 = (i9 & i10) + (i10 | i9);
        stateD = i11 % 128;
        if (i11 % 2 == 0) {
            int i12 = 64 / 0;
        }
        return false;
    }

    /**
     * Copies the value into a plain array, stores it under the key, then clears that copy on both
     * paths. When close is true, the caller's SecureByteArray is wiped as well, even if the write
     * fails, so the caller must not reuse it. Codes 3237 and 3238 are kept without the cause;
     * other session errors become 3217 with it.
     */
    @Override
    public void writeProperty(byte[] key, SecureByteArray value, boolean close)
            throws IdpSecureStorageException {
        try {
            int i = 2 % 2;
            int d = stateD;
            int i1 = (d ^ 0x33 | d & 0x33) << 1;
            int i2 = -(~d & 0x33 | d & ~0x33);
            int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
            stateC = i3 % 128;
            int i4 = i3 % 2;
            if (HardwareKeyProbe.getInstance().isBlocked()) {
                String s = decode(new int[]{}, true, "").intern();
                Object[] os = new Object[0];
                throw new DeviceRuntimeException(s, os);
            }
            ArgChecks.checkNotNull(new Object[]{});
            ArgChecks.checkNotNull(value);
            // Declared before the try so the failure path can clear a copy made before put failed;
            // it is still null if toByteArray threw.
            byte[] valueBytes = null;
            try {
                try {
                    valueBytes = value.toByteArray();
                    session.put(key, valueBytes);
                } catch (AuthException e) {
                    if (3237 != e.getCode()) {
                        if (3238 == e.getCode()) {
                            String s;
                            try {
                                s = (String) AuthException.class
                                        .getMethod(decode(new int[]{}, false, "").intern(), null)
                                        .invoke(e, null);
                            } catch (Throwable t) {
                                Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }
                            throw new IdpSecureStorageException(3238, s);
                        }
                        String s;
                        try {
                            s = (String) AuthException.class
                                    .getMethod(decode(new int[]{}, false, "").intern(), null)
                                    .invoke(e, null);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        throw new IdpSecureStorageException(3217, e, s);
                    }
                    String s;
                    try {
                        s = (String) AuthException.class
                                .getMethod(decode(new int[]{}, false, "").intern(), null)
                                .invoke(e, null);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    throw new IdpSecureStorageException(3237, s);
                }
            } catch (Throwable e) {
                ArgChecks.clearBytes(valueBytes);
                // The wipe on failure mirrors the success path below, so close governs the value's
                // ownership regardless of outcome.
                if (close) {
                    value.wipe();
                    int d1 = stateD;
                    int i5 = d1 ^ 0x2d;
                    int i6 = (d1 & 0x2d | i5) << 1;
                    int i7 = -i5;
                    int i8 = (i6 ^ i7) + ((i6 & i7) << 1);
                    stateC = i8 % 128;
                    int i9 = i8 % 2;
                }
                throw e;
            }
            // Clearing the copy here as well as on the failure path means the plain array never
            // outlives the call.
            ArgChecks.clearBytes(valueBytes);
            if (close) {
                int d1 = stateD;
                int i5 = d1 ^ 0x69;
                int i6 = (d1 & 0x69) << 1;
                int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
                stateC = i7 % 128;
                int i8 = i7 % 2;
                value.wipe();
                int d2 = stateD;
                int i9 = d2 ^ 0x19;
                int i10 = -(-((d2 & 0x19) << 1));
                int i11 = (i9 & i10) + (i10 | i9);
                stateC = i11 % 128;
                int i12 = i11 % 2;
            }
            int c = stateC;
            int i5 = c & 0x11;
            int i6 = -(-(c ^ 0x11 | i5));
            int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
            stateD = i7 % 128;
            if (i7 % 2 == 0) {
                int i8 = 53 / 0;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Looks the key up in the session; a null result raises code 3218, and any session error
     * becomes 3217. The raw array the session returns is cleared in the finally block on every
     * path, including after it has been wrapped in the SecureByteBuffer that is returned.
     */
    @Override
    public SecureByteArray readProperty(byte[] key) throws IdpSecureStorageException {
        try {
            int i = 2 % 2;
            int c = stateC;
            int i1 = ((c | 4) << 1) - (c ^ 4) - 1;
            stateD = i1 % 128;
            boolean unavailable;
            if (i1 % 2 == 0) {
                unavailable = HardwareKeyProbe.getInstance().isBlocked();
                int i2 = 65 / 0;
            } else {
                unavailable = HardwareKeyProbe.getInstance().isBlocked();
            }
            if (unavailable) {
                String s = decode(new int[]{}, true, "").intern();
                Object[] os = new Object[0];
                throw new DeviceRuntimeException(s, os);
            }
            ArgChecks.checkNotNull(new Object[]{});
            byte[] value = null;
            SecureByteBuffer result;
            try {
                value = session.get(key);
                if (value == null) {
                    String s = decodeChars((android.os.Process.getThreadPriority(0) + 20 >> 6) + 186,
                            Color.blue(0) + 23, (char) KeyEvent.getDeadChar(0, 0)).intern();
                    throw new IdpSecureStorageException(3218, s);
                }
                result = new SecureByteBuffer(value, false);
            } catch (AuthException e) {
                String s;
                try {
                    s = (String) AuthException.class
                            .getMethod(decode(new int[]{}, false, "").intern(), null)
                            .invoke(e, null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                throw new IdpSecureStorageException(3217, e, s);
            } finally {
                ArgChecks.clearBytes(value);
            }
            int c1 = stateC;
            int i2 = c1 & 0x39;
            int i3 = i2 + (c1 ^ 0x39 | i2);
            stateD = i3 % 128;
            int i4 = i3 % 2;
            return result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Removes only when hasProperty finds the key, so deleting an absent key does nothing.
     * hasProperty repeats the probe check and maps its own session errors, so an
     * IdpSecureStorageException from it leaves here unchanged; only an AuthException from remove
     * is mapped to 3217 here.
     */
    @Override
    public void deleteProperty(byte[] key) throws IdpSecureStorageException {
        try {
            int i = 2 % 2;
            int c = stateC;
            int i1 = (c ^ 0x28) + ((c & 0x28) << 1) - 1;
            stateD = i1 % 128;
            int i2 = i1 % 2;
            if (HardwareKeyProbe.getInstance().isBlocked()) {
                String s = decode(new int[]{}, true, "").intern();
                Object[] os = new Object[0];
                throw new DeviceRuntimeException(s, os);
            }
            ArgChecks.checkNotNull(new Object[]{});
            try {
                if (hasProperty(key)) {
                    int d = stateD;
                    int i3 = (d & 0x41) + (d | 0x41);
                    stateC = i3 % 128;
                    int i4 = i3 % 2;
                    if (i4 == 0) {
                        session.remove(key);
                    } else {
                        session.remove(key);
                        ((SecureStorage) null).superHashCode();
                        throw null;
                    }
                    int d1 = stateD;
                    int i5 = (d1 ^ 0x36) + ((d1 & 0x36) << 1) - 1;
                    stateC = i5 % 128;
                    int i6 = i5 % 2;
                }
            } catch (AuthException e) {
                String s;
                try {
                    s = (String) AuthException.class
                            .getMethod(decode(new int[]{}, false, "").intern(), null).invoke(e, null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                throw new IdpSecureStorageException(3217, e, s);
            }
            int d = stateD;
            int i3 = d & 0x3b;
            int i4 = i3 - ~(d ^ 0x3b | i3) - 1;
            stateC = i4 % 128;
            int i5 = i4 % 2;
            int i6 = (d ^ 0x21 | d & 0x21) << 1;
            int i7 = -(~d & 0x21 | d & ~0x21);
            int i8 = ((i6 | i7) << 1) - (i7 ^ i6);
            stateC = i8 % 128;
            if (i8 % 2 != 0) {
                ((SecureStorage) null).superHashCode();
                throw null;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Removes the key without first checking that it exists, unlike deleteProperty, so the outcome
     * for an absent key is left to session.remove; session errors become 3217.
     */
    public void releaseBytes(byte[] key) throws IdpSecureStorageException {
        try {
            int i = 2 % 2;
            int c = stateC;
            int i1 = c & 0x31;
            int i2 = (c | 0x31) & ~i1;
            int i3 = -(-(i1 << 1));
            int i4 = ((i2 | i3) << 1) - (i2 ^ i3);
            stateD = i4 % 128;
            if (i4 % 2 == 0) {
                HardwareKeyProbe.getInstance().isBlocked();
                ((SecureStorage) null).superHashCode();
                throw null;
            }
            if (HardwareKeyProbe.getInstance().isBlocked()) {
                String s = decode(new int[]{}, true, "").intern();
                Object[] os = new Object[0];
                throw new DeviceRuntimeException(s, os);
            }
            ArgChecks.checkNotNull(new Object[]{});
            try {
                session.remove(key);
            } catch (AuthException e) {
                String s;
                try {
                    s = (String) AuthException.class
                            .getMethod(decode(new int[]{}, false, "").intern(), null)
                            .invoke(e, null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                throw new IdpSecureStorageException(3217, e, s);
            }
            int d = stateD;
            int i5 = d & 0x2b;
            int i6 = -(-(d ^ 0x2b | i5));
            int i7 = ((i5 | i6) << 1) - (i5 ^ i6);
            stateC = i7 % 128;
            if (i7 % 2 != 0) {
                int i8 = 2 / 2;
            }
            int i8 = d & 0x4f;
            int i9 = d ^ 0x4f | i8;
            int i10 = (i8 ^ i9) + ((i9 & i8) << 1);
            stateC = i10 % 128;
            if (i10 % 2 != 0) {
                throw null;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Clears every entry with one session.removeAll call after the probe check; a session error
     * becomes 3217.
     */
    @Override
    public void deleteAllProperties() throws IdpSecureStorageException {
        try {
            int i = 2 % 2;
            int i1 = stateD + 27;
            stateC = i1 % 128;
            int i2 = i1 % 2;
            if (HardwareKeyProbe.getInstance().isBlocked()) {
                String s = decode(new int[]{}, true, "").intern();
                Object[] os = new Object[0];
                throw new DeviceRuntimeException(s, os);
            }
            try {
                session.removeAll();
            } catch (AuthException e) {
                String s;
                try {
                    s = (String) AuthException.class
                            .getMethod(decode(new int[]{}, false, "").intern(), null)
                            .invoke(e, null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                throw new IdpSecureStorageException(3217, e, s);
            }
            int d = stateD;
            int i3 = d | 0x19;
            int i4 = (i3 << 1) - (~(d & 0x19) & i3);
            int i5 = i4 % 128;
            stateC = i5;
            int i6 = i4 % 2;
            int i7 = ((i5 | 0x72) << 1) - (i5 ^ 0x72);
            int i8 = ~i7 + (i7 << 1);
            stateD = i8 % 128;
            if (i8 % 2 == 0) {
                int i9 = 70 / 0;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Closes the main session without a probe check; this class never removes the observer
     * registered in the constructor, so update() may still call close on the same session later.
     */
    @Override
    public void close() throws IdpSecureStorageException {
        try {
            int i = 2 % 2;
            int c = stateC;
            int i1 = c & 0x4d;
            int i2 = ((c | 0x4d) & ~i1) - ~-(-(i1 << 1)) - 1;
            stateD = i2 % 128;
            int i3 = i2 % 2;
            try {
                if (i3 != 0) {
                    session.close();
                } else {
                    session.close();
                    int i4 = 86 / 0;
                }
            } catch (AuthException e) {
                String s;
                try {
                    s = (String) AuthException.class
                            .getMethod(decode(new int[]{}, false, "").intern(), null)
                            .invoke(e, null);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                throw new IdpSecureStorageException(3217, e, s);
            }
            int i4 = stateD + 14;
            int i5 = ~i4 + (i4 << 1);
            stateC = i5 % 128;
            int i6 = i5 % 2;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Called by the probe's observable and synchronized on this instance. Only a String equal to
     * the decoded value closes the main session; every other argument, including null, is ignored.
     * A failed close is swallowed, so the notifying code never sees it.
     */
    @Override
    public synchronized void update(Observable o, Object arg) {
        int i = 2 % 2;
        int i1 = stateB + 61;
        int i2 = i1 % 128;
        stateA = i2;
        int i3 = i1 % 2;
        if (arg instanceof String) {
            i2 += 115;
            stateB = i2 % 128;
            boolean matches;
            if (i2 % 2 != 0) {
                matches = ((String) arg).equals(decode(new int[]{}, false, "").intern());
            } else {
                matches = ((String) arg).equals(decode(new int[]{}, false, "").intern());
            }
            if (matches) {
                try {
                    session.close();
                } catch (AuthException e) {
                    return;
                }
                int i4 = stateA + 109;
                stateB = i4 % 128;
                int i5 = i4 % 2;
                int i6 = 2 % 2;
            }
        }
    }

    /**
     * Gives subclasses the main session as it is, without checking whether it is open or was
     * closed by update().
     */
    protected AuthSession getSession() {
        int i = 2 % 2;
        int i1 = stateB + 69;
        int i2 = stateA = i1 % 128;
        int i3 = i1 % 2;
        int d = stateD;
        int i4 = (d ^ 0x76) + ((d & 0x76) << 1) - 1;
        int i5 = i4 % 128;
        stateC = i5;
        int i6 = i4 % 2;
        AuthSession session = this.session;
        int i7 = i2 + 3;
        int i8 = i7 % 128;
        stateB = i8;
        int i9 = i7 % 2;
        int i10 = (i5 | 0x15) << 1;
        int i11 = -(~i5 & 0x15 | i5 & ~0x15);
        int i12 = (i10 ^ i11) + ((i11 & i10) << 1);
        stateD = i12 % 128;
        if (i12 % 2 == 0) {
            i8 += 61;
            stateA = i8 % 128;
            int i13 = i8 % 2;
        }
        return session;
    }

    /**
     * Reads all keys through SecureIo with this storage's name and session; unlike getAllKeys, it
     * skips the probe check and lets AuthException through unmapped.
     */
    public List<byte[]> listKeys() throws AuthException {
        int i = 2 % 2;
        int i1 = stateB + 65;
        stateA = i1 % 128;
        int i2 = i1 % 2;
        int c = stateC;
        int i3 = c ^ 0x51;
        int i4 = (c & 0x51 | i3) << 1;
        int i5 = -i3;
        int i6 = ((i4 | i5) << 1) - (i4 ^ i5);
        stateD = i6 % 128;
        int i7 = i6 % 2;
        List result = SecureIo.readAll(name, session);
        int d = stateD;
        int i8 = (d & 0x57) + (d | 0x57);
        stateC = i8 % 128;
        if (i8 % 2 != 0) {
            return result;
        }
        int i9 = stateA + 65;
        stateB = i9 % 128;
        int i10 = i9 % 2;
        return result;
    }

    /**
     * Returns the raw bytes SecureIo reads for the key under this name and session; no probe check
     * runs and AuthException is not mapped.
     */
    public byte[] getPropertyBytes(byte[] key) throws AuthException {
        int i = 2 % 2;
        int i1 = stateA + 15;
        stateB = i1 % 128;
        int i2 = i1 % 2;
        int c = stateC;
        int i3 = ((c | 0x11) << 1) - ~-(c ^ 0x11) - 1;
        stateD = i3 % 128;
        int i4 = i3 % 2;
        byte[] result = SecureIo.readBytes(name, session, key);
        int i5 = stateB + 71;
        stateA = i5 % 128;
        if (i5 % 2 == 0) {
            int i6 = (stateC & 0x4e) % -1;
            stateD = i6 - 26219;
            if ((i6 + 1) / 2 != 0) {
                return result;
            }
        } else {
            int c1 = stateC;
            int i6 = (c1 & 0x29) - ~(c1 | 0x29) - 1;
            stateD = i6 % 128;
            if (i6 % 2 != 0) {
                return result;
            }
        }
        ((SecureStorage) null).superHashCode();
        throw null;
    }

    /**
     * Returns SecureIo.tryAuth for the key on the main session; every return path gives the same
     * result, and the branches only update counters.
     */
    public boolean hasKey(byte[] key) throws AuthException {
        int i = 2 % 2;
        int i1 = stateB + 15;
        int i2 = i1 % 128;
        stateA = i2;
        if (i1 % 2 == 0) {
            int i3 = 2 % 5;
        }
        i2 += 79;
        stateB = i2 % 128;
        int i3 = i2 % 2;
        int c = stateC;
        int i4 = c & ~0x17 | ~c & 0x17;
        int i5 = (c & 0x17) << 1;
        int i6 = (i4 ^ i5) + ((i5 & i4) << 1);
        stateD = i6 % 128;
        int i7 = i6 % 2;
        boolean present = SecureIo.tryAuth(session, key);
        int i8 = stateA + 55;
        int i9 = i8 % 128;
        stateB = i9;
        if (i8 % 2 != 0) {
            int i10 = stateD - 39;
            int i11 = ~i10 - 1 >>> i10;
            stateC = i11 % 17770;
            if (i11 % 5 == 0) {
                return present;
            }
        } else {
            int i10 = -2 - ~(stateD + 100);
            stateC = i10 % 128;
            if (i10 % 2 == 0) {
                return present;
            }
        }
        i9 += 49;
        stateA = i9 % 128;
        int i10 = i9 % 2;
        return present;
    }

    /**
     * Returns SecureIo.authBytes for the key on the main session; both exits return the same
     * result.
     */
    public byte[] readRaw(byte[] key) throws AuthException {
        int i = 2 % 2;
        int i1 = stateB + 75;
        stateA = i1 % 128;
        int i2 = i1 % 2;
        int c = stateC;
        int i3 = (c ^ 0x7b) + ((c & 0x7b) << 1);
        stateD = i3 % 128;
        int i4 = i3 % 2;
        byte[] result = SecureIo.authBytes(session, key);
        int i5 = -2 - ~(stateD + 78);
        stateC = i5 % 128;
        if (i5 % 2 != 0) {
            return result;
        }
        int i6 = stateB + 3;
        stateA = i6 % 128;
        int i7 = i6 % 2;
        return result;
    }

    /**
     * Rebuilds a string from charTable. indices holds offset, length, subtract value and rotation
     * count. A slice is copied; when key is non-null, each char becomes twice itself plus the key
     * bit minus the previous result, so {5, 6} with bits {1, 0} gives 11, then 12 - 11 = 1. A left
     * rotation, an optional reversal and a subtraction of indices[2] from each char follow.
     */
    private static String decode(int[] indices, boolean reverse, String key) {
        try {
            byte[] bArr = key != null ? key.getBytes("") : null;
            String result;
            // CounterState.index is a shared static loop counter, so every loop runs under
            // CounterState.lock; without the lock, two threads decoding at once would step over
            // each other's positions.
            synchronized (CounterState.lock) {
                int offset = indices[0];
                int length = indices[1];
                int xorKey = indices[2];
                int delta = indices[3];
                char[] table = charTable;
                char[] out = new char[length];
                System.arraycopy(table, offset, out, 0, length);
                if (bArr != null) {
                    char[] temp = new char[length];
                    CounterState.index = 0;
                    char prev = '\0';
                    while (CounterState.index < length) {
                        // A key byte equal to 1 adds one and any other byte value adds nothing;
                        // the key must hold at least length bytes.
                        if (bArr[CounterState.index] == 1) {
                            temp[CounterState.index] = (char) ((out[CounterState.index] << 1) + 1 - prev);
                        } else {
                            temp[CounterState.index] = (char) ((out[CounterState.index] << 1) - prev);
                        }
                        prev = temp[CounterState.index];
                        CounterState.index++;
                    }
                    out = temp;
                }
                // Rotates left by delta: with length 5 and delta 2, "abcde" becomes "cdeab", since
                // the first two chars move to the end.
                if (delta > 0) {
                    char[] temp = new char[length];
                    System.arraycopy(out, 0, temp, 0, length);
                    int rest = length - delta;
                    System.arraycopy(temp, 0, out, rest, delta);
                    System.arraycopy(temp, delta, out, 0, rest);
                }
                if (reverse) {
                    char[] temp = new char[length];
                    CounterState.index = 0;
                    while (CounterState.index < length) {
                        temp[CounterState.index] = out[length - CounterState.index - 1];
                        CounterState.index++;
                    }
                    out = temp;
                }
                // Chars are unsigned 16-bit values, so subtracting below zero wraps around instead
                // of going negative.
                if (xorKey > 0) {
                    CounterState.index = 0;
                    while (CounterState.index < length) {
                        out[CounterState.index] = (char) (out[CounterState.index] - indices[2]);
                        CounterState.index++;
                    }
                }
                result = new String(out);
            }
            return result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Each output char is keyChars[offset + i] XOR (i * keySeed XOR xorKey), with the long result
     * cut to its low 16 bits by the char cast. At i = 0 the product is 0, so the first char is
     * keyChars[offset] XOR xorKey. offset + length must stay within keyChars.
     */
    private static String decodeChars(int offset, int length, char xorKey) {
        String str;
        // The lock guards the shared static CounterStateD.index used as the loop counter.
        synchronized (CounterStateD.lock) {
            char[] out = new char[length];
            CounterStateD.index = 0;
            while (CounterStateD.index < length) {
                out[CounterStateD.index] = (char) (keyChars[CounterStateD.index + offset]
                        ^ ((CounterStateD.index * keySeed) ^ xorKey));
                CounterStateD.index++;
            }
            str = new String(out);
        }
        return str;
    }

    /**
     * Assigns the three tables behind decode and decodeChars; the static initializer calls it
     * before any other use.
     */
    static void initTables() {
        charTable = new char[]{};
        keyChars = new char[]{};
        keySeed = -4603549119911767224L;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original throwable is thrown without wrapping;
        // callers write throw sneakyThrow(x) so the compiler treats the statement as ending the
        // method.
        throw (T) thrown;
    }

    /**
     * Returns Object's identity-based hash for this instance.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
