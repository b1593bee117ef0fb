package util.secure;

import com.welrotec.idp.mobile.core.util.SecureByteArray;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;

/**
 * Argument checks and byte helpers of the SDK. The checks are called under several names; the
 * arrays passed to them are checked element by element, so {@code check(new Object[0])} checks
 * nothing. A second String given with a value is the value's name and must be present as well.
 */
public final class ArgChecks {

    private static final SecureRandom RANDOM = new SecureRandom();

    private ArgChecks() {
    }

    private static void nonNull(Object[] args) {
        if (args == null) {
            throw new IllegalArgumentException("Argument must not be null");
        }
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                throw new IllegalArgumentException("Argument " + (i + 1) + " must not be null");
            }
        }
    }

    public static void check(Object... args) {
        nonNull(args);
    }

    public static void checkNotNull(Object... args) {
        nonNull(args);
    }

    public static void requireNotNull(Object... args) {
        nonNull(args);
    }

    public static void checkArgument(Object... args) {
        nonNull(args);
    }

    public static void checkArguments(Object... args) {
        nonNull(args);
    }

    public static void checkStrings(String... args) {
        nonNull(args);
    }

    public static void checkArg(Object arg) {
        nonNull(new Object[] {arg});
    }

    public static void requireNonNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }

    public static void checkModule(Object module, String name) {
        requireNonNull(module, name);
    }

    public static void checkBytes(byte[] data, String name) {
        requireNonNull(data, name);
    }

    public static void checkNames(String... names) {
        nonNull(names);
    }

    public static void checkHandle(Object handle) {
        nonNull(new Object[] {handle});
    }

    public static void values(Object arg) {
        if (arg instanceof byte[]) {
            // EncryptedData.wipe hands its buffers here.
            wipe((byte[]) arg);
        } else {
            nonNull(new Object[] {arg});
        }
    }

    public static void validate(Object... args) {
        nonNull(args);
    }

    /** Each string must be present and not empty. */
    public static void checkNotEmpty(String... args) {
        nonNull(args);
        for (String arg : args) {
            if (arg.isEmpty()) {
                throw new IllegalArgumentException("Argument must not be empty");
            }
        }
    }

    /** Nothing in this class keeps state that could go bad. */
    public static boolean isValid() {
        return true;
    }

    /** Overwrites the array with zeros; null is ignored. */
    public static void wipe(byte[] data) {
        if (data != null) {
            Arrays.fill(data, (byte) 0);
        }
    }

    public static void wipe(byte[] first, byte[] second) {
        wipe(first);
        wipe(second);
    }

    public static void wipeBoth(byte[] first, byte[] second) {
        wipe(first, second);
    }

    public static void clear(byte[] data) {
        wipe(data);
    }

    public static void clearBytes(byte[] data) {
        wipe(data);
    }

    public static void AuthResultCode(byte[] data) {
        wipe(data);
    }

    /** Fills the array with random bytes. */
    public static void fillBytes(byte[] data) {
        RANDOM.nextBytes(data);
    }

    public static void copy(byte[] source, int sourcePos, byte[] target, int targetPos, int length) {
        System.arraycopy(source, sourcePos, target, targetPos, length);
    }

    /** The bytes from {@code from} (inclusive) to {@code to} (exclusive). */
    public static byte[] copyRange(byte[] data, int from, int to) {
        return Arrays.copyOfRange(data, from, to);
    }

    /** {@code length} bytes from {@code offset}. */
    public static byte[] slice(byte[] data, int offset, int length) {
        return Arrays.copyOfRange(data, offset, offset + length);
    }

    public static byte[] concat(byte[] first, byte[] second) {
        byte[] joined = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }

    /** Hex text to bytes. */
    public static byte[] toBytes(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Hex text of odd length");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Not a hex digit");
            }
            bytes[i] = (byte) (high << 4 | low);
        }
        return bytes;
    }

    /**
     * The strings one after another as bytes; {@code sizes[i]} gets the byte length of string i.
     */
    public static byte[] encodeStrings(String[] strings, int[] sizes) {
        byte[] joined = new byte[0];
        for (int i = 0; i < strings.length; i++) {
            byte[] bytes = strings[i].getBytes();
            sizes[i] = bytes.length;
            joined = concat(joined, bytes);
        }
        return joined;
    }

    /** Base64 text of the container's bytes, as it is kept in JSON. */
    public static String encode(SecureByteArray array) {
        byte[] bytes = array.toByteArray();
        try {
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } finally {
            wipe(bytes);
        }
    }

    /** Reverse of {@link #encode}: the text, read in the given charset, is Base64. */
    public static SecureByteArray decode(String text, String charsetName) throws UnsupportedEncodingException {
        return new SecureByteBuffer(Base64.decode(text.getBytes(charsetName), Base64.NO_WRAP), true);
    }

    /** Milliseconds since the epoch to a date; 0 stands for no date. */
    public static Date toDate(long millis) {
        return millis == 0 ? null : new Date(millis);
    }

}
