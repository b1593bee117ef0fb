/*
 * Manages a set of JNA native memory blocks for one instance and reads a single int through them.
 * allocate(cap2) builds the data block, then a key block that stores a pointer into the data block
 * at a small offset, then a result block produced by createBlock from the key block's long value.
 * setPointer runs allocate and then overwrites the key block's stored pointer. readInt needs the
 * result block to exist. It rebuilds the input, output and temp blocks, calls
 * IdpBridgePair11.INSTANCE with the temp and result blocks, and then reads one int from the input
 * block. reset, release, releaseBlocks and finalize dispose the blocks, and the static slot
 * counters shared by every instance are updated along almost every path. Method and class names
 * come from decode and are looked up by reflection, and checked exceptions are rethrown through
 * sneakyThrow.
 */
package util.memory2;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

import util.auth.crypto.CounterStateE;

public class NativeMemory {

    // Key used by decode(); the slot counters only drive the obfuscated control flow.
    private static long decodeKey;
    /**
     * The four counters are static, so all NativeMemory instances read and overwrite the same
     * values. Their parities choose branches in nearly every method, including which constant
     * sizeFactor and offset return.
     */
    private static int slotA;
    private static int slotB;
    private static int slotC;
    private static int slotD;

    /**
     * Set to cap2 in allocate before any block is built.
     */
    private int capacity = 0;
    /**
     * Built by allocate with cap2 bytes plus the sizeFactor() padding. keyBlock stores a pointer
     * into this block.
     */
    private MemoryBlock dataBlock = null;
    /**
     * One native long wide. allocate stores at offset 0 a pointer into dataBlock, and setPointer
     * replaces that pointer with the caller's.
     */
    private MemoryBlock keyBlock = null;
    /**
     * Built by createBlock from keyBlock's long value. readInt throws IOException while this is
     * null, so allocate or setPointer must run first.
     */
    private MemoryBlock resultBlock = null;
    /**
     * Rebuilt on each readInt call with 4 + 87 bytes. The returned int is read from offset 68 of
     * this block.
     */
    private MemoryBlock inputBlock = null;
    /**
     * Rebuilt on each readInt call. Offset 0 holds a pointer built from inputBlock's long value
     * plus 68.
     */
    private MemoryBlock outputBlock = null;
    /**
     * Rebuilt on each readInt call by allocateMasked from outputBlock's long value, and then
     * passed to the bridge call.
     */
    private MemoryBlock tempBlock = null;

    @Override
    protected void finalize() {
        int zero = 2 % 2;
        int base = slotA;
        int sum = base + 95;
        slotD = sum % 128;
        int parity = sum % 2;
        int sumB = slotB + 25;
        slotC = sumB % 128;
        if (sumB % 2 == 0) {
            base += 13;
            slotD = base % 128;
            int baseParity = base % 2;
            this.reset();
            int trap = 54 / 0;
        } else {
            base += 19;
            slotD = base % 128;
            int baseParity = base % 2;
            this.reset();
        }
        int current = slotC;
        // The expression reduces to current + 21, because 2*(c|21) minus ((c^21) - 1) minus 1
        // equals (c|21)+(c&21). With slotC at 1 this is 22, so slotB becomes 22.
        int mixed = ((current ^ 0x15 | current & 0x15) << 1) - ~-(~current & 0x15 | current & ~0x15) - 1;
        slotB = mixed % 128;
        if (mixed % 2 != 0) {
            int sumA = slotA + 53;
            slotD = sumA % 128;
            int sumParity = sumA % 2;
            throw null;
        }
    }

    /**
     * Disposes the three blocks built by allocate (dataBlock, keyBlock, resultBlock), each only
     * when non-null. A second call therefore finds null fields and disposes nothing twice.
     */
    protected void release() {
        try {
            int zero = 2 % 2;
            int stateA = slotA;
            int sum = stateA + 109;
            slotD = sum % 128;
            int parity = sum % 2;
            int stateB = slotB;
            int masked = stateB & 0x29;
            int merged = stateB ^ 0x29 | masked;
            // (b & 41) + (b | 41) equals b + 41, so slotC becomes (slotB + 41) % 128. The same
            // add-by-identity form recurs in most counter updates below.
            int mixed = (masked & merged) + (merged | masked);
            int mixedCounter = mixed % 128;
            slotC = mixedCounter;
            int mixedParity = mixed % 2;
            MemoryBlock dataBlock = this.dataBlock;
            if (dataBlock != null) {
                stateA += 41;
                slotD = stateA % 128;
                int stateParity = stateA % 2;
                int flipped = mixedCounter ^ 0x25;
                int doubled = (mixedCounter & 0x25 | flipped) << 1;
                int negated = -flipped;
                int result = (doubled ^ negated) + ((negated & doubled) << 1);
                slotB = result % 128;
                int resultParity = result % 2;
                // The finally clears the field even when dispose throws, so a later release or
                // allocate never disposes the same block again.
                try {
                    dataBlock.dispose();
                } finally {
                    this.dataBlock = null;
                }
                int next = slotB + 17;
                slotC = next % 128;
                if (next % 2 == 0) {
                    int nextA = slotA + 117;
                    slotD = nextA % 128;
                    int nextParity = nextA % 2;
                }
            }
            MemoryBlock keyBlock = this.keyBlock;
            if (keyBlock != null) {
                int sumA = slotA + 49;
                slotD = sumA % 128;
                int sumParity = sumA % 2;
                int currentB = slotB;
                int maskedB = currentB & 0x23;
                int mixedB = maskedB + (currentB ^ 0x23 | maskedB);
                slotC = mixedB % 128;
                int mixedBParity = mixedB % 2;
                // Same dispose-then-null pattern as dataBlock. The field is cleared before any
                // exception leaves the method.
                try {
                    keyBlock.dispose();
                } finally {
                    this.keyBlock = null;
                }
                int afterB = slotB;
                int afterMasked = afterB & 0x65;
                int afterMerged = afterB ^ 0x65 | afterMasked;
                int afterMixed = (afterMasked & afterMerged) + (afterMerged | afterMasked);
                slotC = afterMixed % 128;
                if (afterMixed % 2 != 0) {
                    int nextD = slotD + 57;
                    slotA = nextD % 128;
                    int nextParity = nextD % 2;
                }
            }
            MemoryBlock resultBlock = this.resultBlock;
            if (resultBlock != null) {
                int currentB = slotB;
                // Reduces to slotB + 59 by the same identity. Its parity only decides which of the
                // two dispose sequences below runs.
                int mixedB = ((currentB ^ 0x3b | currentB & 0x3b) << 1)
                        - ~-(~currentB & 0x3b | currentB & ~0x3b) - 1;
                slotC = mixedB % 128;
                if (mixedB % 2 == 0) {
                    try {
                        resultBlock.dispose();
                    } finally {
                        this.resultBlock = null;
                    }
                    throw null;
                }
                int nextD = slotD + 3;
                slotA = nextD % 128;
                int nextParity = nextD % 2;
                // On this path resultBlock is disposed and nulled here, which makes a later
                // readInt fail with IOException until allocate runs again.
                try {
                    resultBlock.dispose();
                } finally {
                    this.resultBlock = null;
                }
                int nextA = slotA + 41;
                slotD = nextA % 128;
                int nextAParity = nextA % 2;
                int nextC = slotC + 71;
                slotB = nextC % 128;
                int nextCParity = nextC % 2;
            }
            int finalD = slotD + 81;
            slotA = finalD % 128;
            int finalDParity = finalD % 2;
            int finalC = slotC + 125;
            slotB = finalC % 128;
            int finalCParity = finalC % 2;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Splits the value into bytes, masks them and stores the repacked value in a new block.
    private MemoryBlock createBlock(long value) {
        try {
            int zero = 2 % 2;
            // The block and the byte array are both one native long wide. The array holds one
            // entry per byte of that long, and the byte size from Native is 1.
            MemoryBlock block = new MemoryBlock(Native.getNativeSize(long.class));
            byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
            int stateB = slotB;
            // 2*(b|3) - (b^3) equals b + 3, so slotC becomes (slotB + 3) % 128.
            int mixed = ((stateB | 3) << 1) - (stateB ^ 3);
            slotC = mixed % 128;
            int mixedParity = mixed % 2;
            int index = 0;
            // Fills bytes from value while slotA + 81 is odd. slotA is not written inside this
            // loop, so the test gives the same answer on every pass until index reaches the byte
            // count.
            while (true) {
                if (index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
                    int sumA = slotA + 81;
                    slotD = sumA % 128;
                    if (sumA % 2 != 0) {
                        int stateC = slotC;
                        int mixedC = ((stateC | 0x35) << 1) - (stateC ^ 0x35);
                        int mixedCounter = mixedC % 128;
                        slotB = mixedCounter;
                        int mixedCParity = mixedC % 2;
                        int shift = index * 8;
                        // Splits value little-endian: byte i takes bits 8i to 8i+7. For value
                        // 0x0102, bytes[0] is 0x02 and bytes[1] is 0x01.
                        bytes[index] = (byte) (int) ((255L << shift & value) >> shift);
                        // Advances index by one. For index 0: (0 ^ 0xffffffc3) is -61, plus 0,
                        // plus 62 gives 1. For index 1: -62 + 2 + 62 gives 2.
                        index = (index ^ 0xffffffc3) + ((index & ~0x3c) << 1) + 62;
                        int next = ((mixedCounter | 0x69) << 1) - (mixedCounter ^ 0x69);
                        slotC = next % 128;
                        int nextParity = next % 2;
                        continue;
                    }
                }
                int stateD = slotD;
                int sumD = stateD + 21;
                slotA = sumD % 128;
                if (sumD % 2 != 0) {
                    int trapValue = 0 % ((slotC & 6) << 1);
                    slotB = trapValue * 9527;
                    if (trapValue % 5 != 0) {
                        stateD += 17;
                        slotA = stateD % 128;
                        int stateParity = stateD % 2;
                    }
                } else {
                    int stateC = slotC;
                    int maskedC = stateC & 0x29;
                    int mixedC = ((stateC | 0x29) & ~maskedC) + (maskedC << 1);
                    slotB = mixedC % 128;
                    if (mixedC % 2 != 0) {
                        stateD += 17;
                        slotA = stateD % 128;
                        int stateParity = stateD % 2;
                    }
                }
                // Seed of the running mask. Its low byte is 1 (1314535937 = 5134906 * 256 + 1), so
                // byte 0 only has its lowest bit flipped.
                int mask = 1314535937;
                int position = 0;
                while (position < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
                    int currentC = slotC;
                    int doubled = (currentC ^ 0x35 | currentC & 0x35) << 1;
                    int negated = -(~currentC & 0x35 | currentC & ~0x35);
                    int positionMixed = (doubled & negated) + (negated | doubled);
                    slotB = positionMixed % 128;
                    int positionParity = positionMixed % 2;
                    // Each byte is XORed with the current mask's low byte. The mask then changes
                    // based on this byte's value before masking.
                    byte original = bytes[position];
                    int inverted = ~(original & 0xff);
                    byte maskByte = (byte) (mask & 0xff);
                    int onlyOriginal = ~maskByte & original;
                    int onlyMask = ~original & maskByte;
                    // onlyMask & onlyOriginal is always 0, so the result is onlyOriginal ^
                    // onlyMask, which is original ^ maskByte.
                    bytes[position] = (byte) (onlyMask & onlyOriginal | onlyOriginal ^ onlyMask);
                    // Java uses only the low five bits of an int shift count. The % 32 keeps the
                    // stated intent within that range.
                    int shiftedLeft = mask << position % (Native.getNativeSize(int.class) * 8);
                    int bitWidth = Native.getNativeSize(int.class) * 8;
                    // ~32 | 32 is -1, so widthTerm works out to (-1 << 1) - (32 ^ -1) = -2 + 33 =
                    // 31.
                    int allBits = ~bitWidth | bitWidth;
                    int widthTerm = ((bitWidth | allBits) << 1) - (bitWidth ^ allBits);
                    // -~-p evaluates to 1 - p. With widthTerm 31, the right-shift count below is
                    // 31 + (1 - p) - 1 = 31 - p.
                    int positionTerm = -~-(position % (Native.getNativeSize(int.class) * 8));
                    int shiftedRight = mask >>> ((widthTerm | positionTerm) << 1) - (positionTerm ^ widthTerm) - 1;
                    int rotatedXor = ~shiftedRight & shiftedLeft | ~shiftedLeft & shiftedRight;
                    int rotatedAnd = shiftedRight & shiftedLeft;
                    // The XOR-and-AND pair recombines to shiftedLeft | shiftedRight. That value is
                    // multiplied by ~(original & 0xff), so each later mask byte depends on every
                    // earlier unmasked byte.
                    mask = (rotatedAnd & rotatedXor | rotatedXor ^ rotatedAnd) * inverted;
                    int stepped = ((position | 0xffffffea) << 1) - (position ^ 0xffffffea) - 1;
                    // stepped is position - 23, and this line adds 25 and subtracts 1, so position
                    // advances by exactly one.
                    position = (stepped ^ 0x19) + ((stepped & 0x19) << 1) - 1;
                    int loopD = slotD;
                    int loopSum = loopD + 75;
                    slotA = loopSum % 128;
                    int loopParity = loopSum % 2;
                    int loopC = slotC;
                    int loopFlipped = loopC & ~0x7b | ~loopC & 0x7b;
                    int loopCarry = (loopC & 0x7b) << 1;
                    // Reduces to slotC + 123. It only moves counters; bytes and mask are
                    // untouched.
                    int loopMixed = (loopFlipped ^ loopCarry) + ((loopCarry & loopFlipped) << 1);
                    slotB = loopMixed % 128;
                    if (loopMixed % 2 != 0) {
                        loopD += 83;
                        slotA = loopD % 128;
                        int loopDParity = loopD % 2;
                        int leftover = 4 % 2;
                    }
                }
                int afterC = slotC;
                int afterMixed = (afterC & 0x3d) + (afterC | 0x3d);
                slotB = afterMixed % 128;
                if (afterMixed % 2 == 0) {
                    int afterD = slotD + 21;
                    slotA = afterD % 128;
                    int afterDParity = afterD % 2;
                }
                // packed reassembles the masked bytes into one long, again little-endian.
                long packed = 0L;
                int byteIndex = 0;
                while (byteIndex < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
                    int packA = slotA + 39;
                    int packCounter = packA % 128;
                    slotD = packCounter;
                    int packParity = packA % 2;
                    int packC = slotC;
                    int packMasked = packC & 0x31;
                    int packMerged = (packC | 0x31) & ~packMasked;
                    int packCarry = packMasked << 1;
                    int packMixed = (packMerged & packCarry) + (packMerged | packCarry);
                    slotB = packMixed % 128;
                    if (packMixed % 2 != 0) {
                        packed /= (long) (bytes[byteIndex] & 0x1deb) >>> (byteIndex >>> 57);
                        int stepFlipped = byteIndex ^ 0xc3;
                        int stepCarry = -(-((byteIndex & 0xc3) << 1));
                        byteIndex = -2 - ~(((stepFlipped | stepCarry) << 1) - (stepCarry ^ stepFlipped) - 84);
                    } else {
                        // Puts byte i back at bits 8i to 8i+7, the same positions the split used.
                        // packed therefore equals value with each byte XORed by its mask byte.
                        packed |= (long) (bytes[byteIndex] & 0xff) << byteIndex * 8;
                        int stepMasked = byteIndex & ~8;
                        int stepDoubled = (byteIndex ^ 0xfffffff7 | stepMasked) << 1;
                        int stepNegated = -((byteIndex | 0xfffffff7) & ~stepMasked);
                        // Advances byteIndex by one. For 0: doubled is -18, negated is 9, and -18
                        // + 9 + 10 gives 1. For 1: -18 + 10 + 10 gives 2.
                        byteIndex = (stepDoubled & stepNegated) + (stepNegated | stepDoubled) + 10;
                    }
                    packCounter += 121;
                    slotA = packCounter % 128;
                    int packCounterParity = packCounter % 2;
                }
                int sumAfter = slotD + 85;
                slotA = sumAfter % 128;
                int sumAfterParity = sumAfter % 2;
                try {
                    // Arguments are offset 0 and the packed long. They go to a MemoryBlock method
                    // that takes two longs and is named by decode.
                    Object[] arguments = new Object[2];
                    arguments[1] = packed;
                    arguments[0] = 0L;
                    String methodName = decode("",
                            View.MeasureSpec.makeMeasureSpec(0, 0) + 11171).intern();
                    Class[] parameterTypes = {long.class, long.class};
                    MemoryBlock.class.getMethod(methodName, parameterTypes).invoke(block, arguments);
                } catch (Throwable e) {
                    // Reflection wraps exceptions thrown by the target method. Rethrowing the
                    // cause lets callers see the original exception, and lookup failures without a
                    // cause are rethrown as they are.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int endA = slotA + 13;
                slotD = endA % 128;
                if (endA % 2 == 0) {
                    int endB = slotB;
                    int endFlipped = (endB | 5) ^ endB & 5;
                    int endTrap = (endB ^ 5) % 0;
                    slotC = (endFlipped | endTrap) + 1 >>> (endTrap & endFlipped) >> 13283;
                    return block;
                }
                int endB = slotB;
                int endMasked = endB & 0x71;
                int endMerged = (endB | 0x71) & ~endMasked;
                int endCarry = endMasked << 1;
                int endMixed = ((endMerged | endCarry) << 1) - (endMerged ^ endCarry);
                slotC = endMixed % 128;
                int endParity = endMixed % 2;
                return block;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Creates a native-long-wide block and writes reg ^ 0xb02f45b at offset 0 through the decoded
     * two-long method. For reg 0x10 the stored value is 0xb02f44b. readInt passes outputBlock's
     * long value here to build tempBlock.
     */
    private MemoryBlock allocateMasked(long reg) {
        try {
            int zero = 2 % 2;
            int sumD = slotD + 49;
            slotA = sumD % 128;
            int sumParity = sumD % 2;
            MemoryBlock block = new MemoryBlock(Native.getNativeSize(long.class));
            // XOR with a fixed constant reverses itself: XORing the stored value with 0xb02f45b
            // again gives back reg.
            long key = reg ^ 0xb02f45bL;
            try {
                Object[] arguments = new Object[2];
                arguments[1] = key;
                arguments[0] = 0L;
                String methodName = decode("",
                        11171 - Drawable.resolveOpacity(0, 0)).intern();
                Class[] parameterTypes = {long.class, long.class};
                MemoryBlock.class.getMethod(methodName, parameterTypes).invoke(block, arguments);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int afterD = slotD + 61;
            int counterA = slotA = afterD % 128;
            int afterParity = afterD % 2;
            int nextA = counterA + 61;
            slotD = nextA % 128;
            int nextParity = nextA % 2;
            int stateC = slotC;
            int maskedC = stateC & 0x61;
            int mergedC = stateC | 0x61;
            int mixed = ((maskedC | mergedC) << 1) - (mergedC ^ maskedC);
            slotB = mixed % 128;
            int mixedParity = mixed % 2;
            return block;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns 87, which readInt adds to the native int size to size inputBlock. The counter
     * updates around it only affect the shared slots.
     */
    private int offsetBase() {
        int zero = 2 % 2;
        int sumA = slotA + 55;
        int counterD = sumA % 128;
        slotD = counterD;
        int sumParity = sumA % 2;
        int stateC = slotC;
        int sumC = stateC + 37;
        slotB = sumC % 128;
        if (sumC % 2 != 0) {
            int nextD = counterD + 53;
            slotA = nextD % 128;
            if (nextD % 2 != 0) {
                int remainder = 4 % 3;
            }
        } else {
            int nextD = counterD + 11;
            slotA = nextD % 128;
            int nextParity = nextD % 2;
        }
        stateC += 97;
        slotB = stateC % 128;
        int stateParity = stateC % 2;
        counterD += 5;
        slotA = counterD % 128;
        if (counterD % 2 != 0) {
            int trap = 79 / 0;
        }
        return 87;
    }

    /**
     * Returns 68 on every path. readInt uses it both for the pointer stored in outputBlock and for
     * the offset it reads from inputBlock, which keeps the two aligned.
     */
    private int count() {
        int zero = 2 % 2;
        int sumD = slotD + 61;
        int counterA = sumD % 128;
        slotA = counterA;
        int sumParity = sumD % 2;
        int stateB = slotB;
        int flipped = stateB ^ 0x6d;
        int mixed = ((stateB & 0x6d | flipped) << 1) - flipped;
        slotC = mixed % 128;
        int mixedParity = mixed % 2;
        // 2*(b|112) - (b^112) equals b + 112. The next line then computes ~w + 2w, which equals w
        // - 1.
        int widened = ((stateB | 0x70) << 1) - (stateB ^ 0x70);
        int twisted = ~widened + (widened << 1);
        slotC = twisted % 128;
        if (twisted % 2 == 0) {
            counterA += 111;
            slotD = counterA % 128;
            int counterParity = counterA % 2;
        }
        return 68;
    }

    /**
     * Order matters. inputBlock is built first, and outputBlock gets a pointer derived from it.
     * tempBlock is derived from outputBlock, and then the bridge call runs. The int is read last.
     * Each call disposes the previous input, output and temp blocks before replacing them.
     */
    public int readInt() throws IOException {
        try {
            int zero = 2 % 2;
            int sumA = slotA + 3;
            slotD = sumA % 128;
            int sumParity = sumA % 2;
            // Name of the class used below for the static long lookup on a block and for the
            // object built from a long. It comes from decode with a key computed from a framework
            // call.
            String className = decode("",
                    36683 - ExpandableListView.getPackedPositionType(0L)).intern();
            int stateC = slotC;
            int masked = stateC & 0x2b;
            int mixed = (~masked & (stateC | 0x2b)) - ~(masked << 1) - 1;
            slotB = mixed % 128;
            int mixedParity = mixed % 2;
            // resultBlock is set only by allocate, which setPointer also runs, and release or
            // reset set it back to null. So calling readInt before allocate, or after reset, ends
            // here with an IOException.
            if (resultBlock == null) {
                throw new IOException(decode("",
                        55351 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)).intern());
            }
            int nextA = slotA + 45;
            slotD = nextA % 128;
            int nextAParity = nextA % 2;
            int nextC = stateC + 83;
            slotB = nextC % 128;
            int nextCParity = nextC % 2;
            int maskedC = stateC & 0x77;
            int checkMixed = ((stateC ^ 0x77 | maskedC) << 1) - ~-((stateC | 0x77) & ~maskedC) - 1;
            int checkCounter = checkMixed % 128;
            slotB = checkCounter;
            if (checkMixed % 2 != 0) {
                throw null;
            }
            MemoryBlock inputBlock = this.inputBlock;
            // Disposes and clears the previous inputBlock first, so repeated readInt calls do not
            // keep earlier native blocks.
            if (inputBlock != null) {
                int inputMixed = ((checkCounter | 0x77) << 1) - (checkCounter ^ 0x77);
                slotC = inputMixed % 128;
                int inputParity = inputMixed % 2;
                try {
                    inputBlock.dispose();
                } finally {
                    this.inputBlock = null;
                }
                int afterC = slotC;
                int afterMixed = ((afterC | 0x22) << 1) - (afterC ^ 0x22) - 1;
                slotB = afterMixed % 128;
                int afterParity = afterMixed % 2;
            }
            int intSize = Native.getNativeSize(int.class);
            int extra = offsetBase();
            // sizeDoubled is 2*(intSize|extra) and sizeNegated is -(intSize^extra). Their sum
            // below is intSize + extra. With a 4-byte int and extra 87, the new block is 91 bytes.
            int sizeDoubled = (intSize ^ extra | intSize & extra) << 1;
            int sizeNegated = -(~intSize & extra | ~extra & intSize);
            this.inputBlock = new MemoryBlock((sizeDoubled ^ sizeNegated) + ((sizeNegated & sizeDoubled) << 1));
            MemoryBlock outputBlock = this.outputBlock;
            if (outputBlock != null) {
                int sumD = slotD + 53;
                slotA = sumD % 128;
                int sumDParity = sumD % 2;
                int stateB = slotB;
                int outputMixed = (stateB & ~0x39 | ~stateB & 0x39) + ((stateB & 0x39) << 1);
                slotC = outputMixed % 128;
                int outputParity = outputMixed % 2;
                try {
                    outputBlock.dispose();
                } finally {
                    this.outputBlock = null;
                }
                int afterD = slotD + 125;
                slotA = afterD % 128;
                int afterDParity = afterD % 2;
                int afterC = slotC;
                int flipped = afterC & ~0x57 | ~afterC & 0x57;
                int carry = -(-((afterC & 0x57) << 1));
                int afterMixed = ((flipped | carry) << 1) - (carry ^ flipped);
                slotB = afterMixed % 128;
                int afterParity = afterMixed % 2;
            } else {
                int skipA = slotA + 39;
                slotD = skipA % 128;
                int skipParity = skipA % 2;
            }
            // The new outputBlock is one native long wide and must exist before tempBlock, which
            // is built from its long value.
            MemoryBlock newOutputBlock = this.outputBlock = new MemoryBlock(Native.getNativeSize(long.class));
            MemoryBlock currentInput = this.inputBlock;
            int beforeD = slotD + 37;
            slotA = beforeD % 128;
            int beforeParity = beforeD % 2;
            long address;
            try {
                // Calls a static method of the className class, passing the block, to get a long
                // for inputBlock.
                Object[] arguments = {currentInput};
                address = (Long) Class.forName(className)
                        .getMethod(decode("",
                        27917 - Color.alpha(0)).intern(), Class.forName(className)).invoke(null, arguments);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Adding count() (68) places the pointer 68 bytes into the 91-byte inputBlock, leaving
            // 23 bytes from that point.
            long shifted = address + count();
            Object pointer;
            try {
                Object[] arguments = {shifted};
                // Builds an instance of the className class from the shifted long through its
                // one-long constructor.
                pointer = Class.forName(className).getDeclaredConstructor(long.class).newInstance(arguments);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                Object[] arguments = new Object[2];
                arguments[1] = pointer;
                arguments[0] = 0L;
                String methodName = decode("",
                        (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 22817).intern();
                Class[] parameterTypes = {long.class, Class.forName(className)};
                // Writes that object at offset 0 of outputBlock through a decoded method taking
                // (long, className class).
                MemoryBlock.class.getMethod(methodName, parameterTypes).invoke(newOutputBlock, arguments);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            MemoryBlock tempBlock = this.tempBlock;
            // The old tempBlock is disposed before allocateMasked replaces it below.
            if (tempBlock != null) {
                int stateB = slotB;
                int maskedB = stateB & 0x55;
                int tempMixed = ((stateB | 0x55) & ~maskedB) - ~-(-(maskedB << 1)) - 1;
                slotC = tempMixed % 128;
                int tempParity = tempMixed % 2;
                try {
                    tempBlock.dispose();
                } finally {
                    this.tempBlock = null;
                }
                int afterC = slotC + 101;
                slotB = afterC % 128;
                if (afterC % 2 == 0) {
                    int afterD = slotD + 77;
                    slotA = afterD % 128;
                    int afterDParity = afterD % 2;
                }
            }
            MemoryBlock outputAfter = this.outputBlock;
            long outputAddress;
            try {
                Object[] arguments = {outputAfter};
                // Same static lookup as for inputBlock, now applied to outputBlock. Its result is
                // passed to allocateMasked.
                outputAddress = (Long) Class.forName(className)
                        .getMethod(decode("",
                        27917 - View.getDefaultSize(0, 0)).intern(), Class.forName(className)).invoke(null, arguments);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            this.tempBlock = allocateMasked(outputAddress);
            // Hands tempBlock and resultBlock to IdpBridgePair11.INSTANCE. The int returned below
            // is read from inputBlock only after this call completes.
            IdpBridgePair11.INSTANCE._7n9w1VQQ9t1sFpBUPoUvQ9(this.tempBlock, resultBlock);
            int[] result = new int[1];
            MemoryBlock inputAfter = this.inputBlock;
            // -(-68) is 68, ~68 is -69, and -1 - (-69) gives 68. The read starts at the same
            // offset that was added to inputBlock's long value for the pointer in outputBlock.
            long readOffset = -1 - ~-(-count());
            try {
                // Arguments are the offset 68, the one-element array, start index 0 and count 1,
                // for a decoded MemoryBlock method taking (long, int[], int, int).
                Object[] arguments = new Object[4];
                arguments[3] = 1;
                arguments[2] = 0;
                arguments[1] = result;
                arguments[0] = readOffset;
                String methodName = decode("", 54310 - TextUtils.lastIndexOf("", '0', 0, 0)).intern();
                Class[] parameterTypes = {long.class, int[].class, int.class, int.class};
                MemoryBlock.class.getMethod(methodName, parameterTypes).invoke(inputAfter, arguments);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The single int read back is returned unchanged on both paths below.
            int value = result[0];
            int endB = slotB + 37;
            slotC = endB % 128;
            if (endB % 2 == 0) {
                return value;
            }
            int endD = slotD + 103;
            slotA = endD % 128;
            int endParity = endD % 2;
            return value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Every path calls allocate(Native.POINTER_SIZE) first, which disposes and rebuilds the data,
     * key and result blocks, and then writes pointer at offset 0 of keyBlock. This replaces the
     * pointer allocate stored there. resultBlock stays as allocate built it from keyBlock's long
     * value.
     */
    public void setPointer(Pointer pointer) {
        try {
            int zero = 2 % 2;
            int sumD = slotD + 39;
            int counterA = sumD % 128;
            slotA = counterA;
            // A break out of fallback skips the first write and runs the second block. break
            // writeDone after the first write skips the second one, so exactly one write happens
            // when the method finishes.
            writeDone: {
                fallback: {
                    if (sumD % 2 != 0) {
                        int stateC = slotC;
                        int merged = stateC | 0x7e;
                        // -(-x) is x, so combined equals (stateC | 0x7e). Only the zero test on
                        // shifted decides whether the fallback path is taken.
                        int combined = -(-(stateC & 0x7e | merged)) | merged;
                        int shifted = combined << combined;
                        slotB = shifted << 31339;
                        if (shifted * 5 == 0) {
                            break fallback;
                        }
                    } else {
                        int stateC = slotC;
                        int masked = stateC & 0x15;
                        // mixed is (s & 21) + (s | 21), which is slotC + 21. An even result sends
                        // control to the fallback write.
                        int merged = -(-(stateC ^ 0x15 | masked));
                        int mixed = (masked & merged) + (merged | masked);
                        slotB = mixed % 128;
                        if (mixed % 2 == 0) {
                            break fallback;
                        }
                    }
                    this.allocate(Native.POINTER_SIZE);
                    MemoryBlock keyBlock = this.keyBlock;
                    try {
                        Object[] arguments = new Object[2];
                        arguments[1] = pointer;
                        arguments[0] = 0L;
                        float maxVolume = AudioTrack.getMaxVolume();
                        String methodName = decode("",
                                (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 22816).intern();
                        Class[] parameterTypes = {long.class,
                                Class.forName(decode("",
                                36683 - (ViewConfiguration.getScrollDefaultDelay() >> 16)).intern())};
                        MemoryBlock.class.getMethod(methodName, parameterTypes).invoke(keyBlock, arguments);
                        break writeDone;
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                // Fallback path. It has the same allocate-then-write order as above, with the
                // method and class names decoded from differently computed keys.
                counterA += 33;
                slotD = counterA % 128;
                int counterParity = counterA % 2;
                this.allocate(Native.POINTER_SIZE);
                MemoryBlock keyBlock = this.keyBlock;
                int sumAfter = slotD + 9;
                slotA = sumAfter % 128;
                int sumAfterParity = sumAfter % 2;
                try {
                    Object[] arguments = new Object[2];
                    arguments[1] = pointer;
                    arguments[0] = 0L;
                    String methodName = decode("",
                            View.MeasureSpec.getMode(0) + 22817).intern();
                    Class[] parameterTypes = {long.class,
                            Class.forName(decode("",
                            ImageFormat.getBitsPerPixel(0) + 36684).intern())};
                    MemoryBlock.class.getMethod(methodName, parameterTypes).invoke(keyBlock, arguments);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            int stateB = slotB;
            // 2*(b|76) - (b^76) - 1 equals slotB + 75. Its parity picks the final branch.
            int endMixed = ((stateB | 0x4c) << 1) - (stateB ^ 0x4c) - 1;
            slotC = endMixed % 128;
            if (endMixed % 2 == 0) {
                int trap = 18 / 0;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds dataBlock, then keyBlock holding a pointer to dataBlock's long value plus offset(),
     * then resultBlock from keyBlock's long value. Each old block is disposed just before its
     * replacement, so calling allocate twice leaves one set.
     */
    public void allocate(int cap2) {
        try {
            int zero = 2 % 2;
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            // Class name for the lookups below. Its decode key depends on the sign of
            // SystemClock.elapsedRealtimeNanos().
            String className = decode("",
                    36684 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)).intern();
            int sumC = slotC + 47;
            int counterB = sumC % 128;
            slotB = counterB;
            if (sumC % 2 != 0) {
                int sumD = slotD + 103;
                slotA = sumD % 128;
                if (sumD % 2 == 0) {
                    this.capacity = cap2;
                    ((NativeMemory) null).superHashCode();
                    throw null;
                }
            }
            this.capacity = cap2;
            MemoryBlock dataBlock = this.dataBlock;
            if (dataBlock != null) {
                int sumA = slotA + 85;
                slotD = sumA % 128;
                if (sumA % 2 == 0) {
                    int one = 4 / 4;
                }
                int masked = counterB & 0x57;
                int merged = counterB ^ 0x57 | masked;
                // (m & merged) + (merged | m) reduces to counterB + 87, so slotC becomes (slotB +
                // 87) % 128.
                int mixed = (masked & merged) + (merged | masked);
                slotC = mixed % 128;
                int mixedParity = mixed % 2;
                try {
                    dataBlock.dispose();
                } finally {
                    this.dataBlock = null;
                }
                int afterA = slotA + 89;
                int afterCounter = afterA % 128;
                slotD = afterCounter;
                int afterParity = afterA % 2;
                int afterC = slotC;
                int afterMasked = afterC & 0x11;
                int afterDoubled = (afterC ^ 0x11 | afterMasked) << 1;
                int afterNegated = -((afterC | 0x11) & ~afterMasked);
                int afterMixed = ((afterDoubled | afterNegated) << 1) - (afterNegated ^ afterDoubled);
                slotB = afterMixed % 128;
                if (afterMixed % 2 == 0) {
                    afterCounter += 105;
                    slotA = afterCounter % 128;
                    int counterParity = afterCounter % 2;
                }
            }
            // Native byte size is 1, so dataSize equals cap2.
            int dataSize = Native.getNativeSize(byte.class) * cap2;
            int padding = sizeFactor();
            // (a & b) + (a | b) equals a + b. For cap2 8 and a padding of 135, dataBlock is 143
            // bytes, and with 16275 it is 16283.
            this.dataBlock = new MemoryBlock((dataSize & padding) + (padding | dataSize));
            MemoryBlock keyBlock = this.keyBlock;
            int keyCounter;
            if (keyBlock != null) {
                int sumA = slotA + 63;
                slotD = sumA % 128;
                int sumParity = sumA % 2;
                int stateB = slotB;
                int doubled = (stateB ^ 0x1d | stateB & 0x1d) << 1;
                int negated = -(~stateB & 0x1d | stateB & ~0x1d);
                int mixed = (doubled ^ negated) + ((negated & doubled) << 1);
                slotC = mixed % 128;
                int mixedParity = mixed % 2;
                try {
                    keyBlock.dispose();
                } finally {
                    this.keyBlock = null;
                }
                int stateC = slotC;
                int flipped = stateC ^ 1;
                int carry = -(-((stateC & 1) << 1));
                int afterMixed = ((flipped | carry) << 1) - (carry ^ flipped);
                slotB = afterMixed % 128;
                if (afterMixed % 2 != 0) {
                    keyCounter = slotA + 23;
                } else {
                    keyCounter = slotA + 67;
                }
            } else {
                keyCounter = slotA + 3;
            }
            slotD = keyCounter % 128;
            int keyParity = keyCounter % 2;
            // keyBlock is replaced only after the old one is disposed above, and the new block is
            // what receives the pointer below.
            MemoryBlock newKeyBlock = this.keyBlock = new MemoryBlock(Native.getNativeSize(long.class));
            MemoryBlock currentData = this.dataBlock;
            long address;
            try {
                Object[] arguments = {currentData};
                address = (Long) Class.forName(className)
                        .getMethod(decode("",
                        (android.os.Process.getThreadPriority(0) + 20 >> 6) + 27917).intern(), Class.forName(className))
                        .invoke(null, arguments);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // offset() returns 25 or 100, so the stored pointer lands that many bytes into
            // dataBlock. With cap2 0 and padding 135, both values stay inside the 135-byte block.
            long shifted = address + offset();
            Object pointer;
            try {
                Object[] arguments = {shifted};
                pointer = Class.forName(className).getDeclaredConstructor(long.class).newInstance(arguments);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                Object[] arguments = new Object[2];
                arguments[1] = pointer;
                arguments[0] = 0L;
                String methodName = decode("",
                        22816 - MotionEvent.axisFromString("")).intern();
                Class[] parameterTypes = {long.class, Class.forName(className)};
                // Stores the pointer object at offset 0 of the new keyBlock through a decoded
                // (long, className class) method.
                MemoryBlock.class.getMethod(methodName, parameterTypes).invoke(newKeyBlock, arguments);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            MemoryBlock resultBlock = this.resultBlock;
            if (resultBlock != null) {
                int stateC = slotC;
                int maskedC = stateC & 0x2d;
                int mergedC = (stateC | 0x2d) & ~maskedC;
                int carryC = maskedC << 1;
                int mixedC = (mergedC ^ carryC) + ((mergedC & carryC) << 1);
                slotB = mixedC % 128;
                int mixedCParity = mixedC % 2;
                try {
                    resultBlock.dispose();
                } finally {
                    this.resultBlock = null;
                }
                int next = slotB + 5;
                slotC = next % 128;
                if (next % 2 == 0) {
                    int nextD = slotD + 87;
                    slotA = nextD % 128;
                    int nextParity = nextD % 2;
                }
            }
            MemoryBlock keyBlockAfter = this.keyBlock;
            long keyAddress;
            try {
                Object[] arguments = {keyBlockAfter};
                // The long for keyBlock itself, not its contents, is what createBlock masks into
                // resultBlock.
                keyAddress = (Long) Class.forName(className)
                        .getMethod(decode("",
                        27916 - TextUtils.indexOf("", '0')).intern(), Class.forName(className)).invoke(null, arguments);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Assigned last, after keyBlock is final, because readInt treats a non-null
            // resultBlock as proof that allocate completed.
            this.resultBlock = createBlock(keyAddress);
            int endC = slotC;
            int endMasked = endC & 0x17;
            int endMerged = endC ^ 0x17 | endMasked;
            int endMixed = ((endMasked | endMerged) << 1) - (endMerged ^ endMasked);
            slotB = endMixed % 128;
            int endParity = endMixed % 2;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Both branches run release() and then releaseBlocks(), so the allocate-side blocks are
     * handled before the readInt-side ones.
     */
    public void reset() {
        int zero = 2 % 2;
        int sumA = slotA + 107;
        int counterD = sumA % 128;
        slotD = counterD;
        int sumParity = sumA % 2;
        int stateC = slotC;
        int masked = stateC & 3;
        int doubled = (stateC ^ 3 | masked) << 1;
        int negated = -((stateC | 3) & ~masked);
        int mixed = (doubled & negated) + (negated | doubled);
        slotB = mixed % 128;
        if (mixed % 2 != 0) {
            counterD++;
            slotA = counterD % 128;
            if (counterD % 2 == 0) {
                release();
                releaseBlocks();
                throw null;
            }
        }
        release();
        releaseBlocks();
        int stateD = slotD;
        int sumD = stateD + 57;
        slotA = sumD % 128;
        int sumDParity = sumD % 2;
        int stateB = slotB;
        int maskedB = stateB & 0x37;
        int mergedB = -(-(stateB ^ 0x37 | maskedB));
        int mixedB = ((maskedB | mergedB) << 1) - (mergedB ^ maskedB);
        slotC = mixedB % 128;
        if (mixedB % 2 == 0) {
            return;
        }
        stateD += 49;
        slotA = stateD % 128;
        if (stateD % 2 != 0) {
            int one = 3 / 3;
        }
    }

    /**
     * The padding depends on the parity of slotB + 15. With slotB 0 the sum is 15, which is odd,
     * so 135 is chosen. With slotB 1 the sum is 16, which is even, so 16275 is chosen.
     */
    private int sizeFactor() {
        int zero = 2 % 2;
        int sum = slotD + 25;
        int counter = sum % 128;
        slotA = counter;
        int parity = sum % 2;
        int stateB = slotB;
        // (b & 15) + (b | 15) equals b + 15.
        int mixed = (stateB & 0xf) + (stateB | 0xf);
        int mixedCounter = mixed % 128;
        slotC = mixedCounter;
        int factor;
        if (mixed % 2 == 0) {
            int next = counter + 117;
            slotD = next % 128;
            int nextParity = next % 2;
            factor = 16275;
        } else {
            int next = counter + 53;
            slotD = next % 128;
            int nextParity = next % 2;
            factor = 135;
        }
        int flipped = mixedCounter ^ 0x41;
        int doubled = (mixedCounter & 0x41 | flipped) << 1;
        int negated = -flipped;
        // doubled is 2*(c|65) and negated is -(c^65), so result is c + 65. Its parity picks
        // between the two endings.
        int result = (doubled ^ negated) + ((doubled & negated) << 1);
        slotB = result % 128;
        if (result % 2 != 0) {
            int trap = 56 / 0;
            return factor;
        }
        int next = counter + 95;
        slotD = next % 128;
        int nextParity = next % 2;
        counter += 47;
        slotD = counter % 128;
        int counterParity = counter % 2;
        return factor;
    }

    /**
     * Returns the byte offset that allocate adds to dataBlock's long value. mixed equals slotC +
     * 65. When that is odd and slotD + 61 is even, the result is 25, and otherwise it is 100. With
     * slotC 1 the sum is 66, which is even, so 100 is returned.
     */
    private int offset() {
        int zero = 2 % 2;
        int stateC = slotC;
        int flipped = stateC & ~0x41 | ~stateC & 0x41;
        int carry = -(-((stateC & 0x41) << 1));
        int mixed = (flipped & carry) + (carry | flipped);
        slotB = mixed % 128;
        int parity = mixed % 2;
        int stateD = slotD;
        if (parity != 0) {
            stateD += 61;
            slotA = stateD % 128;
            if (stateD % 2 == 0) {
                return 25;
            }
        } else {
            stateD += 47;
            slotA = stateD % 128;
            int stateParity = stateD % 2;
        }
        return 100;
    }

    /**
     * Disposes the three blocks built by readInt (inputBlock, outputBlock and tempBlock), each
     * guarded by a null check.
     */
    protected void releaseBlocks() {
        try {
            int zero = 2 % 2;
            int sumD = slotD + 87;
            slotA = sumD % 128;
            int sumParity = sumD % 2;
            int stateC = slotC;
            // 2*(c|122) - (c^122) is c + 122, and ~m + 2m is m - 1, so twisted equals slotC + 121.
            int mixed = ((stateC | 0x7a) << 1) - (stateC ^ 0x7a);
            int twisted = ~mixed + (mixed << 1);
            slotB = twisted % 128;
            inputReleased: {
                if (twisted % 2 != 0) {
                    MemoryBlock inputBlock = this.inputBlock;
                    int trap = 41 / 0;
                    if (inputBlock == null) {
                        break inputReleased;
                    }
                } else if (this.inputBlock == null) {
                    break inputReleased;
                }
                // The finally nulls inputBlock even if dispose throws, matching the pattern used
                // for every other block.
                try {
                    this.inputBlock.dispose();
                } finally {
                    this.inputBlock = null;
                }
                int afterC = slotC;
                int afterMixed = (afterC ^ 0xb) + ((afterC & 0xb) << 1);
                slotB = afterMixed % 128;
                int afterParity = afterMixed % 2;
            }
            MemoryBlock outputBlock = this.outputBlock;
            if (outputBlock != null) {
                int sumA = slotA + 97;
                int counterD = sumA % 128;
                slotD = counterD;
                int sumAParity = sumA % 2;
                int currentC = slotC;
                int flipped = currentC ^ 0x79;
                int carry = -(-((currentC & 0x79) << 1));
                // flipped + carry is currentC + 121. The parity chooses between the two dispose
                // sequences.
                int outputMixed = ((flipped | carry) << 1) - (carry ^ flipped);
                slotB = outputMixed % 128;
                if (outputMixed % 2 != 0) {
                    try {
                        outputBlock.dispose();
                    } finally {
                        this.outputBlock = null;
                    }
                    ((NativeMemory) null).superHashCode();
                    throw null;
                }
                counterD += 109;
                slotA = counterD % 128;
                int counterParity = counterD % 2;
                // Normal path: outputBlock is disposed and cleared, and counters continue updating
                // afterwards.
                try {
                    outputBlock.dispose();
                } finally {
                    this.outputBlock = null;
                }
                int afterA = slotA + 53;
                slotD = afterA % 128;
                int afterAParity = afterA % 2;
            }
            MemoryBlock tempBlock = this.tempBlock;
            if (tempBlock != null) {
                int sumA = slotA + 17;
                slotD = sumA % 128;
                if (sumA % 2 != 0) {
                    int currentC = slotC;
                    int doubled = (currentC ^ 0x41 | currentC & 0x41) << 1;
                    int negated = -(~currentC & 0x41 | currentC & ~0x41);
                    // doubled plus negated reduces to currentC + 65.
                    int tempMixed = (doubled & negated) + (negated | doubled);
                    slotB = tempMixed % 128;
                    int tempParity = tempMixed % 2;
                    try {
                        tempBlock.dispose();
                    } finally {
                        this.tempBlock = null;
                    }
                    int currentB = slotB;
                    int flipped = currentB & ~0x2f | ~currentB & 0x2f;
                    int carry = (currentB & 0x2f) << 1;
                    int afterMixed = (flipped ^ carry) + ((carry & flipped) << 1);
                    slotC = afterMixed % 128;
                    int afterParity = afterMixed % 2;
                }
            }
            int endB = slotB;
            int endMasked = endB & 0x7d;
            int endMerged = endB ^ 0x7d | endMasked;
            int endMixed = ((endMasked | endMerged) << 1) - (endMerged ^ endMasked);
            slotC = endMixed % 128;
            int endParity = endMixed % 2;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * An inner class, so each block keeps a reference to the NativeMemory that created it. Its
     * size is passed straight to JNA Memory, which allocates that many native bytes.
     */
    class MemoryBlock extends Memory {

        private static int baseline = 0x01;
        private static int disposeState = 0x00;

        public MemoryBlock(long size) {
            super(size);
        }

        /**
         * super.dispose() frees the native memory. baseline is not written anywhere in the shown
         * code, so mixed is 1 + 5 = 6 and disposeState becomes 6.
         */
        @Override
        public void dispose() {
            int zero = 2 % 2;
            int state = MemoryBlock.baseline;
            int masked = state & 5;
            int merged = -(-(state ^ 5 | masked));
            // masked + merged reduces to state + 5, the same identity used across the outer class.
            int mixed = ((masked | merged) << 1) - (merged ^ masked);
            MemoryBlock.disposeState = mixed % 128;
            int parity = mixed % 2;
            super.dispose();
            if (parity != 0) {
                int trap = 57 / 0;
            }
        }
    }

    static {
        // Static setup runs before any method, so decodeKey is set by initKey() before decode can
        // be called. slotA is still at its default 0 here, so slotD ends as 19.
        slotD = 1;
        initKey();
        slotB = 0;
        slotC = 1;
        int sum = slotA + 19;
        slotD = sum % 128;
        int parity = sum % 2;
    }

    static void initKey() {
        decodeKey = -8639228689237221257L;
    }

    // XORs each character with its index times the given key and with decodeKey.
    private static String decode(String ctext, int keyval) {
        char[] cdata = ctext != null ? ctext.toCharArray() : null;

        // The loop counter and key live in static fields of CounterStateE. Locking on
        // CounterStateE.lock keeps two callers from overwriting each other's index or key
        // mid-loop.
        synchronized (CounterStateE.lock) {
            CounterStateE.key = keyval;
            char[] ret = new char[cdata.length];
            for (CounterStateE.index = 0; CounterStateE.index < cdata.length; CounterStateE.index++) {
            	// The char cast keeps only the low 16 bits of the long XOR. At index 0 the key
            	// term is 0, so the first char depends only on decodeKey.
            	ret[CounterStateE.index] = (char) (cdata[CounterStateE.index]
            			^ (CounterStateE.index * CounterStateE.key) ^ decodeKey);
            }
            return new String(ret);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the exception is thrown as it is. Callers
        // write throw sneakyThrow(t) so the compiler sees the path end.
        throw (T) thrown;
    }

    /**
     * Calls Object.hashCode through super. NativeMemory has no other superclass, so this is the
     * identity hash code.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
