/*
 * Holds the process-wide RandomSource that NonceGenerator draws from. It returns the source
 * installed by setSecureRandom or, when none is installed, a SafeRandom created at class load.
 * setSecureRandom, getSecureRandom and checkRandomness all synchronize on the class.
 * checkRandomness samples the source and rejects output that is uniform or repeats. Error messages
 * are built by decodeText from the table and flags that initTables sets. The static ints
 * stateIndex and sequenceCursor are rewritten by nearly every method, and their parity picks
 * between returning and throwing.
 */
package util.cipher6;

import java.security.SecureRandom;

public final class SecureRandomHolder {

    /**
     * Source installed by setSecureRandom; while it is null, getSecureRandom returns defaultRandom
     * instead.
     */
    private static util.keys5.RandomSource secureRandom;
    /**
     * Subtracted from each charTable entry that decodeText reads.
     */
    private static int keyOffset;
    /**
     * plainMode and reverseMode choose the branch in decodeText, and reverseMode is tested first.
     */
    private static boolean plainMode;
    private static boolean reverseMode;
    private static char[] charTable;
    // stateIndex and sequenceCursor only feed parity checks on otherwise fixed paths
    private static int sequenceCursor;
    /**
     * Created once at class load and used whenever no source is installed.
     */
    private static util.keys5.RandomSource defaultRandom;
    private static int stateIndex = 1;

    static {
        // initTables runs first because decodeText reads the table and flags. With stateIndex 1
        // the sum reduces to 110 - 54 = 56, which is even, so loading completes and sequenceCursor
        // starts at 56.
        initTables();
        defaultRandom = new SafeRandom();
        int index = stateIndex;
        int orBits = index | 0x37;
        int doubled = orBits << 1;
        int negXor = -(~(index & 0x37) & orBits);
        int sum = (doubled & negXor) + (negXor | doubled);
        sequenceCursor = sum % 128;
        if (sum % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * A null argument clears the installed source, so later reads return defaultRandom. A non-null
     * argument must extend java.security.SecureRandom; otherwise CryptoException is thrown before
     * anything changes. In both branches the field is written before the parity checks that may
     * throw, so a throw still leaves the new value installed.
     */
    public static synchronized void setSecureRandom(util.keys5.RandomSource secureRandom)
            throws util.crypto2.CryptoException {
        int zero = 2 % 2;
        int step = stateIndex + 39;
        int cursor = step % 128;
        sequenceCursor = cursor;
        int parity = step % 2;
        if (secureRandom == null) {
            int next = ((cursor | 0x33) << 1) - (cursor ^ 0x33);
            stateIndex = next % 128;
            if (next % 2 == 0) {
                SecureRandomHolder.secureRandom = null;
                throw new NullPointerException();
            }
            SecureRandomHolder.secureRandom = null;
            cursor += 44;
            int mixed = ~cursor + (cursor << 1);
            stateIndex = mixed % 128;
            if (mixed % 2 != 0) {
                int spare = 2 % 2;
            }
        } else {
            if (!(secureRandom instanceof SecureRandom)) {
                throw new util.crypto2.CryptoException(decodeText(null, null, 127,
                        "")
                        .intern());
            }
            int andBits = cursor & 0x5f;
            int xorBits = (cursor | 0x5f) & ~andBits;
            int carry = -(-(andBits << 1));
            int next = (xorBits ^ carry) + ((carry & xorBits) << 1);
            int index = next % 128;
            stateIndex = index;
            if (next % 2 == 0) {
                SecureRandomHolder.secureRandom = secureRandom;
                throw new ArithmeticException();
            }
            SecureRandomHolder.secureRandom = secureRandom;
            int indexAnd = index & 0x7b;
            int sum = indexAnd + (index ^ 0x7b | indexAnd);
            sequenceCursor = sum % 128;
            if (sum % 2 == 0) {
                int spare = 2 % 2;
            }
        }
        int current = sequenceCursor;
        int currentAnd = current & 0x73;
        int result = ((current ^ 0x73 | currentAnd) << 1) - ~-((current | 0x73) & ~currentAnd) - 1;
        stateIndex = result % 128;
        if (result % 2 != 0) {
            return;
        }
        throw new ArithmeticException();
    }

    public static synchronized util.keys5.RandomSource getSecureRandom() {
        int zero = 2 % 2;
        int cursor = sequenceCursor;
        // The step is sequenceCursor + 123. Right after class loading that is 56 + 123 = 179, odd,
        // so a source is returned; an even step throws NullPointerException. The returned source
        // is not tested here.
        int step = cursor + 123;
        int index = step % 128;
        stateIndex = index;
        if (step % 2 != 0) {
            util.keys5.RandomSource source = secureRandom;
            if (source == null) {
                source = defaultRandom;
                cursor += 11;
                stateIndex = cursor % 128;
                if (cursor % 2 != 0) {
                    int spare = 2 % 2;
                }
            } else {
                int xorBits = index & ~0x63 | ~index & 0x63;
                int carry = -(-((index & 0x63) << 1));
                int sum = (xorBits ^ carry) + ((xorBits & carry) << 1);
                sequenceCursor = sum % 128;
                if (sum % 2 == 0) {
                    int spare = 2 % 2;
                }
            }
            int current = sequenceCursor;
            int xorBits = current ^ 0x79;
            int carry = (current & 0x79) << 1;
            int sum = (xorBits & carry) + (carry | xorBits);
            stateIndex = sum % 128;
            int parity = sum % 2;
            return source;
        }
        throw new NullPointerException();
    }

    private static boolean bytesEqual(byte[] a, byte[] b) {
        int zero = 2 % 2;
        int index = stateIndex;
        int sum = (index & 0x59) + (index | 0x59);
        int cursor = sum % 128;
        sequenceCursor = cursor;
        int parity = sum % 2;
        // Arrays of equal length are compared element by element, and the first differing byte
        // returns false. If every byte matches, the loop ends and true is returned.
        if (a.length != b.length) {
            int andBits = index & 0x1f;
            int result = ((index ^ 0x1f | andBits) << 1) - (~andBits & (index | 0x1f));
            sequenceCursor = result % 128;
            return result % 2 != 0;
        }
        int next = (cursor ^ 0x30) + ((cursor & 0x30) << 1) - 1;
        stateIndex = next % 128;
        int nextParity = next % 2;
        int i = 0;
        while (i < a.length) {
            int current = sequenceCursor;
            int step = ((current | 0x2e) << 1) - (current ^ 0x2e) - 1;
            int stepIndex = step % 128;
            stateIndex = stepIndex;
            if (step % 2 == 0) {
                byte left = a[i];
                byte right = b[i];
                throw new ArithmeticException();
            }
            if (a[i] != b[i]) {
                int mismatch = -2 - ~((current ^ 0x3e) + ((current & 0x3e) << 1));
                stateIndex = mismatch % 128;
                int mismatchParity = mismatch % 2;
                return false;
            }
            int andBits = i & 0x46;
            int added = andBits + (i ^ 0x46 | andBits);
            int xorBits = added ^ 0xffffffbb;
            int carry = (added & ~0x44) << 1;
            // The expression reduces to (i + 70) + ~0x44, and ~0x44 is -69, so each pass advances
            // i by exactly one.
            i = ((xorBits | carry) << 1) - (xorBits ^ carry);
            int after = -2 - ~((stepIndex ^ 0x48) + ((stepIndex & 0x48) << 1));
            sequenceCursor = after % 128;
            int afterParity = after % 2;
        }
        int done = sequenceCursor + 9;
        stateIndex = done % 128;
        int doneParity = done % 2;
        return true;
    }

    private static boolean allBytesEqual(byte[] data) {
        int zero = 2 % 2;
        int cursor = sequenceCursor;
        int step = cursor + 31;
        stateIndex = step % 128;
        int parity = step % 2;
        // Every byte is compared with data[0]. An empty array skips the loop and returns true
        // without reading data[0].
        int length = data.length;
        int andBits = cursor & 0x79;
        int sum = andBits + (cursor ^ 0x79 | andBits);
        stateIndex = sum % 128;
        int sumParity = sum % 2;
        int i = 0;
        while (i < length) {
            int index = stateIndex;
            int indexAnd = index & 0x25;
            int xorBits = (index | 0x25) & ~indexAnd;
            int carry = -(-(indexAnd << 1));
            int next = (xorBits & carry) + (xorBits | carry);
            int nextIndex = next % 128;
            sequenceCursor = nextIndex;
            // Both arms of the conditional make the same comparison, so the parity of next does
            // not change the test.
            if (next % 2 != 0 ? data[i] != data[0] : data[i] != data[0]) {
                int low = nextIndex & 1;
                int doubled = (nextIndex ^ 1 | low) << 1;
                int negXor = -(~low & (nextIndex | 1));
                int result = (doubled ^ negXor) + ((doubled & negXor) << 1);
                stateIndex = result % 128;
                if (result % 2 == 0) {
                    throw new NullPointerException();
                }
                return false;
            }
            int iAnd = i & 0x61;
            int added = ((i ^ 0x61 | iAnd) << 1) - ((i | 0x61) & ~iAnd);
            int masked = added & ~0x5f;
            int filled = added | 0xffffffa0;
            // The update reduces to (i + 97) + ~0x5f, which is i + 97 - 96, so i grows by one per
            // pass.
            i = ((masked & filled) << 1) + (masked ^ filled);
            nextIndex += 45;
            stateIndex = nextIndex % 128;
            int indexParity = nextIndex % 2;
        }
        int done = stateIndex + 29;
        sequenceCursor = done % 128;
        int doneParity = done % 2;
        return true;
    }

    // True when two further outputs of the generator both equal the given bytes.
    private static boolean verifyNonce(byte[] blocked) {
        int zero = 2 % 2;
        int cursor = sequenceCursor;
        int andBits = cursor & 0x7b;
        int orBits = -(-(cursor | 0x7b));
        int sum = ((andBits | orBits) << 1) - (orBits ^ andBits);
        stateIndex = sum % 128;
        int parity = sum % 2;
        // Each draw fills a 5-byte buffer, the sample size checkRandomness uses on its even path.
        byte[] buf = new byte[5];
        // This goes through getSecureRandom, which takes the class lock; Java monitors are
        // reentrant, so calling it from checkRandomness, which already holds the lock, does not
        // block.
        util.keys5.RandomSource source = getSecureRandom();
        int index = stateIndex;
        int next = ((index | 0x60) << 1) - (index ^ 0x60) - 1;
        sequenceCursor = next % 128;
        int nextParity = next % 2;
        int round = 0;
        while (round < 2) {
            int current = sequenceCursor;
            int xorBits = current & ~0x35 | ~current & 0x35;
            int carry = (current & 0x35) << 1;
            int step = ((xorBits | carry) << 1) - (carry ^ xorBits);
            stateIndex = step % 128;
            if (step % 2 == 0) {
                source.nextBytes(buf);
                bytesEqual(buf, blocked);
                throw new ArithmeticException();
            }
            source.nextBytes(buf);
            if (!bytesEqual(buf, blocked)) {
                int latest = sequenceCursor;
                int latestAnd = latest & 5;
                int latestXor = (latest | 5) & ~latestAnd;
                int latestCarry = -(-(latestAnd << 1));
                int result = (latestXor & latestCarry) + (latestXor | latestCarry);
                stateIndex = result % 128;
                int resultParity = result % 2;
                return false;
            }
            int lowered = (round & ~0x49) - ~-(-(round | 0xffffffb6)) - 1;
            int doubled = (lowered ^ 0x4b | lowered & 0x4b) << 1;
            int negXor = -(~lowered & 0x4b | lowered & ~0x4b);
            // The round update reduces to (round - 74) + 75, so the loop makes two draws; a draw
            // that differs from blocked returns false at once.
            round = (doubled | negXor) + (doubled & negXor);
            int after = stateIndex + 3;
            sequenceCursor = after % 128;
            int afterParity = after % 2;
        }
        int last = stateIndex;
        int lastAnd = last & 0xf;
        int lastOr = -(-(last ^ 0xf | lastAnd));
        int result = ((lastAnd | lastOr) << 1) - (lastOr ^ lastAnd);
        sequenceCursor = result % 128;
        if (result % 2 != 0) {
            throw new NullPointerException();
        }
        return true;
    }

    // Fails when the generator yields uniform bytes or repeats its output.
    public static synchronized void checkRandomness() throws util.crypto2.CryptoException {
        int zero = 2 % 2;
        int index = stateIndex;
        int andBits = index & 0x39;
        int sum = ((index | 0x39) & ~andBits) + (andBits << 1);
        sequenceCursor = sum % 128;
        // The labeled block lets a uniform sample break straight to the CryptoException at the end
        // and skip the repeat test. The call returns normally only when verifyNonce reports that a
        // later draw differed.
        check: {
            byte[] randomBytes;
            // The parity of sum picks a 2-byte or a 5-byte sample.
            if (sum % 2 != 0) {
                randomBytes = new byte[2];
                getSecureRandom().nextBytes(randomBytes);
                if (allBytesEqual(randomBytes)) {
                    break check;
                }
            } else {
                randomBytes = new byte[5];
                getSecureRandom().nextBytes(randomBytes);
                if (allBytesEqual(randomBytes)) {
                    break check;
                }
            }
            // verifyNonce returning true means both later draws matched the sample, which also
            // leads to the exception below.
            if (!verifyNonce(randomBytes)) {
                int current = stateIndex;
                int currentAnd = current & 0xf;
                int doubled = (current ^ 0xf | currentAnd) << 1;
                int negXor = -((current | 0xf) & ~currentAnd);
                int result = (doubled & negXor) + (negXor | doubled);
                sequenceCursor = result % 128;
                int parity = result % 2;
                return;
            }
        }
        throw new util.crypto2.CryptoException(decodeText(null, null, 127,
                "")
                .intern());
    }

    /**
     * Each output character is a charTable entry minus keyOffset, read from its input in reverse
     * order. reverseMode uses the bytes of encodedText offset by +shift, plainMode uses the key
     * characters, and otherwise chunks is used with shift subtracted. Any Throwable raised inside,
     * including the checked exception getBytes declares, is rethrown unchecked through
     * sneakyThrow.
     */
    private static String decodeText(String key, int[] chunks, int shift, String encodedText) {
        try {
            int zero = 2 % 2;
            byte[] textBytes = null;
            if (encodedText != null) {
                textBytes = encodedText.getBytes("");
            }
            char[] keyChars = null;
            if (key != null) {
                keyChars = key.toCharArray();
            }
            // initTables sets reverseMode, so this branch runs and returns before key or chunks is
            // read.
            if (reverseMode) {
                int length = textBytes.length;
                char[] result = new char[length];
                for (int ii = 0; ii < length; ii++) {
                    result[ii] = (char) (charTable[textBytes[length - 1 - ii] + shift] - keyOffset);
                }
                return new String(result);
            }
            if (plainMode) {
                int step = sequenceCursor + 109;
                stateIndex = step % 128;
                int parity = step % 2;
                int len = keyChars.length;
                char[] result = new char[len];
                int ii = 0;
                while (ii < len) {
                    int next = stateIndex + 55;
                    sequenceCursor = next % 128;
                    if (next % 2 != 0) {
                        result[ii] = (char) (charTable[keyChars[(len << 1) * ii] >> shift] - keyOffset);
                        ii += 121;
                        continue;
                    }
                    result[ii] = (char) (charTable[keyChars[len - 1 - ii] - shift] - keyOffset);
                    ii++;
                }
                String text = new String(result);
                int after = sequenceCursor + 97;
                stateIndex = after % 128;
                int afterParity = after % 2;
                return text;
            }
            int len = chunks.length;
            char[] result = new char[len];
            for (int ii = 0; ii < len; ii++) {
                result[ii] = (char) (charTable[chunks[len - 1 - ii] - shift] - keyOffset);
            }
            String text = new String(result);
            int after = sequenceCursor + 125;
            stateIndex = after % 128;
            if (after % 2 == 0) {
                throw new NullPointerException();
            }
            return text;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Called from the static initializer before defaultRandom is created; each run resets the
     * table, keyOffset and both mode flags.
     */
    static void initTables() {
        charTable = new char[] {
        };
        keyOffset = 5;
        reverseMode = true;
        plainMode = true;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the Throwable passes through unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler
        // treats that path as ended.
        throw (T) thrown;
    }
}
