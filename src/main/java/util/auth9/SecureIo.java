/*
 * Wraps calls on an AuthSession. readAll and readBytes open a ProtocolSession built from the
 * session's server id and the given text, read responses or send one request, and always close it
 * afterwards. tryAuth and authBytes cast the session to AuthSessionImpl and authenticate with the
 * request bytes. tryAuth turns certain AuthException codes into a false result, comparing a code
 * read reflectively from the exception with strings built by decode. writeText writes a message to
 * a named file through a stream obtained reflectively from the application context. decode and
 * decodeString rebuild strings from character and byte inputs, and decode shares CounterStateB's
 * fields under its lock.
 */
package util.auth9;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.idp.mobile.core.ApplicationContextHolder;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import util.auth.crypto.CounterStateB;
import util.sdk.auth.protocol.ProtocolSession;
import util.auth7.AuthException;
import util.auth7.AuthSession;

public class SecureIo {
    private static int offset = 1;
    /**
     * Subtracted from every character in decode; set by initKey in the static initializer.
     */
    private static int key;
    public static final byte[] ENCODED_BYTES;
    public static final int RESULT_CODE;
    private static int index;

    static {
        // Runs before anything else so key is set before any decode call can read it.
        initKey();
        ENCODED_BYTES = new byte[]{};
        RESULT_CODE = 196;
        int next = offset + 19;
        index = next % 128;
        if (next % 2 != 0) {
            int unused = 47 / 0;
        }
    }

    /**
     * Returns every response read from a fresh protocol session, never null: a null list from
     * readResponses becomes an empty list.
     */
    public static List<byte[]> readAll(String text, AuthSession session) throws AuthException {
        int check = 2 % 2;
        // The cast throws ClassCastException for any AuthSession that is not an AuthSessionImpl.
        String serverId = ((AuthSessionImpl) session).getServerId();
        ProtocolSession protocol = new ProtocolSession(serverId, text);
        List<byte[]> result = new ArrayList<>();
        try {
            protocol.open();
            result = (List<byte[]>) protocol.readResponses();
        } finally {
            // Closing in finally releases the session when open or the read throws; an exception
            // from close replaces the original one.
            protocol.close();
        }
        int next = index + 47;
        offset = next % 128;
        int parity = next % 2;
        if (result == null) {
            result = new ArrayList<>();
        }
        int next2 = index + 125;
        offset = next2 % 128;
        if (next2 % 2 == 0) {
            throw null;
        }
        return result;
    }

    /**
     * Sends requestIo once over a fresh protocol session and returns whatever transmit answers,
     * closing the session on every path.
     */
    public static byte[] readBytes(String text, AuthSession session, byte[] requestIo) throws AuthException {
        byte[] result;
        int check = 2 % 2;
        String serverId = ((AuthSessionImpl) session).getServerId();
        ProtocolSession protocol = new ProtocolSession(serverId, text);
        try {
            protocol.open();
            result = protocol.transmit(requestIo);
        } finally {
            protocol.close();
        }
        int next = offset;
        int next2 = next + 125;
        index = next2 % 128;
        int parity = next2 % 2;
        int next3 = next + 15;
        index = next3 % 128;
        if (next3 % 2 != 0) {
            int unused = 78 / 0;
        }
        return result;
    }

    /**
     * Returns true when authentication succeeds. On AuthException it reads a code from the
     * exception and returns false if the code equals either of two expected strings. Any other
     * code rethrows the original exception unchanged.
     */
    public static boolean tryAuth(AuthSession session, byte[] requestIo) throws AuthException {
        try {
            int i = 2 % 2;
            AuthSessionImpl sessionImpl = (AuthSessionImpl) session;
            try {
                sessionImpl.authenticate(requestIo);
                return true;
            } catch (AuthException authException) {
                int rotation = (ViewConfiguration.getWindowTouchSlop() >> 8) + 15;
                long defaultZoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                long uptimeMillis = SystemClock.uptimeMillis();
                // The length and init arguments come from the sign of the zoom timeout and of the
                // uptime, each -1, 0 or 1, added to fixed bases.
                String expectedCode = decode(rotation, ((int) ((defaultZoomControlsTimeout < 0 ? -1 : (defaultZoomControlsTimeout == 0 ? 0 : 1)) + 30)), ((int) ((uptimeMillis < 0 ? -1 : (uptimeMillis == 0 ? 0 : 1)) + 247)), false, "").intern();
                Object code;
                try {
                    // The getter is looked up by name at run time, so a missing method surfaces as
                    // NoSuchMethodException from this block.
                    code = AuthException.class
                            .getMethod(decode((ViewConfiguration.getTouchSlop() >> 8) + 9,
                                    KeyEvent.getDeadChar(0, 0) + 10, 252 - TextUtils.indexOf("", '0'), false,
                                    "").intern())
                            .invoke(authException);
                } catch (Throwable e) {
                    // Method.invoke wraps the getter's own exception in InvocationTargetException;
                    // rethrowing the cause reports the real failure instead of the wrapper.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Only a mismatch moves on to the second comparison; a match falls through to
                // return false.
                if (!expectedCode.equals(code)) {
                    int next = index + 83;
                    offset = next % 128;
                    int parity = next % 2;
                    String otherCode = decode((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 14, Color.argb(0, 0, 0, 0) + 42, (ViewConfiguration.getEdgeSlop() >> 16) + 234, true, "").intern();
                    int next2 = offset + 47;
                    int nextIndex = index = next2 % 128;
                    int parity2 = next2 % 2;
                    int next3 = nextIndex + 123;
                    offset = next3 % 128;
                    int parity3 = next3 % 2;
                    Object otherCodeValue;
                    try {
                        otherCodeValue = AuthException.class
                                .getMethod(decode(android.os.Process.getGidForName("") + 10,
                                        View.getDefaultSize(0, 0) + 10, 252 - ExpandableListView.getPackedPositionChild(0L),
                                        false, "").intern())
                                .invoke(authException);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The original AuthException is rethrown only when the code matches neither
                    // expected string.
                    if (!otherCode.equals(otherCodeValue)) {
                        throw authException;
                    }
                }
                return false;
            }
        } catch (Throwable undeclared) {
            // Lets checked throwables from reflection leave the method without declaring them;
            // sneakyThrow always throws, so its return value is never used.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Returns the response bytes from authenticate directly; an AuthException propagates to the
     * caller.
     */
    public static byte[] authBytes(AuthSession session, byte[] requestIo) throws AuthException {
        int i = 2 % 2;
        int next = index + 5;
        offset = next % 128;
        byte[] response;
        if (next % 2 == 0) {
            response = ((AuthSessionImpl) session).authenticate(requestIo);
            int unused = 37 / 0;
        } else {
            response = ((AuthSessionImpl) session).authenticate(requestIo);
        }
        int next2 = offset + 97;
        index = next2 % 128;
        int parity = next2 % 2;
        return response;
    }

    /**
     * Synchronized on the class, so only one writeText call runs at a time.
     */
    public static synchronized void writeText(String dataFile, String message) {
        try {
            Context applicationContext = ApplicationContextHolder.getContext();
            try {
                OutputStream outputStream;
                try {
                    // Invokes a method looked up by name that takes a String and an int, passing
                    // the file name and 0, and casts the result to an OutputStream.
                    outputStream = (OutputStream) Class.forName(decodeString(ENCODED_BYTES[32], (byte) (ENCODED_BYTES[32] - 1), (byte) -ENCODED_BYTES[32])).getMethod(decodeString((byte) (ENCODED_BYTES[32] - 1), (byte) ENCODED_BYTES[32], (byte) ENCODED_BYTES[4]), String.class, Integer.TYPE).invoke(applicationContext, new Object[]{dataFile, 0});
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The writer encodes the message with the platform default charset.
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
                outputStreamWriter.write(message);
                // Closing flushes the buffered text to the stream; an IOException from writing or
                // closing is dropped silently.
                outputStreamWriter.close();
            } catch (IOException e) {
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Shifts each character, rotates the result left by seed and optionally reverses it.
    private static String decode(int seed, int length, int init, boolean reorder, String input) {
        char[] charArray;
        String decoded;
        if (input != null) {
            charArray = input.toCharArray();
        } else {
            charArray = null;
        }
        // position, current and rotation are shared static fields, so every decode call must hold
        // CounterStateB.lock or concurrent calls would corrupt each other's loops.
        synchronized (CounterStateB.lock) {
            char[] chars = new char[length];
            CounterStateB.position = 0;
            while (CounterStateB.position < length) {
                CounterStateB.current = charArray[CounterStateB.position];
                // Each output char is input + init - key, truncated to 16 bits; for example 'A'
                // (65) with init 247 and key 151 gives 65 + 247 - 151 = 161.
                chars[CounterStateB.position] = (char) (CounterStateB.current + init);
                chars[CounterStateB.position] = (char) (chars[CounterStateB.position] - key);
                CounterStateB.position++;
            }
            // Rotates left by seed using a copy; for length 5 and seed 2, "abcde" becomes "cdeab".
            // seed must not exceed length or arraycopy throws.
            if (seed > 0) {
                CounterStateB.rotation = seed;
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                System.arraycopy(copy, 0, chars, length - CounterStateB.rotation, CounterStateB.rotation);
                System.arraycopy(copy, CounterStateB.rotation, chars, 0, length - CounterStateB.rotation);
            }
            // Reverses the rotated characters when reorder is set, so "cdeab" becomes "baedc".
            if (reorder) {
                char[] reversed = new char[length];
                CounterStateB.position = 0;
                while (CounterStateB.position < length) {
                    reversed[CounterStateB.position] = chars[(length - CounterStateB.position) - 1];
                    CounterStateB.position++;
                }
                chars = reversed;
            }
            decoded = new String(chars);
        }
        return decoded;
    }

    static void initKey() {
        key = 151;
    }

    // Builds a string whose bytes are a running sum over ENCODED_BYTES.
    private static String decodeString(short initial, int sizeStep, byte start) {
        int check = 2 % 2;
        int next = offset + 87;
        int nextIndex = next % 128;
        index = nextIndex;
        int parity = next % 2;
        // The result holds 23 - 9 * sizeStep bytes, so sizeStep 1 gives 14 bytes with last index
        // 13.
        int shrink = sizeStep * 9;
        // The first byte is 111 - 14 * initial, truncated to a byte when stored.
        int value = 111 - initial * 14;
        int source = start + 4;
        byte[] encodedBytes = ENCODED_BYTES;
        byte[] result = new byte[23 - shrink];
        int last = 22 - shrink;
        int target;
        if (encodedBytes == null) {
            nextIndex += 89;
            offset = nextIndex % 128;
            int parity2 = nextIndex % 2;
            target = 0;
            value = source + last - 8;
        } else {
            target = 0;
        }
        while (true) {
            result[target] = (byte) value;
            if (target == last) {
                // The hibyte constructor with 0 maps each byte to the char 0 to 255 with the same
                // low eight bits.
                return new String(result, 0);
            }
            source++;
            target++;
            // Each later byte is the previous value plus ENCODED_BYTES[source] - 8, reading the
            // array from index start + 5 onward.
            value = value + encodedBytes[source] - 8;
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check runs; callers write "throw sneakyThrow(e)" to
        // satisfy the compiler.
        throw (T) thrown;
    }
}
