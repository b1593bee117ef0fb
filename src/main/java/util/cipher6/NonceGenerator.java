/*
 * Keeps two 16-byte keys, each stored as a mask plus the key combined with that mask through
 * SecureStrings.xorArrays, and builds a 4-byte big-endian nonce from an atomic counter.
 * generateKeys fills both pairs from the source SecureRandomHolder returns, getFirstKey and
 * getSecondKey recombine a pair, and destroy wipes all four key arrays. getNonce and
 * getRandomPrefix return the zero arrays made by the constructor until nextNonce has run. The
 * static ints residency and stateCounter are shared by every instance, and their parity decides in
 * several methods whether a call returns or throws.
 */
package util.cipher6;

import java.util.concurrent.atomic.AtomicLong;

import util.codec10.CodecUtil;

// Holds two masked 16-byte keys and a 4-byte counter nonce.
final class NonceGenerator implements util.keys5.Session {
    /**
     * Set to 1 by the constructor and only read by getSelectable.
     */
    private final int selectable;
    /**
     * Atomic, so concurrent nextNonce calls each take a distinct value through getAndIncrement
     * without locking.
     */
    private final AtomicLong counter;
    /**
     * Replaced with a new array on each nextNonce, so an array returned earlier by getNonce keeps
     * its old bytes.
     */
    private byte[] nonce;
    /**
     * Filled in place by nextBytes, so an array returned earlier by getRandomPrefix sees each
     * refresh.
     */
    private byte[] randomPrefix;

    /**
     * firstKey holds the masked value and firstCopy its mask; secondKey and secondKeyNonce form
     * the same kind of pair for the second key.
     */
    private byte[] firstKey;
    private byte[] firstCopy;
    private byte[] secondKey;
    private byte[] secondKeyNonce;
    /**
     * Every write applies % 128, so both values stay within -127 to 127.
     */
    private static int stateCounter = 1;
    private static int residency;

    /**
     * All six arrays start zero-filled at their final sizes, so the getters return non-null arrays
     * before generateKeys or nextNonce has run.
     */
    NonceGenerator() {
        selectable = 1;
        counter = new AtomicLong(0L);
        nonce = new byte[4];
        randomPrefix = new byte[4];
        firstKey = new byte[16];
        firstCopy = new byte[16];
        secondKey = new byte[16];
        secondKeyNonce = new byte[16];
    }

    /**
     * Both branches wipe the same four key arrays first, so the keys are cleared even on the path
     * that then throws. The sum reduces to residency + 111, so with residency 0, as on a freshly
     * loaded class, it is 111, odd, and the call returns.
     */
    @Override
    public final void destroy() {
        int zero = 2 % 2;
        int cursor = residency;
        int andBits = cursor & 0x6f;
        int sum = andBits + (cursor ^ 0x6f | andBits);
        stateCounter = sum % 128;
        if (sum % 2 != 0) {
            CodecUtil.wipe(this.firstKey);
            CodecUtil.wipe(this.firstCopy);
            CodecUtil.wipe(this.secondKey);
            CodecUtil.wipe(this.secondKeyNonce);
            return;
        }
        CodecUtil.wipe(this.firstKey);
        CodecUtil.wipe(this.firstCopy);
        CodecUtil.wipe(this.secondKey);
        CodecUtil.wipe(this.secondKeyNonce);
        throw new NullPointerException();
    }

    /**
     * Returns a new array that xorArrays builds from the stored pair; the static updates around it
     * do not change the result.
     */
    final byte[] getSecondKey() {
        int zero = 2 % 2;
        int cursor = residency;
        int andBits = cursor & 0x2d;
        int orBits = -(-(cursor | 0x2d));
        int sum = ((andBits | orBits) << 1) - (orBits ^ andBits);
        stateCounter = sum % 128;
        int parity = sum % 2;
        byte[] combined = SecureStrings.xorArrays(this.secondKey, this.secondKeyNonce);
        int state = stateCounter;
        int next = ((state | 0x33) << 1) - (state ^ 0x33);
        residency = next % 128;
        int nextParity = next % 2;
        return combined;
    }

    /**
     * The first key is recombined the same way, but the outcome depends on stateCounter + 53: the
     * call returns only when the stateCounter just written is odd.
     */
    final byte[] getFirstKey() {
        int zero = 2 % 2;
        int cursor = residency;
        int sum = -2 - ~((cursor ^ 0x18) + ((cursor & 0x18) << 1));
        stateCounter = sum % 128;
        int parity = sum % 2;
        byte[] combined = SecureStrings.xorArrays(this.firstKey, this.firstCopy);
        int next = stateCounter + 53;
        residency = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        return combined;
    }

    /**
     * Takes the next counter value and stores its four big-endian bytes as a new nonce; for
     * example, 258 (0x102) becomes 00 00 01 02.
     */
    final void nextNonce() {
        int zero = 2 % 2;
        int cursor = residency;
        int sum = ((cursor ^ 0x1b | cursor & 0x1b) << 1)
                - (~cursor & 0x1b | cursor & ~0x1b);
        stateCounter = sum % 128;
        if (sum % 2 == 0) {
            this.counter.getAndIncrement();
            throw new NullPointerException();
        }
        long current = this.counter.getAndIncrement();
        // The highest value encoded is 4294967294 (0xFFFFFFFE). A larger value is replaced by
        // zero, and the counter restarts at 0 or 1 depending on the parity of next.
        if (current > 4294967294L) {
            int state = stateCounter;
            int xorBits = state & ~0x7b | ~state & 0x7b;
            int carry = (state & 0x7b) << 1;
            int next = (xorBits & carry) + (carry | xorBits);
            residency = next % 128;
            if (next % 2 != 0) {
                this.counter.set(0L);
            } else {
                this.counter.set(1L);
            }
            current = 0L;
        }
        // The prefix is redrawn from the shared source whenever the value used is zero, including
        // after the restart above.
        if (current == 0L) {
            int state = residency;
            int xorBits = state & ~0x11 | ~state & 0x11;
            int carry = (state & 0x11) << 1;
            int next = (xorBits ^ carry) + ((carry & xorBits) << 1);
            stateCounter = next % 128;
            if (next % 2 == 0) {
                SecureRandomHolder.getSecureRandom().nextBytes(this.randomPrefix);
                throw new NullPointerException();
            }
            SecureRandomHolder.getSecureRandom().nextBytes(this.randomPrefix);
        }
        byte highest = (byte) (int) (current >> 24 & 0xffL);
        byte high = (byte) (int) (current >> 16 & 0xffL);
        byte low = (byte) (int) (current >> 8 & 0xffL);
        byte lowest = (byte) (int) (current & 0xffL);
        this.nonce = new byte[] {
        highest, high, low, lowest};
        int state = stateCounter;
        int andBits = state & 0x4d;
        int next = andBits - ~(state ^ 0x4d | andBits) - 1;
        residency = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Draws a raw key and a mask for each of the two keys and stores each mask with its masked
     * value. The four temporaries are then passed to CodecUtil.wipe.
     */
    final void generateKeys() {
        int zero = 2 % 2;
        int state = stateCounter;
        int sum = (state ^ 0x63) - ~((state & 0x63) << 1) - 1;
        residency = sum % 128;
        int parity = sum % 2;
        util.keys5.RandomSource random = SecureRandomHolder.getSecureRandom();
        byte[] firstRaw = new byte[16];
        byte[] firstMask = new byte[16];
        byte[] secondRaw = new byte[16];
        byte[] secondMask = new byte[16];
        random.nextBytes(firstRaw);
        random.nextBytes(firstMask);
        random.nextBytes(secondRaw);
        random.nextBytes(secondMask);
        int cursor = residency;
        int added = (cursor & 0x68) + (cursor | 0x68);
        int next = ~added + (added << 1);
        int nextIndex = next % 128;
        stateCounter = nextIndex;
        if (next % 2 == 0) {
            // The draws have already happened but no field has been written yet, so a throw here
            // leaves the previous keys in place.
            throw new NullPointerException();
        }
        int step = nextIndex + 68;
        int mixed = ~step + (step << 1);
        residency = mixed % 128;
        int mixedParity = mixed % 2;
        int shifted = nextIndex + 17;
        residency = shifted % 128;
        int shiftedParity = shifted % 2;
        int doubled = ((nextIndex | 0x55) << 1) - (nextIndex ^ 0x55);
        residency = doubled % 128;
        int doubledParity = doubled % 2;
        // The masks are cloned because the originals are passed to CodecUtil.wipe below.
        this.firstCopy = firstMask.clone();
        this.firstKey = SecureStrings.xorArrays(firstRaw, firstMask);
        this.secondKeyNonce = secondMask.clone();
        this.secondKey = SecureStrings.xorArrays(secondRaw, secondMask);
        int cursorAfter = residency;
        int andBits = cursorAfter & 0x5f;
        int orBits = cursorAfter ^ 0x5f | andBits;
        int total = (andBits & orBits) + (orBits | andBits);
        stateCounter = total % 128;
        int totalParity = total % 2;
        CodecUtil.wipe(firstRaw);
        CodecUtil.wipe(firstMask);
        CodecUtil.wipe(secondRaw);
        CodecUtil.wipe(secondMask);
        int finalCursor = residency;
        int finalOr = finalCursor | 0xd;
        int finalDoubled = finalOr << 1;
        int negXor = -(~(finalCursor & 0xd) & finalOr);
        int result = (finalDoubled & negXor) + (negXor | finalDoubled);
        stateCounter = result % 128;
        if (result % 2 == 0) {
            throw new NullPointerException();
        }
    }

    final int getSelectable() {
        int zero = 2 % 2;
        int step = stateCounter + 4;
        int mixed = ~step + (step << 1);
        int cursor = mixed % 128;
        residency = cursor;
        int parity = mixed % 2;
        int value = this.selectable;
        int next = ((cursor | 0x1d) << 1) - (cursor ^ 0x1d);
        stateCounter = next % 128;
        int nextParity = next % 2;
        return value;
    }

    /**
     * The first expression reduces to stateCounter + 15. With stateCounter 2 it gives 17, and the
     * call throws, so the call returns only when stateCounter is odd. The live array is returned,
     * not a copy.
     */
    final byte[] getRandomPrefix() {
        int zero = 2 % 2;
        int state = stateCounter;
        int sum = ((state | 0x10) << 1) - (state ^ 0x10) - 1;
        residency = sum % 128;
        if (sum % 2 != 0) {
            throw new ArithmeticException();
        }
        byte[] prefix = this.randomPrefix;
        int doubled = (state ^ 0x65 | state & 0x65) << 1;
        int negXor = -(~state & 0x65 | state & ~0x65);
        int next = ((doubled | negXor) << 1) - (negXor ^ doubled);
        residency = next % 128;
        int parity = next % 2;
        return prefix;
    }

    /**
     * The second expression reduces to stateCounter + 67, so this call also returns only for an
     * odd stateCounter, giving the array nextNonce last stored.
     */
    final byte[] getNonce() {
        int zero = 2 % 2;
        int state = stateCounter;
        int sum = (state ^ 0x7e) + ((state & 0x7e) << 1) - 1;
        residency = sum % 128;
        int parity = sum % 2;
        byte[] current = this.nonce;
        int xorBits = state & ~0x43 | ~state & 0x43;
        int carry = (state & 0x43) << 1;
        int next = ((xorBits | carry) << 1) - (carry ^ xorBits);
        residency = next % 128;
        if (next % 2 != 0) {
            throw new ArithmeticException();
        }
        return current;
    }

    /**
     * Returns 4, the size of each nonce array that nextNonce builds.
     */
    final int getNonceLength() {
        int zero = 2 % 2;
        int state = stateCounter;
        int sum = (state ^ 0x1e) + ((state & 0x1e) << 1) - 1;
        int cursor = sum % 128;
        residency = cursor;
        int parity = sum % 2;
        int next = ((cursor ^ 0x55 | cursor & 0x55) << 1) - ~-(~cursor & 0x55 | cursor & ~0x55) - 1;
        stateCounter = next % 128;
        int nextParity = next % 2;
        return 4;
    }
}
