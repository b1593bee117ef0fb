/*
 * Produces Base64 tokens and converts the authentication-key bytes stored for an entry, using an
 * instance of a class resolved at runtime by ReflectionLoader and obtained from its static no-arg
 * valueOf. generateToken keeps drawing new tokens while that instance's values(String) check
 * returns true. processInput asks the CardSessionHelper from ProviderHolder whether it holds the
 * string, reads the key bytes, converts them with CipherParams.CTYPE_A and wipes the raw bytes.
 * Its failures become IdpAuthException values reported through ErrorReporter. Several methods
 * advance shared static counters kept modulo 128 and branch on their parity, and decodeString and
 * decodeName build text from the class key and the shared byte table.
 */
package util.auth.fingerprint;

import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.authentication.IdpAuthException;

import javax.crypto.IllegalBlockSizeException;

import util.auth.internal.crypto.params.CipherParams;
import util.auth.crypto.CounterStateE;
import util.auth.internal.loader.ReflectionLoader;
import util.auth.error.AuthException;
import util.auth.error.ErrorReporter;
import util.secure.ArgChecks;
import util.auth.text.TokenGenerator;

public class SecureTokenHelper {
    /**
     * Byte table read by decodeName; the static initializer assigns it before any method can run,
     * and its contents decide every name decodeName builds.
     */
    public static byte[] sharedBytes = null;
    /**
     * domainCounter, counterA, counterB and counterC are step counters: methods add constants to
     * them, keep the sum modulo 128 and branch on whether it is odd.
     */
    private static int domainCounter = 1;
    private static int counterA = 0;
    private static int counterB = 1;
    /**
     * Set by initSharedBytes to 130 or 4118 by parity; during static init counterC is still 0, so
     * the sum is 113, which is odd and selects 130.
     */
    public static int flag = 0;
    private static int counterC;
    /**
     * Only the low 16 bits of key affect decodeString, because each XOR result there is narrowed
     * to a char.
     */
    private static long key;

    static {
        // initKey must run before any decodeString call and initSharedBytes before any decodeName
        // call. After both, domainCounter is 113, so the sum below is 194, counterC becomes 66,
        // and the even sum skips the branch.
        initKey();
        initSharedBytes();
        int i = domainCounter + 81;
        counterC = i % 128;
        if (i % 2 != 0) {
            int i1 = 98 / 0;
        }
    }

    static void initKey() {
        key = -2363867021039790250L;
    }

    static void initSharedBytes() {
        int i = 2 % 2;
        // Each call installs a new array, so a reference obtained earlier no longer points at the
        // table decodeName reads.
        sharedBytes = new byte[]{};
        int i2 = counterC + 113;
        domainCounter = i2 % 128;
        int i3 = i2 % 2;
        flag = i3 == 0 ? 4118 : 130;
    }

    /**
     * Returns a Base64 token that the resolved checker did not flag. Checked exceptions from
     * reflection or from the checker leave unwrapped through sneakyThrow.
     */
    public static String generateToken() throws AuthException {
        try {
            int i = 2 % 2;
            TokenGenerator generator = new TokenGenerator();
            Object invoke;
            try {
                // The three loadClass arguments are computed from current ViewConfiguration
                // values, and the static valueOf() of the returned Class supplies the instance
                // used for every check in the loop.
                float scrollFriction = ViewConfiguration.getScrollFriction();
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                invoke = ((Class) ReflectionLoader.loadClass(13
                        - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                        (char) (1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                        (ViewConfiguration.getWindowTouchSlop() >> 8) + 12)).getMethod("valueOf", null)
                        .invoke(null, null);
            } catch (Throwable e) {
                // Reflection wraps an exception thrown by the target in InvocationTargetException,
                // so the cause is rethrown when present to surface the target's own exception;
                // otherwise the reflective failure itself propagates. The later invoke calls
                // unwrap the same way.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            ArgChecks.check(invoke);
            int i1 = counterA + 63;
            counterB = i1 % 128;
            int i2 = i1 % 2;
            while (true) {
                // Sixteen bytes encode to 24 Base64 characters ending in two padding signs. Flag 0
                // is Base64.DEFAULT, which also appends a line break, so the token carries that
                // trailing newline.
                String encodeToString = Base64.encodeToString(generator.nextBytes(16), 0);
                // A null or empty encoding falls through to the next pass of the loop, which draws
                // new bytes.
                if (encodeToString != null) {
                    int i3 = counterC + 87;
                    domainCounter = i3 % 128;
                    int i4 = i3 % 2;
                    int i5 = counterA;
                    // (x ^ k) + ((x & k) << 1) equals x + k, so counterB becomes (counterA + 69) %
                    // 128; for example, counterA 0 gives 69.
                    int i6 = (i5 ^ 0x45) + ((i5 & 0x45) << 1);
                    counterB = i6 % 128;
                    int i7 = i6 % 2;
                    if (!encodeToString.isEmpty()) {
                        int i8 = domainCounter + 25;
                        counterC = i8 % 128;
                        int i9 = i8 % 2;
                        int i10 = counterA;
                        // Reduces to counterA + 30 - 1, that is counterA + 29. From counterA 0
                        // this is 29, which is odd, so the checked path below runs.
                        int i11 = (i10 ^ 0x1e) + ((i10 & 0x1e) << 1) - 1;
                        counterB = i11 % 128;
                        if (i11 % 2 != 0) {
                            boolean booleanValue;
                            try {
                                Object[] objArr = {encodeToString};
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                // values(String) is looked up on the resolved class and invoked on
                                // the instance with the token as its only argument, and the
                                // Boolean result is unboxed.
                                booleanValue = (Boolean) ((Class) ReflectionLoader.loadClass(13
                                        - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                                        (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                        12 - (ViewConfiguration.getTouchSlop() >> 8))).getMethod("values", String.class)
                                        .invoke(invoke, objArr);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            // Generate a fresh token while the check returns true
                            if (booleanValue) {
                                continue;
                            }
                            // These masked sums reduce to counterA + 17 and then counterA + 25.
                            // The token is returned only when counterA + 25 and counterC + 33 are
                            // both odd.
                            int i12 = counterA;
                            int i13 = i12 & 0x11;
                            int i14 = ~i13 & (i12 | 0x11);
                            int i15 = -(-(i13 << 1));
                            int i16 = ((i14 | i15) << 1) - (i15 ^ i14);
                            counterB = i16 % 128;
                            int i17 = i16 % 2;
                            int i18 = i12 & 0x19;
                            int i19 = i18 - ~(i12 ^ 0x19 | i18) - 1;
                            counterB = i19 % 128;
                            if (i19 % 2 != 0) {
                                int i20 = counterC + 33;
                                domainCounter = i20 % 128;
                                if (i20 % 2 != 0) {
                                    return encodeToString;
                                }
                            }
                            throw null;
                        }
                        try {
                            Object[] objArr = {encodeToString};
                            ((Boolean) ((Class) ReflectionLoader.loadClass(12
                                    - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                    (char) ExpandableListView.getPackedPositionGroup(0L),
                                    60 - AndroidCharacter.getMirror('0'))).getMethod("values", String.class)
                                    .invoke(invoke, objArr)).booleanValue();
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        ((SecureTokenHelper) null).superHashCode();
                        throw null;
                    }
                }
            }
        } catch (Throwable t) {
            // Every throwable caught here, checked or not, leaves unchanged through sneakyThrow,
            // so callers see the original type rather than a wrapper.
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the converted authentication-key bytes for str, or null when the helper does not
     * contain str. Failures reported by the helper or by the conversion are thrown as
     * IdpAuthException.
     */
    public static byte[] processInput(String str) throws IdpAuthException {
        try {
            int i = 2 % 2;
            int i0 = counterB;
            int i1 = i0 & 0x5d;
            int i2 = i0 ^ 0x5d | i1;
            // 2 * (x | k) - (x ^ k) equals x + k, so counterA becomes (counterB + 93) % 128; for
            // example, counterB 1 gives 94.
            int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
            counterA = i3 % 128;
            int i4 = i3 % 2;
            ArgChecks.checkStrings(new String[]{});
            Object[] objArr = new Object[1];
            // The same CardSessionHelper serves both the membership test and the key read.
            CardSessionHelper helper = ProviderHolder.getInstance();
            objArr[0] = helper;
            ArgChecks.check(objArr);
            byte[] bArr;
            Object invoke;
            try {
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                // The class is resolved as in generateToken, but its arguments come from thread
                // time and MotionEvent axis lookups; the instance from its valueOf() performs the
                // byte conversion later.
                Class loaded = (Class) ReflectionLoader.loadClass(13
                        - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                        (char) (MotionEvent.axisFromString("") + 1), 11 - MotionEvent.axisFromString(""));
                // bArr is assigned before any try so that every wipe call below, including those
                // on paths before the read, receives a definite value.
                bArr = null;
                invoke = loaded.getMethod("valueOf", null).invoke(null, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            ArgChecks.check(invoke);
            Exception error;
            Throwable failure;
            // error, blockSizeError and failure carry the caught exception out of the labelled
            // blocks. Breaking out of lookup or onBlockSizeError lands on the block-size handler,
            // and breaking out of onError lands on the general handler after it.
            onError: {
                IllegalBlockSizeException blockSizeError;
                onBlockSizeError: {
                    lookup: {
                        boolean found;
                        try {
                            try {
                                // The throw statement lets the IllegalBlockSizeException catch
                                // below compile, since Java rejects a catch of a checked exception
                                // that the try block cannot throw.
                                if (false) {
                                    throw (IllegalBlockSizeException) null;
                                }
                                found = helper.contains(str);
                            } catch (IllegalBlockSizeException e3) {
                                blockSizeError = e3;
                                break lookup;
                            } catch (Exception e3) {
                                error = e3;
                                break onError;
                            }
                        } catch (Throwable e3) {
                            // Throwables that are not Exceptions wipe the buffer, still null at
                            // this point, and propagate unchanged.
                            failure = e3;
                            ArgChecks.wipe(bArr);
                            throw failure;
                        }
                        if (found) {
                            int i5 = counterA;
                            int i6 = i5 & 0x4f;
                            // Reduces to counterA + 79, and i8 is its parity. For example,
                            // counterA 94 gives 173, counterB becomes 45 and i8 is 1, so the
                            // second read and the first conversion call run.
                            int i7 = ((i5 ^ 0x4f | i6) << 1) - ~-((i5 | 0x4f) & ~i6) - 1;
                            counterB = i7 % 128;
                            int i8 = i7 % 2;
                            Class byteArrayClass = byte[].class;
                            byte[] bArr2;
                            // The intermediate buffer is wiped on every exit path
                            wiped: {
                                altCallDone: {
                                    callDone: {
                                        try {
                                            altCallFailed: {
                                                altPath: {
                                                    try {
                                                        if (false) {
                                                            throw (IllegalBlockSizeException) null;
                                                        }
                                                        // Both branches read the same key bytes. i8 only
                                                        // decides which conversion sequence follows, and the
                                                        // two sequences differ in what they pass to
                                                        // ArgChecks.check and in how they compute the
                                                        // loadClass arguments.
                                                        if (i8 == 0) {
                                                            bArr = helper.read(str,
                                                                    CardSessionHelper.KeyUsage.AUTHENTICATION.getCode());
                                                            break altPath;
                                                        }
                                                        bArr = helper.read(str,
                                                                CardSessionHelper.KeyUsage.AUTHENTICATION.getCode());
                                                    } catch (IllegalBlockSizeException e3) {
                                                        blockSizeError = e3;
                                                        break lookup;
                                                    } catch (Exception e3) {
                                                        error = e3;
                                                        break onError;
                                                    }
                                                    try {
                                                        ArgChecks.check(new Object[]{});
                                                        CipherParams cipherType = CipherParams.CTYPE_A;
                                                        try {
                                                            Object[] callArgs = new Object[2];
                                                            callArgs[1] = cipherType;
                                                            callArgs[0] = bArr;
                                                            int i9 = (ViewConfiguration.getWindowTouchSlop() >> 8) + 12;
                                                            char selector = (char) (android.os.Process.myPid() >> 22);
                                                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                                            // valueOf(byte[], CipherParams) on the resolved
                                                            // instance converts the read bytes with CTYPE_A. Its
                                                            // result is what the method returns, while bArr is
                                                            // wiped after the call.
                                                            bArr2 = (byte[]) ((Class) ReflectionLoader.loadClass(i9, selector,
                                                                    13 - (currentThreadTimeMillis < -1L ? -1
                                                                    : currentThreadTimeMillis == -1L ? 0 : 1)))
                                                                    .getMethod("valueOf", byteArrayClass, CipherParams.class)
                                                                    .invoke(invoke, callArgs);
                                                            break callDone;
                                                        } catch (Throwable e3) {
                                                            Throwable cause = e3.getCause();
                                                            if (cause != null) {
                                                                throw cause;
                                                            }
                                                            throw e3;
                                                        }
                                                    } catch (IllegalBlockSizeException e3) {
                                                        // A block-size failure during conversion goes to the
                                                        // block-size handler, whose catch wipes bArr, which
                                                        // now holds key bytes.
                                                        blockSizeError = e3;
                                                        break onBlockSizeError;
                                                    } catch (Exception e3) {
                                                        error = e3;
                                                        // Other exceptions leave through altCallFailed and
                                                        // reach break onError, which leads to the general
                                                        // handler.
                                                        break altCallFailed;
                                                    }
                                                }
                                                try {
                                                    Object[] args = new Object[1];
                                                    args[0] = bArr;
                                                    ArgChecks.check(args);
                                                    CipherParams cipherType = CipherParams.CTYPE_A;
                                                    try {
                                                        Object[] callArgs = new Object[2];
                                                        callArgs[1] = cipherType;
                                                        callArgs[0] = bArr;
                                                        int i9 = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)
                                                                + 12;
                                                        float complexToFloat = TypedValue.complexToFloat(0);
                                                        bArr2 = (byte[]) ((Class) ReflectionLoader.loadClass(i9,
                                                                (char) (complexToFloat > 0.0F ? 1
                                                                : complexToFloat == 0.0F ? 0 : -1),
                                                                12 - (ViewConfiguration.getTouchSlop() >> 8)))
                                                                .getMethod("valueOf", byteArrayClass, CipherParams.class)
                                                                .invoke(invoke, callArgs);
                                                        break altCallDone;
                                                    } catch (Throwable e3) {
                                                        Throwable cause = e3.getCause();
                                                        if (cause != null) {
                                                            throw cause;
                                                        }
                                                        throw e3;
                                                    }
                                                } catch (IllegalBlockSizeException e3) {
                                                    blockSizeError = e3;
                                                    break onBlockSizeError;
                                                } catch (Exception e3) {
                                                    error = e3;
                                                }
                                            }
                                            break onError;
                                        } catch (Throwable e3) {
                                            // Throwables that are not Exceptions, raised by the
                                            // read or the conversion, wipe the buffer here before
                                            // propagating.
                                            failure = e3;
                                            ArgChecks.wipe(bArr);
                                            throw failure;
                                        }
                                    }
                                    // Reached from the first conversion call. Leaving wiped right
                                    // after this wipe skips the second wipe, so each successful
                                    // path wipes bArr exactly once.
                                    ArgChecks.wipe(bArr);
                                    break wiped;
                                }
                                // Reached from the second conversion call through break
                                // altCallDone.
                                ArgChecks.wipe(bArr);
                            }
                            int current = counterB;
                            // Reduces to counterB + 69, kept in counterA.
                            int i9 = (current & ~0x45 | ~current & 0x45) + ((current & 0x45) << 1);
                            counterA = i9 % 128;
                            int i10 = i9 % 2;
                            return bArr2;
                        }
                        // No key bytes exist on this path, so only null is handed to the wipe, and
                        // the normal return below is null.
                        ArgChecks.wipe((byte[]) null);
                        // These sums reduce to counterA + 7, then counterB + 117 and counterB +
                        // 123. Only the last sum stays in counterA, and its parity decides the
                        // branch.
                        int i5 = counterA;
                        int i6 = i5 & ~7 | ~i5 & 7;
                        int i7 = -(-((i5 & 7) << 1));
                        int i8 = (i6 ^ i7) + ((i7 & i6) << 1);
                        int i9 = i8 % 128;
                        counterB = i9;
                        int i10 = i8 % 2;
                        int i11 = ((i9 ^ 0x75 | i9 & 0x75) << 1) - (i9 & ~0x75 | ~i9 & 0x75);
                        counterA = i11 % 128;
                        int i12 = i11 % 2;
                        int i13 = i9 & 0x7b;
                        int i14 = i13 + (i9 ^ 0x7b | i13);
                        counterA = i14 % 128;
                        if (i14 % 2 != 0) {
                            throw null;
                        }
                        return null;
                    }
                }
                try {
                    try {
                        // Block-size failures first run KeyCleanup.clear and reset SessionState.
                        // The IdpAuthException code then shows how that went: 6216 when both calls
                        // finished and 6217 when one of them threw.
                        new KeyCleanup().clear();
                        SessionState.getInstance().reset();
                    } catch (Exception e3) {
                        Throwable e4;
                        try {
                            Class<IllegalBlockSizeException> exceptionClass = IllegalBlockSizeException.class;
                            byte b2 = (byte) 1;
                            byte b3 = (byte) b2;
                            // The cause and the message are read by calling no-arg methods whose
                            // names decodeName builds from the shared table. getMethod also finds
                            // public methods inherited by IllegalBlockSizeException.
                            e4 = (Throwable) exceptionClass.getMethod(decodeName(b2, b3, (byte) (b3 - 1)), null)
                                    .invoke(blockSizeError, null);
                        } catch (Throwable e5) {
                            Throwable cause = e5.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e5;
                        }
                        String message;
                        try {
                            Class exceptionClass = IllegalBlockSizeException.class;
                            byte b2 = (byte) 0;
                            byte b3 = (byte) b2;
                            message = (String) exceptionClass.getMethod(decodeName(b2, b3, (byte) b3), null)
                                    .invoke(blockSizeError, null);
                        } catch (Throwable e5) {
                            Throwable cause = e5.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e5;
                        }
                        Object[] args = {blockSizeError};
                        // The exception thrown by the cleanup is dropped; the block-size error
                        // supplies the cause, the message and the single argument.
                        IdpAuthException e5 = new IdpAuthException(6217, e4, message, args);
                        // The report tag comes from decodeString and is interned before
                        // ErrorReporter receives it together with the exception that is then
                        // thrown.
                        ErrorReporter.report(decodeString("",
                                KeyEvent.keyCodeFromString("") + 13859).intern(), e5);
                        throw e5;
                    }
                    Throwable e3;
                    try {
                        Class<IllegalBlockSizeException> exceptionClass = IllegalBlockSizeException.class;
                        byte b2 = (byte) 1;
                        byte b3 = (byte) b2;
                        e3 = (Throwable) exceptionClass.getMethod(decodeName(b2, b3, (byte) (b3 - 1)), null)
                                .invoke(blockSizeError, null);
                    } catch (Throwable e4) {
                        Throwable cause = e4.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e4;
                    }
                    String message;
                    try {
                        Class exceptionClass = IllegalBlockSizeException.class;
                        byte b2 = (byte) 0;
                        byte b3 = (byte) b2;
                        message = (String) exceptionClass.getMethod(decodeName(b2, b3, (byte) b3), null)
                                .invoke(blockSizeError, null);
                    } catch (Throwable e4) {
                        Throwable cause = e4.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e4;
                    }
                    Object[] args = {blockSizeError};
                    // Built the same way as the 6217 case, for a cleanup that completed.
                    IdpAuthException e4 = new IdpAuthException(6216, e3, message, args);
                    ErrorReporter.report(decodeString("", 13859 - TextUtils.getOffsetAfter("", 0))
                            .intern(), e4);
                    throw e4;
                } catch (Throwable e3) {
                    // Everything that leaves the handler, including the IdpAuthException it
                    // throws, is caught here so that bArr is wiped before the rethrow.
                    failure = e3;
                    ArgChecks.wipe(bArr);
                    throw failure;
                }
            }
            try {
                // The general handler uses the exception's hashCode as the IdpAuthException code.
                // Throwable does not override hashCode, so unless a subclass does, the code is the
                // identity hash of that exception object rather than a fixed number.
                int hashCode = error.hashCode();
                Throwable e2;
                try {
                    Class<Exception> exceptionClass = Exception.class;
                    byte b2 = (byte) 1;
                    byte b3 = (byte) b2;
                    e2 = (Throwable) exceptionClass.getMethod(decodeName(b2, b3, (byte) (b3 - 1)), null)
                            .invoke(error, null);
                } catch (Throwable e3) {
                    Throwable cause = e3.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e3;
                }
                String message;
                try {
                    Class exceptionClass = Exception.class;
                    byte b2 = (byte) 0;
                    byte b3 = (byte) b2;
                    message = (String) exceptionClass.getMethod(decodeName(b2, b3, (byte) b3), null)
                            .invoke(error, null);
                } catch (Throwable e3) {
                    Throwable cause = e3.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e3;
                }
                Object[] args = {error};
                IdpAuthException e3 = new IdpAuthException(hashCode, e2, message, args);
                ErrorReporter.report(decodeString("", KeyEvent.getDeadChar(0, 0) + 13859).intern(),
                        e3);
                throw e3;
            } catch (Throwable e2) {
                // The IdpAuthException thrown above is held as failure so that the wipe below runs
                // before it propagates.
                failure = e2;
            }
            ArgChecks.wipe(bArr);
            throw failure;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // XOR-decodes a string with the given multiplier and the class key
    private static String decodeString(String s, int i) {
        char[] chars = (char[]) (s != null ? s.toCharArray() : s);
        String decoded;
        // The loop index and the multiplier live in static fields of CounterStateE, so each
        // decoding holds CounterStateE.lock to stop concurrent calls from overwriting each other's
        // state.
        synchronized (CounterStateE.lock) {
            CounterStateE.multiplier = i;
            char[] result = new char[chars.length];
            CounterStateE.index = 0;
            while (CounterStateE.index < chars.length) {
                // Each output char is the input char XORed with index * multiplier and key, then
                // narrowed to 16 bits. For example, with multiplier 13859 the char at index 2 is
                // also XORed with 27718. XOR is its own inverse, so the same call with the same
                // multiplier also encodes.
                result[CounterStateE.index] = (char) (int) (chars[CounterStateE.index]
                        ^ CounterStateE.index * CounterStateE.multiplier ^ key);
                CounterStateE.index++;
            }
            decoded = new String(result);
        }
        return decoded;
    }

    // Builds a name from the shared byte table
    private static String decodeName(short start, byte length, byte seed) {
        int i = 2 % 2;
        // The parity of domainCounter + 117 picks the layout, and counterC receives the sum modulo
        // 128. After static initialization domainCounter is 113, giving 230, which is even and
        // selects the second branch.
        int i1 = domainCounter + 117;
        int i2 = i1 % 128;
        counterC = i2;
        int i3 = i1 % 2;
        int i4 = -1;
        byte[] table;
        int i5;
        int i6;
        byte[] out;
        int i7;
        prepared: {
            if (i3 != 0) {
                table = sharedBytes;
                i5 = 32 / start + 38;
                i6 = (2 >>> seed) + 25;
                int i8 = 1 >> length * 5;
                out = new byte[i8];
                i7 = i8 + 110;
                if (table != null) {
                    break prepared;
                }
            } else {
                table = sharedBytes;
                // In this branch reading starts at table index start * 9 + 4, the first output
                // value is seed * 2 + 103, and the output holds 10 - 2 * length bytes. For
                // example, (1, 1, 0) starts at index 13 and fills 8 bytes, while (0, 0, 0) starts
                // at index 4 and fills 10.
                i5 = start * 9 + 4;
                i6 = seed * 2 + 103;
                int i8 = length * 2;
                out = new byte[10 - i8];
                i7 = 9 - i8;
                if (table != null) {
                    break prepared;
                }
            }
            // With no table, domainCounter advances by 53 and the start index and first value are
            // shifted before the loop.
            i2 += 53;
            domainCounter = i2 % 128;
            int i8 = i2 % 2;
            i5++;
            i6 = i7 + -i6 - 9;
        }
        while (true) {
            // Each pass stores the running value at the next index and stops once index i7 has
            // been written. Otherwise it subtracts the next table byte plus 9 to get the following
            // value, so one table byte is read for each output byte after the first.
            i4++;
            out[i4] = (byte) i6;
            if (i4 == i7) {
                // String(byte[], int) with high byte 0 maps each byte to the char with the same
                // unsigned value, from 0 to 255.
                return new String(out, 0);
            }
            byte next = table[i5];
            i5++;
            i6 = i6 + -next - 9;
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is unchecked, so nothing is tested at runtime and the
        // original throwable is thrown. The RuntimeException return type only lets callers write
        // throw sneakyThrow(t), so the compiler sees that the path ends.
        throw (T) thrown;
    }

    /**
     * Returns the hash code defined by Object, since this class declares none of its own.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
