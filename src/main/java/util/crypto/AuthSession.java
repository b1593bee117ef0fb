/*
 * Wraps a native authentication session and exposes getters that each pass the session handle and
 * a small out array to one NativeSessionBridge read function. Each getter hands the returned
 * status to ResultChecker.check and then returns what the bridge wrote into the array. The handle
 * is a NativeHandle built from the constructor's Pointer, and the bridge releases it when that
 * wrapper is finalized. Each getter also advances shared static counters modulo 128, and their
 * parity picks between branches. Error text comes from decodeString, and getService turns a
 * failing check into an IdpException.
 */
package util.crypto;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpRuntimeException;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.sun.jna.Pointer;

import util.auth.crypto.CharState;
import util.auth.error.AuthException;
import util.auth.error.ErrorReporter;
import util.auth.core.result.ResultChecker;
import util.a.y.storage.NativeSessionBridge;
import util.a.y.storage.TokenHandle;

/**
 * Implements TokenHandle over one native session: an instance holds only its handle, while every
 * counter, the decode fields and the bridge are static and shared by all instances.
 */
public class AuthSession implements TokenHandle {
    /**
     * The three decode fields are set by initDecodeKeys and XORed into every character
     * decodeString produces.
     */
    private static long decodeKey;
    private static char decodeMask;
    private static int decodeSalt;
    /**
     * The flow pair and the mix pair take turns: each update stores (other field + constant) % 128
     * into its partner. The bit expressions are additions written bitwise; for example (a ^ b) +
     * ((a & b) << 1) equals a + b, and (a & c) + (a | c) equals a + c.
     */
    private static int flowCounter;
    private static int mixCounter;
    private static int mixCursor;
    /**
     * The single bridge used for every native call, including the release in
     * NativeHandle.finalize; it is assigned once in static initialization.
     */
    private static NativeSessionBridge bridge;
    private static int flowCursor;
    /**
     * Owned by this session and passed as the first argument to every bridge read; its lifetime
     * controls when the native session is released.
     */
    private NativeHandle handle;

    static {
        // Worked trace: flowCursor 1 gives flowCounter (1 + 121) % 128 = 122, then flowCursor
        // becomes (122 + 97) % 128 = 91. With mixCursor 1, i6 = 1 and i7 = 63, so i8 = 64 and
        // mixCounter = 64. Because 64 is even, flowCursor becomes (122 + 121) % 128 = 115.
        flowCursor = 1;
        // Must run before any decodeString call, because the decode fields it sets enter every
        // decoded character.
        initDecodeKeys();
        int i = flowCursor + 121;
        flowCounter = i % 128;
        int i1 = i % 2;
        mixCounter = 0;
        mixCursor = 1;
        bridge = NativeSessionBridge.INSTANCE;
        int i2 = 2 % 2;
        int counter = flowCounter;
        int i3 = counter + 97;
        flowCursor = i3 % 128;
        int i4 = i3 % 2;
        int i5 = mixCursor;
        int i6 = i5 & 0x3f;
        int i7 = i5 ^ 0x3f | i6;
        int i8 = (i6 ^ i7) + ((i7 & i6) << 1);
        mixCounter = i8 % 128;
        if (i8 % 2 == 0) {
            counter += 121;
            flowCursor = counter % 128;
            int i9 = counter % 2;
        }
    }

    /**
     * Returns the static bridge, which NativeHandle.finalize uses to release the handle. The mix
     * step computes i6 = mixCursor + 1, since (x & 1) + ((x ^ 1) | (x & 1)) equals (x & 1) + (x |
     * 1).
     */
    static NativeSessionBridge getBridge() {
        int i = 2 % 2;
        int i1 = flowCounter + 49;
        int i2 = i1 % 128;
        flowCursor = i2;
        int i3 = i1 % 2;
        int i4 = mixCursor;
        int i5 = i4 & 1;
        int i6 = i5 + (i4 ^ 1 | i5);
        int i7 = i6 % 128;
        mixCounter = i7;
        NativeSessionBridge result;
        if (i6 % 2 != 0) {
            result = bridge;
            int i8 = 94 / 0;
        } else {
            int i8 = i2 + 107;
            flowCounter = i8 % 128;
            int i9 = i8 % 2;
            result = bridge;
        }
        i7 += 121;
        mixCursor = i7 % 128;
        if (i7 % 2 == 0) {
            int i8 = 35 / 0;
            i2 += 41;
            flowCounter = i2 % 128;
            int i9 = i2 % 2;
            return result;
        }
        int i8 = flowCounter + 31;
        flowCursor = i8 % 128;
        int i9 = i8 % 2;
        return result;
    }

    /**
     * Copies the native address of nativeSession into a new NativeHandle and keeps no reference to
     * the argument, so releasing the native session depends on this wrapper being finalized.
     */
    public AuthSession(Pointer nativeSession) {
        handle = new NativeHandle(nativeSession);
    }

    /**
     * Returns the NativeHandle, which has the same native address as the constructor argument but
     * is a different Java object.
     */
    public Pointer getPointer() {
        int i = 2 % 2;
        int counter = flowCounter;
        int i1 = counter + 37;
        flowCursor = i1 % 128;
        int i2 = i1 % 2;
        int i3 = mixCursor + 79;
        int i4 = i3 % 128;
        mixCounter = i4;
        if (i3 % 2 != 0) {
            counter += 21;
            flowCursor = counter % 128;
            int i5 = counter % 2;
            throw null;
        }
        counter += 19;
        flowCursor = counter % 128;
        int i5 = counter % 2;
        NativeHandle nativeHandle = this.handle;
        // These lines set i9 to i4 + 51, because i7 = i4 ^ 0x33 and i8 = 2 * (i4 & 0x33). For
        // example, i4 = 10 gives i6 = 2, i7 = 57 and i8 = 4, so i9 = 61.
        int i6 = i4 & 0x33;
        int i7 = (i4 | 0x33) & ~i6;
        int i8 = -(-(i6 << 1));
        int i9 = ((i7 | i8) << 1) - (i8 ^ i7);
        mixCursor = i9 % 128;
        int i10 = i9 % 2;
        return nativeHandle;
    }

    /**
     * Reads the native state through readState into out[0]. State 2 returns 2. Any state other
     * than 1 or 2 is reported through ErrorReporter under a decoded tag and then thrown as
     * IdpRuntimeException.
     */
    @Override
    public byte getStatus() throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, AuthException {
        int i = 2 % 2;
        int counter = flowCounter;
        int i1 = counter + 7;
        flowCursor = i1 % 128;
        int i2 = i1 % 2;
        int i3 = counter + 35;
        flowCursor = i3 % 128;
        int i4 = i3 % 2;
        int i5 = mixCounter;
        int i6 = i5 & 0x2b;
        int i7 = -(-(i5 ^ 0x2b | i6));
        int i8 = 1;
        // i9 equals mixCounter + 43, because (i5 & 0x2b) + (i5 | 0x2b) is i5 + 43.
        int i9 = ((i6 | i7) << 1) - (i7 ^ i6);
        mixCursor = i9 % 128;
        int i10 = i9 % 2;
        int[] out = new int[1];
        ResultChecker.check(bridge.readState(handle, out));
        int state = out[0];
        if (state == 1) {
            int i12 = mixCursor + 111;
            mixCounter = i12 % 128;
            int i13 = i12 % 2 != 0 ? 0 : i8;
            int i14 = flowCursor + 9;
            flowCounter = i14 % 128;
            int i15 = i14 % 2;
            return (byte) i13;
        }
        if (state != 2) {
            // only states 1 and 2 are expected from the native side
            IdpRuntimeException e = new IdpRuntimeException(decodeString(1850196450 - View.MeasureSpec.getSize(0),
                    (char) View.resolveSize(0, 0), "", "", "").intern());
            ErrorReporter.report(decodeString(ViewConfiguration.getEdgeSlop() >> 16,
                    (char) (55538 - TextUtils.lastIndexOf("", '0', 0)), "", "", "").intern(), e);
            throw e;
        }
        int i12 = flowCounter + 35;
        int i13 = flowCursor = i12 % 128;
        int i14 = i12 % 2;
        int i15 = mixCursor;
        int i16 = i15 & 0x29;
        int i17 = -(-(i15 ^ 0x29 | i16));
        int i18 = (i16 ^ i17) + ((i16 & i17) << 1);
        mixCounter = i18 % 128;
        int i19 = i18 % 2;
        int i20 = i13 + 41;
        flowCounter = i20 % 128;
        // Both branches return 2; they differ only in how mixCounter is updated.
        if (i20 % 2 != 0) {
            mixCounter = (i15 | 0x74) + (i15 & 0x74) + 1784;
            return 2;
        }
        int i21 = i15 & 0x3f;
        int i22 = i21 + (i15 ^ 0x3f | i21);
        mixCounter = i22 % 128;
        int i23 = i22 % 2;
        return 2;
    }

    /**
     * Returns the single byte that readType writes. Both branches make the same call and differ
     * only in counter steps; for example, flowCounter 122 gives i2 = (122 + 33) % 128 = 27 and
     * then flowCounter = (27 + 47) % 128 = 74.
     */
    public byte getType() throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, AuthException {
        int i = 2 % 2;
        int i1 = flowCounter + 33;
        int i2 = i1 % 128;
        flowCursor = i2;
        int i3 = i1 % 2;
        int i4 = i2 + 47;
        flowCounter = i4 % 128;
        int i5 = i4 % 2;
        int i6 = mixCounter;
        int i7 = i6 & 0x19;
        int i8 = i6 ^ 0x19 | i7;
        int i9 = (i7 ^ i8) + ((i8 & i7) << 1);
        mixCursor = i9 % 128;
        if (i9 % 2 == 0) {
            i2 += 15;
            flowCounter = i2 % 128;
            int i10 = i2 % 2;
            byte[] buffer = new byte[1];
            ResultChecker.check(bridge.readType(handle, buffer));
            return buffer[0];
        }
        int i10 = i2 + 51;
        flowCounter = i10 % 128;
        int i11 = i10 % 2;
        i2 += 57;
        flowCounter = i2 % 128;
        int i12 = i2 % 2;
        byte[] buffer = new byte[1];
        ResultChecker.check(bridge.readType(handle, buffer));
        return buffer[0];
    }

    /**
     * Returns the int that readVersion writes into out[0]; the parity checks around the call
     * change only the counters.
     */
    @Override
    public int getSecurityMode() throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, AuthException {
        int i = 2 % 2;
        int i1 = flowCursor + 59;
        int i2 = i1 % 128;
        flowCounter = i2;
        int i3 = i1 % 2;
        int i4 = mixCursor;
        int i5 = (i4 ^ 0x65) - ~-(-((i4 & 0x65) << 1)) - 1;
        mixCounter = i5 % 128;
        if (i5 % 2 != 0) {
            i2 += 19;
            flowCursor = i2 % 128;
            int i6 = i2 % 2;
        }
        int[] out = new int[1];
        ResultChecker.check(bridge.readVersion(handle, out));
        int intValue = out[0];
        int i7 = mixCounter;
        int i8 = (i7 & 0x1e) + (i7 | 0x1e);
        int i9 = ~i8 + (i8 << 1);
        mixCursor = i9 % 128;
        if (i9 % 2 == 0) {
            int i10 = flowCursor + 51;
            flowCounter = i10 % 128;
            int i11 = i10 % 2;
        }
        return intValue;
    }

    /**
     * Returns the int that readCounter writes; the two branches before the call affect only
     * mixCursor.
     */
    @Override
    public int getResult() throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, AuthException {
        int i = 2 % 2;
        int i1 = flowCursor + 111;
        flowCounter = i1 % 128;
        int i2;
        int i3;
        if (i1 % 2 != 0) {
            int i4 = mixCounter;
            int i5 = i4 ^ 0x59;
            int i6 = -(-((i4 | 0x59) ^ i5));
            i2 = (i5 ^ i6) / ((i6 | i5) + 1);
            i3 = i2 * 1534;
        } else {
            int i4 = mixCounter;
            int i5 = i4 & 0x7d;
            int i6 = -(-(i4 ^ 0x7d | i5));
            i2 = (i5 ^ i6) + ((i6 & i5) << 1);
            i3 = i2 % 128;
        }
        mixCursor = i3;
        int i4 = i2 % 2;
        int[] out = new int[1];
        ResultChecker.check(bridge.readCounter(handle, out));
        int intValue = out[0];
        int i6 = flowCursor + 3;
        flowCounter = i6 % 128;
        int i7 = i6 % 2;
        int i8 = mixCursor;
        int i9 = i8 & 0x2f;
        int i10 = (i8 ^ 0x2f | i9) << 1;
        int i11 = -((i8 | 0x2f) & ~i9);
        int i12 = ((i10 | i11) << 1) - (i11 ^ i10);
        mixCounter = i12 % 128;
        int i13 = i12 % 2;
        return intValue;
    }

    /**
     * Returns the int that readLength writes for this handle.
     */
    @Override
    public int getAuthMode() throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, AuthException {
        int i = 2 % 2;
        int i1 = flowCursor + 31;
        int i2 = i1 % 128;
        flowCounter = i2;
        int i3 = i1 % 2;
        int i4 = i2 + 69;
        int i5 = i4 % 128;
        flowCursor = i5;
        if (i4 % 2 == 0) {
            int i6 = 5 % 3;
        }
        int i6 = mixCounter;
        int i7 = i6 & 7;
        int i8 = (i6 ^ 7 | i7) << 1;
        int i9 = -((i6 | 7) & ~i7);
        int i10 = ((i8 | i9) << 1) - (i9 ^ i8);
        mixCursor = i10 % 128;
        if (i10 % 2 == 0) {
            i5 += 49;
            flowCounter = i5 % 128;
            int i11 = i5 % 2;
            int[] out = new int[0];
            ResultChecker.check(bridge.readLength(handle, out));
            return out[0];
        }
        i2 += 53;
        flowCursor = i2 % 128;
        int i11 = i2 % 2;
        // A one-element array is enough here, because readLength's result is read back from
        // out[0].
        int[] out = new int[1];
        ResultChecker.check(bridge.readLength(handle, out));
        int intValue = out[0];
        int i13 = flowCounter + 87;
        flowCursor = i13 % 128;
        int i14 = i13 % 2;
        return intValue;
    }

    /**
     * Returns the int that readMaxCount writes.
     */
    public int getMaxCount() throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, AuthException {
        int i = 2 % 2;
        int i1 = mixCursor;
        int i2 = (i1 | 0x57) << 1;
        int i3 = -(~i1 & 0x57 | i1 & ~0x57);
        // i4 equals mixCursor + 87, since 2 * (a | b) - (a ^ b) = a + b. For example, mixCursor 64
        // gives 151, so mixCounter is 23 and, being odd, the flow counters are stepped.
        int i4 = (i2 & i3) + (i3 | i2);
        mixCounter = i4 % 128;
        if (i4 % 2 != 0) {
            int i5 = flowCursor + 83;
            flowCounter = i5 % 128;
            int i6 = i5 % 2;
        }
        int[] out = new int[1];
        ResultChecker.check(bridge.readMaxCount(handle, out));
        int intValue = out[0];
        int i6 = flowCursor + 35;
        flowCounter = i6 % 128;
        int i7 = i6 % 2;
        int i8 = mixCounter + 117;
        mixCursor = i8 % 128;
        int i9 = i8 % 2;
        return intValue;
    }

    /**
     * Returns the flag byte that readFlags writes into the buffer.
     */
    public byte getFlag() throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, AuthException {
        int i = 2 % 2;
        int counter = flowCounter;
        int i1 = counter + 115;
        int i2 = i1 % 128;
        flowCursor = i2;
        int i3 = i1 % 2;
        int i4 = mixCursor;
        int i5 = ((i4 ^ 0x6b | i4 & 0x6b) << 1) - ~-(~i4 & 0x6b | i4 & ~0x6b) - 1;
        mixCounter = i5 % 128;
        if (i5 % 2 != 0) {
            counter += 3;
            flowCursor = counter % 128;
            int i6 = counter % 2;
            byte[] buffer = new byte[1];
            ResultChecker.check(bridge.readFlags(handle, buffer));
            return buffer[1];
        }
        int i6 = i2 + 31;
        flowCounter = i6 % 128;
        int i7 = i6 % 2;
        i2 += 65;
        flowCounter = i2 % 128;
        int i8 = i2 % 2;
        // The buffer holds one byte, and the value is taken from index 0.
        byte[] buffer = new byte[1];
        ResultChecker.check(bridge.readFlags(handle, buffer));
        return buffer[0];
    }

    /**
     * Reads one byte with readSlot and returns it widened to int, so a negative byte stays
     * negative.
     */
    public int getSlot() throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, AuthException {
        int i = 2 % 2;
        int i1 = flowCounter + 29;
        int i2 = i1 % 128;
        flowCursor = i2;
        int i3 = i1 % 2;
        int i4 = i2 + 83;
        flowCounter = i4 % 128;
        int i5 = i4 % 2;
        int i6 = mixCursor;
        int i7 = ((i6 | 6) << 1) - (i6 ^ 6) - 1;
        mixCounter = i7 % 128;
        byte byteValue;
        if (i7 % 2 != 0) {
            byte[] buffer = new byte[0];
            ResultChecker.check(bridge.readSlot(handle, buffer));
            byteValue = buffer[0];
            int i8 = flowCursor + 123;
            flowCounter = i8 % 128;
            int i9 = i8 % 2;
        } else {
            i2 += 35;
            flowCounter = i2 % 128;
            int i8 = i2 % 2;
            // A one-byte buffer receives the slot value.
            byte[] buffer = new byte[1];
            ResultChecker.check(bridge.readSlot(handle, buffer));
            byteValue = buffer[0];
        }
        int i8 = mixCursor + 15;
        mixCounter = i8 % 128;
        if (i8 % 2 != 0) {
            ((AuthSession) null).baseHashCode();
            throw null;
        }
        int i9 = flowCounter + 105;
        flowCursor = i9 % 128;
        int i10 = i9 % 2;
        return byteValue;
    }

    /**
     * Reads variable-length session data with a grow-and-retry scheme. It returns null when the
     * data is a single zero byte, and it converts a failing check into IdpException 1010.
     */
    @Override
    public byte[] getService() throws IdpException {
        try {
            int i = 2 % 2;
            int i1 = mixCursor;
            int i2 = i1 & 0x3d;
            int i3 = ((i1 | 0x3d) & ~i2) - ~(i2 << 1) - 1;
            mixCounter = i3 % 128;
            int i4 = i3 % 2;
            // Starting with a one-byte buffer lets short data finish in one call; longer data
            // needs a second call with the reported size.
            byte[] buffer = new byte[1];
            int[] length = new int[1];
            int status = bridge.readData(handle, buffer, length);
            // -102: the buffer was too small, length[0] holds the needed size
            if (status == -102) {
                int i5 = mixCounter;
                int i6 = -2 - ~((i5 & 0x40) + (i5 | 0x40));
                mixCursor = i6 % 128;
                if (i6 % 2 == 0 ? length[1] > 0 : length[0] > 0) {
                    // The retry reuses the same length array, so after it length[0] describes the
                    // second read.
                    buffer = new byte[length[0]];
                    status = bridge.readData(handle, buffer, length);
                    int i7 = mixCounter;
                    int i8 = (i7 ^ 0x57) + ((i7 & 0x57) << 1);
                    mixCursor = i8 % 128;
                    int i9 = i8 % 2;
                }
            }
            // The inner try covers only the status check and the empty-result test, so only the
            // AuthException from that check is converted here.
            try {
                ResultChecker.check(status);
                // A result of exactly one byte that is zero counts as no data and is returned as
                // null, not as a one-byte array.
                if (length[0] == 1) {
                    int i5 = mixCounter;
                    int i6 = (i5 ^ 0x30) + ((i5 & 0x30) << 1) - 1;
                    int i7 = i6 % 128;
                    mixCursor = i7;
                    int i8 = i6 % 2;
                    if (buffer[0] == 0) {
                        int i9 = i7 ^ 0x23;
                        int i10 = -(-((i7 & 0x23) << 1));
                        int i11 = (i9 ^ i10) + ((i9 & i10) << 1);
                        mixCounter = i11 % 128;
                        int i12 = i11 % 2;
                        buffer = null;
                    }
                }
            } catch (AuthException error) {
                // The error code and a message fetched by reflectively calling a decoded
                // no-argument method on AuthException are wrapped in IdpException with code 1010
                // and no format arguments.
                int code = error.getCode();
                String message;
                try {
                    message = (String) AuthException.class
                            .getMethod(decodeString(View.resolveSize(0, 0),
                                    (char) (TextUtils.lastIndexOf("", '0') + 1), "", "", "").intern(), null)
                            .invoke(error, null);
                } catch (Throwable e) {
                    // When invoke fails inside the target method, the cause is rethrown in place
                    // of the reflective wrapper, so callers see the original error.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                Object[] args = new Object[0];
                throw new IdpException(1010, code, error, message, args);
            }
            int i5 = mixCounter;
            int i6 = ((i5 | 0x5b) << 1) - (i5 ^ 0x5b);
            int i7 = i6 % 128;
            mixCursor = i7;
            int i8 = i6 % 2;
            int i9 = i7 & 0x11;
            int i10 = i9 - ~(i7 ^ 0x11 | i9) - 1;
            mixCounter = i10 % 128;
            if (i10 % 2 != 0) {
                ((AuthSession) null).baseHashCode();
                throw null;
            }
            return buffer;
        } catch (Throwable undeclared) {
            // Any throwable, checked or not, leaves unchanged through THR_SESSION_REVOKED, even
            // when the throws clause does not list it.
            throw THR_SESSION_REVOKED(undeclared);
        }
    }

    /**
     * Returns the byte array that readHeader fills; the array itself is returned, not a copy.
     */
    @Override
    public byte[] getResultDomain() throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, AuthException {
        int i = 2 % 2;
        int i1 = flowCursor + 13;
        int i2 = i1 % 128;
        flowCounter = i2;
        int i3 = i1 % 2;
        int i4 = mixCursor + 91;
        mixCounter = i4 % 128;
        byte[] buffer;
        if (i4 % 2 != 0) {
            i2 += 55;
            flowCursor = i2 % 128;
            int i5 = i2 % 2;
            buffer = new byte[4];
            ResultChecker.check(bridge.readHeader(handle, buffer));
            int i6 = flowCounter + 115;
            flowCursor = i6 % 128;
            if (i6 % 2 == 0) {
                int i7 = 5 % 2;
            }
        } else {
            buffer = new byte[3];
            ResultChecker.check(bridge.readHeader(handle, buffer));
        }
        int i5 = mixCursor;
        int i6 = i5 & 0x6f;
        int i7 = (i5 ^ 0x6f | i6) << 1;
        int i8 = -((i5 | 0x6f) & ~i6);
        int i9 = ((i7 | i8) << 1) - (i8 ^ i7);
        mixCounter = i9 % 128;
        int i10 = i9 % 2;
        return buffer;
    }

    /**
     * readParameters fills a three-int array, which is returned as it is.
     */
    @Override
    public int[] getConfiguration() throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, AuthException {
        int i = 2 % 2;
        int i1 = mixCounter;
        int i2 = i1 & 5;
        int i3 = (i1 | 5) & ~i2;
        int i4 = -(-(i2 << 1));
        int i5 = (i3 ^ i4) + ((i3 & i4) << 1);
        // i5 works out to mixCounter + 5, since (i1 ^ 5) + 2 * (i1 & 5) equals i1 + 5.
        mixCursor = i5 % 128;
        int i6 = i5 % 2;
        int[] out = new int[3];
        ResultChecker.check(bridge.readParameters(handle, out));
        int i7 = mixCursor;
        int i8 = i7 & 0x3b;
        int i9 = (i7 | 0x3b) & ~i8;
        int i10 = i8 << 1;
        int i11 = (i9 & i10) + (i9 | i10);
        mixCounter = i11 % 128;
        if (i11 % 2 == 0) {
            int i12 = flowCursor + 117;
            flowCounter = i12 % 128;
            int i13 = i12 % 2;
            return out;
        }
        int i12 = flowCounter + 45;
        flowCursor = i12 % 128;
        int i13 = i12 % 2;
        ((AuthSession) null).baseHashCode();
        throw null;
    }

    // Decodes an encoded string constant.
    private static String decodeString(int offset, char mask, String keyState, String mixState, String data) {
        // A null argument stays null here instead of becoming an empty array.
        char[] dataChars = (char[]) (data != null ? data.toCharArray() : data);
        char[] mixChars = (char[]) (mixState != null ? mixState.toCharArray() : mixState);
        char[] keyChars = (char[]) (keyState != null ? keyState.toCharArray() : keyState);
        String result;
        // CharState.index and CharState.current are shared static fields, so the lock keeps
        // concurrent decodes from overwriting each other's loop position.
        synchronized (CharState.lock) {
            // Works on copies, so updating the key and mix state never changes the caller's
            // inputs.
            char[] key = keyChars.clone();
            char[] mix = mixChars.clone();
            // The mask seeds the first key char and the offset shifts the third mix char, so the
            // same data decodes differently for different call arguments.
            key[0] = (char) (mask ^ key[0]);
            mix[2] += (char) offset;
            int length = dataChars.length;
            char[] decoded = new char[length];
            CharState.index = 0;
            while (CharState.index < length) {
                int i1 = (CharState.index + 2) % 4;
                int i2 = (CharState.index + 3) % 4;
                // Each step forms a new key word as (key[i % 4] * 32718 + mix[(i + 2) % 4]) %
                // 65535, and the quotient becomes the carry in mix. For example, a key word of 2
                // and a mix word of 5 give (65436 + 5) % 65535 = 65441.
                CharState.current = (char) ((key[CharState.index % 4] * 32718 + mix[i1]) % 65535);
                mix[i2] = (char) ((key[i2] * 32718 + mix[i1]) / 65535);
                key[i2] = CharState.current;
                int position = CharState.index;
                char c2 = dataChars[CharState.index];
                // The output char XORs the new key word with the data char and all three decode
                // fields.
                decoded[position] = (char) (int) (key[i2] ^ c2 ^ decodeKey ^ decodeSalt ^ decodeMask);
                CharState.index++;
            }
            result = new String(decoded);
        }
        return result;
    }

    /**
     * Sets the XOR fields that decodeString applies; it is called from static initialization.
     */
    static void initDecodeKeys() {
        decodeKey = 0L;
        decodeSalt = 0;
        decodeMask = '\uf051';
    }

    /**
     * Rethrows the given throwable without wrapping it. Because T is erased, the cast is unchecked
     * and the compiler lets checked exceptions pass. The RuntimeException return type only lets
     * callers write throw; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException THR_SESSION_REVOKED(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A Pointer subclass that carries the session address and releases the native session through
     * the bridge when it is finalized.
     */
    static class NativeHandle extends Pointer {
        private static int releaseCounter = 1;
        private static int releaseCursor;

        NativeHandle(Pointer pointer) {
            // Takes only the raw address, so this handle and the caller's Pointer are separate
            // Java objects that share one native peer.
            super(Pointer.nativeValue(pointer));
        }

        /**
         * Releases the native session through getBridge().release and checks the status, ignoring
         * an IdpException from the check. Any other throwable runs super.finalize with its errors
         * swallowed, then propagates. On the normal path super.finalize also runs with its errors
         * swallowed.
         */
        @Override
        public void finalize() {
            int i = 2 % 2;
            int cursor = releaseCursor;
            int i1 = cursor & 0x33;
            int i2 = ((cursor | 0x33) & ~i1) - ~(i1 << 1) - 1;
            releaseCounter = i2 % 128;
            int i3 = i2 % 2;
            boolean released = false;
            try {
                ResultChecker.check(AuthSession.getBridge().release(this));
                released = true;
            } catch (IdpException e) {
                // a failed native release is ignored
            } catch (Throwable th) {
                try {
                    super.finalize();
                } catch (Throwable th2) {
                }
                throw th;
            }
            try {
                super.finalize();
                if (released) {
                    int i4 = releaseCursor + 89;
                    releaseCounter = i4 % 128;
                    int i5 = i4 % 2;
                }
            } catch (Throwable th3) {
            }
            int i6 = releaseCounter;
            int i7 = (i6 & 0x15) + (i6 | 0x15);
            releaseCursor = i7 % 128;
            int i8 = i7 % 2;
        }
    }

    /**
     * Returns Object.hashCode for this session, regardless of any hashCode override.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
