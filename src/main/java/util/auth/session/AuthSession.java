/*
 * Connects an authentication layer to native helpers and checks the runtime environment once,
 * while the class loads. The static block fills the two decoding tables and then builds INSTANCE.
 * The constructor runs a scan through Algorithm, reads three values from its buffer and, depending
 * on them, reports an error, runs a reflective comparison against ContextChecker, or registers an
 * AuthCallback. Each instance method creates one util.memory2 helper, gives it a handle and
 * arguments, runs it, and passes its result back, or -100 or false if it fails with IOException.
 * Around every call the methods update the shared static counters, mostly reduced with % 128,
 * whose parity picks the next branch.
 */
package util.auth.session;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;

import com.welrotec.idp.mobile.core.ApplicationContextHolder;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import util.memory2.EnabledChecker;
import util.memory2.EntryValidator;
import util.memory2.FlagChecker;
import util.memory2.FlagReader;
import util.memory2.IntReader;
import util.memory2.NativeMemory;
import util.memory2.NativeSession;
import util.memory2.NativeSession2;
import util.memory2.NativeSession3;
import util.memory2.OptionSetter;
import util.memory2.RangeVerifier;
import util.memory2.RequestEncoder;
import util.memory2.SecureMemory;
import util.memory2.SecureSession;
import util.memory2.StateQuerier;
import util.memory2.StatusChecker;
import util.memory2.ValueReader;
import util.secure.auth2.AuthCallback;
import util.auth.error.Algorithm;
import util.auth.error.ErrorReporter;
import util.auth.error.HookDetector;
import util.auth.crypto.CounterStateD;
import util.loader.ContextChecker;

/**
 * Declares no instance fields; every piece of state is static, so all instances share the same
 * tables and counters.
 */
public class AuthSession
{
    /**
     * Public and mutable, starting at 0; initKeyBytes overwrites it while the class initialises,
     * so code running after class loading sees the value set there unless something changes it
     * again.
     */
    public static int DEFAULT_MODE = 0;
    // Counters only stirred by the branch arithmetic; they carry no data.
    private static int flowSeed = 1;
    /**
     * Multiplied by each character's index inside buildString and folded into that character with
     * XOR; initKeyChars assigns it.
     */
    private static long keySeed;
    /**
     * Source table for buildString, which reads length entries from offset onward, so offset plus
     * length must not exceed its size.
     */
    private static char[] keyChars;
    /**
     * Read by buildName and, at fixed indexes 5, 7, 8, 15, 24, 34, 42 and 51, directly by the
     * constructor; public and mutable, assigned in initKeyBytes.
     */
    public static byte[] keyBytes = null;
    private static int flowToggle;
    private static int flowCursor;
    /**
     * Built at the end of the static block, after both tables are filled, because its constructor
     * may decode text and class names from them.
     */
    public static AuthSession INSTANCE;
    private static int flowState;

    static {
        // Runs first so that keyChars and keySeed exist before the constructor can call
        // buildString.
        AuthSession.initKeyChars();
        // Fills keyBytes before INSTANCE is built, since buildName and the constructor index it;
        // it also advances flowSeed and flowState.
        AuthSession.initKeyBytes();
        // The counters are set to fixed values here, before the constructor runs, so its branches
        // always start from the same state.
        flowToggle = 0;
        flowCursor = 1;
        // Any throwable escaping the constructor here is raised from the static initialiser, where
        // the language wraps anything other than an Error in ExceptionInInitializerError and the
        // class becomes unusable.
        AuthSession.INSTANCE = new AuthSession();
        // With flowCursor at 1, step is 18, so flowToggle becomes 18 and the even branch runs.
        int step = flowCursor + 17;
        flowToggle = step % 128;
        if (step % 2 == 0) {
            int next = flowSeed + 5;
            flowState = next % 128;
            if (next % 2 == 0) {
                int rest = 2 % 2;
            }
        }
        // With flowSeed at 41, as left by initKeyBytes, 41 + 83 = 124; flowState becomes 124 and
        // the odd branch below is skipped.
        int next = flowSeed + 83;
        flowState = next % 128;
        if (next % 2 != 0) {
            int trap = 62 / 0;
        }
    }

    private AuthSession() {
        // The whole body sits in one try so that every throwable, including checked ones from the
        // reflective calls, leaves through rethrow unchanged.
        try {
            // When no listener is present the constructor does nothing: no scan, no check and no
            // callback registration.
            if (HookDetector.hasListener()) {
                // The class list handed to scan holds just AuthInputData.
                final List<Class<?>> list = new ArrayList<Class<?>>();
                list.add(AuthInputData.class);
                // A 128-byte buffer for scan; the three indices it returns pick entries from this
                // buffer.
                final byte[] array = new byte[128];
                // A null result or a result whose length is not 3 fails the condition below, and
                // control goes straight to registering the callback.
                final byte[] values = Algorithm.INSTANCE.scan(true, array, list);
                // Three distinct indices into the buffer, not all zero
                if ((values == null || values.length != 3 || values[0] != 0 || values[1] != 0 || values[2] != 0)
                        && values != null && values.length == 3) {
                    final byte first = values[0];
                    // A byte that passes the >= 0 test lies between 0 and 127, so each accepted
                    // index fits inside the 128-byte buffer.
                    if (first >= 0) {
                        final byte second = values[1];
                        if (second >= 0) {
                            final byte third = values[2];
                            // The indices must be pairwise distinct, so the lower bound, upper
                            // bound and value come from three separate buffer slots.
                            if (third >= 0 && first != second && second != third && first != third) {
                                // The values at the first, second and third index act as lower
                                // bound, upper bound and measured value.
                                final byte lower = array[first];
                                final byte upper = array[second];
                                final byte actual = array[third];
                                // All three must lie in 0..100 and lower must be strictly below
                                // upper; for example lower 10 and upper 50 pass, while lower 50
                                // and upper 50 fail and go to registration.
                                if (lower < upper && lower >= 0 && lower <= 100 && upper >= 0 && upper <= 100
                                        && actual >= 0 && actual <= 100) {
                                    // A value below the lower bound, such as 5 with bounds 10 and
                                    // 50, reports an error and leaves without registering the
                                    // callback.
                                    if (actual < lower) {
                                        // The offset, length and key for buildString come from
                                        // platform calls made on zero or empty inputs; the sign of
                                        // a zero-length distance becomes the key character.
                                        int defaultSize = View.getDefaultSize(0, 0);
                                        int length = 3 - TextUtils.lastIndexOf("", '0', 0, 0);
                                        float distance = PointF.length(0.0F, 0.0F);
                                        String s = AuthSession.buildString(defaultSize, length,
                                                (char) (distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1)).intern();
                                        // The second decoded string is passed to
                                        // ErrorReporter.report as the companion argument to the
                                        // first.
                                        float otherDistance = PointF.length(0.0F, 0.0F);
                                        ErrorReporter.report(s,
                                                AuthSession.buildString((otherDistance > 0.0F ? 1 : otherDistance == 0.0F ? 0 : -1) + 4,
                                                55 - AndroidCharacter.getMirror('0'), (char) Color.alpha(0)).intern());
                                        // Both paths return; checkHooking only decides whether
                                        // reportFailure also runs before the constructor ends.
                                        if (HookDetector.checkHooking()) {
                                            Algorithm.INSTANCE.reportFailure();
                                            return;
                                        }
                                        return;
                                    }
                                    // A value in [lower, upper), such as 30 with bounds 10 and 50,
                                    // leads to the reflective comparison; a value at or above
                                    // upper, such as 50 or 70, skips both branches and registers
                                    // the callback.
                                    if (actual < upper && actual >= lower && actual < upper) {
                                        byte[] table;
                                        byte constant;
                                        Object target;
                                        // Loads a class whose name is decoded from keyBytes and
                                        // creates it through its no-argument constructor.
                                        try {
                                            table = AuthSession.keyBytes;
                                            byte nameSeed = (byte) (table[8] + 1);
                                            byte nameLength = (byte) (table[34] + 1);
                                            constant = (byte) 28;
                                            target = Class.forName(AuthSession.buildName(nameSeed, nameLength, constant))
                                                    .getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
                                        }
                                        catch (Throwable t) {
                                            // Reflective failures usually arrive wrapped, so the
                                            // cause is thrown when present; otherwise the original
                                            // throwable is thrown.
                                            final Throwable cause = t.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw t;
                                        }
                                        int intValue;
                                        try {
                                            // Loads the same decoded class again and calls a
                                            // no-argument method on the new object, unboxing its
                                            // Integer result into intValue.
                                            Class<?> type = Class.forName(AuthSession.buildName((byte) (table[8] + 1),
                                                    (byte) (table[34] + 1), constant));
                                            byte methodSeed = table[7];
                                            intValue = (Integer) type.getMethod(AuthSession.buildName(methodSeed, methodSeed,
                                                    (byte) -table[24]), (Class<?>[]) null).invoke(target, (Object[]) null);
                                        }
                                        catch (Throwable t2) {
                                            final Throwable cause2 = t2.getCause();
                                            if (cause2 != null) {
                                                throw cause2;
                                            }
                                            throw t2;
                                        }
                                        // The application context is the receiver for the next
                                        // reflective call, which must return a Context.
                                        final Context context = ApplicationContextHolder.getContext();
                                        Context context2;
                                        try {
                                            // The class and method names are both decoded from
                                            // keyBytes; the method takes no arguments and its
                                            // result is cast to Context.
                                            context2 = (Context) Class.forName(AuthSession.buildName((byte) (table[15] + 1),
                                                    table[51], table[7]))
                                                    .getMethod(AuthSession.buildName(table[5], (byte) -table[42],
                                                    (byte) 53), (Class<?>[]) null).invoke(context, (Object[]) null);
                                        }
                                        catch (Throwable t3) {
                                            final Throwable cause3 = t3.getCause();
                                            if (cause3 != null) {
                                                throw cause3;
                                            }
                                            throw t3;
                                        }
                                        // ContextChecker.check must give back intValue unchanged;
                                        // any other result ends the constructor without
                                        // registering the callback, calling reportFailure first if
                                        // hooking is detected.
                                        if (ContextChecker.check(context2, intValue) != intValue) {
                                            if (HookDetector.checkHooking()) {
                                                Algorithm.INSTANCE.reportFailure();
                                                return;
                                            }
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached when the scan result fails any check, when the value is at or above the
                // upper bound, or when the context comparison matched.
                Algorithm.INSTANCE.register(new AuthCallback());
            }
        }
        catch (Throwable undeclared) {
            // rethrow always throws, so writing throw here only tells the compiler the block ends.
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns NativeSession.readValue's result, or -300 when it throws IOException.
     */
    public int getSessionId() {
        int zero = 2 % 2;
        int step = flowState + 91;
        flowSeed = step % 128;
        if (step % 2 == 0) {
            int one = 4 / 4;
        }
        // -300 stays the result when the native read fails.
        int i = -300;
        onSuccess: {
            try {
                i = new NativeSession().readValue();
            }
            catch (IOException ex) {
                // The failure path skips the counter updates inside the block but still runs the
                // tail updates below.
                break onSuccess;
            }
            int mix = flowCursor + 79;
            flowToggle = mix % 128;
            int next;
            if (mix % 2 == 0) {
                int inner = flowSeed + 11;
                flowState = inner % 128;
                if (inner % 2 != 0) {
                    next = flowSeed + 93;
                    flowState = next % 128;
                    int parity = next % 2;
                }
            }
            else {
                next = flowSeed + 93;
                flowState = next % 128;
                int parity = next % 2;
            }
        }
        int tail = flowState + 103;
        flowSeed = tail % 128;
        if (tail % 2 == 0) {
            int toggle = flowToggle;
            // Java keeps only the low five bits of an int shift distance, so 1562 acts as 1562 &
            // 31 = 26.
            flowCursor = (toggle & 4) - ((toggle ^ 4) >> 1) >>> 1 << 1562;
        }
        else {
            int toggle = flowToggle;
            // The expression equals toggle + 0x49, since (a ^ b) + 2(a & b) is a + b.
            int mixed = (toggle ^ 0x49) - ~((toggle & 0x49) << 1) - 1;
            flowCursor = mixed % 128;
            int parity = mixed % 2;
        }
        return i;
    }

    /**
     * Encodes the byte array, int, short array and extra value into a native request and stores
     * the native result pointer into the caller's reference.
     */
    public int requestSecurityAuthInput(final PointerByReference pointerByReference, final byte[] array, final int n, final short[] shorts, final int extra) {
        int zero = 2 % 2;
        int step = flowSeed + 99;
        flowState = step % 128;
        int parity = step % 2;
        int code;
        onSuccess: {
            try {
                final RequestEncoder requestEncoder = new RequestEncoder();
                // The encoder is reset before any field is set, so the setters fill a fresh
                // request.
                requestEncoder.reset();
                requestEncoder.setBytes(array);
                requestEncoder.setValue(n);
                requestEncoder.setShorts(shorts);
                requestEncoder.setExtra(extra);
                code = requestEncoder.run();
                // The reference is set only after run returns; on IOException it is left as the
                // caller passed it.
                pointerByReference.setValue(requestEncoder.getResult());
            }
            catch (IOException ex) {
                // -100 marks a failed native call here and in the other int methods.
                code = -100;
                break onSuccess;
            }
            int cursor = flowCursor;
            // flipped is cursor XOR 0x41 and carry is twice their common bits; the sum then equals
            // cursor + 0x41, so cursor 1 gives 66.
            int flipped = cursor & ~0x41 | ~cursor & 0x41;
            int carry = (cursor & 0x41) << 1;
            int sum = ((flipped | carry) << 1) - (carry ^ flipped);
            flowToggle = sum % 128;
            int sumParity = sum % 2;
            int seed = flowSeed;
            if (sumParity != 0) {
                seed += 101;
            }
            else {
                seed += 109;
            }
            flowState = seed % 128;
            int seedParity = seed % 2;
        }
        int cursor = flowCursor;
        int doubled = (cursor | 0x67) << 1;
        int negated = -(cursor ^ 0x67);
        // 2(a | b) - (a ^ b) equals a + b, so sum is cursor + 0x67; cursor 1 gives 104.
        int sum = (doubled ^ negated) + ((negated & doubled) << 1);
        flowToggle = sum % 128;
        if (sum % 2 == 0) {
            int next = flowState + 61;
            flowSeed = next % 128;
            if (next % 2 != 0) {
                return code;
            }
        }
        int trap = 9 / 0;
        int next = flowSeed + 67;
        flowState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return code;
    }

    /**
     * Asks StateQuerier about the given handle, returning its status and storing its result
     * pointer in the caller's reference.
     */
    public int queryState(final PointerByReference pointerByReference, final Pointer pointer) {
        int zero = 2 % 2;
        int supported;
        onSuccess: {
            try {
                final StateQuerier stateQuerier = new StateQuerier();
                stateQuerier.reset();
                stateQuerier.setHandle(pointer);
                supported = stateQuerier.run();
                pointerByReference.setValue(stateQuerier.getResult());
            }
            catch (IOException ex) {
                supported = -100;
                break onSuccess;
            }
            int cursor = flowCursor;
            int common = cursor & 0x67;
            // Equals cursor + 0x67, because (a ^ b) | (a & b) is a | b and (a | b) & ~(a & b) is a
            // ^ b.
            int sum = ((cursor ^ 0x67 | common) << 1) - ((cursor | 0x67) & ~common);
            flowToggle = sum % 128;
            int parity = sum % 2;
        }
        int seed = flowSeed;
        int next = seed + 39;
        flowState = next % 128;
        int parity = next % 2;
        int toggle = flowToggle;
        int common = toggle & 0x65;
        // (a & b) + (a | b) equals a + b, so the sum is toggle + 0x65.
        int sum = common + (toggle ^ 0x65 | common);
        flowCursor = sum % 128;
        int marker;
        if (sum % 2 == 0) {
            seed += 89;
            flowState = seed % 128;
            marker = seed % 2 != 0 ? 67 : 29;
        }
        else {
            seed += 41;
            flowState = seed % 128;
            if (seed % 2 != 0) {
                int rest = 4 % 2;
            }
            marker = 64;
        }
        if (marker != 64) {
            int trap = 96 / 0;
        }
        return supported;
    }

    /**
     * Lets SecureSession work on the caller's buffer and copies the buffer it returns back into
     * the same array.
     */
    int readSecure(final byte[] array, final Pointer pointer) {
        int zero = 2 % 2;
        int code;
        onSuccess: {
            try {
                final SecureSession secureSession = new SecureSession();
                secureSession.setBuffer(array);
                secureSession.setHandle(pointer);
                code = secureSession.run();
                final byte[] values = secureSession.getBuffer();
                // The returned buffer must be no longer than array; a longer one makes arraycopy
                // throw IndexOutOfBoundsException.
                System.arraycopy(values, 0, array, 0, values.length);
            }
            catch (IOException ex) {
                code = -100;
                break onSuccess;
            }
            int toggle = flowToggle;
            // The sum is toggle + 0x56 - 1, that is toggle + 85.
            int sum = (toggle & 0x56) + (toggle | 0x56) - 1;
            flowCursor = sum % 128;
            if (sum % 2 == 0) {
                int next = flowState + 49;
                int seed = flowSeed = next % 128;
                int parity = next % 2;
                int after = seed + 81;
                flowState = after % 128;
                int afterParity = after % 2;
            }
        }
        int cursor = flowCursor;
        // The sum is cursor + 0x61.
        int sum = ((cursor | 0x61) << 1) - (cursor ^ 0x61);
        flowToggle = sum % 128;
        if (sum % 2 != 0) {
            ((AuthSession) null).superHashCode();
            throw null;
        }
        return code;
    }

    /**
     * Reads one value from the handle through ValueReader, returning -100 when the read throws
     * IOException.
     */
    int readValue(final Pointer pointer) {
        int zero = 2 % 2;
        int value = -100;
        onSuccess: {
            try {
                final ValueReader valueReader = new ValueReader();
                valueReader.setHandle(pointer);
                value = valueReader.run();
            }
            catch (IOException ex) {
                break onSuccess;
            }
            int seed = flowSeed;
            int next = seed + 25;
            flowState = next % 128;
            if (next % 2 != 0) {
                int toggle = flowToggle;
                int mixed = ((toggle & ~0x3c) - (toggle | 0xffffffc3)) / 0;
                flowCursor = mixed % 12235;
                if (mixed >>> 5 == 0) {
                    seed += 41;
                    flowState = seed % 128;
                    int parity = seed % 2;
                }
            }
            else {
                int toggle = flowToggle;
                // The sum is toggle + 0x3c - 1.
                int mixed = (toggle & 0x3c) + (toggle | 0x3c) - 1;
                flowCursor = mixed % 128;
                if (mixed % 2 == 0) {
                    seed += 41;
                    flowState = seed % 128;
                    int parity = seed % 2;
                }
            }
        }
        int state = flowState;
        int next = state + 1;
        flowSeed = next % 128;
        int parity = next % 2;
        int toggle = flowToggle;
        int flipped = toggle ^ 0x49;
        // (t & k | t ^ k) is t | k, so the sum is 2(t | k) - (t ^ k), which is toggle + 0x49.
        int sum = ((toggle & 0x49 | flipped) << 1) - flipped;
        flowCursor = sum % 128;
        if (sum % 2 == 0) {
            int trap = 15 / 0;
            state += 53;
            flowSeed = state % 128;
            int stateParity = state % 2;
        }
        return value;
    }

    /**
     * Reads a flag value from the handle through FlagReader; -100 remains when the read throws
     * IOException.
     */
    int readFlag(final Pointer pointer) {
        int zero = 2 % 2;
        int value = -100;
        onSuccess: {
            try {
                final FlagReader flagReader = new FlagReader();
                flagReader.setHandle(pointer);
                value = flagReader.run();
            }
            catch (IOException ex) {
                break onSuccess;
            }
            int toggle = flowToggle;
            // The sum is toggle + 0x1d.
            int sum = (toggle & 0x1d) + (toggle | 0x1d);
            flowCursor = sum % 128;
            int next;
            if (sum % 2 == 0) {
                int step = flowSeed + 5;
                int state = flowState = step % 128;
                int parity = step % 2;
                next = state + 113;
                flowSeed = next % 128;
            }
            else {
                int step = flowState + 125;
                int seed = flowSeed = step % 128;
                int parity = step % 2;
                next = seed + 101;
                flowState = next % 128;
            }
            int nextParity = next % 2;
        }
        int step = flowSeed + 91;
        int state = step % 128;
        flowState = state;
        int parity = step % 2;
        int cursor = flowCursor;
        // The sum is cursor + 0x52 - 1.
        int sum = (cursor & 0x52) + (cursor | 0x52) - 1;
        flowToggle = sum % 128;
        if (sum % 2 != 0) {
            ((AuthSession) null).superHashCode();
            throw null;
        }
        state += 117;
        flowSeed = state % 128;
        int stateParity = state % 2;
        return value;
    }

    /**
     * Hands the pointer to NativeMemory and reports 0 when readInt completes or -100 when it
     * throws; the value read is discarded.
     */
    int releaseMemory(final Pointer pointer) {
        int zero = 2 % 2;
        int step = flowSeed + 83;
        flowState = step % 128;
        int parity = step % 2;
        int value = -100;
        onSuccess: {
            try {
                final NativeMemory nativeMemory = new NativeMemory();
                nativeMemory.setPointer(pointer);
                nativeMemory.readInt();
            }
            catch (IOException ex) {
                break onSuccess;
            }
            int toggle = flowToggle;
            // The sum reduces to toggle + 0x1b.
            int sum = ((toggle ^ 0x1b | toggle & 0x1b) << 1) - (~toggle & 0x1b | toggle & ~0x1b);
            flowCursor = sum % 128;
            int sumParity = sum % 2;
            value = 0;
        }
        int toggle = flowToggle;
        int common = toggle & 0x6b;
        int merged = toggle ^ 0x6b | common;
        // common plus merged is (t & k) + (t | k), which is toggle + 0x6b.
        int sum = (common ^ merged) + ((merged & common) << 1);
        flowCursor = sum % 128;
        if (sum % 2 == 0) {
            int next = flowSeed + 7;
            flowState = next % 128;
            if (next % 2 == 0) {
                ((AuthSession) null).superHashCode();
                throw null;
            }
        }
        return value;
    }

    /**
     * Runs NativeSession3 on the handle, returning 0 on success and -100 on IOException; the
     * result of run is not used.
     */
    int initSession(final Pointer pointer) {
        int zero = 2 % 2;
        int step = flowSeed + 101;
        int state = flowState = step % 128;
        int parity = step % 2;
        int next = state + 101;
        flowSeed = next % 128;
        int nextParity = next % 2;
        int value = -100;
        onSuccess: {
            try {
                final NativeSession3 nativeSession3 = new NativeSession3();
                nativeSession3.setHandle(pointer);
                nativeSession3.run();
            }
            catch (IOException ex) {
                break onSuccess;
            }
            int cursor = flowCursor;
            int common = cursor & 0x23;
            // The sum reduces to cursor + 0x23.
            int sum = ((cursor ^ 0x23 | common) << 1) - ((cursor | 0x23) & ~common);
            flowToggle = sum % 128;
            if (sum % 2 == 0) {
                int after = flowState + 103;
                flowSeed = after % 128;
                int afterParity = after % 2;
            }
            value = 0;
        }
        int toggle = flowToggle;
        // The sum reduces to toggle + 0x33.
        int sum = ((toggle ^ 0x33 | toggle & 0x33) << 1) - (~toggle & 0x33 | toggle & ~0x33);
        flowCursor = sum % 128;
        if (sum % 2 == 0) {
            throw null;
        }
        int after = flowSeed + 17;
        flowState = after % 128;
        int afterParity = after % 2;
        return value;
    }

    /**
     * Creates a native session, returns the code from run and stores the session pointer in the
     * caller's reference; on IOException it returns -100 and leaves the reference untouched.
     */
    int createSession(final PointerByReference pointerByReference) {
        int zero = 2 % 2;
        int step = flowState + 65;
        flowSeed = step % 128;
        int parity = step % 2;
        int value;
        onSuccess: {
            try {
                final NativeSession2 nativeSession2 = new NativeSession2();
                // Reset comes before run so the session starts from its initial state.
                nativeSession2.reset();
                value = nativeSession2.run();
                pointerByReference.setValue(nativeSession2.getResult());
            }
            catch (IOException ex) {
                value = -100;
                break onSuccess;
            }
            int seed = flowSeed;
            int next = seed + 5;
            flowState = next % 128;
            int nextParity = next % 2;
            int mix = flowCursor + 95;
            flowToggle = mix % 128;
            if (mix % 2 != 0) {
                seed += 115;
                flowState = seed % 128;
                int seedParity = seed % 2;
            }
        }
        int next = flowState + 1;
        flowSeed = next % 128;
        int nextParity = next % 2;
        int toggle = flowToggle;
        int common = toggle & 0x17;
        // ~x is -x - 1, so the expression becomes (t ^ k) + 2(t & k), which is toggle + 0x17.
        int sum = ((toggle | 0x17) & ~common) - ~-(-(common << 1)) - 1;
        flowCursor = sum % 128;
        int sumParity = sum % 2;
        return value;
    }

    /**
     * Sets a named option to an int value on the handle, returning OptionSetter's result or -100
     * on IOException.
     */
    int setOption(final Pointer pointer, final String name, final int value) {
        int zero = 2 % 2;
        int step = flowSeed + 99;
        flowState = step % 128;
        if (step % 2 != 0) {
            int one = 3 / 3;
        }
        int value2 = -100;
        onSuccess: {
            try {
                final OptionSetter optionSetter = new OptionSetter();
                optionSetter.setHandle(pointer);
                optionSetter.setName(name);
                optionSetter.setValue(value);
                value2 = optionSetter.run();
            }
            catch (IOException ex) {
                break onSuccess;
            }
            int toggle = flowToggle;
            // The sum is toggle + 0x50 - 1.
            int sum = (toggle ^ 0x50) + ((toggle & 0x50) << 1) - 1;
            flowCursor = sum % 128;
            if (sum % 2 != 0) {
                int next = flowSeed + 1;
                int state = flowState = next % 128;
                int parity = next % 2;
                int after = state + 75;
                flowSeed = after % 128;
                if (after % 2 == 0) {
                    throw null;
                }
            }
        }
        int next = flowState + 21;
        flowSeed = next % 128;
        int parity = next % 2;
        int cursor = flowCursor;
        // The sum is cursor + 0x76 - 1.
        int sum = ((cursor | 0x76) << 1) - (cursor ^ 0x76) - 1;
        flowToggle = sum % 128;
        int sumParity = sum % 2;
        return value2;
    }

    /**
     * Reads an int from the handle through IntReader, returning -100 when the read throws
     * IOException.
     */
    int readInt(final Pointer pointer) {
        int zero = 2 % 2;
        int step = flowState + 61;
        flowSeed = step % 128;
        int parity = step % 2;
        int n = -100;
        onSuccess: {
            try {
                final IntReader intReader = new IntReader();
                intReader.setHandle(pointer);
                n = intReader.run();
            }
            catch (IOException ex) {
                break onSuccess;
            }
            int next = flowState + 9;
            flowSeed = next % 128;
            if (next % 2 == 0) {
                int toggle = flowToggle;
                int merged = toggle | 0x52;
                flowCursor = (merged >>> (toggle & 0x52 & merged)) % 6044;
            }
            else {
                int toggle = flowToggle;
                int common = toggle & 0x67;
                // The sum is toggle + 0x67.
                int sum = common + (toggle ^ 0x67 | common);
                flowCursor = sum % 128;
                int sumParity = sum % 2;
            }
        }
        int state = flowState;
        int next = state + 61;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            int cursor = flowCursor;
            int mixed = ((cursor | 0x31) ^ (cursor ^ 0x31)) + 1 ^ 0xffffffcf;
            int remainder = mixed % mixed;
            flowToggle = remainder >> 14239;
            if (remainder + 3 == 0) {
                return n;
            }
        }
        else {
            int cursor = flowCursor;
            int doubled = (cursor ^ 0x21 | cursor & 0x21) << 1;
            int negated = -(~cursor & 0x21 | cursor & ~0x21);
            // doubled + negated is 2(c | k) - (c ^ k), which is cursor + 0x21.
            int sum = (doubled ^ negated) + ((negated & doubled) << 1);
            flowToggle = sum % 128;
            if (sum % 2 == 0) {
                return n;
            }
        }
        state += 31;
        int seed = flowSeed = state % 128;
        int stateParity = state % 2;
        int after = seed + 117;
        flowState = after % 128;
        int afterParity = after % 2;
        return n;
    }

    /**
     * Asks EnabledChecker whether the handle is enabled; an IOException returns false right away
     * after updating flowCursor.
     */
    boolean isEnabled(final Pointer pointer) {
        int zero = 2 % 2;
        boolean value = false;
        try {
            final EnabledChecker enabledChecker = new EnabledChecker();
            enabledChecker.setHandle(pointer);
            value = enabledChecker.run();
        }
        catch (IOException ex) {
            int step = flowToggle + 87;
            flowCursor = step % 128;
            int parity = step % 2;
            return value;
        }
        int state = flowState;
        int step = state + 119;
        flowSeed = step % 128;
        int parity = step % 2;
        int toggle = flowToggle;
        int common = toggle & 0x65;
        // -~y - 1 is y, so the sum is (t & k) + (t | k), which is toggle + 0x65.
        int sum = common - ~(toggle ^ 0x65 | common) - 1;
        flowCursor = sum % 128;
        if (sum % 2 == 0) {
            state += 97;
            flowSeed = state % 128;
            int stateParity = state % 2;
            int rest = 3 % 3;
        }
        else {
            state += 53;
            int seed = state % 128;
            flowSeed = seed;
            if (state % 2 == 0) {
                int rest = 2 % 4;
            }
            seed += 99;
            flowState = seed % 128;
            int seedParity = seed % 2;
        }
        int after = flowToggle + 87;
        flowCursor = after % 128;
        int afterParity = after % 2;
        return value;
    }

    /**
     * Checks a target pointer against the handle through SecureMemory; false remains when the
     * check throws IOException.
     */
    boolean checkSecureMemory(final Pointer pointer, final Pointer target) {
        int zero = 2 % 2;
        boolean value = false;
        onSuccess: {
            try {
                final SecureMemory secureMemory = new SecureMemory();
                secureMemory.setHandle(pointer);
                secureMemory.setTarget(target);
                value = secureMemory.run();
            }
            catch (IOException ex) {
                break onSuccess;
            }
            int cursor = flowCursor;
            // The sum is cursor + 0x77.
            int sum = ((cursor | 0x77) << 1) - (cursor ^ 0x77);
            flowToggle = sum % 128;
            int parity = sum % 2;
        }
        int cursor = flowCursor;
        int flipped = cursor ^ 0x17;
        int doubled = (cursor & 0x17 | flipped) << 1;
        int negated = -flipped;
        // (a & b) + (a | b) is a + b, so the sum is 2(c | k) - (c ^ k), which is cursor + 0x17.
        int sum = (doubled & negated) + (doubled | negated);
        flowToggle = sum % 128;
        if (sum % 2 != 0) {
            int next = flowSeed + 51;
            flowState = next % 128;
            if (next % 2 == 0) {
                ((AuthSession) null).superHashCode();
                throw null;
            }
        }
        else {
            int next = flowState + 125;
            flowSeed = next % 128;
            int parity = next % 2;
        }
        int after = flowSeed + 37;
        flowState = after % 128;
        int afterParity = after % 2;
        return value;
    }

    /**
     * Checks the start and end range against the handle through RangeVerifier; false remains when
     * it throws IOException.
     */
    boolean verifyRange(final Pointer pointer, final int start, final int end) {
        int zero = 2 % 2;
        boolean values = false;
        onSuccess: {
            try {
                final RangeVerifier rangeVerifier = new RangeVerifier();
                rangeVerifier.setHandle(pointer);
                rangeVerifier.setStart(start);
                rangeVerifier.setEnd(end);
                values = rangeVerifier.run();
            }
            catch (IOException ex) {
                break onSuccess;
            }
            int cursor = flowCursor;
            int flipped = cursor & ~0x27 | ~cursor & 0x27;
            int carry = -(-((cursor & 0x27) << 1));
            // flipped plus carry is (c ^ k) + 2(c & k), which is cursor + 0x27.
            int sum = (flipped ^ carry) + ((carry & flipped) << 1);
            flowToggle = sum % 128;
            if (sum % 2 != 0) {
                int next = flowState + 61;
                flowSeed = next % 128;
                int parity = next % 2;
            }
        }
        int step = flowSeed + 75;
        int state = step % 128;
        flowState = state;
        int parity = step % 2;
        int mix = flowToggle + 113;
        flowCursor = mix % 128;
        if (mix % 2 == 0) {
            ((AuthSession) null).superHashCode();
            throw null;
        }
        state += 55;
        flowSeed = state % 128;
        int stateParity = state % 2;
        return values;
    }

    /**
     * Returns StatusChecker's result for the handle, or false when it throws IOException.
     */
    boolean checkStatus(final Pointer pointer) {
        int zero = 2 % 2;
        boolean authMode = false;
        onSuccess: {
            try {
                final StatusChecker statusChecker = new StatusChecker();
                statusChecker.setHandle(pointer);
                authMode = statusChecker.run();
            }
            catch (IOException ex) {
                break onSuccess;
            }
            int state = flowState;
            int step = state + 97;
            int seed = step % 128;
            flowSeed = seed;
            int parity = step % 2;
            int toggle = flowToggle;
            int common = toggle & 0x6b;
            int merged = toggle ^ 0x6b | common;
            // The sum is toggle + 0x6b.
            int sum = (common ^ merged) + ((merged & common) << 1);
            flowCursor = sum % 128;
            if (sum % 2 == 0) {
                seed += 125;
                flowState = seed % 128;
                int seedParity = seed % 2;
            }
            else {
                state += 125;
                flowSeed = state % 128;
                int stateParity = state % 2;
            }
        }
        int step = flowState + 73;
        flowSeed = step % 128;
        int parity = step % 2;
        int cursor = flowCursor;
        // The sum reduces to cursor + 0x5d.
        int sum = ((cursor ^ 0x5d | cursor & 0x5d) << 1) - (~cursor & 0x5d | cursor & ~0x5d);
        flowToggle = sum % 128;
        int sumParity = sum % 2;
        return authMode;
    }

    /**
     * Returns EntryValidator's result for the handle, or false when it throws IOException.
     */
    boolean validateEntry(final Pointer pointer) {
        int zero = 2 % 2;
        boolean values = false;
        onSuccess: {
            try {
                final EntryValidator entryValidator = new EntryValidator();
                entryValidator.setHandle(pointer);
                values = entryValidator.run();
            }
            catch (IOException ex) {
                break onSuccess;
            }
            int cursor = flowCursor;
            int common = cursor & 0x29;
            // The sum reduces to (c & k) + (c | k), which is cursor + 0x29.
            int sum = common - ~(cursor ^ 0x29 | common) - 1;
            flowToggle = sum % 128;
            int parity = sum % 2;
        }
        int mix = flowCursor + 57;
        flowToggle = mix % 128;
        if (mix % 2 == 0) {
            int next = flowSeed + 77;
            flowState = next % 128;
            int parity = next % 2;
        }
        int next = flowSeed + 5;
        flowState = next % 128;
        if (next % 2 != 0) {
            int trap = 12 / 0;
        }
        return values;
    }

    /**
     * Returns FlagChecker's result for the handle, or false when it throws IOException.
     */
    boolean checkFlag(final Pointer pointer) {
        int zero = 2 % 2;
        boolean values = false;
        onSuccess: {
            try {
                final FlagChecker flagChecker = new FlagChecker();
                flagChecker.setHandle(pointer);
                values = flagChecker.run();
            }
            catch (IOException ex) {
                break onSuccess;
            }
            int seed = flowSeed;
            int step = seed + 13;
            flowState = step % 128;
            if (step % 2 != 0) {
                int ratio = 4 / 3;
            }
            int toggle = flowToggle;
            int flipped = toggle ^ 0x13;
            int carry = -(-((toggle & 0x13) << 1));
            // The sum is toggle + 0x13.
            int sum = (flipped ^ carry) + ((carry & flipped) << 1);
            flowCursor = sum % 128;
            if (sum % 2 == 0) {
                seed += 43;
                int state = flowState = seed % 128;
                int seedParity = seed % 2;
                int after = state + 15;
                flowSeed = after % 128;
                if (after % 2 == 0) {
                    int ratio = 3 / 2;
                }
            }
        }
        int toggle = flowToggle;
        int common = toggle & 0x73;
        int flipped = (toggle | 0x73) & ~common;
        int carry = common << 1;
        // flipped is t ^ k and carry is 2(t & k), so the sum is toggle + 0x73.
        int sum = (flipped & carry) + (flipped | carry);
        flowCursor = sum % 128;
        int parity = sum % 2;
        return values;
    }

    // Decodes a string from the character table at the given offset.
    private static String buildString(final int offset, final int length, final char key) {
        // The loop counter is the static CounterStateD.index, so the lock keeps callers that hold
        // it from sharing that counter mid-decode.
        String s;
        synchronized (CounterStateD.LOCK) {
            final char[] value = new char[length];
            CounterStateD.index = 0;
            while (CounterStateD.index < length) {
                // Each char is keyChars[offset + i] XOR (i * keySeed) XOR key, cut to 16 bits; at
                // i = 0 the seed term is 0, so the first char is keyChars[offset] XOR key.
                value[CounterStateD.index] = (char) (int) (AuthSession.keyChars[CounterStateD.index + offset]
                        ^ CounterStateD.index * AuthSession.keySeed ^ key);
                CounterStateD.index++;
            }
            s = new String(value);
        }
        return s;
    }

    // Decodes a class or member name from the byte table.
    private static String buildName(final byte seed, final byte length, final byte offset) {
        // The parity of flowSeed + 23 picks one of two layouts, each with its own table offset,
        // starting byte, buffer size and final position.
        int zero = 2 % 2;
        int step = flowSeed + 23;
        flowState = step % 128;
        byte[] bytes;
        decoded: {
            int current;
            int delta;
            int pos;
            byte[] table;
            int index;
            int last;
            prepared: {
                int start;
                if (step % 2 != 0) {
                    table = AuthSession.keyBytes;
                    index = offset + 40;
                    current = 10 << seed;
                    bytes = new byte[length + 72];
                    delta = length + 165;
                    start = 1;
                    if (table == null) {
                        pos = start;
                        last = delta;
                        break prepared;
                    }
                }
                else {
                    // In this layout index starts at offset + 4, the first byte is 110 - seed and
                    // the buffer holds length + 7 bytes, positions 0 through length + 6.
                    table = AuthSession.keyBytes;
                    index = offset + 4;
                    current = 110 - seed;
                    bytes = new byte[length + 7];
                    delta = length + 6;
                    start = 0;
                    if (table == null) {
                        pos = start;
                        last = delta;
                        break prepared;
                    }
                }
                // The first byte goes in at start before any table entry is read.
                bytes[start] = (byte) current;
                pos = start + 1;
                if (start == delta) {
                    break decoded;
                }
                // The first step comes from table[index], and last keeps the size-derived final
                // position that ends the loop.
                byte nextDelta = table[index];
                last = delta;
                delta = nextDelta;
            }
            while (true) {
                // Each next byte is the previous byte minus the table entry minus 3, so every byte
                // depends on all earlier steps.
                current = current + -delta - 3;
                index++;
                int mix = flowSeed + 15;
                flowState = mix % 128;
                int parity = mix % 2;
                int written = pos;
                bytes[written] = (byte) current;
                pos = written + 1;
                // The loop stops after writing position last; with length 3 in the even layout,
                // positions 0 through 9 fill the 10-byte buffer exactly.
                if (written == last) {
                    break;
                }
                // Steps are read from consecutive entries, so byte k (k at least 1) uses
                // table[offset + 4 + k - 1] in the even layout.
                delta = table[index];
            }
        }
        // This String constructor makes each char from the byte's low eight bits with a zero high
        // byte, so negative bytes become chars 128 to 255.
        return new String(bytes, 0);
    }

    /**
     * Must run before any buildString call; the static block calls it before the tables are used.
     */
    static void initKeyChars() {
        AuthSession.keyChars = new char[]{};
        AuthSession.keySeed = 2769985954088202948L;
    }

    /**
     * Also sets DEFAULT_MODE and advances the counters; from flowState 0, step is 41 and next is
     * 94, which is even, so the odd-parity exit is skipped.
     */
    static void initKeyBytes() {
        int zero = 2 % 2;
        int step = flowState + 41;
        int seed = flowSeed = step % 128;
        int parity = step % 2;
        AuthSession.keyBytes = new byte[]{};
        DEFAULT_MODE = 152;
        int next = seed + 53;
        flowState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        // The unchecked cast lets the caller throw any throwable, checked ones included, without
        // declaring it; the object thrown is the one passed in.
        throw (T) t;
    }

    /**
     * Calls Object's hashCode directly through super.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
