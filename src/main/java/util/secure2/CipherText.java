/*
 * Wraps one string and decodes strings at class load from a char table. decryptText XOR-unmasks
 * the table and takes a slice. It can rebuild each char from a mask string, rotate the result,
 * reverse it and subtract a shift, then returns the string in a one-slot array. Static counters
 * are updated with mod-128 sums, and the parity of each sum picks a branch. Some branches throw
 * NullPointerException. The static block must fill charTable before it calls decryptText.
 */
package util.secure2;

import util.codec9.ArrayCursor;

public class CipherText {

    /**
     * Paired with counterSeed: each step in decryptText adds a constant to one of them, stores the
     * sum mod 128 in the other, and reads the sum's parity to choose a branch.
     */
    private static int flowCounter;

    private static int counterSeed = 1;

    private static char[] charTable;

    /**
     * Only read in this class, never assigned, so the parity checks in the static block and in
     * both accessors start from 1.
     */
    private static int flowMarker = 1;

    /**
     * Set once in the static block from the string decryptText places in its result slot, then
     * interned.
     */
    public static final String setPreferKeepClear;

    private static int flowState = 0;

    private final String text;

    static {
        // decryptText reads charTable, so the table must be assigned before that call.
        initCharTable();
        int[] nums = {};
        Object[] result = new Object[1];
        decryptText(false, "", nums, result);
        setPreferKeepClear = ((String) result[0]).intern();
        // With flowMarker at 1 the sum is 82, so flowState becomes 82 and the even parity skips
        // the throw.
        int marker = flowMarker + 81;
        flowState = marker % 128;
        if (marker % 2 != 0) {
            throw new NullPointerException();
        }
    }

    public CipherText(String text) {
        this.text = text;
    }

    /**
     * Returns the wrapped text. With flowMarker at 1, 1+77=78 is even so the throw is skipped, and
     * the later sum 62 only updates flowState.
     */
    public final String setBillingAmount() {
        int zero = 2 % 2;
        int marker = flowMarker;
        int next = marker + 77;
        flowState = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        String text = this.text;
        marker += 61;
        flowState = marker % 128;
        int d = marker % 2;
        return text;
    }

    /**
     * Returns null after updating flowState twice; 1+49=50 is even, so the throw does not fire.
     */
    public String getCardSettings() {
        int zero = 2 % 2;
        int marker = flowMarker;
        int next = marker + 23;
        flowState = next % 128;
        int d1 = next % 2;
        int next2 = marker + 49;
        flowState = next2 % 128;
        if (next2 % 2 != 0) {
            throw new NullPointerException();
        }
        return null;
    }

    /**
     * Decodes an obfuscated string from the char table into result[0].
     */
    private static void decryptText(boolean input, String unencrypted, int[] nums, Object[] result) {
        try {
            int zero = 2 % 2;
            // flowCounter starts at 0, giving 15 on the first call; an even sum would throw before
            // any decoding.
            int next = flowCounter + 15;
            counterSeed = next % 128;
            if (next % 2 == 0) {
                throw new NullPointerException();
            }
            // A non-null string supplies one mask byte per output char, encoded as ISO-8859-1 so
            // each char becomes one byte; null skips the mask step.
            byte[] baryte = unencrypted == null ? null : unencrypted.getBytes("ISO-8859-1");

            ArrayCursor data = new ArrayCursor();

            // nums holds start, length, shift and jump in slots 0 to 3; one branch of the shift
            // loop also reads slot 5.
            final int start = nums[0];
            final int length = nums[1];
            final int shift = nums[2];
            final int jump = nums[3];

            char[] charCodes = charTable;
            if (charCodes != null) {
                int tableNext = counterSeed + 21;
                flowCounter = tableNext % 128;
                int tableLength;
                char[] decoded;
                int i;
                if (tableNext % 2 == 0) {
                    tableLength = charCodes.length;
                    decoded = new char[tableLength];
                    i = 0;
                } else {
                    tableLength = charCodes.length;
                    decoded = new char[tableLength];
                    i = 1;
                }
                for (; i < tableLength; i++) {
                    // XOR with the long widens the char, and the int and char casts keep only its
                    // low 16 bits. When i starts at 1, slot 0 of decoded stays zero.
                    decoded[i] = (char) (int) (charCodes[i] ^ 0x4af1c6266980fca7L);
                }
                charCodes = decoded;
            }
            final char[] copy = new char[length];
            // Takes length chars from start. A slice past the table's end throws, and the catch
            // below rethrows that throwable unchanged.
            System.arraycopy(charCodes, start, copy, 0, length);
            char[] copies;

            if (baryte != null) {
                copies = new char[length];
                data.setCode = 0;
                char arvr = '\0';
                while (data.setCode < length) {
                    if (baryte[data.setCode] != 1) {
                        // Each output is twice the input minus the previous output, plus 1 where
                        // the mask byte is 1; input 50, previous 40 and mask 0 give 60.
                        copies[data.setCode] = (char) (copy[data.setCode] * 2 - arvr);

                        int loopNext = flowCounter + 87;
                        counterSeed = loopNext % 128;
                        int parity = loopNext % 2;
                    } else {
                        copies[data.setCode] = (char) (copy[data.setCode] * 2 + 1 - arvr);
                    }
                    // The new char feeds the next step, so the chain must run left to right.
                    arvr = copies[data.setCode];
                    data.setCode++;
                }

                int afterNext = flowCounter + 53;
                counterSeed = afterNext % 128;
                int parity = afterNext % 2;
            } else {
                copies = copy;
            }

            if (jump > 0) {
                final char[] backupCopy = new char[length];
                System.arraycopy(copies, 0, backupCopy, 0, length);
                // Rotates left by jump: with length 5 and jump 2, abcde becomes cdeab.
                System.arraycopy(backupCopy, 0, copies, length - jump, jump);
                System.arraycopy(backupCopy, jump, copies, 0, length - jump);
            }

            if (input) {
                final char[] replacedCopy = new char[length];
                data.setCode = 0;

                int reverseNext = counterSeed + 13;
                flowCounter = reverseNext % 128;
                int parity = reverseNext % 2;
                while (data.setCode < length) {
                    // Reverses into a new array, so copies itself is not changed in place.
                    replacedCopy[data.setCode] = copies[length - data.setCode - 1];
                    data.setCode++;
                }
                copies = replacedCopy;
            }

            if (shift > 0) {
                int shiftNext = flowCounter + 95;
                counterSeed = shiftNext % 128;

                // The parity of shiftNext decides whether the shift starts at index 0 or 1.
                if (shiftNext % 2 != 0) {
                    data.setCode = 0;
                } else {
                    data.setCode = 1;
                }
                while (data.setCode < length) {
                    int loopNext = flowCounter + 13;
                    counterSeed = loopNext % 128;
                    int nextIndex;
                    if (loopNext % 2 != 0) {
                        // In this branch each char drops by shift in turn; a shift of 3 turns d
                        // into a.
                        copies[data.setCode] = (char) (copies[data.setCode] - nums[2]);
                        nextIndex = data.setCode + 1;
                    } else {
                        copies[data.setCode] = (char) (copies[data.setCode] >>> nums[5]);
                        nextIndex = data.setCode;
                    }
                    data.setCode = nextIndex;
                }
            }

            // The caller reads the decoded string from result[0].
            result[0] = new String(copies);
        } catch (Throwable th) {
            // Any failure, checked or not, leaves through sneakyThrow as the same throwable.
            throw sneakyThrow(th);
        }
    }

    static void initCharTable() {
        charTable = new char[]{};
    }

    /**
     * T is inferred as unchecked at the call site, so checked throwables pass without a throws
     * clause. The erased cast throws the original object, and the return type only lets callers
     * write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
