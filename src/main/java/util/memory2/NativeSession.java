/*
 * Owns up to three JNA native memory blocks per instance and returns one int read back from native
 * memory. readValue first disposes blocks left from an earlier call. It then allocates an
 * int-size-plus-123-byte block and a long-sized block, and uses reflection on a class whose name
 * decodeString rebuilds to get a long from the first block. From that long plus getCode1's offset
 * it builds an instance and writes it into the second block, then scrambles a long taken from the
 * second block into a third block through allocate, passes that block to
 * IdpBridgeSingle2.INSTANCE, and reads one int from the first block. release, reached through
 * clear and finalize, disposes the blocks and nulls the fields. Four static counters shared by all
 * instances advance throughout, and the parity of each sum picks among branches.
 */
package util.memory2;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.sun.jna.Memory;
import com.sun.jna.Native;

import java.io.IOException;

import util.auth.crypto.CharState;

public class NativeSession {
    /**
     * keyChar, keyLong and keyInt are set by initStatics and XORed into every character
     * decodeString produces; with keyLong and keyInt at 0, only keyChar changes the output.
     */
    private static char keyChar;
    private static long keyLong;
    /**
     * stepResidue, mixCounter, mixResidue and stepCounter are static, so all instances share them;
     * each update stores a sum modulo 128, and the parity of the sum before the modulo decides
     * which branch runs next.
     */
    private static int stepResidue;
    private static int keyInt;
    private static int mixCounter;
    private static int mixResidue;
    private static int stepCounter;
    /**
     * Each block field is null until readValue allocates it and goes back to null once its block
     * is disposed, so release and readValue can test for null to avoid disposing twice.
     */
    private NativeBlock nativeBlock1 = null;
    private NativeBlock nativeBlock2 = null;
    private NativeBlock nativeBlock3 = null;

    static {
        stepCounter = 1;
        // initStatics must run before any decodeString call, because the decoder reads the key
        // fields it sets.
        initStatics();
        mixCounter = 0;
        mixResidue = 1;
        // stepResidue still has its default 0 here, so stepCounter becomes 91.
        int i = stepResidue + 91;
        stepCounter = i % 128;
        int i1 = i % 2;
    }

    @Override
    protected void finalize() {
        int i = 2 % 2;
        int i1 = stepCounter + 55;
        stepResidue = i1 % 128;
        int i2 = i1 % 2;
        int i3 = mixCounter;
        // ((a | b) << 1) - (a ^ b) equals a + b, so this is mixCounter + 97; with mixCounter at 0
        // the result is 97.
        int i4 = ((i3 | 0x61) << 1) - (i3 ^ 0x61);
        mixResidue = i4 % 128;
        int i5 = i4 % 2;
        // When the object is collected, clear runs release so the native memory held by the blocks
        // is freed even if no caller released it.
        clear();
        int i6 = mixResidue;
        int i7 = (i6 & ~3 | ~i6 & 3) + ((i6 & 3) << 1);
        mixCounter = i7 % 128;
        if (i7 % 2 != 0) {
            int i8 = 91 / 0;
            int i9 = stepCounter + 105;
            stepResidue = i9 % 128;
            int i10 = i9 % 2;
        }
    }

    private int getCode() {
        int i = 2 % 2;
        int stepResidue = NativeSession.stepResidue;
        int i1 = stepResidue + 77;
        stepCounter = i1 % 128;
        int i2 = i1 % 2;
        int i3 = mixResidue;
        int i4 = i3 & 0x73;
        int i5 = (i3 ^ 0x73 | i4) << 1;
        int i6 = -(~i4 & (i3 | 0x73));
        // i5 is 2 * (a | b) and i6 is -(a ^ b), and the final add-with-carry form sums them,
        // giving mixResidue + 115.
        int i7 = (i5 ^ i6) + ((i5 & i6) << 1);
        mixCounter = i7 % 128;
        if (i7 % 2 != 0) {
            int i8 = stepResidue + 49;
            stepCounter = i8 % 128;
            int i9 = i8 % 2;
        }
        // (a & b) + (a | b) equals a + b, so i8 is mixResidue + 19.
        int i8 = (i3 & 0x13) + (i3 | 0x13);
        mixCounter = i8 % 128;
        if (i8 % 2 != 0) {
            stepResidue += 87;
            stepCounter = stepResidue % 128;
            int i9 = stepResidue % 2;
            int i10 = 54 / 0;
            return 123;
        }
        int i9 = stepResidue + 89;
        stepCounter = i9 % 128;
        int i10 = i9 % 2;
        stepResidue += 5;
        stepCounter = stepResidue % 128;
        int i11 = stepResidue % 2;
        // Both exits return 123; readValue adds it to the native int size to size the first block.
        return 123;
    }

    private int getCode1() {
        int i = 2 % 2;
        int stepResidue = NativeSession.stepResidue;
        int i1 = stepResidue + 53;
        stepCounter = i1 % 128;
        int i2;
        l1: {
            if (i1 % 2 == 0) {
                int i3 = mixCounter;
                // (a ^ b) & (a | b) is just a ^ b, so i4 is (mixCounter ^ 0x22) - 1.
                int i4 = ((i3 ^ 0x22) & (i3 | 0x22)) - 1;
                mixResidue = i4 * 20981;
                if (i4 >> 4 != 0) {
                    i2 = 90;
                    break l1;
                }
            } else {
                int i3 = mixCounter;
                int i4 = i3 & 0x5b;
                // x - ~-y - 1 reduces to x - y, so i5 works out to 2 * (a | b) - (a ^ b), that is
                // mixCounter + 91.
                int i5 = ((i3 ^ 0x5b | i4) << 1) - ~-((i3 | 0x5b) & ~i4) - 1;
                mixResidue = i5 % 128;
                if (i5 % 2 != 0) {
                    i2 = 90;
                    break l1;
                }
            }
            // Falling out of the labelled block without a break yields 97, while either break
            // yields 90.
            stepResidue += 51;
            stepCounter = stepResidue % 128;
            int i3 = stepResidue % 2;
            i2 = 97;
        }
        int i3 = mixResidue;
        int i4 = i3 ^ 0x5d;
        int i5 = (i3 & 0x5d | i4) << 1;
        int i6 = -i4;
        int i7 = (i5 & i6) + (i5 | i6);
        mixCounter = i7 % 128;
        int i8 = i7 % 2;
        // Returns 90 or 97. Example: with stepResidue and mixCounter both 0, i1 is 53 (odd), the
        // else branch gives i5 = 91 (odd), so the result is 90. readValue calls this twice, and
        // each call recomputes from the counters as they are at that moment.
        return i2;
    }

    protected void release() {
        try {
            int i = 2 % 2;
            int i1 = mixResidue;
            int i2 = i1 & 0x2d;
            int i3 = (i1 | 0x2d) & ~i2;
            int i4 = i2 << 1;
            int i5 = (i3 ^ i4) + ((i3 & i4) << 1);
            mixCounter = i5 % 128;
            l1: {
                int i6;
                l2: {
                    if (i5 % 2 != 0) {
                        int i7 = stepCounter + 123;
                        i6 = i7 % 128;
                        stepResidue = i6;
                        int i8 = i7 % 2;
                        NativeBlock nativeBlock1 = this.nativeBlock1;
                        int i9 = 56 / 0;
                        if (nativeBlock1 == null) {
                            i6 += 105;
                            stepCounter = i6 % 128;
                            break l2;
                        }
                    } else if (this.nativeBlock1 == null) {
                        int i7 = stepCounter + 43;
                        stepResidue = i7 % 128;
                        if (i7 % 2 == 0) {
                            break l1;
                        }
                    }
                    // The finally nulls the field even if dispose throws, so no later call sees a
                    // reference to freed memory.
                    try {
                        this.nativeBlock1.dispose();
                    } finally {
                        this.nativeBlock1 = null;
                    }
                    int i7 = mixResidue;
                    i6 = (i7 ^ 0x21) - ~((i7 & 0x21) << 1) - 1;
                    mixCounter = i6 % 128;
                }
                int i7 = i6 % 2;
            }
            // Working on a local copy lets the catch clear the field before the failure is
            // rethrown.
            NativeBlock block = nativeBlock2;
            if (block != null) {
                int i6 = mixCounter;
                int i7 = i6 & 5;
                // 2 * (a | b) - (a ^ b) again equals a + b, so i8 is mixCounter + 5.
                int i8 = ((i6 ^ 5 | i7) << 1) - ((i6 | 5) & ~i7);
                mixResidue = i8 % 128;
                Throwable error;
                if (i8 % 2 == 0) {
                    int i9 = stepCounter + 1;
                    stepResidue = i9 % 128;
                    int i10 = i9 % 2;
                    try {
                        block.dispose();
                    } catch (Throwable caught) {
                        error = caught;
                        nativeBlock2 = null;
                        throw error;
                    }
                    nativeBlock2 = null;
                    ((NativeSession) null).superHashCode();
                    throw null;
                }
                // On this path the block is disposed and the field cleared; if dispose throws, the
                // field is still cleared before the throwable propagates.
                try {
                    block.dispose();
                } catch (Throwable caught) {
                    error = caught;
                    nativeBlock2 = null;
                    throw error;
                }
                nativeBlock2 = null;
            }
            NativeBlock nativeBlock3 = this.nativeBlock3;
            if (nativeBlock3 != null) {
                int i6 = stepCounter + 67;
                int i7 = i6 % 128;
                stepResidue = i7;
                int i8 = i6 % 2;
                int i9 = mixResidue;
                // -2 - ~x equals x - 1, and x is mixResidue + 80, so i10 is mixResidue + 79.
                int i10 = -2 - ~((i9 ^ 0x50) + ((i9 & 0x50) << 1));
                mixCounter = i10 % 128;
                Throwable error;
                if (i10 % 2 != 0) {
                    i7 += 101;
                    stepCounter = i7 % 128;
                    int i11 = i7 % 2;
                    try {
                        nativeBlock3.dispose();
                    } catch (Throwable caught) {
                        error = caught;
                        this.nativeBlock3 = null;
                        throw error;
                    }
                    this.nativeBlock3 = null;
                    ((NativeSession) null).superHashCode();
                    throw null;
                }
                try {
                    nativeBlock3.dispose();
                } catch (Throwable caught) {
                    error = caught;
                    this.nativeBlock3 = null;
                    throw error;
                }
                this.nativeBlock3 = null;
            }
            int i6 = stepResidue + 7;
            int i7 = i6 % 128;
            stepCounter = i7;
            int i8 = i6 % 2;
            int i9 = mixCounter;
            // Same sum identity: i10 is mixCounter + 103.
            int i10 = (i9 & 0x67) + (i9 | 0x67);
            mixResidue = i10 % 128;
            if (i10 % 2 == 0) {
                i7 += 101;
                stepResidue = i7 % 128;
                if (i7 % 2 == 0) {
                    ((NativeSession) null).superHashCode();
                    throw null;
                }
                return;
            }
        } catch (Throwable undeclared) {
            // Any throwable, checked or not, leaves through sneakyThrow as the same object, so
            // callers see the original exception type.
            throw sneakyThrow(undeclared);
        }
    }

    // Scrambles the bytes of the value with a rolling key and writes the result into a new native block.
    private NativeBlock allocate(long value) {
        try {
            int i = 2 % 2;
            // The block holds exactly one native long, which is 8 bytes on common platforms.
            NativeBlock block = new NativeBlock(Native.getNativeSize(long.class));
            // One byte slot per byte of a native long.
            byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
            int i1 = mixResidue;
            int i2 = (i1 ^ 0x17 | i1 & 0x17) << 1;
            int i3 = -(~i1 & 0x17 | i1 & ~0x17);
            int i4 = (i2 & i3) + (i3 | i2);
            mixCounter = i4 % 128;
            int i5 = i4 % 2;
            int i6 = 0;
            while (i6 < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
                int i7 = mixCounter;
                int i8 = ((i7 ^ 0x63 | i7 & 0x63) << 1) - (i7 & ~0x63 | ~i7 & 0x63);
                mixResidue = i8 % 128;
                int i9 = i8 % 2;
                int i10 = i6 * 8;
                // Splits value little-endian: slot i gets bits 8i to 8i+7, so 0x0102 gives
                // bytes[0] = 0x02 and bytes[1] = 0x01; the byte cast discards any sign extension
                // from the shift of slot 7.
                bytes[i6] = (byte) (int) ((255L << i10 & value) >> i10);
                int i11 = i6 & 1;
                int i12 = (i6 | 1) & ~i11;
                int i13 = -(-(i11 << 1));
                // i12 is i6 ^ 1 and i13 is twice i6's low bit, and their sum is i6 + 1, so this
                // only advances the index.
                i6 = ((i12 & i13) << 1) + (i12 ^ i13);
                int i14 = i7 & 0x5f;
                int i15 = ((i7 ^ 0x5f | i14) << 1) - ((i7 | 0x5f) & ~i14);
                mixResidue = i15 % 128;
                if (i15 % 2 == 0) {
                    int i16 = 5 / 3;
                    continue;
                }
                int i16 = stepCounter + 41;
                int i17 = stepResidue = i16 % 128;
                int i18 = i16 % 2;
                int i19 = i17 + 101;
                stepCounter = i19 % 128;
                int i20 = i19 % 2;
            }
            int i7 = mixResidue + 85;
            mixCounter = i7 % 128;
            int i8 = i7 % 2;
            // The rolling key starts at this fixed value and changes after every byte, so each
            // output byte depends on all earlier input bytes.
            int rollingKey = 1072701509;
            int i10 = 0;
            while (i10 < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
                int i11 = mixResidue;
                int i12 = i11 & 0x55;
                int i13 = i12 - ~-(-(i11 ^ 0x55 | i12)) - 1;
                mixCounter = i13 % 128;
                int i14 = i13 % 2;
                byte current = bytes[i10];
                byte keyByte = (byte) (rollingKey & 0xff);
                int i15 = ~keyByte & current;
                int i16 = ~current & keyByte;
                // i15 and i16 never share a set bit, so the expression reduces to current ^
                // keyByte; for the first byte the key's low byte, 0x45, is XORed in.
                bytes[i10] = (byte) (i16 & i15 | i15 ^ i16);
                int i17 = rollingKey << i10 % (Native.getNativeSize(int.class) * 8);
                int i18 = Native.getNativeSize(int.class) * 8;
                // ~32 - ~-(-64) - 1 evaluates to 31 for a 4-byte int.
                int i19 = ~i18 - ~-(-(i18 << 1)) - 1;
                int i20 = -~-(i10 % (Native.getNativeSize(int.class) * 8));
                // The shift distance reduces to 31 - (i10 % 32), so at i10 = 2 the key is also
                // shifted right without sign by 29.
                int i21 = rollingKey >>> (i19 & i20) + (i20 | i19) - 1;
                int i22 = i17 ^ i21;
                int i23 = i21 & i17;
                // The OR of the left and right shifted keys is multiplied by the complement of the
                // original, pre-XOR byte, so the next key depends on the plaintext byte.
                rollingKey = (i23 & i22 | i22 ^ i23) * ~(current & 0xff);
                int i24 = (i10 ^ 0xffffff87) + ((i10 & ~0x78) << 1);
                int i25 = ~i24 + (i24 << 1);
                int i26 = i25 & 0x7b;
                // The chain reduces to i10 - 121, then minus 1, then plus 123, so the net step is
                // i10 + 1.
                i10 = ((i25 | 0x7b) & ~i26) + (i26 << 1);
                int i27 = mixCounter;
                int i28 = i27 & 0x41;
                int i29 = ((i27 | 0x41) & ~i28) - ~-(-(i28 << 1)) - 1;
                mixResidue = i29 % 128;
                int i30 = i29 % 2;
            }
            int i11 = mixResidue;
            int i12 = (i11 & 0x1b) + (i11 | 0x1b);
            mixCounter = i12 % 128;
            int i13 = i12 % 2;
            long packed = 0L;
            int i14 = 0;
            while (i14 < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
                int i15 = mixCounter + 95;
                int i16 = i15 % 128;
                mixResidue = i16;
                if (i15 % 2 != 0) {
                    int i17 = stepCounter + 53;
                    stepResidue = i17 % 128;
                    if (i17 % 2 != 0) {
                        int i18 = 5 % 5;
                    }
                }
                // Reassembles the scrambled bytes little-endian, inverting the split above;
                // masking with 0xff stops negative bytes from setting high bits.
                packed |= (long) (bytes[i14] & 0xff) << i14 * 8;
                // (a | 1) + (a & 1) equals a + 1.
                i14 = (i14 | 1) + (i14 & 1);
                int i17 = i16 & 0x45;
                int i18 = (i16 ^ 0x45 | i17) << 1;
                int i19 = -((i16 | 0x45) & ~i17);
                int i20 = (i18 ^ i19) + ((i18 & i19) << 1);
                mixCounter = i20 % 128;
                if (i20 % 2 != 0) {
                    continue;
                }
                int i21 = stepCounter + 9;
                stepResidue = i21 % 128;
                int i22 = i21 % 2;
            }
            int i15 = stepCounter + 37;
            stepResidue = i15 % 128;
            int i16 = i15 % 2;
            try {
                Object[] args = new Object[2];
                // The packed scrambled long and a leading 0L are passed to a NativeBlock method
                // with two long parameters, which block receives.
                args[1] = packed;
                args[0] = 0L;
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                // getPackedPositionForGroup(0) is 0, so the sign term adds nothing and the offset
                // is 17861317; any fling velocity below 65536 shifts to a mask of 0.
                String methodName = decodeString(17861317 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                        (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16), "",
                        "", "").intern();
                Class[] paramTypes = {long.class, long.class};
                NativeBlock.class.getMethod(methodName, paramTypes).invoke(block, args);
            } catch (Throwable e) {
                // Reflection wraps a thrown exception in InvocationTargetException, so the cause,
                // when present, is rethrown to expose the invoked method's own failure.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int i17 = mixCounter;
            int i18 = i17 & 0x6b;
            int i19 = i17 ^ 0x6b | i18;
            int i20 = (i18 ^ i19) + ((i19 & i18) << 1);
            mixResidue = i20 % 128;
            if (i20 % 2 != 0) {
                int i21 = stepResidue + 67;
                stepCounter = i21 % 128;
                if (i21 % 2 != 0) {
                    return block;
                }
            }
            throw null;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public int readValue() throws IOException {
        try {
            int i = 2 % 2;
            // The decoded class name is reused for each reflective call below.
            String className = decodeString(905456608 - View.combineMeasuredStates(0, 0),
                    (char) (27108 - (android.os.Process.myTid() >> 22)), "", "",
                    "")
                    .intern();
            int i1 = mixResidue;
            int i2 = i1 & 0x3b;
            int i3 = -(-(i1 ^ 0x3b | i2));
            int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
            mixCounter = i4 % 128;
            l1: {
                if (i4 % 2 != 0) {
                    int i5 = stepResidue + 39;
                    int i6 = i5 % 128;
                    NativeSession.stepCounter = i6;
                    int i7 = i5 % 2;
                    NativeBlock nativeBlock1 = this.nativeBlock1;
                    int i8 = 3 / 0;
                    if (nativeBlock1 == null) {
                        i6 += 65;
                        stepResidue = i6 % 128;
                        if (i6 % 2 == 0) {
                            break l1;
                        }
                    }
                } else if (this.nativeBlock1 == null) {
                    break l1;
                }
                try {
                    // Any first block from an earlier readValue call is freed before a new one
                    // replaces it; the finally clears the field even if dispose throws.
                    this.nativeBlock1.dispose();
                } finally {
                    this.nativeBlock1 = null;
                }
                int stepCounter = NativeSession.stepCounter;
                int i5 = stepCounter + 109;
                stepResidue = i5 % 128;
                int i6 = i5 % 2;
                int i7 = mixCounter;
                int i8 = (i7 & 0x41) + (i7 | 0x41);
                mixResidue = i8 % 128;
                if (i8 % 2 != 0) {
                    stepCounter += 53;
                    stepResidue = stepCounter % 128;
                    int i9 = stepCounter % 2;
                }
            }
            int nativeSize;
            int i5;
            int i6;
            int i7;
            // The mask-and-or chain reduces to nativeSize + getCode(); with a 4-byte int that is
            // 127 bytes, enough room for an int read at offset 97, which ends at byte 101.
            this.nativeBlock1 = new NativeBlock(((i6 = (nativeSize = Native.getNativeSize(int.class)) & (i5 = getCode()))
                    & (i7 = -(-(nativeSize | i5)))) + (i7 | i6));
            NativeBlock previous = nativeBlock2;
            if (previous != null) {
                int i8 = mixResidue;
                int i9 = i8 & ~0x71 | ~i8 & 0x71;
                int i10 = (i8 & 0x71) << 1;
                int i11 = (i9 & i10) + (i10 | i9);
                mixCounter = i11 % 128;
                int i12 = i11 % 2;
                try {
                    // The old second block is freed before being replaced, and the field is
                    // cleared whatever dispose does.
                    previous.dispose();
                } finally {
                    nativeBlock2 = null;
                }
                int i13 = mixCounter + 3;
                mixResidue = i13 % 128;
                if (i13 % 2 == 0) {
                    int i14 = stepResidue + 99;
                    NativeSession.stepCounter = i14 % 128;
                    int i15 = i14 % 2;
                }
            }
            // The new second block is stored in the field and kept in pointerBlock for the write
            // below.
            NativeBlock pointerBlock = nativeBlock2 = new NativeBlock(Native.getNativeSize(long.class));
            NativeBlock nativeBlock1 = this.nativeBlock1;
            int i8 = stepResidue + 63;
            NativeSession.stepCounter = i8 % 128;
            int i9 = i8 % 2;
            long longValue;
            try {
                Object[] args = {nativeBlock1};
                // A static method of the decoded class taking one parameter of that same class is
                // called with block1, and its Long result is unboxed, so block1 must be assignable
                // to that class.
                longValue = (Long) Class.forName(className)
                        .getMethod(decodeString((ViewConfiguration.getEdgeSlop() >> 16) + 240616747,
                        (char) TextUtils.getOffsetAfter("", 0), "", "",
                        "").intern(),
                        Class.forName(className)).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The long is shifted by 90 or 97 from getCode1.
            long address = longValue + getCode1();
            int i10 = stepResidue + 47;
            NativeSession.stepCounter = i10 % 128;
            int i11 = i10 % 2;
            Object instance;
            try {
                Object[] args = {address};
                // The decoded class must have a constructor taking a long; it is built from the
                // shifted value.
                instance = Class.forName(className).getDeclaredConstructor(long.class).newInstance(args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                Object[] args = new Object[2];
                args[1] = instance;
                args[0] = 0L;
                String methodName = decodeString(TextUtils.indexOf("", ""), (char) (ImageFormat.getBitsPerPixel(0) + 1),
                        "", "",
                        "").intern();
                Class[] paramTypes = {long.class, Class.forName(className)};
                // A NativeBlock method taking a long and an instance of the decoded class is
                // invoked on pointerBlock with 0L and the new instance.
                NativeBlock.class.getMethod(methodName, paramTypes).invoke(pointerBlock, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            NativeBlock nativeBlock3 = this.nativeBlock3;
            if (nativeBlock3 != null) {
                int i12 = mixCounter;
                int i13 = i12 & 0x55;
                int i14 = -(-(i12 ^ 0x55 | i13));
                int i15 = (i13 ^ i14) + ((i14 & i13) << 1);
                mixResidue = i15 % 128;
                int i16 = i15 % 2;
                l2: {
                    // The finally nulls the third block field whether or not dispose completes.
                    try {
                        if (i16 != 0) {
                            nativeBlock3.dispose();
                            break l2;
                        }
                        nativeBlock3.dispose();
                    } finally {
                        this.nativeBlock3 = null;
                    }
                    throw null;
                }
            }
            NativeBlock currentPointer = nativeBlock2;
            long longValue1;
            try {
                Object[] args = {currentPointer};
                // The same static method is now applied to the second block, yielding the long
                // that allocate scrambles.
                longValue1 = (Long) Class.forName(className)
                        .getMethod(decodeString(android.os.Process.getGidForName("") + 240616748, (char) Color.green(0),
                        "", "",
                        "").intern(),
                        Class.forName(className)).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The scrambled copy lives in a fresh native block held in nativeBlock3 until the next
            // readValue or release.
            this.nativeBlock3 = allocate(longValue1);
            // The third block is handed over before block1 is read.
            IdpBridgeSingle2.INSTANCE._LxszSeRZ2Ex3wW4X3CcYHiaQTbjcb3QK4(this.nativeBlock3);
            int[] result = new int[1];
            NativeBlock target = this.nativeBlock1;
            // -~x - 1 equals x, so offset is a fresh getCode1 result, 90 or 97, not a reuse of the
            // earlier call.
            long offset = -~getCode1() - 1;
            try {
                Object[] args = new Object[4];
                args[3] = 1;
                args[2] = 0;
                args[1] = result;
                args[0] = offset;
                String methodName = decodeString(Color.argb(0, 0, 0, 0), (char) (Color.blue(0) + 61017), "",
                        "", "").intern();
                Class[] paramTypes = {long.class, int[].class, int.class, int.class};
                // A NativeBlock method with parameters long, int[], int and int is called on
                // block1 with offset, result, 0 and 1; result[0] is what readValue returns, so the
                // method is expected to fill it.
                NativeBlock.class.getMethod(methodName, paramTypes).invoke(target, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int i13 = result[0];
            int i14 = mixResidue;
            int i15 = i14 & 0x3f;
            int i16 = i15 - ~-(-(i14 ^ 0x3f | i15)) - 1;
            mixCounter = i16 % 128;
            int i17 = i16 % 2;
            return i13;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public void clear() {
        int i = 2 % 2;
        int stepResidue = NativeSession.stepResidue;
        int i1 = stepResidue + 37;
        int i2 = i1 % 128;
        stepCounter = i2;
        if (i1 % 2 == 0) {
            int i3 = 3 % 5;
        }
        int i3 = mixCounter;
        int i4 = i3 & 0x15;
        int i5 = -(-(i3 ^ 0x15 | i4));
        int i6 = (i4 & i5) + (i5 | i4);
        mixResidue = i6 % 128;
        if (i6 % 2 == 0) {
            stepResidue += 99;
            stepCounter = stepResidue % 128;
            int i7 = stepResidue % 2;
            release();
            int i8 = 41 / 0;
            int i9 = NativeSession.stepResidue + 125;
            stepCounter = i9 % 128;
            int i10 = i9 % 2;
            return;
        }
        i2 += 109;
        NativeSession.stepResidue = i2 % 128;
        int i7 = i2 % 2;
        // Both paths through clear end in release, so the counter checks before it only choose
        // between them.
        release();
    }

    // Decodes an encoded string with a rolling char cipher; the working state is shared through CharState.
    private static String decodeString(int offset, char mask, String state, String carry, String data) {
        // Null inputs stay null instead of being converted to char arrays.
        char[] dataChars = (char[]) (data != null ? data.toCharArray() : data);
        char[] carryChars = (char[]) (carry != null ? carry.toCharArray() : carry);
        char[] stateChars = (char[]) (state != null ? state.toCharArray() : state);
        String result;
        // CharState.position and CharState.current are shared statics, so the lock keeps
        // concurrent decodes from interleaving them.
        synchronized (CharState.lock) {
            // Working on clones keeps the decode from changing the arrays that state and carry
            // were converted into.
            char[] stateWork = (char[]) stateChars.clone();
            char[] carryWork = (char[]) carryChars.clone();
            stateWork[0] = (char) (mask ^ stateWork[0]);
            // state and carry need at least four chars, since slots 0 to 3 are read and written
            // modulo 4.
            carryWork[2] += (char) offset;
            int length = dataChars.length;
            char[] out = new char[length];
            CharState.position = 0;
            while (CharState.position < length) {
                int i1 = (CharState.position + 2) % 4;
                int i2 = (CharState.position + 3) % 4;
                // At position 0, slot 0 supplies the multiplier, carry slot 2 is added, and slot 3
                // receives the new state and carry; each later position shifts all three slots by
                // one.
                CharState.current = (char) ((stateWork[CharState.position % 4] * 32718 + carryWork[i1]) % 65535);
                carryWork[i2] = (char) ((stateWork[i2] * 32718 + carryWork[i1]) / 65535);
                stateWork[i2] = CharState.current;
                int position = CharState.position;
                char encoded = dataChars[CharState.position];
                // Each output char is the fresh state char XORed with the encoded char and the
                // three static keys.
                out[position] = (char) (int) (stateWork[i2] ^ encoded ^ keyLong ^ keyInt ^ keyChar);
                CharState.position++;
            }
            result = new String(out);
        }
        return result;
    }

    static void initStatics() {
        keyLong = 0L;
        keyInt = 0;
        keyChar = '\uecda';
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler
        // treats the path as ending.
        throw (T) thrown;
    }

    /**
     * An inner class over JNA Memory, which allocates size bytes of native memory that dispose
     * releases.
     */
    class NativeBlock extends Memory {
        private static int disposeState = 1;
        private static int disposeSeed;

        public NativeBlock(long size) {
            super(size);
        }

        @Override
        public void dispose() {
            int i = 2 % 2;
            int disposeSeed = NativeBlock.disposeSeed;
            int i1 = disposeSeed & 0x6f;
            int i2 = (disposeSeed ^ 0x6f | i1) << 1;
            int i3 = -((disposeSeed | 0x6f) & ~i1);
            // 2 * (a | b) - (a ^ b) equals a + b; disposeSeed is private and never written, so it
            // stays 0, i4 is 111, i5 is 1, and dispose ends after super.dispose().
            int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
            disposeState = i4 % 128;
            int i5 = i4 % 2;
            super.dispose();
            if (i5 == 0) {
                throw null;
            }
        }
    }

    private int superHashCode() {
        // Returns Object's identity-based hash for this instance.
        return super.hashCode();
    }
}
