/*
 * Keeps byte arrays in a static map keyed by name, in masked form. put XORs each byte with a
 * shared mask before storing it, get XORs a stored copy with the same mask to give back the bytes,
 * and remove deletes an entry. All three public methods go through dispatch, which picks the
 * action from its first two int arguments. Every path also moves the static counters state and
 * lastState forward modulo 128, and some paths throw when a computed counter has the wrong parity.
 */
package util.card2;

import java.util.HashMap;
import java.util.Map;

import util.codec10.CodecUtil;
import util.codec10.RandomBytes;

public class ByteCache {
    /**
     * Counters moved forward by every call; they hold no cached data, and their parity picks
     * branches and throws.
     */
    private static int lastState;
    private static Map<String, byte[]> cache;
    /**
     * XOR mask shared by put and get; get restores a value only while this is the array put used,
     * and it is replaced only after the map has become empty.
     */
    private static byte[] mask;
    private static int state;

    static {
        state = 1;
        cache = new HashMap<>();
        // Bytes that stored values are masked with
        mask = (byte[]) RandomBytes.dispatch(new Object[]{16}, 1074746591, -1074746591, 16);
        // lastState is still 0 here, so next is 17 and state becomes 17; the odd value skips the
        // throw.
        int next = lastState + 17;
        state = next % 128;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Callers pass pairs that sum to 2 for remove, 0 for put and 1 for get; the current time
     * passed as e does not change which case is chosen.
     */
    public static Object dispatch(Object[] args, int methodType, int s, int e) {
        // Evaluates to methodType + s: 1 reads, 2 removes, anything else stores
        switch (methodType * 628 + s * 628 + (s | e | ~methodType) * -627 + (~(~s | e) | methodType) * -627
                + (~(methodType | e) | ~(s | ~e)) * 627) {
            case 1:
                return getEntry(args);
            case 2:
                return removeEntry(args);
            default: {
                int index = 0;
                String name = (String) args[0];
                byte[] value = (byte[]) args[1];
                int current = state;
                lastState = (current + 75) % 128;
                // A null value throws NullPointerException here, before the map is touched.
                byte[] result = new byte[value.length];
                int mixed = current ^ 0x6b;
                // This reduces to current + 0x6b, so lastState becomes (state + 107) % 128.
                int sum = ((current & 0x6b | mixed) << 1) - mixed;
                lastState = sum % 128;
                while (index < value.length) {
                    int previous = lastState;
                    int and = previous & 0x53;
                    int xor = (previous | 0x53) & ~and;
                    int carry = -(-(and << 1));
                    // This reduces to previous + 0x53, so the branch is picked by the parity of
                    // lastState + 83; each pass adds 83 and then 41, which keeps that parity, so
                    // every pass of one call takes the same branch.
                    int next = ((xor | carry) << 1) - (xor ^ carry);
                    int reduced = next % 128;
                    state = reduced;
                    if (next % 2 != 0) {
                        // Masks one byte and steps by one: for index 4, low is 0 and high is 5,
                        // giving 5; for index 5, low is 1 and high is 5, giving 6.
                        result[index] = (byte) (value[index] ^ mask[index % 16]);
                        int low = index & 1;
                        int high = -(-(index | 1));
                        index = (low & high) + (high | low);
                    } else {
                        byte stored = value[index];
                        byte maskByte = mask[index % 21];
                        int left = ~maskByte & stored;
                        int right = ~stored & maskByte;
                        result[index] = (byte) (right & left | left ^ right);
                        index = (index ^ 0x6a) + ((index & 0x6a) << 1) - 1;
                    }
                    reduced += 41;
                    lastState = reduced % 128;
                }
                // A second put under the same name replaces the earlier entry; only the masked
                // copy is kept, not the caller's array.
                cache.put(name, result);
                state = (lastState + 11) % 128;
                return true;
            }
        }
    }

    /**
     * Returns null when the name is absent, else a new array with each stored byte XORed with
     * mask[index % 16]; because XOR applied twice cancels, this undoes put's index % 16 masking.
     */
    private static Object getEntry(Object[] args) {
        int index = 0;
        String name = (String) args[0];
        int current = lastState;
        int sum = (current & 0x54) + (current | 0x54);
        // This works out to sum - 1, so state becomes (lastState + 83) % 128.
        int next = ~sum + (sum << 1);
        state = next % 128;
        byte[] stored = cache.get(name);
        if (stored == null) {
            int missing = lastState + 105;
            state = missing % 128;
            if (missing % 2 == 0) {
                throw new ArithmeticException();
            }
            return null;
        }
        byte[] result = new byte[stored.length];
        int previous = state;
        int step = (previous ^ 0x24) + ((previous & 0x24) << 1) - 1;
        lastState = step % 128;
        while (index < stored.length) {
            int counter = state;
            int xor = counter & ~0x15 | ~counter & 0x15;
            int carry = (counter & 0x15) << 1;
            // This equals counter + 21, so lastState follows state + 21 modulo 128.
            int total = (xor & carry) + (carry | xor);
            int reduced = total % 128;
            lastState = reduced;
            byte value = stored[index];
            byte maskByte = mask[index % 16];
            int left = ~maskByte & value;
            int right = ~value & maskByte;
            // left and right share no bits, so right & left is 0 and the byte is value ^ maskByte.
            result[index] = (byte) (right & left | left ^ right);
            index -= 71;
            int decremented = ~index + (index << 1);
            int high = (decremented | 0x49) << 1;
            int low = -(~decremented & 0x49 | decremented & ~0x49);
            // The net effect is index + 1: for index 5, subtracting 71 gives -66, decremented is
            // -67, and -67 + 73 gives 6.
            index = (high | low) + (high & low);
            step = (reduced ^ 0x49) + ((reduced & 0x49) << 1);
            state = step % 128;
        }
        int tail = lastState + 64;
        int finalStep = ~tail + (tail << 1);
        state = finalStep % 128;
        return result;
    }

    /**
     * Returns true after deleting an existing entry and false when the name is absent; sum works
     * out to state + 7, and an odd sum throws before the map changes.
     */
    private static Object removeEntry(Object[] args) {
        String name = (String) args[0];
        int current = state;
        int doubled = (current | 7) << 1;
        int negated = -(current ^ 7);
        int sum = (doubled & negated) + (negated | doubled);
        lastState = sum % 128;
        if (sum % 2 != 0) {
            cache.get(name);
            throw new ArithmeticException();
        }
        byte[] stored = cache.get(name);
        if (stored != null) {
            cache.remove(name);
            if (cache.isEmpty()) {
                int previous = lastState;
                int and = previous & 0x51;
                int or = -(-(previous ^ 0x51 | and));
                // This reduces to previous + 0x51, so the parity of lastState + 81 picks the
                // argument, 16 or 25, passed for the new mask.
                int next = ((and | or) << 1) - (or ^ and);
                state = next % 128;
                // A fresh mask once the cache is empty
                if (next % 2 != 0) {
                    mask = (byte[]) RandomBytes.dispatch(new Object[]{16}, 1074746591, -1074746591, 16);
                } else {
                    mask = (byte[]) RandomBytes.dispatch(new Object[]{25}, 1074746591, -1074746591, 25);
                }
            }
            // The removed masked array goes to the same CodecUtil call that FileUtils.read applies
            // to its buffer after use.
            CodecUtil.dispatch(new Object[]{stored}, -1285899049, 1285899050, (int) System.currentTimeMillis());
            int next = lastState + 63;
            state = next % 128;
            if (next % 2 == 0) {
                throw new NullPointerException();
            }
            return true;
        }
        int next = lastState + 35;
        int reduced = next % 128;
        state = reduced;
        int step = (reduced & 0x4a) + (reduced | 0x4a) - 1;
        lastState = step % 128;
        return false;
    }

    /**
     * The selector 1093046894 + -1093046892 is 2, so this runs removeEntry.
     */
    public static boolean remove(String name) {
        return (Boolean) dispatch(new Object[]{name}, 1093046894, -1093046892, (int) System.currentTimeMillis());
    }

    public static boolean put(String name, byte[] value) {
        // The selector sums to 0, which falls to the storing default case.
        return (Boolean) dispatch(new Object[]{name, value}, -1390160999, 1390160999, (int) System.currentTimeMillis());
    }

    public static byte[] get(String name) {
        // The selector sums to 1, which runs getEntry; a null result means nothing is stored under
        // the name.
        return (byte[]) dispatch(new Object[]{name}, -2093335493, 2093335494, (int) System.currentTimeMillis());
    }
}
