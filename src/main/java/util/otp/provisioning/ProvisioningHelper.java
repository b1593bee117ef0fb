/*
 * Parses provisioning server responses into ProvisioningData and formats a value, a text and an
 * encoded byte array into one message string. Every string literal it needs is rebuilt at run time
 * by xorDecode or decrypt from a char array and a numeric argument. The keys they use are filled
 * in by the static initializer before any call. Every public method also advances the static
 * counters flowState, flowStep, branchState and branchStep, and the parity of those counters picks
 * which branch runs. Checked exceptions leave parseResponse through sneakyThrow without being
 * wrapped.
 */
package util.otp.provisioning;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.core.IdpNetworkException;
import com.welrotec.idp.mobile.core.IdpRuntimeException;
import com.welrotec.idp.mobile.otp.provisioning.MobileProvisioningProtocol;

import util.auth.core.codec.BinaryCodec;
import util.auth.core.codec.StringCodec;
import util.auth.error.ErrorReporter;
import util.auth.otp.ProvisioningData;
import util.io.errors.AuthSource;
import util.io.errors.WrappedException;
import util.secure.ArgChecks;
import util.auth.crypto.CounterStateE;
import util.auth.crypto.LockState;

public final class ProvisioningHelper {
    /**
     * Public mode value set to 47 by initTable and not read anywhere else in this class.
     */
    public static int authMode;
    /**
     * Long key mixed into every xorDecode char; only its low 16 bits reach the result, because
     * each mixed value is cast to char.
     */
    private static long key;
    /**
     * One of four 16-bit round keys read by decrypt; all four are assigned by initKeys in the
     * static initializer.
     */
    private static char keyC;
    private static char keyA;
    /**
     * Its initializer runs before the static block, so it holds 1 only until initTable overwrites
     * it.
     */
    private static int flowState = 1;
    private static char keyB;
    private static char keyD;
    /**
     * Delta table read by buildBytes; initTable replaces it with an empty array.
     */
    public static byte[] byteTable;
    /**
     * Branch counter; each update stores a sum % 128, so it stays in 0..127 while the sums are
     * non-negative.
     */
    private static int branchState;
    private static int branchStep;
    private static int flowStep;

    static {
        // Keys must be set before any decode call, so initKeys runs first; initTable then moves
        // flowState from 1 to 123 (flowStep 0 plus 121, then 0 plus 123), so the next line sums
        // 144, flowStep becomes 16, and 144 is even.
        initKeys();
        initTable();
        branchState = 0;
        branchStep = 1;
        int next = flowState + 21;
        flowStep = next % 128;
        if (next % 2 != 0) {
            int unused = 22 / 0;
        }
    }

    /**
     * Builds a message from value, text and the encoded form of data, advancing the shared
     * counters on the way; it throws IllegalArgumentException when text or data is null on the
     * paths that test them.
     */
    public static String toString(int value, String text, byte[] data) {
        int i = 2 % 2;
        int step = flowStep;
        int next = step + 43;
        int state = next % 128;
        flowState = state;
        int parity = next % 2;
        int branch = branchStep;
        // The bit steps reduce to mixed = branch + 27, using a + b = 2(a | b) - (a ^ b); with the
        // initial branchStep of 1, mixed is 28, which is even, so the else path runs.
        int both = branch & 0x1b;
        int either = -(-(branch ^ 0x1b | both));
        int mixed = ((both | either) << 1) - (either ^ both);
        branchState = mixed % 128;
        check: {
            if (mixed % 2 != 0) {
                int next2 = state + 87;
                flowStep = next2 % 128;
                int parity2 = next2 % 2;
                state += 69;
                int step2 = state % 128;
                flowStep = step2;
                int parity3 = state % 2;
                int fault = 13 / 0;
                if (text == null) {
                    step2 += 5;
                    flowState = step2 % 128;
                    if (step2 % 2 != 0) {
                        break check;
                    }
                }
            } else {
                int next2 = step + 65;
                flowState = next2 % 128;
                int parity2 = next2 % 2;
                // A null text jumps straight to the IllegalArgumentException at the end of the
                // block.
                if (text == null) {
                    break check;
                }
                step += 63;
                flowState = step % 128;
                if (step % 2 == 0) {
                    int unused = 2 / 4;
                }
            }
            // Only a non-null data array produces a message; null falls through to the exception.
            if (data != null) {
                byte[] encoded = null;
                String message;
                try {
                    encoded = BinaryCodec.encode(data);
                    // Builds the string with the platform default charset.
                    String encodedText = new String(encoded);
                    // Joins decoded literal pieces with value, text and the encoded text, in that
                    // order; each piece is interned.
                    message = xorDecode("",
                            12227 - View.MeasureSpec.getSize(0)).intern() + value
                            + xorDecode("", 7159 - Color.argb(0, 0, 0, 0)).intern()
                            + xorDecode("",
                            TextUtils.getOffsetBefore("", 0) + 25523).intern() + text
                            + xorDecode("", 7159 - (ViewConfiguration.getScrollDefaultDelay() >> 16)).intern()
                            + xorDecode("",
                            41579 - Gravity.getAbsoluteGravity(0, 0)).intern() + encodedText;
                } finally {
                    // Runs whether or not building the message threw; encoded is still null here
                    // if encode itself threw.
                    ArgChecks.clear(encoded);
                }
                // Both parity branches return the same message and differ only in how branchStep
                // is updated.
                int next3 = flowStep + 35;
                flowState = next3 % 128;
                if (next3 % 2 == 0) {
                    int low = branchState & 0xb;
                    // The shift by -(low & ~low) is a shift by 0, so this is ((low - 1) >>> 1) /
                    // 417: low 0 gives Integer.MAX_VALUE / 417 = 5149840, while any low from 1 to
                    // 11 gives 0.
                    branchStep = (low - 1 >>> -(low & ~low) >>> 1) / 417;
                    return message;
                }
                int current = branchState;
                int low = current & 0x13;
                // The expression simplifies to current + 19, for example 5 gives 24.
                int mixed2 = ((current ^ 0x13 | low) << 1) - ~-((current | 0x13) & ~low) - 1;
                branchStep = mixed2 % 128;
                int parity4 = mixed2 % 2;
                return message;
            }
        }
        // Reached when text or data is null.
        throw new IllegalArgumentException(xorDecode("",
                1530 - ImageFormat.getBitsPerPixel(0)).intern());
    }

    /**
     * Turns a response string into ProvisioningData made of status, text, payload and version. A
     * null response, a non-zero status, bad numbers and parse failures each end in an exception;
     * some are sent to ErrorReporter first.
     */
    public static ProvisioningData parseResponse(String response) throws IdpNetworkException {
        try {
            int i = 2 % 2;
            int state = branchState;
            // doubled is state + 94, and ~doubled + 2 * doubled equals doubled - 1, so total is
            // state + 93; state 0 gives 93, which is odd.
            int doubled = ((state | 0x5e) << 1) - (state ^ 0x5e);
            int total = ~doubled + (doubled << 1);
            branchStep = total % 128;
            int parity = total % 2;
            // A null response skips all parsing and falls to the reported IdpRuntimeException at
            // the end.
            if (response != null) {
                NumberFormatException numberError;
                numberFailed: {
                    WrappedException parseError;
                    parseFailed: {
                        AuthSource source;
                        int status;
                        String text;
                        try {
                            // AuthSource parses the response, and the status field is read as an
                            // int, so a non-numeric status lands in the NumberFormatException
                            // handler.
                            source = new AuthSource(response);
                            status = Integer.parseInt(source.getString(decrypt("",
                                    (ViewConfiguration.getEdgeSlop() >> 16) + 23).intern()));
                            text = source.getString(xorDecode("",
                                    TextUtils.indexOf("", "", 0) + 26339).intern());
                            // This IdpNetworkException is not caught by the handlers below; it
                            // passes through the outer Throwable catch and sneakyThrow unchanged.
                            if (status != 0) {
                                String message = decrypt("",
                                        TextUtils.getTrimmedLength("") + 94).intern();
                                throw new IdpNetworkException(message);
                            }
                        } catch (NumberFormatException e) {
                            numberError = e;
                            break numberFailed;
                        } catch (WrappedException e) {
                            parseError = e;
                            break parseFailed;
                        }
                        int next = branchStep + 77;
                        branchState = next % 128;
                        int nextParity = next % 2;
                        int version;
                        versionDone: {
                            versionParsed: {
                                try {
                                    if (nextParity == 0) {
                                        // The version defaults to that of PROVISIONING_PROTOCOL_V1
                                        // and is replaced only when the response carries the
                                        // version field.
                                        version = MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V1.getVersion();
                                        if (source.has(xorDecode("",
                                                4391 - TextUtils.indexOf("", "", 0)).intern())) {
                                            version = Integer.parseInt(source.getString(xorDecode("",
                                                    ExpandableListView.getPackedPositionType(0L) + 4391).intern()));
                                            break versionParsed;
                                        }
                                        break versionDone;
                                    }
                                    MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V1.getVersion();
                                    source.has(xorDecode("",
                                            View.resolveSizeAndState(0, 0, 0) + 4391).intern());
                                } catch (NumberFormatException e) {
                                    numberError = e;
                                    break numberFailed;
                                } catch (WrappedException e) {
                                    parseError = e;
                                    break parseFailed;
                                }
                                try {
                                    try {
                                        if (false) {
                                            throw (WrappedException) null;
                                        }
                                        ((Object) null).hashCode();
                                        throw null;
                                    } catch (NumberFormatException e) {
                                        numberError = e;
                                        break numberFailed;
                                    } catch (WrappedException e) {
                                        parseError = e;
                                        break parseFailed;
                                    }
                                } catch (Throwable e) {
                                    throw e;
                                }
                            }
                            // Simplifies to current + 95.
                            int current = branchState;
                            int low = current & 0x5f;
                            int shifted = (current ^ 0x5f | low) << 1;
                            int negated = -((current | 0x5f) & ~low);
                            int mixed = (shifted & negated) + (negated | shifted);
                            branchStep = mixed % 128;
                            int tailParity = mixed % 2;
                        }
                        byte[] payload;
                        payloadDone: {
                            try {
                                if (false) {
                                    throw (WrappedException) null;
                                }
                                // When the payload field is absent, payload stays null and no
                                // codec runs.
                                if (!source.has(decrypt("",
                                        27 - (ViewConfiguration.getTouchSlop() >> 8)).intern())) {
                                    payload = null;
                                    break payloadDone;
                                }
                            } catch (NumberFormatException e) {
                                numberError = e;
                                break numberFailed;
                            } catch (WrappedException e) {
                                parseError = e;
                                break parseFailed;
                            }
                            int step = branchStep;
                            // The xor-plus-carry form is plain addition: stepSum = step + 59.
                            int stepSum = (step ^ 0x3b) + ((step & 0x3b) << 1);
                            branchState = stepSum % 128;
                            if (stepSum % 2 != 0) {
                                try {
                                    try {
                                        if (false) {
                                            throw (WrappedException) null;
                                        }
                                        throw null;
                                    } catch (NumberFormatException e) {
                                        numberError = e;
                                        break numberFailed;
                                    } catch (WrappedException e) {
                                        parseError = e;
                                        break parseFailed;
                                    }
                                } catch (Throwable e) {
                                    throw e;
                                }
                            }
                            int counter;
                            counterDone: {
                                thirdVersion: {
                                    try {
                                        // Versions 1 and 2 are decoded with BinaryCodec, version 3
                                        // with StringCodec, and any other version is reported and
                                        // throws IdpRuntimeException.
                                        if (version != 1 && version != 2) {
                                            if (version == 3) {
                                                long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                                payload = StringCodec.decode(source.getString(decrypt("",
                                                        (keyTimeout < 0L ? -1
                                                        : keyTimeout == 0L ? 0 : 1) + 26).intern())
                                                        .getBytes());
                                                break thirdVersion;
                                            }
                                            String message = xorDecode("",
                                                    TextUtils.lastIndexOf("", '0', 0) + 37512).intern();
                                            Object[] args = new Object[0];
                                            IdpRuntimeException error = new IdpRuntimeException(message, args);
                                            float minVolume = AudioTrack.getMinVolume();
                                            ErrorReporter.report(decrypt("",
                                                    4 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)).intern(),
                                                    error);
                                            throw error;
                                        }
                                        long cpuTime = android.os.Process.getElapsedCpuTime();
                                        // The field text is turned into bytes with the default
                                        // charset before decoding.
                                        payload = BinaryCodec.decode(source.getString(decrypt("",
                                                28 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1)).intern())
                                                .getBytes());
                                    } catch (NumberFormatException e) {
                                        numberError = e;
                                        break numberFailed;
                                    } catch (WrappedException e) {
                                        parseError = e;
                                        break parseFailed;
                                    }
                                    int current = branchState;
                                    // The xor term plus twice the and term, minus ~0 and 1, comes
                                    // to current + 117.
                                    counter = (current & ~0x75 | ~current & 0x75) - ~((current & 0x75) << 1) - 1;
                                    branchStep = counter % 128;
                                    break counterDone;
                                }
                                int current = branchStep;
                                int low = current & 0xd;
                                int either = -(-(current ^ 0xd | low));
                                // low is a subset of either, so this is (current & 13) + (current
                                // | 13), which equals current + 13.
                                counter = (low & either) + (either | low);
                                branchState = counter % 128;
                            }
                            int counterParity = counter % 2;
                        }
                        ProvisioningData result;
                        try {
                            if (false) {
                                throw (WrappedException) null;
                            }
                            // payload may be null here when the response had no payload field.
                            result = new ProvisioningData(status, text, payload, version);
                        } catch (NumberFormatException e) {
                            numberError = e;
                            break numberFailed;
                        } catch (WrappedException e) {
                            parseError = e;
                            break parseFailed;
                        }
                        int current = branchState;
                        int low = current & 0x2b;
                        int either = -(-(current ^ 0x2b | low));
                        // Same identity as above: mixed = current + 43.
                        int mixed = (low & either) + (either | low);
                        branchStep = mixed % 128;
                        if (mixed % 2 == 0) {
                            throw null;
                        }
                        return result;
                    }
                    // A WrappedException from parsing becomes the cause of an IdpNetworkException.
                    String message = decrypt("",
                            94 - View.resolveSize(0, 0)).intern();
                    throw new IdpNetworkException(parseError, message);
                }
                // Handles a NumberFormatException from the status or version field.
                String message = decrypt("",
                        (ViewConfiguration.getKeyRepeatDelay() >> 16) + 36).intern();
                Object detail;
                try {
                    Class<NumberFormatException> exceptionClass = NumberFormatException.class;
                    byte offset = (byte) 0;
                    byte seed = (byte) offset;
                    // Calls a method on the caught NumberFormatException, found by reflection
                    // under the name that buildBytes returns; its result becomes the single
                    // message argument.
                    detail = exceptionClass.getMethod(buildBytes(offset, seed, (byte) seed), null).invoke(numberError, null);
                } catch (Throwable e) {
                    // Reflection failures that carry a cause, such as an
                    // InvocationTargetException, rethrow that cause instead of the wrapper.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                Object[] args = {detail};
                // The error is reported before it is thrown, so callers see it after ErrorReporter
                // has recorded it.
                IdpRuntimeException error = new IdpRuntimeException(message, args);
                ErrorReporter.report(decrypt("", (ViewConfiguration.getJumpTapTimeout() >> 16) + 4)
                        .intern(), error);
                throw error;
            }
            // Handles a null response.
            String message = decrypt("",
                    36 - KeyEvent.normalizeMetaState(0)).intern();
            Object[] args = new Object[0];
            IdpRuntimeException error = new IdpRuntimeException(message, args);
            ErrorReporter.report(decrypt("", 4 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)).intern(),
                    error);
            throw error;
        } catch (Throwable thrown) {
            // Rethrows any failure as it is, checked or not, so IdpNetworkException reaches
            // callers without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // XOR-decodes a string with a position-dependent key
    private static String xorDecode(String encoded, int seed) {
        // A null encoded array causes a NullPointerException at its first length read; the shared
        // CounterStateE fields are only touched while holding its lock.
        char[] charArray = encoded != null ? encoded.toCharArray() : null;
        String result;
        synchronized (CounterStateE.lock) {
            CounterStateE.value = seed;
            char[] cArr = new char[charArray.length];
            CounterStateE.index = 0;
            while (CounterStateE.index < charArray.length) {
                // Each output char is input ^ (index * seed) ^ key, truncated to 16 bits; with
                // seed 0 only the low bits of key change the char.
                cArr[CounterStateE.index] = (char) (charArray[CounterStateE.index] ^ CounterStateE.index * CounterStateE.value
                        ^ key);
                CounterStateE.index++;
            }
            result = new String(cArr);
        }
        return result;
    }

    // Decrypts pairs of chars with a 16-bit TEA variant and keeps the first length chars
    private static String decrypt(String encoded, int length) {
        // Works on pairs of chars, so encoded needs an even length, or the second read of a pair
        // goes past the end; the LockState fields are shared under its lock.
        char[] charArray = encoded != null ? encoded.toCharArray() : null;
        String result;
        synchronized (LockState.lock) {
            char[] cArr = new char[charArray.length];
            LockState.index = 0;
            char[] block = new char[2];
            while (LockState.index < charArray.length) {
                block[0] = charArray[LockState.index];
                block[1] = charArray[LockState.index + 1];
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    char high = block[1];
                    char low = block[0];
                    // Each round subtracts the mixed terms in the reverse order of enciphering:
                    // first the second char, then the first, each keyed by two round keys.
                    char next = (char) (high - (low + sum ^ (low << 4) + keyB ^ (low >>> 5) + keyA));
                    block[1] = next;
                    int mixed = next + sum ^ (next << 4) + keyC;
                    block[0] = (char) (low - ((next >>> 5) + keyD ^ mixed));
                    // sum is an int that starts at 58224 and falls by 40503 per round, so it goes
                    // negative after the second round; only its low 16 bits matter after each char
                    // cast.
                    sum -= 40503;
                }
                cArr[LockState.index] = block[0];
                cArr[LockState.index + 1] = block[1];
                LockState.index += 2;
            }
            // length must not exceed the decoded array length, or the String constructor throws;
            // extra decoded chars are dropped.
            result = new String(cArr, 0, length);
        }
        return result;
    }

    /**
     * Sets the xorDecode key and the four decrypt round keys; decoding before this runs would use
     * zero keys.
     */
    static void initKeys() {
        key = 215523379147892150L;
        keyB = '\ufdf0';
        keyA = '\u141e';
        keyD = '\u6419';
        keyC = '\u07e0';
    }

    /**
     * Builds bytes from a start value and the deltas in byteTable, then returns them as a string.
     * The flowStep parity picks between two formulas for the start value, the table index and the
     * byte count; with all arguments 0 the odd path makes 8 bytes and the even path 23.
     */
    private static String buildBytes(short offset, byte start, byte length) {
        int i = 2 % 2;
        int next = flowStep + 107;
        flowState = next % 128;
        byte[] bytes;
        done: {
            int value;
            int index;
            int delta;
            int count;
            byte[] table;
            int size;
            filled: {
                if (next % 2 == 0) {
                    value = (4 << start) + 24;
                    index = 3 << (2 >> offset);
                    delta = (5 >> length) + 18;
                    table = byteTable;
                    bytes = new byte[delta];
                    // With no table, the loop reuses the byte count as the delta for every step.
                    if (table == null) {
                        count = 0;
                        size = delta;
                        break filled;
                    }
                } else {
                    value = start * 4 + 103;
                    index = 4 - offset * 3;
                    delta = length * 3 + 8;
                    table = byteTable;
                    bytes = new byte[delta];
                    if (table == null) {
                        count = 0;
                        size = delta;
                        break filled;
                    }
                }
                int first = 0;
                count = first + 1;
                // The first byte is the start value; a count of 1 ends the method here, before the
                // table is read.
                bytes[first] = (byte) value;
                if (count == delta) {
                    break done;
                }
                byte entry = table[index];
                size = delta;
                delta = entry;
            }
            while (true) {
                index++;
                // Each next byte is the previous value plus the current delta minus 9, cast to
                // byte.
                value = value + delta - 9;
                int step = flowState + 71;
                flowStep = step % 128;
                int parity = step % 2;
                int position = count;
                count = position + 1;
                bytes[position] = (byte) value;
                if (count == size) {
                    break;
                }
                // The next delta comes from the following table entry, so the table needs at least
                // as many entries past the start index as bytes remain.
                delta = table[index];
            }
        }
        // Uses the String constructor that takes a high byte; with high byte 0, each char is the
        // unsigned value of one byte.
        return new String(bytes, 0);
    }

    /**
     * Resets byteTable and authMode and moves flowState on twice from the same flowStep, so only
     * the second value, flowStep + 123, is kept.
     */
    static void initTable() {
        int i = 2 % 2;
        int step = flowStep;
        int next = step + 121;
        flowState = next % 128;
        int parity = next % 2;
        byteTable = new byte[]{};
        authMode = 47;
        int next2 = step + 123;
        flowState = next2 % 128;
        int parity2 = next2 % 2;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the throwable leaves unchanged; the declared
        // return type only lets callers write throw sneakyThrow(...), and this method never
        // returns.
        throw (T) thrown;
    }
}
