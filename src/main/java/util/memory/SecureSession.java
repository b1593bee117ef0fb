/*
 * Manages four groups of JNA native buffers and runs one native bridge call over them. Each group
 * is a data buffer, a pointer-sized buffer given an address a fixed number of bytes into that data
 * buffer, and a third buffer built from the pointer buffer's own address after scrambling it. The
 * public entry points allocate a group and copy caller bytes, ints or a pointer into it.
 * AuthResultDomain() builds the result group, passes the scrambled buffer of every group to
 * NativeBridge and reads one int back, and valueOf() and values() copy data out again. Four
 * protected cleanup methods each cover one group, getAuthMode() and finalize() run all four, and
 * static counters rewritten on nearly every call choose branches by parity while two static
 * decoders supply the class and method names for the reflective calls.
 */
package util.memory;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

import util.auth.crypto.CounterState;
import util.auth.crypto.LockState;

/**
 * The instance fields form the four buffer groups and are replaced without any locking, while the
 * counters and decoder keys are static, so every SecureSession in the process advances one shared
 * counter state.
 */
public class SecureSession {
    // Key characters and table for the two string decoders.
    private static char AuthenticationModule;
    private static char BioFingerprintAuthInput;
    // Rolling counters used by the control-flow checks.
    private static int BioFingerprintAuthService;
    /**
     * Character table that valueOf(int[], boolean, String) copies slices out of; isConfigured()
     * assigns it from the static initializer, and its length bounds every start and length a
     * decoder spec may name.
     */
    private static char[] Wipeable;
    /**
     * Key character mixed into the second half of each round of AuthInput(String, int); together
     * with the other three key chars it must keep the value isConfigured() gives it, or every
     * decoded name changes.
     */
    private static char create;
    /**
     * Key character added into the first half of each decoder round, alongside the shifted first
     * char of the pair.
     */
    private static char isAuthModeActive;
    /**
     * These three counters share the role of BioFingerprintAuthService: most updates add a
     * constant, store the result % 128 and branch on the parity of the unreduced value.
     */
    private static int getActivatedModes;
    private static int IdpAuthException;
    private static int wipe;
    private int AuthResultCode = 0;//Byte count passed to AuthInput(int).
    private NativeBuffer AuthInput = null;//Byte buffer allocated in AuthInput(int).
    private NativeBuffer valueOf = null;//Holds a pointer into AuthInput.
    private NativeBuffer values = null;//Built from the address stored in valueOf.
    private int AuthMode = 0;//Byte count of AuthService.
    private NativeBuffer AuthService = null;//Byte buffer allocated in AuthMode(int).
    private NativeBuffer isConfigured = null;//Holds a pointer into AuthService.
    /**
     * Built by AuthMode(long) from the address of the isConfigured buffer, scrambled byte by byte;
     * it is the byte group's entry in the native bridge call.
     */
    private NativeBuffer AuthResultDomain = null;
    private int isSupported = 0;//The number of ints stored in getAuthMode.
    private NativeBuffer getAuthMode = null;//Int buffer allocated in values(int).
    private NativeBuffer Authenticatable = null;//Holds a pointer into getAuthMode.
    /**
     * Built by AuthInput(long) from the address of the Authenticatable buffer XOR a fixed
     * constant; it is the int group's entry in the native bridge call.
     */
    private NativeBuffer isMultiAuthModeEnabled = null;
    private NativeBuffer activateAuthMode = null;//Receives the int result of AuthResultDomain().
    private NativeBuffer getUUID = null;//Holds a pointer into activateAuthMode.
    /**
     * Built by AuthResultCode(long) from the address of the getUUID buffer, scrambled byte by
     * byte; it becomes the first argument of the native bridge call.
     */
    private NativeBuffer deactivateAuthMode = null;

    static {
        // wipe is set before isConfigured() runs and the other counters still hold their default
        // 0, so the first counter step below reads known values.
        wipe = 1;
        // Has to run before any decoder call, because both decoders read the key chars and the
        // table it assigns.
        isConfigured();
        getActivatedModes = 0;
        IdpAuthException = 1;
        // BioFingerprintAuthService is still 0 here, so step is 1, wipe becomes 1 % 128 = 1, and
        // the odd step lets the initializer finish normally.
        int step = BioFingerprintAuthService + 1;
        wipe = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * Cleanup for the group built by AuthInput(int) or values(Pointer): the data buffer first,
     * then the pointer buffer, then the buffer built from the pointer buffer's address. Each field
     * is read into a local, disposed, and set to null in a finally block or just before a rethrow,
     * so a dispose that throws still clears the field and a later cleanup does not hand the same
     * native block to dispose again. Fields that are already null are passed over.
     */
    protected void AuthResultCode() {
        try {
            int zero = 2 % 2;
            int getActivatedModes = SecureSession.getActivatedModes;
            // Adds 0x53 to getActivatedModes: x ^ k plus twice x & k equals x + k, and a - ~-(-c)
            // - 1 equals a + c. For 0 this yields 83, which is stored as 83 and is odd, so the
            // else branch runs.
            int mixed = (getActivatedModes & ~0x53 | ~getActivatedModes & 0x53) - ~-(-((getActivatedModes & 0x53) << 1))
                    - 1;
            IdpAuthException = mixed % 128;
            if (mixed % 2 == 0) {
                int step = wipe + 15;
                BioFingerprintAuthService = step % 128;
                if (step % 2 == 0) {
                    ((SecureSession) null).superHashCode();
                    throw null;
                }
            } else {
                int step = wipe + 33;
                BioFingerprintAuthService = step % 128;
                int stepParity = step % 2;
            }
            // The local copy lets the finally block null the field whether or not dispose()
            // throws.
            NativeBuffer buffer = AuthInput;
            if (buffer != null) {
                try {
                    buffer.dispose();
                } finally {
                    AuthInput = null;
                }
                // Only counters change from here to the end of this block; no buffer field is read
                // or written.
                int service = BioFingerprintAuthService;
                int step = service + 79;
                wipe = step % 128;
                if (step % 2 == 0) {
                    int state = IdpAuthException;
                    int masked = state & 0x3e;
                    int merged = state | 0x3e | ~masked;
                    int folded = ((merged & masked) << 1) % (merged | masked);
                    SecureSession.getActivatedModes = folded * 18622;
                    if (folded << 2 != 0) {
                        service += 29;
                        wipe = service % 128;
                        int serviceParity = service % 2;
                    }
                } else {
                    int state = IdpAuthException;
                    int masked = state & 0x17;
                    int merged = (state | 0x17) & ~masked;
                    int carry = masked << 1;
                    int sum = ((merged | carry) << 1) - (merged ^ carry);
                    SecureSession.getActivatedModes = sum % 128;
                    if (sum % 2 != 0) {
                        service += 29;
                        wipe = service % 128;
                        int serviceParity = service % 2;
                    }
                }
            }
            // The pointer buffer goes second; both dispose calls sit inside the same try, so the
            // field is nulled on either parity path.
            NativeBuffer valueOf = this.valueOf;
            if (valueOf != null) {
                int modes = SecureSession.getActivatedModes;
                int sum = (modes ^ 0x2b) + ((modes & 0x2b) << 1);
                IdpAuthException = sum % 128;
                int sumParity = sum % 2;
                disposed: {
                    try {
                        if (sumParity != 0) {
                            valueOf.dispose();
                            break disposed;
                        }
                        valueOf.dispose();
                    } finally {
                        this.valueOf = null;
                    }
                    ((SecureSession) null).superHashCode();
                    throw null;
                }
            }
            // The buffer from valueOf(long) goes last; on a dispose failure the field is nulled
            // before the throwable is rethrown, and on success it is nulled right after.
            NativeBuffer values = this.values;
            if (values != null) {
                int modes = SecureSession.getActivatedModes;
                int doubled = (modes ^ 0x35 | modes & 0x35) << 1;
                int negated = -(~modes & 0x35 | modes & ~0x35);
                int sum = (doubled ^ negated) + ((negated & doubled) << 1);
                IdpAuthException = sum % 128;
                Throwable error;
                if (sum % 2 != 0) {
                    int step = BioFingerprintAuthService + 87;
                    wipe = step % 128;
                    int stepParity = step % 2;
                    try {
                        values.dispose();
                    } catch (Throwable thrown) {
                        error = thrown;
                        this.values = null;
                        throw error;
                    }
                    this.values = null;
                } else {
                    try {
                        values.dispose();
                    } catch (Throwable thrown) {
                        error = thrown;
                        this.values = null;
                        throw error;
                    }
                    this.values = null;
                    int fault = 74 / 0;
                }
                int modesAfter = SecureSession.getActivatedModes;
                int flipped = modesAfter & ~0x6d | ~modesAfter & 0x6d;
                int carry = -(-((modesAfter & 0x6d) << 1));
                int result = ((flipped | carry) << 1) - (carry ^ flipped);
                IdpAuthException = result % 128;
                int resultParity = result % 2;
            }
            int last = SecureSession.getActivatedModes + 121;
            IdpAuthException = last % 128;
            if (last % 2 == 0) {
                throw null;
            }
        } catch (Throwable thrown) {
            // Sends any throwable, checked or not, back to the caller unchanged instead of
            // wrapping it.
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a pointer-sized buffer holding the given address masked with a constant.
     */
    private NativeBuffer valueOf(long address) {
        try {
            int zero = 2 % 2;
            int step = BioFingerprintAuthService + 109;
            SecureSession.wipe = step % 128;
            int stepParity = step % 2;
            // Native.getNativeSize(long.class) is 8, so the buffer holds exactly one 64-bit value
            // whatever the pointer width of the device.
            NativeBuffer buffer = new NativeBuffer(Native.getNativeSize(long.class));
            // XOR with a fixed constant is its own inverse, so XORing the stored value with
            // 0x2258e1c7 again recovers the address; for example 0x1000 becomes 0x2258f1c7.
            long masked = address ^ 0x2258e1c7L;
            try {
                Object[] args = new Object[2];
                args[1] = masked;
                args[0] = 0L;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // The decoded name length is the sign of SystemClock.elapsedRealtime() plus 6,
                // which is 7 whenever that clock reads above zero.
                String methodName = AuthInput("",
                        (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 6).intern();
                Class[] types = {long.class, long.class};
                // Looks up a public NativeBuffer method taking (long, long) and calls it on the
                // new buffer with offset 0 and the masked value.
                NativeBuffer.class.getMethod(methodName, types).invoke(buffer, args);
            } catch (Throwable e) {
                // Method.invoke wraps an exception thrown by the called method in
                // InvocationTargetException; rethrowing its cause surfaces the original exception
                // to the caller. A throwable that carries no cause, such as a lookup failure from
                // getMethod, is rethrown as it is.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Only counters change from here on; both branches return the same buffer built above.
            int wipe = SecureSession.wipe;
            int next = wipe + 5;
            int nextMod = next % 128;
            BioFingerprintAuthService = nextMod;
            int nextParity = next % 2;
            int getActivatedModes = SecureSession.getActivatedModes;
            int mixed = (getActivatedModes & ~0x57 | ~getActivatedModes & 0x57) - ~-(-((getActivatedModes & 0x57) << 1))
                    - 1;
            IdpAuthException = mixed % 128;
            if (mixed % 2 == 0) {
                nextMod += 77;
                SecureSession.wipe = nextMod % 128;
                int nextModParity = nextMod % 2;
                int fault = 25 / 0;
                return buffer;
            }
            wipe += 5;
            BioFingerprintAuthService = wipe % 128;
            int wipeParity = wipe % 2;
            return buffer;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Allocates the byte buffer of the given length and the buffers that point into it.
     */
    public void AuthInput(int length) {
        try {
            int zero = 2 % 2;
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            // Name of the class used below for address reads and pointer construction; its length
            // is the sign of SystemClock.elapsedRealtimeNanos() plus 18, which is 19 whenever that
            // clock reads above zero.
            String className = AuthInput("",
                    (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 18).intern();
            int getActivatedModes = SecureSession.getActivatedModes;
            int flipped = getActivatedModes & ~0x49 | ~getActivatedModes & 0x49;
            int carry = -(-((getActivatedModes & 0x49) << 1));
            // Adds 0x49 to getActivatedModes through XOR and carry terms: for 10, flipped is 67
            // and carry is 16, and (83 << 1) - 83 gives 83, which is 10 + 73.
            int sum = ((flipped | carry) << 1) - (carry ^ flipped);
            int sumMod = sum % 128;
            IdpAuthException = sumMod;
            int sumParity = sum % 2;
            AuthResultCode = length;
            // Any earlier data buffer is disposed and nulled before a new one is allocated, so
            // calling this twice replaces the block rather than keeping the old one alive until
            // the garbage collector reaches it.
            NativeBuffer buffer = AuthInput;
            if (buffer != null) {
                int next = (sumMod & 0xf) + (sumMod | 0xf);
                SecureSession.getActivatedModes = next % 128;
                int nextParity = next % 2;
                try {
                    buffer.dispose();
                } finally {
                    AuthInput = null;
                }
                int modes = SecureSession.getActivatedModes;
                int merged = modes | 0x19;
                int result = (merged << 1) - (~(modes & 0x19) & merged);
                IdpAuthException = result % 128;
                int resultParity = result % 2;
            }
            int byteCount;
            int extra;
            int common;
            int total;
            // The size reduces to byteCount + extra, since (a & b) | (a | b) is a | b and 2(a | b)
            // - (a ^ b) is a + b. isSupported() returns 133 on every call, so length 8 gives 8 +
            // 133 = 141 bytes, and the pointer set up below lands 78 bytes in, inside the 133
            // extra bytes. A length of -133 or less brings the total to zero or below, which the
            // Memory constructor rejects.
            AuthInput = new NativeBuffer((((common = (byteCount = Native.getNativeSize(byte.class) * length) & (extra = -(-isSupported())))
                    | (total = -(-(extra | byteCount)))) << 1) - (total ^ common));
            // The old pointer buffer was given an address inside the data block just freed, so it
            // is released and replaced as well.
            NativeBuffer valueOf = this.valueOf;
            if (valueOf != null) {
                int step = wipe + 59;
                BioFingerprintAuthService = step % 128;
                int stepParity = step % 2;
                int state = IdpAuthException;
                int mixed = ((state | 0x6a) << 1) - (state ^ 0x6a);
                int adjusted = ~mixed + (mixed << 1);
                SecureSession.getActivatedModes = adjusted % 128;
                int adjustedParity = adjusted % 2;
                try {
                    valueOf.dispose();
                } finally {
                    this.valueOf = null;
                }
                int after = BioFingerprintAuthService + 87;
                int afterMod = after % 128;
                wipe = afterMod;
                int afterParity = after % 2;
                int stateAfter = IdpAuthException;
                int masked = stateAfter & 0xf;
                int merged = (stateAfter | 0xf) & ~masked;
                int shifted = -(-(masked << 1));
                int result = (merged & shifted) + (merged | shifted);
                SecureSession.getActivatedModes = result % 128;
                if (result % 2 != 0) {
                    int remainder = 2 % 4;
                    afterMod += 73;
                    BioFingerprintAuthService = afterMod % 128;
                    int afterModParity = afterMod % 2;
                }
            } else {
                int step = wipe + 41;
                BioFingerprintAuthService = step % 128;
                int stepParity = step % 2;
            }
            // Assigned to the field and kept in a local, so the write below targets exactly this
            // buffer.
            NativeBuffer pointerBuffer = this.valueOf = new NativeBuffer(Native.getNativeSize(long.class));
            NativeBuffer dataBuffer = AuthInput;
            long address;
            try {
                // Reads the native address of the data buffer through a static method of the
                // decoded class that takes one instance of that class and returns a Long; invoke
                // accepts the NativeBuffer argument only if NativeBuffer is a subtype of that
                // class.
                Object[] args = {dataBuffer};
                address = (Long) Class.forName(className)
                        .getMethod(valueOf(new int[]{}, false,
                        "").intern(), Class.forName(className))
                        .invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // isMultiAuthModeEnabled() returns 78 on every call, so the offset address sits 78
            // bytes into the data buffer; for a base address of 0x1000 it is 0x104e.
            long offsetAddress = address + isMultiAuthModeEnabled();
            int step = BioFingerprintAuthService + 61;
            wipe = step % 128;
            int stepParity = step % 2;
            Object pointer;
            try {
                if (stepParity == 0) {
                    Object[] args = {offsetAddress};
                    Class<?> pointerClass = Class.forName(className);
                    (new Class[0])[1] = long.class;
                    pointer = pointerClass.getDeclaredConstructor(null).newInstance(args);
                } else {
                    // Wraps the offset address in a new instance of the decoded class through its
                    // (long) constructor.
                    Object[] args = {offsetAddress};
                    pointer = Class.forName(className).getDeclaredConstructor(long.class).newInstance(args);
                }
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                // Calls a NativeBuffer method taking (long, decoded class) on the pointer buffer
                // with offset 0 and that instance. It runs after the instance exists and before
                // the pointer buffer's own address is read, which is the order the chain of three
                // buffers relies on.
                Object[] args = new Object[2];
                args[1] = pointer;
                args[0] = 0L;
                String methodName = valueOf(new int[]{}, true, "")
                        .intern();
                Class[] types = {long.class, Class.forName(className)};
                NativeBuffer.class.getMethod(methodName, types).invoke(pointerBuffer, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The previous address buffer is released before valueOf(long) replaces it; on either
            // parity path the field is nulled before a dispose failure is rethrown.
            NativeBuffer values = this.values;
            if (values != null) {
                int service = BioFingerprintAuthService;
                int next = service + 79;
                wipe = next % 128;
                int nextParity = next % 2;
                int modes = SecureSession.getActivatedModes;
                int flippedBits = modes & ~0x23 | ~modes & 0x23;
                int carryBits = (modes & 0x23) << 1;
                int result = ((flippedBits | carryBits) << 1) - (carryBits ^ flippedBits);
                IdpAuthException = result % 128;
                Throwable error;
                if (result % 2 == 0) {
                    service += 23;
                    wipe = service % 128;
                    int serviceParity = service % 2;
                    try {
                        values.dispose();
                    } catch (Throwable thrown) {
                        error = thrown;
                        this.values = null;
                        throw error;
                    }
                    this.values = null;
                    ((SecureSession) null).superHashCode();
                    throw null;
                }
                try {
                    values.dispose();
                } catch (Throwable thrown) {
                    error = thrown;
                    this.values = null;
                    throw error;
                }
                this.values = null;
            }
            // The same static read as for the data buffer, now applied to the pointer buffer, so
            // the result is where that buffer itself lives in native memory.
            NativeBuffer pointerHolder = this.valueOf;
            long pointerAddress;
            try {
                Object[] args = {pointerHolder};
                pointerAddress = (Long) Class.forName(className)
                        .getMethod(valueOf(new int[]{}, false,
                        "").intern(), Class.forName(className))
                        .invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // valueOf(long) places that address XOR 0x2258e1c7 into a fresh buffer, which
            // AuthResultDomain() later hands to the native bridge as this group's entry.
            this.values = valueOf(pointerAddress);
            int last = IdpAuthException + 105;
            SecureSession.getActivatedModes = last % 128;
            int lastParity = last % 2;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Cleanup for the group built by AuthMode(int): the byte data buffer, the pointer buffer into
     * it, and the buffer built by AuthMode(long). It follows the same read, dispose and
     * null-in-finally pattern as AuthResultCode() and passes over fields that are already null.
     */
    protected void AuthInput() {
        try {
            int zero = 2 % 2;
            int state = IdpAuthException;
            int masked = state & 0x2b;
            int merged = state | 0x2b;
            // masked plus merged is (x & 0x2b) + (x | 0x2b), which equals x + 0x2b; for 5 it gives
            // 1 + 47 = 48.
            int sum = (masked ^ merged) + ((merged & masked) << 1);
            int sumMod = sum % 128;
            SecureSession.getActivatedModes = sumMod;
            int sumParity = sum % 2;
            NativeBuffer buffer = AuthService;
            // The byte data buffer is released first; the finally block nulls AuthService even if
            // dispose() throws.
            if (buffer != null) {
                int next = (sumMod & 0x25) + (sumMod | 0x25);
                IdpAuthException = next % 128;
                int nextParity = next % 2;
                try {
                    buffer.dispose();
                } finally {
                    AuthService = null;
                }
                int getActivatedModes = SecureSession.getActivatedModes;
                int flipped = getActivatedModes ^ 0x21;
                int result = ((getActivatedModes & 0x21 | flipped) << 1) - ~-flipped - 1;
                IdpAuthException = result % 128;
                if (result % 2 != 0) {
                    int step = BioFingerprintAuthService + 109;
                    SecureSession.wipe = step % 128;
                    int stepParity = step % 2;
                }
            }
            // The pointer buffer into AuthService comes second and is nulled in a finally block
            // once handed to dispose.
            NativeBuffer isConfigured = this.isConfigured;
            if (isConfigured != null) {
                int step = BioFingerprintAuthService + 3;
                SecureSession.wipe = step % 128;
                if (step % 2 != 0) {
                    int stateNow = IdpAuthException;
                    int lowBit = stateNow & 1;
                    int incremented = lowBit + (stateNow ^ 1 | lowBit);
                    SecureSession.getActivatedModes = incremented % 128;
                    int incrementedParity = incremented % 2;
                    try {
                        isConfigured.dispose();
                    } finally {
                        this.isConfigured = null;
                    }
                    int stateAfter = IdpAuthException;
                    int flipped = stateAfter & ~0x2d | ~stateAfter & 0x2d;
                    int carry = -(-((stateAfter & 0x2d) << 1));
                    int result = (flipped ^ carry) + ((carry & flipped) << 1);
                    SecureSession.getActivatedModes = result % 128;
                    int resultParity = result % 2;
                    int wipe = SecureSession.wipe;
                    if (resultParity != 0) {
                        wipe += 65;
                    } else {
                        wipe += 35;
                    }
                    BioFingerprintAuthService = wipe % 128;
                    int wipeParity = wipe % 2;
                }
            }
            // The scrambled-address buffer comes last; both parity paths null the field before
            // rethrowing a dispose failure and after a successful dispose.
            NativeBuffer domain = AuthResultDomain;
            if (domain != null) {
                int service = BioFingerprintAuthService;
                int step = service + 15;
                SecureSession.wipe = step % 128;
                if (step % 2 != 0) {
                    int getActivatedModes = SecureSession.getActivatedModes;
                    int lowBits = getActivatedModes & 0xd;
                    int combined = -(-(getActivatedModes ^ 0xd | lowBits));
                    int result = (lowBits ^ combined) + ((combined & lowBits) << 1);
                    IdpAuthException = result % 128;
                    Throwable error;
                    if (result % 2 == 0) {
                        try {
                            domain.dispose();
                        } catch (Throwable thrown) {
                            error = thrown;
                            AuthResultDomain = null;
                            throw error;
                        }
                        AuthResultDomain = null;
                        throw null;
                    }
                    service += 55;
                    SecureSession.wipe = service % 128;
                    int serviceParity = service % 2;
                    try {
                        domain.dispose();
                    } catch (Throwable thrown) {
                        error = thrown;
                        AuthResultDomain = null;
                        throw error;
                    }
                    AuthResultDomain = null;
                    int stateAfter = IdpAuthException;
                    int flipped = stateAfter & ~0x4f | ~stateAfter & 0x4f;
                    int carry = -(-((stateAfter & 0x4f) << 1));
                    int sumAfter = ((flipped | carry) << 1) - (carry ^ flipped);
                    SecureSession.getActivatedModes = sumAfter % 128;
                    if (sumAfter % 2 != 0) {
                        int quotient = 4 / 5;
                    }
                }
            }
            int last = IdpAuthException;
            int lastMasked = last & 0x11;
            int lastSum = ((last | 0x11) & ~lastMasked) + (lastMasked << 1);
            SecureSession.getActivatedModes = lastSum % 128;
            int lastParity = lastSum % 2;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Cleanup for the group built by values(int): the int data buffer, the pointer buffer into it,
     * and the buffer built by AuthInput(long), each nulled once disposed, with null fields passed
     * over.
     */
    protected void AuthMode() {
        try {
            int zero = 2 % 2;
            int first = SecureSession.getActivatedModes + 123;
            int firstMod = first % 128;
            IdpAuthException = firstMod;
            if (first % 2 == 0) {
                throw null;
            }
            NativeBuffer getAuthMode = this.getAuthMode;
            released: {
                if (getAuthMode != null) {
                    int step = wipe + 85;
                    BioFingerprintAuthService = step % 128;
                    int stepParity = step % 2;
                } else {
                    int step = BioFingerprintAuthService + 69;
                    wipe = step % 128;
                    if (step % 2 != 0) {
                        break released;
                    }
                }
                int flipped = firstMod ^ 0x1f;
                int doubled = (firstMod & 0x1f | flipped) << 1;
                int negated = -flipped;
                // Adds 0x1f to firstMod: doubled is 2(f | 0x1f) and negated is -(f ^ 0x1f), and
                // summing them through XOR and AND terms gives f + 31.
                int sum = (doubled ^ negated) + ((doubled & negated) << 1);
                SecureSession.getActivatedModes = sum % 128;
                Throwable error;
                if (sum % 2 != 0) {
                    int step = wipe + 69;
                    BioFingerprintAuthService = step % 128;
                    int stepParity = step % 2;
                    try {
                        getAuthMode.dispose();
                    } catch (Throwable thrown) {
                        error = thrown;
                        this.getAuthMode = null;
                        throw error;
                    }
                    this.getAuthMode = null;
                    int fault = 97 / 0;
                } else {
                    try {
                        getAuthMode.dispose();
                    } catch (Throwable thrown) {
                        error = thrown;
                        this.getAuthMode = null;
                        throw error;
                    }
                    this.getAuthMode = null;
                }
            }
            // The pointer buffer into getAuthMode is released second under try/finally, so the
            // field is cleared even on a dispose failure.
            NativeBuffer buffer = Authenticatable;
            if (buffer != null) {
                int state = IdpAuthException;
                int flipped = state ^ 0xb;
                int carry = -(-((state & 0xb) << 1));
                int sum = (flipped & carry) + (carry | flipped);
                SecureSession.getActivatedModes = sum % 128;
                int sumParity = sum % 2;
                try {
                    buffer.dispose();
                } finally {
                    Authenticatable = null;
                }
                int getActivatedModes = SecureSession.getActivatedModes;
                int result = ((getActivatedModes | 0x30) << 1) - (getActivatedModes ^ 0x30) - 1;
                IdpAuthException = result % 128;
                int resultParity = result % 2;
            }
            // The buffer from AuthInput(long) is released last; the field is nulled in the finally
            // block whichever of the two dispose calls runs.
            NativeBuffer isMultiAuthModeEnabled = this.isMultiAuthModeEnabled;
            cleared: {
                if (isMultiAuthModeEnabled != null) {
                    int step = wipe + 95;
                    BioFingerprintAuthService = step % 128;
                    int stepParity = step % 2;
                    int getActivatedModes = SecureSession.getActivatedModes;
                    int masked = getActivatedModes & 0x6f;
                    int sum = masked + (getActivatedModes ^ 0x6f | masked);
                    IdpAuthException = sum % 128;
                    int sumParity = sum % 2;
                    disposed: {
                        try {
                            if (sumParity == 0) {
                                isMultiAuthModeEnabled.dispose();
                                break disposed;
                            }
                            isMultiAuthModeEnabled.dispose();
                        } finally {
                            this.isMultiAuthModeEnabled = null;
                        }
                        break cleared;
                    }
                    int fault = 90 / 0;
                }
            }
            int getActivatedModes = SecureSession.getActivatedModes;
            int masked = getActivatedModes & 0x1b;
            int result = masked + (getActivatedModes ^ 0x1b | masked);
            IdpAuthException = result % 128;
            int resultParity = result % 2;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Cleanup for the result group built by AuthResultDomain(): the int result buffer, the pointer
     * buffer into it, and the buffer built by AuthResultCode(long), each disposed and nulled, with
     * null fields passed over.
     */
    protected void AuthService() {
        try {
            int zero = 2 % 2;
            int wipe = SecureSession.wipe;
            int first = wipe + 119;
            BioFingerprintAuthService = first % 128;
            int firstParity = first % 2;
            int second = wipe + 91;
            int secondMod = BioFingerprintAuthService = second % 128;
            int secondParity = second % 2;
            int third = secondMod + 83;
            SecureSession.wipe = third % 128;
            int thirdParity = third % 2;
            int getActivatedModes = SecureSession.getActivatedModes;
            if (thirdParity == 0) {
                int shifted = getActivatedModes >>> getActivatedModes - 1;
                IdpAuthException = shifted + shifted + 20281;
            } else {
                // Adds 0x52 and then subtracts 1, so a getActivatedModes of 0 gives 81, which is
                // odd.
                int sum = (getActivatedModes ^ 0x52) + ((getActivatedModes & 0x52) << 1) - 1;
                IdpAuthException = sum % 128;
                int sumParity = sum % 2;
            }
            // The result buffer goes first; its field is nulled in the finally block.
            NativeBuffer activateAuthMode = this.activateAuthMode;
            if (activateAuthMode != null) {
                int state = IdpAuthException;
                int sum = (state ^ 0xb) - ~-(-((state & 0xb) << 1)) - 1;
                SecureSession.getActivatedModes = sum % 128;
                int sumParity = sum % 2;
                try {
                    activateAuthMode.dispose();
                } finally {
                    this.activateAuthMode = null;
                }
                int after = SecureSession.getActivatedModes + 37;
                IdpAuthException = after % 128;
                if (after % 2 != 0) {
                    int step = BioFingerprintAuthService + 123;
                    SecureSession.wipe = step % 128;
                    int stepParity = step % 2;
                }
            }
            // The pointer buffer into the result buffer goes second; each parity path nulls the
            // field before rethrowing a dispose failure and after a successful dispose.
            NativeBuffer getUUID = this.getUUID;
            if (getUUID != null) {
                int service = BioFingerprintAuthService;
                int step = service + 69;
                SecureSession.wipe = step % 128;
                int stepParity = step % 2;
                int modes = SecureSession.getActivatedModes;
                int doubled = (modes ^ 0x1f | modes & 0x1f) << 1;
                int negated = -(~modes & 0x1f | modes & ~0x1f);
                int sum = (doubled & negated) + (negated | doubled);
                IdpAuthException = sum % 128;
                Throwable error;
                if (sum % 2 == 0) {
                    try {
                        getUUID.dispose();
                    } catch (Throwable thrown) {
                        error = thrown;
                        this.getUUID = null;
                        throw error;
                    }
                    this.getUUID = null;
                    int fault = 71 / 0;
                } else {
                    service += 121;
                    SecureSession.wipe = service % 128;
                    int serviceParity = service % 2;
                    try {
                        getUUID.dispose();
                    } catch (Throwable thrown) {
                        error = thrown;
                        this.getUUID = null;
                        throw error;
                    }
                    this.getUUID = null;
                }
            }
            // The buffer from AuthResultCode(long) goes last, disposed under try/finally like the
            // others.
            NativeBuffer deactivateAuthMode = this.deactivateAuthMode;
            int counter;
            if (deactivateAuthMode != null) {
                int step = BioFingerprintAuthService + 75;
                SecureSession.wipe = step % 128;
                int stepParity = step % 2;
                int modes = SecureSession.getActivatedModes;
                int masked = modes & 0x7b;
                int sum = ((modes | 0x7b) & ~masked) - ~(masked << 1) - 1;
                IdpAuthException = sum % 128;
                int sumParity = sum % 2;
                try {
                    deactivateAuthMode.dispose();
                } finally {
                    this.deactivateAuthMode = null;
                }
                int after = SecureSession.getActivatedModes + 35;
                IdpAuthException = after % 128;
                if (after % 2 == 0) {
                    counter = SecureSession.wipe + 43;
                    BioFingerprintAuthService = counter % 128;
                    int counterParity = counter % 2;
                }
            } else {
                counter = SecureSession.wipe + 101;
                BioFingerprintAuthService = counter % 128;
                int counterParity = counter % 2;
            }
            int state = IdpAuthException;
            int result = ((state | 0x27) << 1) - (state ^ 0x27);
            SecureSession.getActivatedModes = result % 128;
            int resultParity = result % 2;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Allocates the byte group: AuthService as a data buffer of length plus 113 bytes,
     * isConfigured as a pointer-sized buffer given an address 84 bytes into it, and
     * AuthResultDomain built by AuthMode(long) from the pointer buffer's own address.
     * AuthInput(byte[]) calls this before copying its bytes to offset 84, and valueOf() reads
     * AuthMode bytes back from that same offset.
     */
    public void AuthMode(int length) {
        try {
            int zero = 2 % 2;
            int step = SecureSession.wipe + 53;
            BioFingerprintAuthService = step % 128;
            int stepParity = step % 2;
            String className = AuthInput("",
                    TextUtils.indexOf("", "", 0) + 19).intern();
            int wipe = SecureSession.wipe;
            int next = wipe + 65;
            int nextMod = next % 128;
            BioFingerprintAuthService = nextMod;
            int nextParity = next % 2;
            int getActivatedModes = SecureSession.getActivatedModes;
            int merged = getActivatedModes | 7;
            int doubled = merged << 1;
            int negated = -(merged & ~(getActivatedModes & 7));
            int sum = (doubled & negated) + (negated | doubled);
            IdpAuthException = sum % 128;
            int sumParity = sum % 2;
            // The length is kept in AuthMode because valueOf() sizes its output array and its read
            // by it.
            AuthMode = length;
            NativeBuffer buffer = AuthService;
            if (buffer != null) {
                wipe += 73;
                BioFingerprintAuthService = wipe % 128;
                if (wipe % 2 == 0) {
                    int mixed = (getActivatedModes ^ 6) + ((getActivatedModes & 6) << 1);
                    int adjusted = ~mixed + (mixed << 1);
                    IdpAuthException = adjusted % 128;
                    int adjustedParity = adjusted % 2;
                    try {
                        buffer.dispose();
                    } finally {
                        AuthService = null;
                    }
                    int modes = SecureSession.getActivatedModes;
                    int modesSum = (modes & 0x51) + (modes | 0x51);
                    IdpAuthException = modesSum % 128;
                    if (modesSum % 2 != 0) {
                        int after = SecureSession.wipe + 5;
                        BioFingerprintAuthService = after % 128;
                        int afterParity = after % 2;
                    }
                }
            } else {
                nextMod += 73;
                SecureSession.wipe = nextMod % 128;
                int nextModParity = nextMod % 2;
            }
            int byteCount;
            int activateAuthMode;
            int common;
            int total;
            // Reduces to byteCount + 113, since (a & b) & (a | b) is a & b and (a & b) + (a | b)
            // is a + b; activateAuthMode() returns 113 whenever it returns, so 16 bytes give a
            // 129-byte buffer whose data slot runs from offset 84 to 99.
            AuthService = new NativeBuffer(((common = (byteCount = Native.getNativeSize(byte.class) * length)
                    & (activateAuthMode = activateAuthMode())) & (total = -(-(activateAuthMode | byteCount)))) + (total | common));
            NativeBuffer isConfigured = this.isConfigured;
            // route encodes the branch taken: 81 when an old pointer buffer exists and check is
            // odd, 75 when it exists and check is even, 64 when there is none; only route 81
            // disposes the old buffer.
            int route;
            if (isConfigured != null) {
                int check = BioFingerprintAuthService + 27;
                SecureSession.wipe = check % 128;
                route = (check % 2 == 0 ? 48 : 65) != 48 ? 81 : 75;
            } else {
                route = 64;
            }
            if (route == 81) {
                int bumped = -2 - ~(SecureSession.getActivatedModes + 20);
                IdpAuthException = bumped % 128;
                int bumpedParity = bumped % 2;
                try {
                    isConfigured.dispose();
                } finally {
                    this.isConfigured = null;
                }
                int modes = SecureSession.getActivatedModes;
                int low = modes & 5;
                int flipped = (modes | 5) & ~low;
                int carry = -(-(low << 1));
                int result = ((flipped | carry) << 1) - (flipped ^ carry);
                IdpAuthException = result % 128;
                int resultParity = result % 2;
                int service = BioFingerprintAuthService;
                if (resultParity == 0) {
                    service += 43;
                } else {
                    service += 65;
                }
                SecureSession.wipe = service % 128;
                int serviceParity = service % 2;
            }
            NativeBuffer pointerBuffer = this.isConfigured = new NativeBuffer(Native.getNativeSize(long.class));
            NativeBuffer dataBuffer = AuthService;
            long address;
            try {
                Object[] args = {dataBuffer};
                address = (Long) Class.forName(className)
                        .getMethod(valueOf(new int[]{}, false,
                        "").intern(), Class.forName(className))
                        .invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // deactivateAuthMode() returns 84, the same offset AuthInput(byte[]) writes to and
            // valueOf() reads from.
            long offsetAddress = address + deactivateAuthMode();
            Object pointer;
            try {
                Object[] args = {offsetAddress};
                pointer = Class.forName(className).getDeclaredConstructor(long.class).newInstance(args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int after = BioFingerprintAuthService + 125;
            SecureSession.wipe = after % 128;
            int afterParity = after % 2;
            try {
                Object[] args = new Object[2];
                args[1] = pointer;
                args[0] = 0L;
                String methodName = valueOf(new int[]{}, true, "")
                        .intern();
                Class[] types = {long.class, Class.forName(className)};
                NativeBuffer.class.getMethod(methodName, types).invoke(pointerBuffer, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            NativeBuffer domain = AuthResultDomain;
            // The comparison is true exactly when domain is non-null.
            if ((domain != null ? 11 : 55) != 55) {
                int modes = SecureSession.getActivatedModes;
                int doubledBits = (modes ^ 0x37 | modes & 0x37) << 1;
                int negatedBits = -(0x37 & ~modes | modes & ~0x37);
                int result = (doubledBits & negatedBits) + (negatedBits | doubledBits);
                IdpAuthException = result % 128;
                int even = result % 2 == 0 ? 1 : 0;
                disposed: {
                    try {
                        if (even == 0) {
                            domain.dispose();
                            break disposed;
                        }
                        domain.dispose();
                    } finally {
                        AuthResultDomain = null;
                    }
                    throw null;
                }
            }
            // The pointer buffer's own address is read next, and AuthMode(long) scrambles it into
            // the group's bridge entry.
            NativeBuffer pointerHolder = this.isConfigured;
            int last = SecureSession.wipe + 121;
            BioFingerprintAuthService = last % 128;
            int lastParity = last % 2;
            long pointerAddress;
            try {
                Object[] args = {pointerHolder};
                pointerAddress = (Long) Class.forName(className)
                        .getMethod(valueOf(new int[]{}, false,
                        "").intern(), Class.forName(className))
                        .invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            AuthResultDomain = AuthMode(pointerAddress);
            int modes = SecureSession.getActivatedModes;
            int masked = modes & 0x39;
            int finalSum = masked - ~-(-(modes ^ 0x39 | masked)) - 1;
            IdpAuthException = finalSum % 128;
            int finalParity = finalSum % 2;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Copies isSupported ints out of getAuthMode starting at offset 98, the slot AuthMode(int[])
     * writes to, into a new array of that length.
     */
    public int[] values() throws IOException {
        try {
            int zero = 2 % 2;
            int first = getActivatedModes + 121;
            IdpAuthException = first % 128;
            if (first % 2 != 0) {
                NativeBuffer getAuthMode = this.getAuthMode;
                // Without a buffer from values(int) or AuthMode(int[]) there is nothing to read,
                // so the call fails with an IOException instead of using a null buffer.
                if (getAuthMode == null) {
                    throw new IOException(valueOf(new int[]{}, false,
                            "")
                            .intern());
                }
                // The array length is the count last passed to values(int), so a read returns as
                // many ints as that call made room for.
                int[] ints = new int[this.isSupported];
                // -1 - ~x equals x, so with getUUID() returning 98 the offset is -1 - (-99) = 98.
                long offset = -1 - ~getUUID();
                int isSupported = this.isSupported;
                int step = wipe + 103;
                BioFingerprintAuthService = step % 128;
                int stepParity = step % 2;
                try {
                    // Arguments for a NativeBuffer method taking (long, int[], int, int): offset
                    // 98, the new array, start 0 and the full count.
                    Object[] args = new Object[4];
                    args[3] = isSupported;
                    args[2] = 0;
                    args[1] = ints;
                    args[0] = offset;
                    String methodName = valueOf(new int[]{}, true, "").intern();
                    Class[] types = {long.class, int[].class, int.class, int.class};
                    NativeBuffer.class.getMethod(methodName, types).invoke(getAuthMode, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int last = IdpAuthException + 43;
                getActivatedModes = last % 128;
                int lastParity = last % 2;
                return ints;
            }
            int step = BioFingerprintAuthService + 17;
            wipe = step % 128;
            int stepParity = step % 2;
            ((SecureSession) null).superHashCode();
            throw null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Allocates the int group through values(data.length) and copies all of data into getAuthMode
     * at offset 98. Both parity paths call values(int) first, write at the same offset and decode
     * the method name with the same arguments, so they differ only in counter updates. A null
     * array throws NullPointerException at data.length.
     */
    public void AuthMode(int[] data) throws IOException {
        try {
            int zero = 2 % 2;
            int first = wipe + 125;
            int firstMod = first % 128;
            BioFingerprintAuthService = firstMod;
            int firstParity = first % 2;
            int state = IdpAuthException;
            int sum = (state ^ 0x61) + ((state & 0x61) << 1);
            getActivatedModes = sum % 128;
            int sumParity = sum % 2;
            Class arrayType = int[].class;
            Integer start = 0;
            if (sumParity != 0) {
                firstMod += 55;
                int wrapped = wipe = firstMod % 128;
                int firstModParity = firstMod % 2;
                int next = wrapped + 119;
                BioFingerprintAuthService = next % 128;
                int nextParity = next % 2;
                // values(int) allocates getAuthMode for data.length ints plus 129 spare bytes; it
                // runs before the write because the write targets the field it fills.
                values(data.length);
                NativeBuffer getAuthMode = this.getAuthMode;
                // getUUID() returns 98, the offset values(int) uses for the pointer into this
                // buffer.
                long offset = getUUID();
                int length = data.length;
                try {
                    Object[] args = new Object[4];
                    args[3] = length;
                    args[2] = start;
                    args[1] = data;
                    args[0] = offset;
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    // The name length is 5 plus the sign of TypedValue.complexToFraction(0, 0, 0),
                    // which is 0 for zero data, giving 5.
                    String methodName = AuthInput("",
                            (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 5).intern();
                    Class[] types = {long.class, arrayType, int.class, int.class};
                    NativeBuffer.class.getMethod(methodName, types).invoke(getAuthMode, args);
                    return;
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            int second = firstMod + 103;
            wipe = second % 128;
            int secondParity = second % 2;
            int third = firstMod + 3;
            wipe = third % 128;
            int thirdParity = third % 2;
            values(data.length);
            NativeBuffer getAuthMode = this.getAuthMode;
            // Two identities land on 98: 0 - ~-(-98) is 0 - ~98 = 99, and ~99 + (99 << 1) is -100
            // + 198 = 98.
            int base = 0 - ~-(-getUUID());
            long offset = ~base + (base << 1);
            int length = data.length;
            int step = wipe + 23;
            BioFingerprintAuthService = step % 128;
            int stepParity = step % 2;
            try {
                Object[] args = new Object[4];
                args[3] = length;
                args[2] = start;
                args[1] = data;
                args[0] = offset;
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                String methodName = AuthInput("",
                        5 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)).intern();
                Class[] types = {long.class, arrayType, int.class, int.class};
                NativeBuffer.class.getMethod(methodName, types).invoke(getAuthMode, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int last = BioFingerprintAuthService + 7;
            wipe = last % 128;
            if (last % 2 == 0) {
                int remainder = 3 % 3;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Passes the prepared buffers to the native bridge and returns the int it writes back.
     */
    public int AuthResultDomain() throws IOException {
        try {
            int zero = 2 % 2;
            int first = SecureSession.wipe + 1;
            BioFingerprintAuthService = first % 128;
            int firstParity = first % 2;
            String className = AuthInput("",
                    19 - View.resolveSizeAndState(0, 0, 0)).intern();
            int getActivatedModes = SecureSession.getActivatedModes;
            int masked = getActivatedModes & 0x15;
            int merged = -(-(getActivatedModes | 0x15));
            int sum = ((masked | merged) << 1) - (merged ^ masked);
            int state = sum % 128;
            IdpAuthException = state;
            missing: {
                ready: {
                    // Leaving the block labelled ready continues to the buffer checks below, while
                    // leaving the block labelled missing skips straight to the IOException at the
                    // end.
                    if (sum % 2 == 0) {
                        int wipe = SecureSession.wipe;
                        int step = wipe + 63;
                        BioFingerprintAuthService = step % 128;
                        if (step % 2 == 0) {
                            NativeBuffer values = this.values;
                            int fault = 42 / 0;
                            if (values != null) {
                                wipe += 81;
                                BioFingerprintAuthService = wipe % 128;
                                int wipeParity = wipe % 2;
                                break ready;
                            }
                            break missing;
                        }
                    }
                    // With no address buffer from AuthInput(int) or values(Pointer), an even step
                    // leaves for the IOException at the bottom.
                    if (this.values == null) {
                        int step = SecureSession.wipe + 71;
                        BioFingerprintAuthService = step % 128;
                        if (step % 2 == 0) {
                            break missing;
                        }
                    }
                }
                // The bridge call needs AuthResultDomain from AuthMode(int) and
                // isMultiAuthModeEnabled from values(int); if either is null, control falls
                // through to the IOException.
                if (AuthResultDomain != null) {
                    int step = BioFingerprintAuthService + 7;
                    int stepMod = step % 128;
                    SecureSession.wipe = stepMod;
                    int stepParity = step % 2;
                    int mixed = ((state | 0x23) << 1) - (state ^ 0x23);
                    SecureSession.getActivatedModes = mixed % 128;
                    int mixedParity = mixed % 2;
                    if (isMultiAuthModeEnabled != null) {
                        int bumped = state + 13;
                        SecureSession.getActivatedModes = bumped % 128;
                        if (bumped % 2 != 0) {
                            stepMod += 5;
                            BioFingerprintAuthService = stepMod % 128;
                            int stepModParity = stepMod % 2;
                        }
                        int low = state & 5;
                        int flipped = ~low & (state | 5);
                        int carry = -(-(low << 1));
                        int result = ((flipped | carry) << 1) - (carry ^ flipped);
                        SecureSession.getActivatedModes = result % 128;
                        int resultParity = result % 2;
                        // A result buffer left by an earlier call is disposed and nulled before a
                        // new one is allocated.
                        NativeBuffer activateAuthMode = this.activateAuthMode;
                        if (activateAuthMode != null) {
                            int lowBits = state & 0x71;
                            int highBits = state | 0x71;
                            int bitSum = (lowBits ^ highBits) + ((highBits & lowBits) << 1);
                            SecureSession.getActivatedModes = bitSum % 128;
                            int bitParity = bitSum % 2;
                            disposed: {
                                try {
                                    if (bitParity == 0) {
                                        activateAuthMode.dispose();
                                        break disposed;
                                    }
                                    activateAuthMode.dispose();
                                } finally {
                                    this.activateAuthMode = null;
                                }
                                throw null;
                            }
                        }
                        // ~-~r simplifies to -r - 2, so the size is the native int size plus r,
                        // where r is 1 or 123 from IdpAuthException(); for 123 and 4-byte ints it
                        // is 127 bytes, which holds the int read at offset 104.
                        this.activateAuthMode = new NativeBuffer(Native.getNativeSize(int.class) - ~-~IdpAuthException() - 2);
                        // The old pointer buffer into the previous result buffer is disposed
                        // before being replaced.
                        NativeBuffer getUUID = this.getUUID;
                        if (getUUID != null) {
                            int next = SecureSession.wipe + 57;
                            BioFingerprintAuthService = next % 128;
                            int nextParity = next % 2;
                            int modes = SecureSession.getActivatedModes;
                            int modesSum = ((modes | 9) << 1) - (modes ^ 9);
                            IdpAuthException = modesSum % 128;
                            int modesParity = modesSum % 2;
                            try {
                                getUUID.dispose();
                            } finally {
                                this.getUUID = null;
                            }
                            int after = SecureSession.wipe + 35;
                            BioFingerprintAuthService = after % 128;
                            if (after % 2 != 0) {
                                int current = IdpAuthException;
                                int inverted = current ^ 0xffffffd5;
                                int folded = (current | 0x2a) % 1;
                                int quotient = (inverted ^ folded) % ((folded | inverted) >> 1);
                                SecureSession.getActivatedModes = quotient % 16798;
                                int quarter = quotient / 4;
                            } else {
                                int current = IdpAuthException;
                                int currentMasked = current & 0x61;
                                int currentFlipped = (current | 0x61) & ~currentMasked;
                                int currentCarry = currentMasked << 1;
                                int currentSum = (currentFlipped ^ currentCarry) + ((currentFlipped & currentCarry) << 1);
                                SecureSession.getActivatedModes = currentSum % 128;
                                int currentParity = currentSum % 2;
                            }
                        }
                        // New pointer-sized buffer for the chain into the result buffer, assigned
                        // to getUUID and kept in a local for the write below.
                        NativeBuffer pointerBuffer = this.getUUID = new NativeBuffer(Native.getNativeSize(long.class));
                        NativeBuffer countBuffer = this.activateAuthMode;
                        int next = BioFingerprintAuthService + 45;
                        SecureSession.wipe = next % 128;
                        int nextParity = next % 2;
                        long address;
                        try {
                            // Reads the native address of the freshly allocated result buffer, the
                            // base the pointer offset is added to.
                            Object[] args = {countBuffer};
                            address = (Long) Class.forName(className)
                                    .getMethod(valueOf(new int[]{}, false,
                                    "").intern(),
                                    Class.forName(className)).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // AuthenticationModule() returns 104, so the pointer aims at the same slot
                        // that is read after the bridge call.
                        long offsetAddress = address + AuthenticationModule();
                        Object pointer;
                        try {
                            Object[] args = {offsetAddress};
                            // Wraps the offset address in an instance of the decoded class so it
                            // can be passed to the pointer buffer.
                            pointer = Class.forName(className).getDeclaredConstructor(long.class).newInstance(args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int after = BioFingerprintAuthService + 97;
                        SecureSession.wipe = after % 128;
                        int afterParity = after % 2;
                        try {
                            Object[] args = new Object[2];
                            args[1] = pointer;
                            args[0] = 0L;
                            String methodName = valueOf(new int[]{}, true,
                                    "").intern();
                            Class[] types = {long.class, Class.forName(className)};
                            NativeBuffer.class.getMethod(methodName, types).invoke(pointerBuffer, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // An earlier scrambled-address buffer is disposed before
                        // AuthResultCode(long) builds the new one.
                        NativeBuffer deactivateAuthMode = this.deactivateAuthMode;
                        if (deactivateAuthMode != null) {
                            int bumpedState = IdpAuthException + 7;
                            SecureSession.getActivatedModes = bumpedState % 128;
                            int bumpedParity = bumpedState % 2;
                            try {
                                deactivateAuthMode.dispose();
                            } finally {
                                this.deactivateAuthMode = null;
                            }
                            int current = IdpAuthException;
                            int currentMasked = current & 0x39;
                            int currentSum = currentMasked - ~-(-(current ^ 0x39 | currentMasked)) - 1;
                            SecureSession.getActivatedModes = currentSum % 128;
                            int currentParity = currentSum % 2;
                        }
                        NativeBuffer pointerHolder = this.getUUID;
                        long pointerAddress;
                        try {
                            Object[] args = {pointerHolder};
                            pointerAddress = (Long) Class.forName(className)
                                    .getMethod(valueOf(new int[]{}, false,
                                    "").intern(),
                                    Class.forName(className)).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // The scrambled address of the pointer buffer becomes the first bridge
                        // argument.
                        this.deactivateAuthMode = AuthResultCode(pointerAddress);
                        // The four arguments are the scrambled-address buffers of the result
                        // group, the group from AuthInput(int), the byte group and the int group,
                        // in that order.
                        NativeBridge.AuthInput._485a2wdgkUNB5912LEdAfj(this.deactivateAuthMode, this.values, AuthResultDomain,
                                isMultiAuthModeEnabled);
                        // A one-element array receives the int copied out of the result slot.
                        int[] output = new int[1];
                        NativeBuffer countHolder = this.activateAuthMode;
                        // Offset trace: base is 104, doubled is 208 and negated is -104, and (208
                        // ^ -104) + ((-104 & 208) << 1) is 208 + (-104) = 104.
                        int base = -(-AuthenticationModule());
                        int doubled = base << 1;
                        int negated = -base;
                        long offset = (doubled ^ negated) + ((negated & doubled) << 1);
                        try {
                            Object[] args = new Object[4];
                            args[3] = 1;
                            args[2] = 0;
                            args[1] = output;
                            args[0] = offset;
                            String methodName = valueOf(new int[]{}, true, "").intern();
                            Class[] types = {long.class, int[].class, int.class, int.class};
                            // Reads one int at offset 104 of the result buffer into output through
                            // a method taking (long, int[], int, int), with start 0 and count 1.
                            NativeBuffer.class.getMethod(methodName, types).invoke(countHolder, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int value = output[0];
                        int last = IdpAuthException;
                        int lastFlipped = last ^ 0x51;
                        int lastSum = ((last & 0x51 | lastFlipped) << 1) - lastFlipped;
                        SecureSession.getActivatedModes = lastSum % 128;
                        int lastParity = lastSum % 2;
                        return value;
                    }
                }
            }
            // Reached when a buffer the bridge call needs is absent; the message comes from the
            // table decoder.
            throw new IOException(valueOf(new int[]{}, true,
                    "")
                    .intern());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Offset of the result slot inside activateAuthMode, used both for the pointer into that
     * buffer and for the read after the bridge call in AuthResultDomain(). Its only return value
     * is 104; the counter updates before it never change that value.
     */
    private int AuthenticationModule() {
        int zero = 2 % 2;
        int first = wipe + 49;
        int firstMod = BioFingerprintAuthService = first % 128;
        int firstParity = first % 2;
        int second = firstMod + 13;
        int secondMod = second % 128;
        wipe = secondMod;
        int secondParity = second % 2;
        int state = IdpAuthException;
        int sum = (state & 0x1f) + (state | 0x1f);
        int sumMod = sum % 128;
        getActivatedModes = sumMod;
        if (sum % 2 == 0) {
            secondMod += 71;
            BioFingerprintAuthService = secondMod % 128;
            int secondModParity = secondMod % 2;
        }
        sumMod += 37;
        IdpAuthException = sumMod % 128;
        if (sumMod % 2 == 0) {
            ((SecureSession) null).superHashCode();
            throw null;
        }
        return 104;
    }

    /**
     * Spare bytes added to the byte data buffer in AuthMode(int); its only return value is 113,
     * which leaves room for the data that starts at offset 84.
     */
    private int activateAuthMode() {
        int zero = 2 % 2;
        int first = BioFingerprintAuthService + 49;
        int firstMod = first % 128;
        wipe = firstMod;
        int firstParity = first % 2;
        int state = IdpAuthException;
        int stateStep = state + 59;
        getActivatedModes = stateStep % 128;
        int stateStepParity = stateStep % 2;
        int second = firstMod + 93;
        BioFingerprintAuthService = second % 128;
        int outcome;
        if (second % 2 != 0) {
            int shifted = (state ^ 0x58) >>> -1;
            getActivatedModes = shifted >> 10966;
            if (shifted + 4 == 0) {
                firstMod += 105;
                BioFingerprintAuthService = firstMod % 128;
                outcome = (firstMod % 2 != 0 ? 0 : 1) ^ 1;
            } else {
                outcome = 1;
            }
        } else {
            int masked = state & 0x25;
            int sum = masked - ~-(-(state ^ 0x25 | masked)) - 1;
            getActivatedModes = sum % 128;
            if (sum % 2 == 0) {
                firstMod += 105;
                BioFingerprintAuthService = firstMod % 128;
                outcome = (firstMod % 2 != 0 ? 0 : 1) ^ 1;
            } else {
                outcome = 1;
            }
        }
        if (outcome == 1) {
            throw null;
        }
        return 113;
    }

    /**
     * Offset of the byte data inside AuthService, shared by AuthMode(int), AuthInput(byte[]) and
     * valueOf(); its only return value is 84.
     */
    private int deactivateAuthMode() {
        int zero = 2 % 2;
        int first = BioFingerprintAuthService + 23;
        int firstMod = wipe = first % 128;
        int firstParity = first % 2;
        int getActivatedModes = SecureSession.getActivatedModes;
        int doubled = (getActivatedModes | 0x73) << 1;
        int negated = -(getActivatedModes & ~0x73 | ~getActivatedModes & 0x73);
        int sum = (doubled & negated) + (doubled | negated);
        IdpAuthException = sum % 128;
        int sumParity = sum % 2;
        int second = firstMod + 27;
        BioFingerprintAuthService = second % 128;
        int secondParity = second % 2;
        int mixed = (getActivatedModes ^ 0x19) - ~((getActivatedModes & 0x19) << 1) - 1;
        IdpAuthException = mixed % 128;
        if (mixed % 2 == 0) {
            int fault = 63 / 0;
        }
        return 84;
    }

    /**
     * Offset of the int data inside getAuthMode, shared by values(int), AuthMode(int[]) and
     * values(); its only return value is 98.
     */
    private int getUUID() {
        int zero = 2 % 2;
        int service = BioFingerprintAuthService;
        int first = service + 25;
        wipe = first % 128;
        int firstParity = first % 2;
        int getActivatedModes = SecureSession.getActivatedModes;
        int flag = 1;
        int doubled = (getActivatedModes ^ 0x13 | getActivatedModes & 0x13) << 1;
        int negated = -(~getActivatedModes & 0x13 | getActivatedModes & ~0x13);
        int sum = (doubled & negated) + (negated | doubled);
        int sumMod = sum % 128;
        IdpAuthException = sumMod;
        int sumParity = sum % 2;
        int second = service + 123;
        int secondMod = second % 128;
        wipe = secondMod;
        int secondParity = second % 2;
        int masked = sumMod & 0x55;
        int result = masked + (sumMod ^ 0x55 | masked);
        SecureSession.getActivatedModes = result % 128;
        if (result % 2 != 0) {
            secondMod += 103;
            BioFingerprintAuthService = secondMod % 128;
            if ((secondMod % 2 != 0 ? 24 : 69) != 24) {
                flag = 0;
            }
        }
        if (flag == 0) {
            ((SecureSession) null).superHashCode();
            throw null;
        }
        int last = BioFingerprintAuthService + 31;
        wipe = last % 128;
        int lastParity = last % 2;
        return 98;
    }

    /**
     * Extra bytes for the result buffer in AuthResultDomain(): 1 when getActivatedModes + 0x13 is
     * even and 123 when it is odd. For a getActivatedModes of 0 the sum is 19, odd, so it yields
     * 123.
     */
    private int IdpAuthException() {
        int zero = 2 % 2;
        int first = wipe + 29;
        int firstMod = first % 128;
        BioFingerprintAuthService = firstMod;
        int firstParity = first % 2;
        int getActivatedModes = SecureSession.getActivatedModes;
        int sum = (getActivatedModes & 0x13) + (getActivatedModes | 0x13);
        IdpAuthException = sum % 128;
        int result = sum % 2 == 0 ? 1 : 123;
        firstMod += 3;
        wipe = firstMod % 128;
        if (firstMod % 2 == 0) {
            ((SecureSession) null).superHashCode();
            throw null;
        }
        return result;
    }

    /**
     * Spare bytes added to the data buffer created by AuthInput(int); it returns 133 on every
     * call, which covers the offset 78 the group's pointer uses.
     */
    private int isSupported() {
        int zero = 2 % 2;
        int wipe = SecureSession.wipe;
        int first = wipe + 29;
        BioFingerprintAuthService = first % 128;
        int firstParity = first % 2;
        int second = wipe + 81;
        int secondMod = second % 128;
        BioFingerprintAuthService = secondMod;
        if (second % 2 != 0) {
            int state = IdpAuthException;
            getActivatedModes = (state & 9) / (state | 9) % 14182;
        } else {
            int state = IdpAuthException;
            int mixed = ((state | 0x69) << 1) - (state ^ 0x69);
            getActivatedModes = mixed % 128;
            int mixedParity = mixed % 2;
        }
        secondMod += 59;
        SecureSession.wipe = secondMod % 128;
        int secondModParity = secondMod % 2;
        int state = IdpAuthException;
        int lowBit = state & 1;
        int incremented = ((state | 1) & ~lowBit) + (lowBit << 1);
        getActivatedModes = incremented % 128;
        int incrementedParity = incremented % 2;
        return 133;
    }

    /**
     * Offset into the data buffer of AuthInput(int) that its pointer buffer is aimed at; it
     * returns 78 on every call.
     */
    private int isMultiAuthModeEnabled() {
        int zero = 2 % 2;
        int first = BioFingerprintAuthService + 65;
        int firstMod = first % 128;
        wipe = firstMod;
        int firstParity = first % 2;
        int getActivatedModes = SecureSession.getActivatedModes;
        int mixed = ((getActivatedModes | 0x5f) << 1) - (getActivatedModes & ~0x5f | ~getActivatedModes & 0x5f);
        IdpAuthException = mixed % 128;
        if (mixed % 2 == 0) {
            firstMod += 47;
            BioFingerprintAuthService = firstMod % 128;
            int firstModParity = firstMod % 2;
        }
        int second = BioFingerprintAuthService + 23;
        int secondMod = second % 128;
        wipe = secondMod;
        int secondParity = second % 2;
        int third = secondMod + 53;
        BioFingerprintAuthService = third % 128;
        int thirdParity = third % 2;
        int mixedAgain = (getActivatedModes & 4) + (getActivatedModes | 4) - 1;
        IdpAuthException = mixedAgain % 128;
        if (mixedAgain % 2 == 0) {
            secondMod += 109;
            BioFingerprintAuthService = secondMod % 128;
            int secondModParity = secondMod % 2;
        }
        return 78;
    }

    /**
     * Spare bytes added to the int data buffer in values(int); its only return value is 129, which
     * covers int data starting at offset 98, since 98 + 4n stays below 4n + 129.
     */
    private int Authenticatable() {
        int zero = 2 % 2;
        int first = wipe + 121;
        int firstMod = first % 128;
        BioFingerprintAuthService = firstMod;
        if (first % 2 != 0) {
            int merged = SecureSession.getActivatedModes | 0x10;
            int lower = merged - 1;
            IdpAuthException = ((merged ^ lower) >> (merged & lower)) / 22525;
        } else {
            int getActivatedModes = SecureSession.getActivatedModes;
            int flipped = getActivatedModes ^ 0x69;
            int carry = (getActivatedModes & 0x69) << 1;
            int sum = (flipped & carry) + (carry | flipped);
            IdpAuthException = sum % 128;
            int sumParity = sum % 2;
        }
        firstMod += 109;
        int nextMod = firstMod % 128;
        wipe = nextMod;
        int nextParity = firstMod % 2;
        int modesStep = SecureSession.getActivatedModes + 120;
        int adjusted = ~modesStep + (modesStep << 1);
        IdpAuthException = adjusted % 128;
        if (adjusted % 2 != 0) {
            return 129;
        }
        nextMod += 43;
        BioFingerprintAuthService = nextMod % 128;
        int nextModParity = nextMod % 2;
        ((SecureSession) null).superHashCode();
        throw null;
    }

    /**
     * Works like valueOf(long) with another constant: a pointer-sized buffer receives the address
     * XOR 0x2a7e656f, so XORing again recovers it; for 0x1000 the value passed is 0x2a7e756f.
     * values(int) uses it for the int group's address buffer.
     */
    private NativeBuffer AuthInput(long address) {
        try {
            int zero = 2 % 2;
            int first = BioFingerprintAuthService + 17;
            wipe = first % 128;
            int firstParity = first % 2;
            // One 8-byte slot, sized by Native.getNativeSize(long.class).
            NativeBuffer buffer = new NativeBuffer(Native.getNativeSize(long.class));
            long masked = address ^ 0x2a7e656fL;
            int second = BioFingerprintAuthService + 43;
            wipe = second % 128;
            int secondParity = second % 2;
            try {
                Object[] args = new Object[2];
                args[1] = masked;
                args[0] = 0L;
                // The length is 7 minus the double-tap timeout shifted right 16, which stays 7 for
                // any timeout under 65536 ms.
                String methodName = AuthInput("",
                        7 - (ViewConfiguration.getDoubleTapTimeout() >> 16)).intern();
                Class[] types = {long.class, long.class};
                NativeBuffer.class.getMethod(methodName, types).invoke(buffer, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int bumped = -2 - ~(IdpAuthException + 88);
            getActivatedModes = bumped % 128;
            if (bumped % 2 != 0) {
                ((SecureSession) null).superHashCode();
                throw null;
            }
            int service = BioFingerprintAuthService;
            int third = service + 47;
            wipe = third % 128;
            int thirdParity = third % 2;
            int fourth = service + 101;
            wipe = fourth % 128;
            if (fourth % 2 == 0) {
                int fault = 30 / 0;
            }
            return buffer;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a pointer-sized buffer holding the given address scrambled byte by byte.
     */
    private NativeBuffer AuthResultCode(long address) {
        try {
            int zero = 2 % 2;
            int first = BioFingerprintAuthService + 17;
            SecureSession.wipe = first % 128;
            int firstParity = first % 2;
            NativeBuffer buffer = new NativeBuffer(Native.getNativeSize(long.class));
            // One byte slot per byte of a Java long, so 8 entries; the three loops below each walk
            // all of them.
            byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
            int getActivatedModes = SecureSession.getActivatedModes;
            int masked = getActivatedModes & 0x33;
            int flipped = (getActivatedModes | 0x33) & ~masked;
            int carry = -(-(masked << 1));
            int sum = (flipped ^ carry) + ((flipped & carry) << 1);
            IdpAuthException = sum % 128;
            if (sum % 2 == 0) {
                int remainder = 5 % 2;
            }
            int index = 0;
            // First loop splits the address into its bytes, one slot per pass.
            while (index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
                int modes = SecureSession.getActivatedModes;
                int modesSum = (modes ^ 0x6b) + ((modes & 0x6b) << 1);
                IdpAuthException = modesSum % 128;
                if (modesSum % 2 == 0) {
                    bytes[index] = (byte) (int) ((255L << (index >> 82) ^ address) << (index >>> 56));
                    int advanced = (index & 0x57) + (index | 0x57);
                    index = (advanced ^ 0xffffffd6) + ((advanced & ~0x29) << 1);
                    continue;
                }
                // The standard path extracts byte number index, least significant first: for index
                // 1 and address 0x1234 the mask is 0xff00, and 0x1200 >> 8 gives 0x12.
                int shift = index * 8;
                bytes[index] = (byte) (int) ((255L << shift & address) >> shift);
                int lowBit = index & 1;
                // Increments index: with lowBit = index & 1, 2(index | 1) - (index ^ 1) equals
                // index + 1; for 2 it computes 6 - 3 = 3.
                index = ((index ^ 1 | lowBit) << 1) - ((index | 1) & ~lowBit);
            }
            int second = BioFingerprintAuthService + 37;
            SecureSession.wipe = second % 128;
            if (second % 2 == 0) {
                SecureSession.getActivatedModes = IdpAuthException << -1 >> 25787;
            } else {
                int stateSum = IdpAuthException + 101;
                SecureSession.getActivatedModes = stateSum % 128;
                int stateParity = stateSum % 2;
            }
            // The rolling key starts from a fixed seed and is rewritten after every byte, so each
            // byte is XORed with a different key byte that depends on all earlier bytes.
            int key = 2071254833;
            int position = 0;
            while (position < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
                int modes = SecureSession.getActivatedModes;
                int modesMasked = modes & 0x4b;
                int modesSum = modesMasked + (modes ^ 0x4b | modesMasked);
                IdpAuthException = modesSum % 128;
                int modesParity = modesSum % 2;
                byte current = bytes[position];
                byte keyByte = (byte) (key & 0xff);
                // (c | k) & ~(c & k) is c ^ k, so the byte is XORed with the key's low byte; 0x12
                // with 0x34 gives 0x26.
                bytes[position] = (byte) ((current | keyByte) & ~(current & keyByte));
                int left = key << position % (Native.getNativeSize(int.class) * 8);
                int bits = Native.getNativeSize(int.class) * 8;
                // With a 32-bit int this evaluates ((~32 | 32) << 1) - ~32 = -2 + 33 = 31, so the
                // right shift below works out to 31 - position % 32.
                int bitsMinusOne = ((~bits | bits) << 1) - ~bits;
                int negShift = -(position % (Native.getNativeSize(int.class) * 8));
                int shiftCommon = bitsMinusOne & negShift;
                int shiftEither = negShift | bitsMinusOne;
                int right = key >>> (shiftCommon & shiftEither) + (shiftEither | shiftCommon);
                // (right & left) | (left ^ right) is left | right; the result is multiplied by
                // ~(current & 0xff), the complement of the byte as it was before the XOR.
                key = (right & left | left ^ right) * ~(current & 0xff);
                // ((p | 2) << 1) - (p ^ 2) - 1 equals p + 1; for 0 it is 4 - 2 - 1 = 1.
                position = ((position | 2) << 1) - (position ^ 2) - 1;
                int state = IdpAuthException;
                int stateFlipped = state & ~0x4b | ~state & 0x4b;
                int stateCarry = -(-((state & 0x4b) << 1));
                int stateSum = (stateFlipped & stateCarry) + (stateCarry | stateFlipped);
                SecureSession.getActivatedModes = stateSum % 128;
                if (stateSum % 2 != 0) {
                    int step = SecureSession.wipe + 15;
                    BioFingerprintAuthService = step % 128;
                    int stepParity = step % 2;
                }
            }
            int modes = SecureSession.getActivatedModes;
            int modesMasked = modes & 0x21;
            int modesSum = ((modes | 0x21) & ~modesMasked) + (modesMasked << 1);
            IdpAuthException = modesSum % 128;
            int modesParity = modesSum % 2;
            // The scrambled bytes are packed back into one long, least significant byte first,
            // before being stored.
            long packed = 0L;
            int offset = 0;
            while (true) {
                if (offset < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
                    int step = SecureSession.wipe + 13;
                    BioFingerprintAuthService = step % 128;
                    int stepParity = step % 2;
                } else {
                    int step = BioFingerprintAuthService + 67;
                    SecureSession.wipe = step % 128;
                    if (step % 2 != 0) {
                        try {
                            Object[] args = new Object[2];
                            // The packed long goes into the new buffer at offset 0 through a
                            // method taking (long, long).
                            args[1] = packed;
                            args[0] = 0L;
                            // The length is 7 plus the scroll bar size shifted right 8, which
                            // stays 7 for sizes under 256.
                            String methodName = AuthInput("",
                                    (ViewConfiguration.getScrollBarSize() >> 8) + 7).intern();
                            Class[] types = {long.class, long.class};
                            NativeBuffer.class.getMethod(methodName, types).invoke(buffer, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int modesNow = SecureSession.getActivatedModes;
                        int nowSum = (modesNow ^ 0x75) + ((modesNow & 0x75) << 1);
                        IdpAuthException = nowSum % 128;
                        if (nowSum % 2 == 0) {
                            int fault = 27 / 0;
                            return buffer;
                        }
                        int wipe = SecureSession.wipe;
                        int wipeStep = wipe + 77;
                        BioFingerprintAuthService = wipeStep % 128;
                        int wipeStepParity = wipeStep % 2;
                        int wipeNext = wipe + 33;
                        BioFingerprintAuthService = wipeNext % 128;
                        int wipeNextParity = wipeNext % 2;
                        return buffer;
                    }
                }
                int state = IdpAuthException;
                int stateMasked = state & 0x6f;
                int stateSum = ((state ^ 0x6f | stateMasked) << 1) - ((state | 0x6f) & ~stateMasked);
                SecureSession.getActivatedModes = stateSum % 128;
                if (stateSum % 2 != 0) {
                    int step = SecureSession.wipe + 47;
                    BioFingerprintAuthService = step % 128;
                    int stepParity = step % 2;
                    byte current = bytes[offset];
                    int overlap = current & 0x442e;
                    packed &= (long) ((current | 0x442e) & ~overlap | overlap) >> offset % 111;
                    offset = (offset << 1) - offset;
                    continue;
                }
                int step = SecureSession.wipe + 63;
                BioFingerprintAuthService = step % 128;
                int stepParity = step % 2;
                // Places byte number offset at bit 8 × offset; masking with 0xff keeps bytes above
                // 0x7f from sign-extending into the higher bits.
                packed |= (long) (bytes[offset] & 0xff) << offset * 8;
                // advanced is offset + 117 and the next steps subtract 116, so offset grows by 1:
                // for 0, advanced is 117, cleared is 4, and 4 - ~(-3) - 1 = 1.
                int advanced = (offset ^ 0x76) + ((offset & 0x76) << 1) - 1;
                int cleared = advanced & ~0x73;
                offset = cleared - ~(advanced ^ 0xffffff8c | cleared) - 1;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a pointer-sized buffer holding the given address scrambled byte by byte.
     */
    private NativeBuffer AuthMode(long address) {
        try {
            int zero = 2 % 2;
            // Same layout as AuthResultCode(long): eight byte slots split from the address, XORed
            // with a rolling key from a different seed, packed back and stored at offset 0.
            NativeBuffer buffer = new NativeBuffer(Native.getNativeSize(long.class));
            byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
            int getActivatedModes = SecureSession.getActivatedModes;
            int masked = getActivatedModes & 0x5f;
            int sum = ((getActivatedModes | 0x5f) & ~masked) + (masked << 1);
            IdpAuthException = sum % 128;
            int sumParity = sum % 2;
            int index = 0;
            // First loop splits the address into its bytes, one slot per pass.
            while (index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
                int step = SecureSession.wipe + 85;
                BioFingerprintAuthService = step % 128;
                int stepParity = step % 2;
                int state = IdpAuthException;
                int stateMasked = state & 0x1f;
                int stateMerged = ~stateMasked & (state | 0x1f);
                int carry = -(-(stateMasked << 1));
                int result = (stateMerged ^ carry) + ((carry & stateMerged) << 1);
                SecureSession.getActivatedModes = result % 128;
                if (result % 2 != 0) {
                    int low = index & 0x73;
                    int high = index | 0x73;
                    bytes[index] = (byte) (int) (address - (255L >> (low & high) + (low | high)) >> index % 81);
                    int advanced = (index & 0x20) + (index | 0x20);
                    index = (advanced & 0x31) + (advanced | 0x31);
                } else {
                    // The standard path takes byte number index of the address, least significant
                    // first, as in AuthResultCode(long).
                    int shift = index * 8;
                    bytes[index] = (byte) (int) ((255L << shift & address) >> shift);
                    // These steps add 1 to index: partial works out to index - 75 and adding 0x4c
                    // yields index + 1; for 0, partial is -75, doubled is -6, negated is 7, and
                    // the sum is 1.
                    int same = index & 0x4a | ~index & ~0x4a;
                    int differ = (index & ~0x4a) << 1;
                    int partial = (same & differ) + (differ | same);
                    int overlap = partial & 0x4c;
                    int doubled = (partial ^ 0x4c | overlap) << 1;
                    int negated = -(~overlap & (partial | 0x4c));
                    index = (doubled ^ negated) + ((doubled & negated) << 1);
                }
                state += 119;
                SecureSession.getActivatedModes = state % 128;
                int stateParity = state % 2;
            }
            int service = BioFingerprintAuthService;
            int next = service + 7;
            int nextMod = next % 128;
            SecureSession.wipe = nextMod;
            int nextParity = next % 2;
            int stateNow = IdpAuthException;
            int nowMasked = stateNow & 0x2b;
            int nowMerged = -(-(stateNow ^ 0x2b | nowMasked));
            int nowSum = (nowMasked ^ nowMerged) + ((nowMerged & nowMasked) << 1);
            SecureSession.getActivatedModes = nowSum % 128;
            if (nowSum % 2 != 0) {
                service += 45;
                SecureSession.wipe = service % 128;
                int serviceParity = service % 2;
                int remainder = 3 % 4;
            } else {
                nextMod += 5;
                BioFingerprintAuthService = nextMod % 128;
                int nextModParity = nextMod % 2;
            }
            int key = 60447450;
            int position = 0;
            while (position < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
                int step = SecureSession.wipe + 17;
                BioFingerprintAuthService = step % 128;
                int stepParity = step % 2;
                int state = IdpAuthException;
                int flipped = state ^ 0x33;
                int doubled = (state & 0x33 | flipped) << 1;
                int negated = -flipped;
                int result = ((doubled | negated) << 1) - (doubled ^ negated);
                SecureSession.getActivatedModes = result % 128;
                int resultParity = result % 2;
                byte current = bytes[position];
                byte keyByte = (byte) (key & 0xff);
                int common = current & keyByte;
                // With common = c & k, (c ^ k | common) & ~common is c ^ k, an XOR with the key's
                // low byte.
                bytes[position] = (byte) ((current ^ keyByte | common) & ~common);
                int left = key << position % (Native.getNativeSize(int.class) * 8);
                // The right shift is 31 - position % 32, written as the XOR plus doubled AND of 31
                // and the negated shift.
                int bitsMinusOne = Native.getNativeSize(int.class) * 8 - 1;
                int negShift = -(position % (Native.getNativeSize(int.class) * 8));
                int right = key >>> (bitsMinusOne ^ negShift) + ((bitsMinusOne & negShift) << 1);
                int both = left & right;
                int either = (right | left) & ~both;
                // either is left ^ right and both is left & right, so the combination is left |
                // right; it is then multiplied by the complement of the unscrambled byte.
                key = (either & both | either ^ both) * ~(current & 0xff);
                position++;
                int after = SecureSession.wipe + 47;
                BioFingerprintAuthService = after % 128;
                if (after % 2 != 0) {
                    int modes = SecureSession.getActivatedModes;
                    int shifted = (modes ^ 0x6c) << (modes & 0x6c) / 0;
                    IdpAuthException = shifted >>> 30479;
                    int half = shifted / 2;
                    continue;
                }
                int modes = SecureSession.getActivatedModes;
                int modesSum = (modes ^ 9) + ((modes & 9) << 1);
                IdpAuthException = modesSum % 128;
                int modesParity = modesSum % 2;
            }
            int stateAfter = IdpAuthException;
            int afterSum = (stateAfter ^ 0x67) + ((stateAfter & 0x67) << 1);
            SecureSession.getActivatedModes = afterSum % 128;
            int afterParity = afterSum % 2;
            long packed = 0L;
            int offset = 0;
            while (offset < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
                int modesStep = SecureSession.getActivatedModes + 43;
                int modesMod = modesStep % 128;
                IdpAuthException = modesMod;
                int modesParity = modesStep % 2;
                // Least significant byte first; the & 0xff blocks sign extension for bytes above
                // 0x7f.
                packed |= (long) (bytes[offset] & 0xff) << offset * 8;
                // 2(offset | 1) - (offset ^ 1) equals offset + 1; for 2 it gives 6 - 3 = 3.
                offset = ((offset | 1) << 1) - (offset ^ 1);
                int wipe = SecureSession.wipe;
                int wipeStep = wipe + 71;
                int wipeMod = wipeStep % 128;
                BioFingerprintAuthService = wipeMod;
                int wipeParity = wipeStep % 2;
                int low = modesMod & 0x53;
                int doubled = (modesMod ^ 0x53 | low) << 1;
                int negated = -((modesMod | 0x53) & ~low);
                int result = ((doubled | negated) << 1) - (negated ^ doubled);
                SecureSession.getActivatedModes = result % 128;
                if (result % 2 != 0) {
                    wipeMod += 83;
                    SecureSession.wipe = wipeMod % 128;
                    int wipeModParity = wipeMod % 2;
                    continue;
                }
                wipe += 91;
                BioFingerprintAuthService = wipe % 128;
                int wipeAgainParity = wipe % 2;
            }
            try {
                Object[] args = new Object[2];
                args[1] = packed;
                args[0] = 0L;
                // The length is 7 minus the scroll bar fade duration shifted right 16, which stays
                // 7 for durations under 65536 ms.
                String methodName = AuthInput("",
                        7 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern();
                Class[] types = {long.class, long.class};
                // Stores the packed long at offset 0 of the new buffer through the (long, long)
                // method.
                NativeBuffer.class.getMethod(methodName, types).invoke(buffer, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int last = IdpAuthException;
            int lastSum = (last ^ 0x7d) + ((last & 0x7d) << 1);
            SecureSession.getActivatedModes = lastSum % 128;
            if (lastSum % 2 != 0) {
                throw null;
            }
            return buffer;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Allocates the int group: getAuthMode sized for count ints plus 129 bytes, Authenticatable
     * given an address 98 bytes into it, and isMultiAuthModeEnabled built by AuthInput(long) from
     * Authenticatable's own address. AuthMode(int[]) calls this before writing, and values() reads
     * count ints back from offset 98.
     */
    public void values(int count) {
        try {
            int zero = 2 % 2;
            String className = AuthInput("",
                    19 - TextUtils.indexOf("", "")).intern();
            int first = BioFingerprintAuthService + 49;
            int firstMod = first % 128;
            wipe = firstMod;
            int firstParity = first % 2;
            int modesStep = SecureSession.getActivatedModes + 73;
            IdpAuthException = modesStep % 128;
            if (modesStep % 2 != 0) {
                firstMod += 77;
                BioFingerprintAuthService = firstMod % 128;
                if (firstMod % 2 == 0) {
                    // The count is recorded first, since values() sizes its result array from it.
                    this.isSupported = count;
                    NativeBuffer getAuthMode = this.getAuthMode;
                    // An earlier int buffer is disposed and nulled before reallocation.
                    if (getAuthMode != null) {
                        try {
                            getAuthMode.dispose();
                        } finally {
                            this.getAuthMode = null;
                        }
                        int getActivatedModes = SecureSession.getActivatedModes;
                        int mixed = ((getActivatedModes | 0xc) << 1) - (getActivatedModes ^ 0xc) - 1;
                        IdpAuthException = mixed % 128;
                        int mixedParity = mixed % 2;
                    }
                    int byteCount = Native.getNativeSize(int.class) * count;
                    int extra = -(-Authenticatable());
                    int flipped = byteCount ^ extra;
                    int doubled = (extra & byteCount | flipped) << 1;
                    int negated = -flipped;
                    // doubled is 2(a | b) and negated is -(a ^ b), so the size is a + b: count 4
                    // with 4-byte ints gives 16 + 129 = 145 bytes, with the ints at offsets 98 to
                    // 113.
                    this.getAuthMode = new NativeBuffer((doubled & negated) + (doubled | negated));
                    NativeBuffer buffer = Authenticatable;
                    // The old pointer buffer was given an address inside the block just freed, so
                    // it is disposed and nulled before its replacement.
                    if (buffer != null) {
                        int step = BioFingerprintAuthService + 65;
                        wipe = step % 128;
                        int stepParity = step % 2;
                        int state = IdpAuthException;
                        int masked = state & 0x63;
                        int doubledBits = (state ^ 0x63 | masked) << 1;
                        int negatedBits = -((state | 0x63) & ~masked);
                        int sum = ((doubledBits | negatedBits) << 1) - (negatedBits ^ doubledBits);
                        SecureSession.getActivatedModes = sum % 128;
                        int sumParity = sum % 2;
                        try {
                            buffer.dispose();
                        } finally {
                            Authenticatable = null;
                        }
                        int after = BioFingerprintAuthService + 117;
                        wipe = after % 128;
                        if (after % 2 == 0) {
                            int shifted = IdpAuthException >>> 27;
                            SecureSession.getActivatedModes = shifted * 22372;
                            if (shifted * 5 != 0) {
                                int remainder = 5 % 5;
                            }
                        } else {
                            int shifted = IdpAuthException + 49;
                            SecureSession.getActivatedModes = shifted % 128;
                            if (shifted % 2 != 0) {
                                int remainder = 5 % 5;
                            }
                        }
                    }
                    // New pointer-sized buffer, assigned to the field and kept in a local for the
                    // write below.
                    long size = Native.getNativeSize(long.class);
                    NativeBuffer pointerBuffer = Authenticatable = new NativeBuffer(size);
                    NativeBuffer dataBuffer = this.getAuthMode;
                    long address;
                    try {
                        Object[] args = {dataBuffer};
                        // Reads the new int buffer's native address through the decoded class's
                        // static method.
                        address = (Long) Class.forName(className)
                                .getMethod(valueOf(new int[]{}, false,
                                "").intern(),
                                Class.forName(className)).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // getUUID() returns 98, the offset AuthMode(int[]) writes to and values()
                    // reads from.
                    long offsetAddress = address + getUUID();
                    Object pointer;
                    try {
                        Object[] args = {offsetAddress};
                        pointer = Class.forName(className).getDeclaredConstructor(long.class).newInstance(args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    int step = wipe + 113;
                    BioFingerprintAuthService = step % 128;
                    int stepParity = step % 2;
                    try {
                        // Passes offset 0 and the pointer instance to the (long, decoded class)
                        // method on the pointer buffer, before that buffer's own address is read
                        // below.
                        Object[] args = new Object[2];
                        args[1] = pointer;
                        args[0] = 0L;
                        String methodName = valueOf(new int[]{}, true,
                                "").intern();
                        Class[] types = {long.class, Class.forName(className)};
                        NativeBuffer.class.getMethod(methodName, types).invoke(pointerBuffer, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    NativeBuffer isMultiAuthModeEnabled = this.isMultiAuthModeEnabled;
                    // An earlier address buffer is released before AuthInput(long) builds the new
                    // one.
                    if (isMultiAuthModeEnabled != null) {
                        int getActivatedModes = SecureSession.getActivatedModes;
                        int low = getActivatedModes & 7;
                        int merged = getActivatedModes ^ 7 | low;
                        int sum = (low & merged) + (merged | low);
                        IdpAuthException = sum % 128;
                        int sumParity = sum % 2;
                        try {
                            isMultiAuthModeEnabled.dispose();
                        } finally {
                            this.isMultiAuthModeEnabled = null;
                        }
                        int after = IdpAuthException + 95;
                        SecureSession.getActivatedModes = after % 128;
                        int afterParity = after % 2;
                    }
                    NativeBuffer pointerHolder = Authenticatable;
                    long pointerAddress;
                    try {
                        Object[] args = {pointerHolder};
                        pointerAddress = (Long) Class.forName(className)
                                .getMethod(valueOf(new int[]{}, false,
                                "").intern(),
                                Class.forName(className)).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The int group's bridge entry is built from the pointer buffer's address XOR
                    // 0x2a7e656f.
                    this.isMultiAuthModeEnabled = AuthInput(pointerAddress);
                    int state = IdpAuthException;
                    int masked = state & 0x3f;
                    int result = masked - ~-(-(state ^ 0x3f | masked)) - 1;
                    SecureSession.getActivatedModes = result % 128;
                    int resultParity = result % 2;
                    return;
                }
            }
            this.isSupported = count;
            ((SecureSession) null).superHashCode();
            throw null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Lets the garbage collector release the session's native buffers through getAuthMode() when
     * the session is finalized.
     */
    @Override
    protected void finalize() {
        int zero = 2 % 2;
        int wipe = SecureSession.wipe;
        int sum = wipe + 19;
        int sumMod = sum % 128;
        BioFingerprintAuthService = sumMod;
        int sumParity = sum % 2;
        int getActivatedModes = SecureSession.getActivatedModes;
        int flag = 1;
        int mixed = ((getActivatedModes | 0x44) << 1) - (getActivatedModes ^ 0x44) - 1;
        IdpAuthException = mixed % 128;
        int branch;
        if (mixed % 2 == 0) {
            sumMod += 27;
            SecureSession.wipe = sumMod % 128;
            branch = sumMod % 2 == 0 ? 20 : 46;
        } else {
            wipe += 19;
            BioFingerprintAuthService = wipe % 128;
            int wipeParity = wipe % 2;
            branch = 73;
        }
        // All four cleanup methods run here; each passes over fields already nulled, so an
        // explicit getAuthMode() call before collection leaves no buffer to dispose a second time.
        getAuthMode();
        if (branch == 46) {
            throw null;
        }
        int state = IdpAuthException;
        int doubled = (state ^ 0x5d | state & 0x5d) << 1;
        int negated = -(~state & 0x5d | state & ~0x5d);
        int result = ((doubled | negated) << 1) - (negated ^ doubled);
        SecureSession.getActivatedModes = result % 128;
        if (result % 2 == 0) {
            int next = SecureSession.wipe + 109;
            BioFingerprintAuthService = next % 128;
            if (next % 2 != 0) {
                flag = 0;
            }
        } else {
            flag = 0;
        }
        if (flag != 0) {
            return;
        }
        int fault = 5 / 0;
    }

    /**
     * Stores the given pointer in a newly allocated pointer-sized buffer.
     */
    public void values(Pointer pointerToDataBuffer) {
        try {
            int zero = 2 % 2;
            int step = wipe + 23;
            BioFingerprintAuthService = step % 128;
            int stepParity = step % 2;
            int state = IdpAuthException;
            int masked = state & 0x6b;
            int merged = -(-(state ^ 0x6b | masked));
            int sum = ((masked | merged) << 1) - (merged ^ masked);
            getActivatedModes = sum % 128;
            int sumParity = sum % 2;
            // AuthInput(int) rebuilds the first group with a data buffer of Native.POINTER_SIZE +
            // 133 bytes and a fresh pointer buffer in valueOf, replacing that group's earlier data
            // and pointer buffers.
            AuthInput(Native.POINTER_SIZE);
            NativeBuffer valueOf = this.valueOf;
            // The write is applied to the valueOf buffer just built, the one whose scrambled
            // address AuthInput(int) placed in values for the bridge call.
            try {
                Object[] args = new Object[2];
                args[1] = pointerToDataBuffer;
                args[0] = 0L;
                String methodName = valueOf(new int[]{}, true, "")
                        .intern();
                // The parameter type name has length 19 minus the touch slop shifted right 8,
                // which stays 19 for any slop under 256 pixels.
                Class[] types = {long.class,
                        Class.forName(AuthInput("",
                        19 - (ViewConfiguration.getTouchSlop() >> 8)).intern())};
                NativeBuffer.class.getMethod(methodName, types).invoke(valueOf, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int next = wipe + 59;
            int nextMod = next % 128;
            BioFingerprintAuthService = nextMod;
            int nextParity = next % 2;
            int stateAfter = IdpAuthException;
            int mixed = ((stateAfter | 0x52) << 1) - (stateAfter ^ 0x52) - 1;
            getActivatedModes = mixed % 128;
            if (mixed % 2 != 0) {
                nextMod += 43;
                wipe = nextMod % 128;
                int nextModParity = nextMod % 2;
            }
            int last = wipe + 9;
            BioFingerprintAuthService = last % 128;
            int lastParity = last % 2;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Assigns the four key chars read by AuthInput(String, int) and the table read by
     * valueOf(int[], boolean, String); the static initializer calls it before any decoding can
     * happen.
     */
    static void isConfigured() {
        isAuthModeActive = '\u8312';
        BioFingerprintAuthInput = '\ubcbc';
        AuthenticationModule = '\u6dba';
        create = '\udc0b';
        Wipeable = new char[]{};
    }

    /**
     * Releases all native buffers.
     */
    public void getAuthMode() {
        int zero = 2 % 2;
        int first = SecureSession.wipe + 13;
        BioFingerprintAuthService = first % 128;
        int firstParity = first % 2;
        int modesStep = SecureSession.getActivatedModes + 59;
        IdpAuthException = modesStep % 128;
        int modesParity = modesStep % 2;
        // Runs the cleanup for the group of AuthInput(int), then the byte group, the int group and
        // the result group; each method handles null fields, so this works on a session where only
        // some groups were ever allocated.
        this.AuthResultCode();
        this.AuthInput();
        this.AuthMode();
        this.AuthService();
        int getActivatedModes = SecureSession.getActivatedModes;
        int sum = (getActivatedModes ^ 0x5b) + ((getActivatedModes & 0x5b) << 1);
        IdpAuthException = sum % 128;
        int sumParity = sum % 2;
        int wipe = SecureSession.wipe;
        if (sumParity == 0) {
            wipe += 61;
            BioFingerprintAuthService = wipe % 128;
            int wipeParity = wipe % 2;
            throw null;
        }
        wipe += 37;
        BioFingerprintAuthService = wipe % 128;
        int wipeParity = wipe % 2;
    }

    /**
     * Copies AuthMode bytes out of AuthService from offset 84, the slot AuthInput(byte[]) writes,
     * into a new array; throws IOException when no byte group exists.
     */
    public byte[] valueOf() throws IOException {
        try {
            int zero = 2 % 2;
            int step = SecureSession.wipe + 59;
            BioFingerprintAuthService = step % 128;
            int stepParity = step % 2;
            int state = IdpAuthException;
            int masked = state & 0x1b;
            int sum = ((state | 0x1b) & ~masked) + (masked << 1);
            getActivatedModes = sum % 128;
            if (sum % 2 != 0) {
                ((SecureSession) null).superHashCode();
                throw null;
            }
            NativeBuffer buffer = AuthService;
            // Reading needs the buffer from AuthMode(int) or AuthInput(byte[]); without it the
            // call fails with an IOException.
            if (buffer == null) {
                throw new IOException(valueOf(new int[]{}, true,
                        "")
                        .intern());
            }
            // The length is the one last passed to AuthMode(int), so the copy covers the data slot
            // that call made room for.
            byte[] bytes = new byte[AuthMode];
            int base = -(-deactivateAuthMode());
            int doubled = base << 1;
            int negated = -base;
            // base is 84; (168 ^ -84) + ((-84 & 168) << 1) adds 168 and -84, giving offset 84.
            long offset = (doubled ^ negated) + ((negated & doubled) << 1);
            int length = AuthMode;
            int next = SecureSession.wipe + 119;
            BioFingerprintAuthService = next % 128;
            int nextParity = next % 2;
            try {
                Object[] args = new Object[4];
                args[3] = length;
                args[2] = 0;
                args[1] = bytes;
                args[0] = offset;
                String methodName = valueOf(new int[]{}, true, "").intern();
                // Reads through a method taking (long, byte[], int, int) with offset 84, the new
                // array, start 0 and the full length.
                Class[] types = {long.class, byte[].class, int.class, int.class};
                NativeBuffer.class.getMethod(methodName, types).invoke(buffer, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int wipe = SecureSession.wipe;
            int after = wipe + 103;
            BioFingerprintAuthService = after % 128;
            if (after % 2 != 0) {
                int stateNow = IdpAuthException;
                int mixed = stateNow ^ 0x7a | stateNow & 0x7a & (~stateNow ^ 0x7a);
                int ratio = mixed / (mixed << 1);
                getActivatedModes = ratio << 32283;
                if (ratio >>> 3 == 0) {
                    return bytes;
                }
            } else {
                int stateNow = IdpAuthException;
                int flipped = stateNow & ~0x49 | ~stateNow & 0x49;
                int carry = (stateNow & 0x49) << 1;
                int result = (flipped ^ carry) + ((carry & flipped) << 1);
                getActivatedModes = result % 128;
                if (result % 2 == 0) {
                    return bytes;
                }
            }
            wipe += 99;
            BioFingerprintAuthService = wipe % 128;
            int wipeParity = wipe % 2;
            return bytes;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Allocates the byte group through AuthMode(data.length) and copies all of data into
     * AuthService at offset 84. Both paths use the same offset and decode the method name with the
     * same arguments, differing only in counter updates; a null array throws NullPointerException
     * at data.length.
     */
    public void AuthInput(byte[] data) throws IOException {
        try {
            int zero = 2 % 2;
            int wipe = SecureSession.wipe;
            int first = wipe + 51;
            BioFingerprintAuthService = first % 128;
            int firstParity = first % 2;
            int second = wipe + 21;
            BioFingerprintAuthService = second % 128;
            int secondParity = second % 2;
            int third = wipe + 97;
            int thirdMod = third % 128;
            BioFingerprintAuthService = thirdMod;
            int thirdParity = third % 2;
            Class arrayType = byte[].class;
            Integer start = 0;
            written: {
                fallback: {
                    if (thirdParity != 0) {
                        int getActivatedModes = SecureSession.getActivatedModes;
                        int mixed = (getActivatedModes ^ 0x2c) + (getActivatedModes | 0x2c);
                        IdpAuthException = mixed % 4516;
                        if (mixed + 4 != 0) {
                            break fallback;
                        }
                    } else {
                        int getActivatedModes = SecureSession.getActivatedModes;
                        int mixed = (getActivatedModes ^ 0x4f) + ((getActivatedModes & 0x4f) << 1);
                        IdpAuthException = mixed % 128;
                        if (mixed % 2 != 0) {
                            break fallback;
                        }
                    }
                    int step = wipe + 31;
                    BioFingerprintAuthService = step % 128;
                    int stepParity = step % 2;
                    wipe += 33;
                    BioFingerprintAuthService = wipe % 128;
                    int wipeParity = wipe % 2;
                    // AuthMode(int) has to run first, because the write targets the AuthService
                    // buffer it allocates.
                    AuthMode(data.length);
                    NativeBuffer buffer = AuthService;
                    long offset = deactivateAuthMode();
                    int length = data.length;
                    try {
                        Object[] args = new Object[4];
                        args[3] = length;
                        args[2] = start;
                        args[1] = data;
                        args[0] = offset;
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        // ExpandableListView.getPackedPositionForGroup(0) packs group 0 as 0, so
                        // the name length is 5.
                        String methodName = AuthInput("",
                                (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 5).intern();
                        Class[] types = {long.class, arrayType, int.class, int.class};
                        NativeBuffer.class.getMethod(methodName, types).invoke(buffer, args);
                        break written;
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                thirdMod += 57;
                SecureSession.wipe = thirdMod % 128;
                int thirdModParity = thirdMod % 2;
                AuthMode(data.length);
                NativeBuffer buffer = AuthService;
                int deactivateAuthMode = deactivateAuthMode();
                // (84 << 1) - 84 is 84, the same offset as on the other path.
                long offset = (deactivateAuthMode << 1) - deactivateAuthMode;
                int length = data.length;
                try {
                    Object[] args = new Object[4];
                    args[3] = length;
                    args[2] = start;
                    args[1] = data;
                    args[0] = offset;
                    // MeasureSpec.getMode(0) is UNSPECIFIED, which is 0, so the length is 5 as on
                    // the other path.
                    String methodName = AuthInput("", 5 - View.MeasureSpec.getMode(0))
                            .intern();
                    Class[] types = {long.class, arrayType, int.class, int.class};
                    NativeBuffer.class.getMethod(methodName, types).invoke(buffer, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int after = BioFingerprintAuthService + 45;
                SecureSession.wipe = after % 128;
                if (after % 2 == 0) {
                    int quotient = 5 / 4;
                }
            }
            int getActivatedModes = SecureSession.getActivatedModes;
            int masked = getActivatedModes & 0x61;
            int merged = -(-(getActivatedModes ^ 0x61 | masked));
            int result = (masked ^ merged) + ((merged & masked) << 1);
            IdpAuthException = result % 128;
            int resultParity = result % 2;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Decodes an encrypted string constant with a 16-round TEA-style cipher on char pairs.
     */
    private static String AuthInput(String encoded, int length) {
        // A null argument leaves chars null, so chars.length below throws NullPointerException.
        char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        String decoded;
        // LockState.position is static and shared, so holding the lock stops two decoder calls
        // from advancing the same index at once.
        synchronized (LockState.lock) {
            char[] output = new char[chars.length];
            LockState.position = 0;
            char[] pair = new char[2];
            // Works on two chars at a time and reads position + 1, so an input of odd length
            // throws ArrayIndexOutOfBoundsException on its last char.
            while (LockState.position < chars.length) {
                pair[0] = chars[LockState.position];
                pair[1] = chars[LockState.position + 1];
                // 16 × 40503 is 58224 plus a multiple of 65536, so the sixteen subtractions bring
                // sum back to a multiple of 65536, which is 0 in the 16-bit char arithmetic.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    char high = pair[1];
                    char low = pair[0];
                    // Each round subtracts from the second char a mix of the first char, sum and
                    // two key chars, then subtracts from the first char a mix of the new second
                    // char, sum and the other two key chars; the char casts wrap both results to
                    // 16 bits.
                    char decodedHigh = (char) (high
                            - (low + sum ^ (low << 4) + isAuthModeActive ^ (low >>> 5) + BioFingerprintAuthInput));
                    pair[1] = decodedHigh;
                    int mix = decodedHigh + sum ^ (decodedHigh << 4) + create;
                    pair[0] = (char) (low - ((decodedHigh >>> 5) + AuthenticationModule ^ mix));
                    sum -= 40503;
                }
                output[LockState.position] = pair[0];
                output[LockState.position + 1] = pair[1];
                LockState.position += 2;
            }
            // Only the first length chars become the result, so chars beyond that are dropped; a
            // length above the input size throws StringIndexOutOfBoundsException.
            decoded = new String(output, 0, length);
        }
        return decoded;
    }

    /**
     * Decodes a string from a slice of the shared table, optionally unpacked, rotated, reversed and shifted.
     */
    private static String valueOf(int[] spec, boolean reverse, String mask) {
        try {
            // The mask's bytes choose, per char, whether the unpack step adds 1; a null mask skips
            // unpacking entirely.
            byte[] maskBytes = (byte[]) (mask != null ? mask.getBytes("") : mask);
            String decoded;
            // CounterState.index is static and shared, so all three loops run while holding
            // CounterState.lock.
            synchronized (CounterState.lock) {
                // spec holds start, length, shift and rotation in that order; it needs at least
                // four entries, and start plus length must fit inside Wipeable or arraycopy
                // throws.
                int start = spec[0];
                int length = spec[1];
                int shift = spec[2];
                int rotation = spec[3];
                char[] table = Wipeable;
                char[] chars = new char[length];
                // The slice is copied out, so the steps below never modify the shared table
                // itself.
                System.arraycopy(table, start, chars, 0, length);
                if (maskBytes != null) {
                    char[] unpacked = new char[length];
                    CounterState.index = 0;
                    char previous = '\0';
                    while (CounterState.index < length) {
                        // The mask needs at least length bytes, since the index runs up to length
                        // - 1.
                        if (maskBytes[CounterState.index] == 1) {
                            // Each char becomes twice the stored char plus the mask bit minus the
                            // previous result: stored 3 and 5 with mask bits 1 and 0 give 7, then
                            // 10 - 7 = 3.
                            unpacked[CounterState.index] = (char) ((chars[CounterState.index] << 1) + 1 - previous);
                        } else {
                            unpacked[CounterState.index] = (char) ((chars[CounterState.index] << 1) - previous);
                        }
                        previous = unpacked[CounterState.index];
                        CounterState.index++;
                    }
                    chars = unpacked;
                }
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    // Rotates left by rotation: length 5 and rotation 2 turn abcde into cdeab; a
                    // rotation above length gives a negative split and arraycopy throws.
                    int split = length - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                }
                // Reversal runs after the rotation, so the example above becomes baedc.
                if (reverse) {
                    char[] reversed = new char[length];
                    CounterState.index = 0;
                    while (CounterState.index < length) {
                        reversed[CounterState.index] = chars[length - CounterState.index - 1];
                        CounterState.index++;
                    }
                    chars = reversed;
                }
                // Subtracts spec[2], the same value as shift, from every char; a zero or negative
                // shift leaves the chars as they are.
                if (shift > 0) {
                    CounterState.index = 0;
                    while (CounterState.index < length) {
                        chars[CounterState.index] = (char) (chars[CounterState.index] - spec[2]);
                        CounterState.index++;
                    }
                }
                decoded = new String(chars);
            }
            return decoded;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Type erasure makes the cast to T unchecked and free at run time, so the original object
        // is thrown unchanged; the RuntimeException return type lets callers write throw
        // rethrow(...) so the compiler sees the path end without a checked exception.
        throw (T) thrown;
    }

    /**
     * JNA Memory subclass whose constructor allocates the native block; as a non-static inner
     * class every buffer keeps a reference to the SecureSession that created it.
     */
    class NativeBuffer extends Memory {
        /**
         * Counters of its own, separate from the outer class's, read and rewritten on each
         * dispose.
         */
        private static int AuthResultCode;
        private static int values = 1;

        /**
         * Memory rejects a size of zero or below with IllegalArgumentException, so every size
         * computed above has to stay positive.
         */
        public NativeBuffer(long size) {
            super(size);
        }

        /**
         * The native block is freed through Memory.dispose() before either counter check can
         * throw.
         */
        @Override
        public void dispose() {
            int zero = 2 % 2;
            int state = AuthResultCode;
            int sum = ((state | 0x23) << 1) - (state ^ 0x23);
            values = sum % 128;
            int sumParity = sum % 2;
            super.dispose();
            if (sumParity == 0) {
                ((NativeBuffer) null).superHashCode();
                throw null;
            }
            int next = values + 53;
            AuthResultCode = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
        }

        /**
         * Calls the hashCode that Memory inherits, bypassing any override further down.
         */
        private int superHashCode() {
            return super.hashCode();
        }
    }

    /**
     * Object's identity hash code for the session, since SecureSession extends Object directly.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
