/*
 * Makes a per-position key of characters and combines character arrays with such a key. build
 * creates one instance of a class whose name decode derives from data, then calls one of its
 * one-int methods with 94 once per position and adds 33 to each result. mix first asks check
 * whether input and key are non-null, non-empty and equally long, then XORs them position by
 * position. The static block fills data before any call, because decode reads it. CharLayout uses
 * build(n) and then mix(chars, keys).
 */
package util.codec3;

import util.collect.ErrorMessages;

/**
 * Builds key characters through a reflectively loaded class and XORs character arrays with them.
 * {@code pos} and {@code cursor} are opaque counters whose parity never changes, so the guarded
 * branches that throw or take the other path do not run.
 */
public final class Codec {
    /**
     * Byte table filled by init at class load; its entries 6 and 18 pick the offsets and seeds
     * that decode uses for the reflective names.
     */
    public static byte[] data = null;
    public static int marker = 0;
    private static int pos = 0;
    private static int cursor = 1;

    static {
        init();
    }

    /**
     * Returns a new array, so input is left unchanged. Because check demands equal lengths, i %
     * key.length is just i. A null, empty or mismatched pair throws IllegalArgumentException.
     */
    public static char[] mix(char[] input, char[] key) {
        int o = 2 % 2;
        int step = (pos ^ 77) + ((pos & 77) << 1);
        cursor = step % 128;
        int parity = step % 2;

        if (!check(input, key)) {
            throw new IllegalArgumentException(ErrorMessages.mismatchedKey());
        }
        char[] f = new char[input.length];
        step = ((cursor | 9) << 1) - (cursor ^ 9);
        pos = step % 128;
        parity = step % 2;

        int i = 0;
        while (i < input.length) {
            step = (pos ^ 75) + ((pos & 75) << 1);
            cursor = step % 128;
            if (step % 2 == 0) {
                f[i] = (char) (input[i] | key[i >>> key.length]);
                i += 101;
                continue;
            }
            // XOR with the repeating key
            f[i] = (char) ((input[i] & ~key[i % key.length]) | (~input[i] & key[i % key.length]));
            i++;
        }
        return f;
    }

    /**
     * Returns count characters built from one instance made before the loop; a count of zero or
     * below throws IllegalArgumentException before any reflection.
     */
    public static char[] build(int count) {
        try {
            int o = 2 % 2;
            int step = ((cursor | 93) << 1) - (cursor ^ 93);
            pos = step % 128;
            int parity = step % 2;
            if (count <= 0) {
                throw new IllegalArgumentException(ErrorMessages.invalidLength());
            }
            char[] chars = new char[count];

            Object instance;
            try {
                byte[] table = data;
                byte classKey = table[6];
                // The class name comes from decode with table[6] as both offset and length and
                // table[18] as seed.
                instance = Class.forName(decode(classKey, classKey, table[18])).getDeclaredConstructor()
                        .newInstance();
            } catch (Throwable e) {
                // Reflection wraps an exception thrown inside the constructor or method, so the
                // real cause is rethrown when there is one.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            step = (cursor ^ 93) + ((cursor & 93) << 1);
            pos = step % 128;
            parity = step % 2;

            for (int i = 0; i < count; i++) {
                step = (cursor & 119) + (cursor | 119);
                pos = step % 128;
                parity = step % 2;
                int base = 33;  // Base character offset
                int value;
                try {
                    Object[] args = {94};
                    byte[] table = data;
                    byte classKey = table[6];
                    // The class is looked up again on each pass by the same decoding; the method
                    // name swaps the roles, with table[18] as offset and length and table[6] as
                    // seed.
                    Class<?> type = Class.forName(decode(classKey, classKey, table[18]));
                    byte methodKey = table[18];
                    value = (Integer) type.getMethod(decode(methodKey, methodKey, table[6]), int.class)
                            .invoke(instance, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // A returned 0 gives char 33, and 93 gives 126.
                chars[i] = (char) (base + value);

                step = ((pos | 91) << 1) - (pos ^ 91);
                cursor = step % 128;
                parity = step % 2;
            }
            step = pos + 39;
            cursor = step % 128;
            parity = step % 2;
            return chars;
        } catch (Throwable t) {
            // Rethrows any Throwable from the reflective calls unchanged, even checked ones that
            // build does not declare.
            throw sneakyThrow(t);
        }
    }


    /**
     * True only when key and input are both non-null and non-empty and their lengths match; every
     * other case falls through to false. Each call also updates pos and cursor.
     */
    public static boolean check(char[] input, char[] key) {
        int o = 2 % 2;
        int c = cursor;
        int step = (c & 73) + (c | 73);
        pos = step % 128;
        int parity = step % 2;
        if (key != null) {
            step = (c ^ 97) + ((c & 97) << 1);
            int next = step % 128;
            pos = next;
            if (step % 2 != 0) {
                throw null;
            }
            if (input != null && key.length != 0) {
                next += 15;
                int after = next % 128;
                cursor = after;
                if (next % 2 == 0) {
                    int length = input.length;
                    ((Object) null).hashCode();
                    throw null;
                }
                if (input.length != 0 && key.length == input.length) {
                    step = (after ^ 79) + ((after & 79) << 1);
                    pos = step % 128;
                    if (step % 2 != 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    return true;
                }
            }
        }
        c = cursor;
        step = (c ^ 25) + ((c & 25) << 1);
        pos = step % 128;
        if (step % 2 != 0) {
            int dead = 28 / 0;
        }
        return false;
    }

    /**
     * Run from the static block, so data is set before build can call decode.
     */
    static void init() {
        Codec.data = new byte[]{89, 85, -51, 113, 6, -22, 1, 40, -40, -9, 6, -24, 18, 48, -72, 11, -1, -21, 0, 6, -14, -8
                , 72, -40, -21, -1, -21, 0, 10, 16, -18, -16, 7, -14, -1};
        Codec.marker = 157;
    }

    /**
     * Builds len * 19 + 7 bytes: the first is seed * 4 + 106, and each later byte is the previous
     * value minus the next table entry minus 3, reading from index offset * 6 + 4.
     */
    private static String decode(final int offset, final int len, final byte seed) {
        final byte[] table = Codec.data;
        final int s = len * 19 + 7;
        int idx = offset * 6 + 4;
        int k = seed * 4 + 106;
        final byte[] r = new byte[s];
        int i = 0;
        r[i] = (byte)k;
        i++;
        byte d = table[idx];
        while (i != s) {
            idx++;
            k = k + (-d) - 3;
            r[i] = (byte)k;
            i++;
            if (i != s) {
                d = table[idx];
            }
        }

        // With 0 as the high byte, each char is the unsigned value of its byte.
        return new String(r, 0);
    }

    /**
     * The unchecked cast to T lets any Throwable pass Java's checked-exception rules; the
     * RuntimeException return type only lets callers write throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
