/*
 * Manages native memory through JNA for a call into KeyLib, holding five groups of blocks: input
 * bytes, a single input int, a second byte buffer, an int array, and the int result. Most groups
 * have three parts: a padded backing block, an eight-byte block holding a pointer into it, and a
 * handle block holding that pointer block's address after an XOR or byte-wise key transform. The
 * int group instead has its handle encode the int's own address. The set and write methods rebuild
 * a group, freeing the old blocks first, and readInt passes all five handles to the native call
 * and reads back the result. Static step counters, advanced modulo 128 by most methods, choose
 * some offsets and branches by their parity, so results depend on the order of earlier calls
 * across all instances.
 */
package util.nativebuf;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.lang.reflect.Method;

import util.crypto3.WordCipher;
import util.v.reflect.ReflectionCache;

@SuppressWarnings("all")
public final class NativeBuffer3 {

    /**
     * Data group. dataBlock holds writeBytes' bytes after a padding prefix, dataPointerBlock holds
     * dataBlock's address plus readOffset(), and pointerHandle holds dataPointerBlock's address
     * XORed by newKeyedBlock. setByteCount replaces all three together and releaseDataBlocks frees
     * them together.
     */
    private MemoryBlock dataBlock = null;
    private MemoryBlock dataPointerBlock = null;
    private MemoryBlock pointerHandle = null;

    /**
     * Int group. It has no pointer block: intHandle encodes the address of the int stored inside
     * intBlock directly.
     */
    private MemoryBlock intBlock = null;
    private MemoryBlock intHandle = null;

    /**
     * Read group. It is laid out like the data group, but its handle uses the byte-wise scramble
     * in newScrambledBlock instead of a plain XOR.
     */
    private MemoryBlock readBlock = null;
    private MemoryBlock readPointerBlock = null;
    private MemoryBlock readHandle = null;

    /**
     * Int-array group. Its handle is built by dispatch opcode 2 (xorKeyedBlock), and its pointer
     * targets the offset returned by intBlockOffset.
     */
    private MemoryBlock intArrayBlock = null;
    private MemoryBlock intArrayPointerBlock = null;
    private MemoryBlock intArrayHandle = null;

    /**
     * Result group. readInt rebuilds it on every successful call, and readInt's return value is
     * read from readIntBlock.
     */
    private MemoryBlock readIntBlock = null;
    private MemoryBlock readIntPointerBlock = null;
    private MemoryBlock readIntHandle = null;

    private int byteCount = 0;
    /**
     * readLength bounds the copy made by readBytes, so it must match the size setReadLength
     * allocated.
     */
    private int readLength = 0;
    private int intCount = 0;

    /**
     * encodedStrings is the delta table that decodeName reads. initStringKey sets it before any
     * lookup runs.
     */
    private static byte[] encodedStrings = null;
    private static int stringKey = 0;
    /**
     * Counters shared by every instance. Each update is taken modulo 128, so values stay in
     * 0..127. Several methods pick an offset or branch from a counter's parity.
     */
    private static int tickA;
    private static int tickB;
    private static int stepA;
    private static int stepB;
    /**
     * Key words that unpackText passes through a reflective transform to build its round schedule.
     */
    private static int[] keyData;

    static {
        // This runs first so that the string table is set before any later code can reach
        // decodeName.
        initStringKey();
        tickA = 0;
        tickB = 1;
        stepA = 0;
        stepB = 1;
        keyData = new int[]{};
    }

    static void initStringKey() {
        encodedStrings = new byte[]{};
        stringKey = 88;
    }

    // Decodes a packed message through the reflectively resolved cipher steps.
    private static void unpackText(int[] paramArrayOfInt, int paramInt, Object[] paramArrayOfObject) {
        // The whole body sits in one try so that any Throwable, including checked ones from
        // reflection, leaves through rethrow.
        try {
            WordCipher localWordCipher = new WordCipher();
            char[] arrayOfChar1 = new char[4];
            // Each input int carries two 16-bit chars, so the output holds twice as many chars as
            // there are ints.
            char[] arrayOfChar2 = new char[paramArrayOfInt.length * 2];
            int[] arrayOfInt1 = keyData;
            // transformKey is the cache key for the resolved transform Method, so the lookup below
            // runs only on a cache miss.
            Integer transformKey = -803352527;
            Throwable error;
            // Any reflective failure in the key passes breaks out of this label to the shared
            // unwrap-and-rethrow code after it.
            prepare: {
                // This first pass maps every key word through the transform. Its result supplies
                // keyLength below, which sizes schedule.
                if (arrayOfInt1 != null) {
                    int step = tickB + 79;
                    tickA = step % 128;
                    int keyCount = arrayOfInt1.length;
                    int[] transformed = new int[keyCount];
                    int i = 0;
                    while (i < keyCount) {
                        int key = arrayOfInt1[i];
                        int value;
                        try {
                            Object[] callArgs = {key};
                            // On a cache miss, the owner class is loaded through
                            // ReflectionCache.loadClass with arguments computed from platform
                            // calls on fixed inputs. The method name comes from decodeName, and
                            // the resolved static int method is then cached.
                            Object method = ReflectionCache.cache.get(transformKey);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(
                                        (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 56103),
                                        324 - View.combineMeasuredStates(0, 0),
                                        16 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                                Object[] name = new Object[1];
                                decodeName((byte) 0, (short) 1, 0, name);
                                method = owner.getMethod((String) name[0], int.class);
                                ReflectionCache.cache.put(transformKey, method);
                            }
                            // A null receiver means the resolved method must be static. Its
                            // Integer result is unboxed into the transformed word.
                            value = ((Integer) ((Method) method).invoke(null, callArgs)).intValue();
                        } catch (Throwable t) {
                            error = t;
                            break prepare;
                        }
                        transformed[i] = value;
                        i++;
                        step = tickA + 19;
                        tickB = step % 128;
                    }
                    arrayOfInt1 = transformed;
                }
                int keyLength = arrayOfInt1.length;
                int[] schedule = new int[keyLength];
                // The second pass transforms keyData again, and its output supplies the actual
                // schedule contents.
                int[] source = keyData;
                if (source != null) {
                    int sourceCount = source.length;
                    int[] transformed = new int[sourceCount];
                    for (int i = 0; i < sourceCount; i++) {
                        int key = source[i];
                        int value;
                        try {
                            Object[] callArgs = {key};
                            Object method = ReflectionCache.cache.get(transformKey);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(
                                        (char) ((byte) KeyEvent.getModifierMetaStateMask() + 56104),
                                        TextUtils.getOffsetAfter("", 0) + 324,
                                        15 - ExpandableListView.getPackedPositionChild(0L));
                                Object[] name = new Object[1];
                                decodeName((byte) 0, (short) 1, 0, name);
                                method = owner.getMethod((String) name[0], int.class);
                                ReflectionCache.cache.put(transformKey, method);
                            }
                            value = ((Integer) ((Method) method).invoke(null, callArgs)).intValue();
                        } catch (Throwable t) {
                            error = t;
                            break prepare;
                        }
                        transformed[i] = value;
                    }
                    source = transformed;
                }
                // Both passes come from keyData, so source has at least keyLength entries to copy.
                System.arraycopy(source, 0, schedule, 0, keyLength);
                localWordCipher.wordB = 0;
                decrypt: while (true) {
                    // The loop ends when the block position passes the input. The String is then
                    // built from the first paramInt decoded chars, so paramInt must not exceed
                    // arrayOfChar2.length.
                    if (localWordCipher.wordB >= paramArrayOfInt.length) {
                        paramArrayOfObject[0] = new String(arrayOfChar2, 0, paramInt);
                        return;
                    }
                    int step = tickB + 111;
                    tickA = step % 128;
                    // Each int is split into its high and low 16 bits. Rejoining the chars
                    // rebuilds the two input ints exactly as wordC and wordA; for example,
                    // 0x00410042 gives chars 0x0041 and 0x0042, and (0x41 << 16) + 0x42 brings it
                    // back.
                    arrayOfChar1[0] = (char)(paramArrayOfInt[localWordCipher.wordB] >> 16);
                    arrayOfChar1[1] = ((char)paramArrayOfInt[localWordCipher.wordB]);
                    arrayOfChar1[2] = (char)(paramArrayOfInt[(localWordCipher.wordB + 1)] >> 16);
                    arrayOfChar1[3] = ((char)paramArrayOfInt[(localWordCipher.wordB + 1)]);
                    localWordCipher.wordC = ((arrayOfChar1[0] << 16) + arrayOfChar1[1]);
                    localWordCipher.wordA = ((arrayOfChar1[2] << 16) + arrayOfChar1[3]);

                    WordCipher.reverseInts(schedule);
                    // Sixteen Feistel-style rounds run here. Each XORs the left word with
                    // schedule[j], feeds the substituted word to the reflective round function,
                    // and swaps, so the old right word becomes the left and the function's result
                    // becomes the right.
                    for (int j = 0; j < 16; j++) {
                        localWordCipher.wordC ^= schedule[j];
                        int substituted = WordCipher.substituteWord(localWordCipher.wordC);
                        int value;
                        try {
                            // The argument order (cipher, substituted word, cipher, cipher) must
                            // match the getMethod signature Object, int, Object, Object resolved
                            // below.
                            Object[] callArgs = new Object[4];
                            callArgs[3] = localWordCipher;
                            callArgs[2] = localWordCipher;
                            callArgs[1] = substituted;
                            callArgs[0] = localWordCipher;
                            Object method = ReflectionCache.cache.get(-791928432);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass((char) Color.alpha(0),
                                        View.MeasureSpec.getMode(0) + 289,
                                        View.resolveSizeAndState(0, 0, 0) + 17);
                                Object[] name = new Object[1];
                                decodeName((byte) 0, (short) 0, 0, name);
                                method = owner.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                                ReflectionCache.cache.put(-791928432, method);
                            }
                            value = ((Integer) ((Method) method).invoke(null, callArgs)).intValue();
                        } catch (Throwable t) {
                            error = t;
                            break decrypt;
                        }
                        localWordCipher.wordC = localWordCipher.wordA;
                        localWordCipher.wordA = value;
                    }
                    // The swap undoes the last round's exchange. The two XORs then read
                    // schedule[16] and schedule[17], so the schedule needs at least 18 words.
                    int i = localWordCipher.wordC;
                    localWordCipher.wordC = localWordCipher.wordA;
                    localWordCipher.wordA = i;
                    localWordCipher.wordA ^= schedule[16];
                    localWordCipher.wordC ^= schedule[17];
                    // Each 32-bit result word is split back into two 16-bit chars. The unsigned
                    // shift keeps the high half free of sign bits.
                    arrayOfChar1[0] = ((char)(localWordCipher.wordC >>> 16));
                    arrayOfChar1[1] = ((char)localWordCipher.wordC);
                    arrayOfChar1[2] = ((char)(localWordCipher.wordA >>> 16));
                    arrayOfChar1[3] = ((char)localWordCipher.wordA);
                    WordCipher.reverseInts(schedule);
                    // Each block fills four chars starting at wordB * 2. The call below has to
                    // move wordB forward, or the loop would decode the same two ints again.
                    arrayOfChar2[(localWordCipher.wordB * 2)] = arrayOfChar1[0];
                    arrayOfChar2[(localWordCipher.wordB * 2 + 1)] = arrayOfChar1[1];
                    arrayOfChar2[(localWordCipher.wordB * 2 + 2)] = arrayOfChar1[2];
                    arrayOfChar2[(localWordCipher.wordB * 2 + 3)] = arrayOfChar1[3];
                    // advances the cipher position
                    try {
                        Object[] callArgs = new Object[2];
                        callArgs[1] = localWordCipher;
                        callArgs[0] = localWordCipher;
                        Object method = ReflectionCache.cache.get(-1871571977);
                        if (method == null) {
                            // The position-advancing method takes two Object parameters and is
                            // resolved once, then kept in the cache under its own key.
                            method = ((Class) ReflectionCache.loadClass((char) (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                    32 - ImageFormat.getBitsPerPixel(0), Color.blue(0) + 16))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.cache.put(-1871571977, method);
                        }
                        ((Method) method).invoke(null, callArgs);
                    } catch (Throwable t) {
                        error = t;
                        break;
                    }
                }
            }
            // Method.invoke wraps an exception from the invoked method in
            // InvocationTargetException. Its cause is rethrown so callers see the original
            // exception; other failures are rethrown unchanged when they carry no cause.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            // rethrow lets a checked Throwable escape without a throws clause or wrapping.
            throw rethrow(undeclared);
        }
    }

    /**
     * Stores paramLong XOR 0x45eb76ac in an eight-byte block. The constant fits in 31 bits, so
     * only the low half of an address changes, and XORing with the same constant restores it; for
     * example, 0x1000 becomes 0x45eb66ac.
     */
    private MemoryBlock newKeyedBlock(long paramLong) {
        MemoryBlock localMemoryBlock = new MemoryBlock(Native.getNativeSize(Long.TYPE));
        localMemoryBlock.setLong(0L, paramLong ^ 0x45eb76acL);
        int step = stepB + 9;
        stepA = step % 128;
        return localMemoryBlock;
    }

    /**
     * Frees the backing, pointer and handle blocks in that order. Each field is nulled in a
     * finally block, so a failing dispose still clears the field and a repeated call does not free
     * the block again.
     */
    protected final void releaseDataBlocks() {
        if (this.dataBlock != null) {
            int step = stepA + 123;
            stepB = step % 128;
            if (step % 2 == 0)
            {
                try
                {
                    this.dataBlock.dispose();
                }
                finally {
                    this.dataBlock = null;
                }
            }
            else
            {
                try
                {
                    this.dataBlock.dispose();
                }
                finally {
                    this.dataBlock = null;
                }
            }
        }
        if (this.dataPointerBlock != null) {
            try
            {
                this.dataPointerBlock.dispose();
            }
            finally {
                this.dataPointerBlock = null;
            }
        }
        if (this.pointerHandle != null) {
            int step = stepA + 29;
            stepB = step % 128;
            if (step % 2 != 0)
            {
                try
                {
                    this.pointerHandle.dispose();
                }
                finally {
                    this.pointerHandle = null;
                }
                return;
            }
            else
            {
                try
                {
                    this.pointerHandle.dispose();
                }
                finally {
                    this.pointerHandle = null;
                }
                throw new NullPointerException();
            }
        }
    }

    /**
     * Rebuilds the data group for paramInt bytes. For example, 16 bytes gives a 16 + 119 =
     * 135-byte block, with the data starting at readOffset(), which is 54 or 74.
     */
    public final void setByteCount(int paramInt) {
        int step = stepA + 69;
        stepB = step % 128;
        this.byteCount = paramInt;
        if (this.dataBlock != null) {
            try
            {
                this.dataBlock.dispose();
            }
            finally {
                this.dataBlock = null;
            }
        }
        // The 119-byte padding from pointerOffset is larger than either readOffset value, so the
        // stored pointer lands inside the block.
        this.dataBlock = new MemoryBlock(Native.getNativeSize(Byte.TYPE) * paramInt + pointerOffset());
        if (this.dataPointerBlock != null) {
            step = stepA + 103;
            stepB = step % 128;
            try
            {
                this.dataPointerBlock.dispose();
            }
            finally {
                this.dataPointerBlock = null;
            }
            step = stepB + 3;
            stepA = step % 128;
        }
        this.dataPointerBlock = new MemoryBlock(Native.getNativeSize(Long.TYPE));
        // The pointer block must be built after dataBlock because it stores that block's raw
        // address plus the offset.
        this.dataPointerBlock.setPointer(0, new Pointer(Pointer.nativeValue(this.dataBlock) + readOffset()));
        if (this.pointerHandle != null) {
            try
            {
                this.pointerHandle.dispose();
            }
            finally {
                this.pointerHandle = null;
            }
        }
        // The handle is built last because it encodes dataPointerBlock's new address. Keeping the
        // old handle would leave it referring to a freed block.
        this.pointerHandle = newKeyedBlock(Pointer.nativeValue(this.dataPointerBlock));
    }

    /**
     * Sizes the data group to exactly the array length, then copies the bytes at readOffset(). An
     * empty array still gets a 119-byte block and nothing is copied.
     */
    public final void writeBytes(byte[] paramArrayOfByte)
            throws IOException {
        int step = stepB + 121;
        stepA = step % 128;
        setByteCount(paramArrayOfByte.length);
        this.dataBlock.write(readOffset(), paramArrayOfByte, 0, paramArrayOfByte.length);
        step = stepB + 49;
        stepA = step % 128;
    }

    /**
     * Returns the int-array padding: 99 when stepA + 71 is even and 103 when it is odd.
     */
    private int intAllocOffsetCheck2() {
        int step = stepA + 71;
        stepB = step % 128;
        if (step % 2 == 0) {
            return 99;
        }
        return 103;
    }

    /**
     * Splits paramLong into bytes, XORs each with the low byte of a rolling key seeded with
     * 1278367391, and reassembles them. Each key update uses the original byte, so reversing it
     * means recovering each byte before updating the key in the same order.
     */
    private MemoryBlock newScrambledBlock(long paramLong) {
        MemoryBlock localMemoryBlock = new MemoryBlock(Native.getNativeSize(Long.TYPE));
        byte[] arrayOfByte = new byte[Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)];
        for (int i = 0; i < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); i++) {
            int step = stepA + 101;
            stepB = step % 128;
            // Byte i takes bits 8i through 8i+7, so the bytes come out least significant first;
            // for example, 0x0102 gives bytes[0] = 0x02 and bytes[1] = 0x01.
            int shift = i * 8;
            arrayOfByte[i] = (byte) (int) (((255L << shift) & paramLong) >> shift);
        }
        int key = 1278367391;
        for (int n = 0; n < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); n++) {
            int step = stepB + 55;
            stepA = step % 128;
            byte b = arrayOfByte[n];
            arrayOfByte[n] = (byte) (b ^ (byte) (key & 0xFF));
            // With eight bytes, mod runs 0..7. At n = 0 the positive seed shifted right by 31 is
            // 0, so the key becomes key * ~b, which is key * -(b + 1); if b is 0, the new key is
            // -1278367391.
            int mod = n % (Native.getNativeSize(Integer.TYPE) * 8);
            int left = key << mod;
            key = ((key >>> (Native.getNativeSize(Integer.TYPE) * 8 - 1 - mod)) | left) * ~(b & 0xFF);
        }
        long result = 0L;
        // Reassembles the bytes least significant first, matching the split above.
        for (int i = 0; i < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); i++) {
            result |= (long) (arrayOfByte[i] & 0xFF) << i * 8;
        }
        localMemoryBlock.setLong(0L, result);
        return localMemoryBlock;
    }

    /**
     * Routes to dispatch opcode 1 (-523118541 + 523118542), which applies the same byte scramble
     * with seed 411874935.
     */
    private MemoryBlock newIndirectBlock(long paramLong) {
        return (MemoryBlock) dispatch(new Object[]{this, Long.valueOf(paramLong)}, -523118541, 523118542, System.identityHashCode(this));
    }

    /**
     * XOR-encodes paramLong with 0x1ed3966a into an eight-byte block. setIntCount uses it to build
     * intHandle.
     */
    private MemoryBlock newIndirectBlockB(long paramLong) {
        MemoryBlock localMemoryBlock = new MemoryBlock(Native.getNativeSize(Long.TYPE));
        localMemoryBlock.setLong(0L, paramLong ^ 0x1ed3966aL);
        int step = stepB + 87;
        stepA = step % 128;
        return localMemoryBlock;
    }

    /**
     * Returns the read-group padding of 127, which covers both values readPointerOffset can
     * return.
     */
    private int intAllocOffset() {
        int step = stepB;
        stepA = (step + 17) % 128;
        stepA = (step + 55) % 128;
        return 127;
    }

    // The three selector values are mixed into an opcode that picks the builder.
    public static Object dispatch(Object[] args, int method, int field, int hash) {
        // Checking each bit combination of method, field and hash shows this expression always
        // equals method + field, with hash cancelling out and wrapping in int arithmetic. So
        // -523118541 + 523118542 = 1, 922816058 - 922816056 = 2, and 25448031 - 25448031 = 0,
        // which falls to the default case.
        int notField = ~field;
        int notMethodOrHash = ~(method | hash);
        int notMethod = ~method;
        int methodOnly = ~(notMethod | field);
        int opcode = method * -813 + field * 408 + (~(notField | method) | notMethodOrHash) * -814
                + (~(notField | ~hash) | methodOnly | notMethodOrHash) * 407
                + (~(notMethod | hash) | methodOnly | ~(field | hash)) * 407;

        switch (opcode) {
            case 1:
                // Case 1 is the scramble from newScrambledBlock with seed 411874935 and extra
                // counter updates. args[0] supplies the outer instance that the inner MemoryBlock
                // class needs.
                NativeBuffer3 outer = (NativeBuffer3) args[0];
                long value = ((Number) args[1]).longValue();

                MemoryBlock block = outer.new MemoryBlock(Native.getNativeSize(Long.TYPE));
                byte[] bytes = new byte[Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)];

                int step = stepB + 85;
                stepA = step % 128;
                for (int i = 0; i < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); i++) {
                    int shift = 8 * i;
                    bytes[i] = (byte) (int) (((255L << shift) & value) >> shift);
                    step = stepB + 91;
                    stepA = step % 128;
                }

                int h = 411874935;
                for (int i = 0; i < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); i++) {
                    step = stepA + 107;
                    stepB = step % 128;
                    byte b = bytes[i];
                    bytes[i] = (byte) (b ^ (byte) (h & 255));
                    int mod = i % (Native.getNativeSize(Integer.TYPE) * 8);
                    int left = h << mod;
                    int right = h >>> (Native.getNativeSize(Integer.TYPE) * 8 - 1 - mod);
                    h = (right | left) * ~(b & 255);
                }

                long result = 0L;
                for (int i = 0; i < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); i++) {
                    result |= (long) (bytes[i] & 255) << 8 * i;
                    step = stepA + 47;
                    stepB = step % 128;
                }
                block.setLong(0L, result);
                return block;

            case 2:
                // Case 2 is the XOR encoding with 0x4e07b74c.
                return xorKeyedBlock(args);

            default:
                // The default case produces the int-array offset, 90.
                return fallbackValue(args);
        }
    }

    /**
     * Returns the data offset: 54 when stepB + 95 is odd and 74 when it is even.
     */
    private int readOffset() {
        int step = stepB + 95;
        stepA = step % 128;
        if (step % 2 != 0) {
            return 54;
        }
        return 74;
    }

    /**
     * Routes to dispatch opcode 2 (922816058 - 922816056), which is xorKeyedBlock.
     */
    private MemoryBlock newKeyedBlockB(long paramLong) {
        return (MemoryBlock) dispatch(new Object[]{this, Long.valueOf(paramLong)}, 922816058, -922816056, System.identityHashCode(this));
    }

    /**
     * Rebuilds the int-array group with four bytes per element plus 99 or 103 bytes of padding.
     * For example, 3 ints gives 12 + 99 = 111 bytes, with the ints at offsets 90 through 101.
     */
    public final void setInt2(int paramInt) {
        this.intCount = paramInt;
        if (this.intArrayBlock != null) {
            try
            {
                this.intArrayBlock.dispose();
            }
            finally {
                this.intArrayBlock = null;
            }
        }
        this.intArrayBlock = new MemoryBlock(Native.getNativeSize(Integer.TYPE) * paramInt + intAllocOffsetCheck2());
        if (this.intArrayPointerBlock != null) {
            int step = stepA + 1;
            stepB = step % 128;
            try
            {
                this.intArrayPointerBlock.dispose();
            }
            finally {
                this.intArrayPointerBlock = null;
            }

            step = stepB + 5;
            stepA = step % 128;
        }
        this.intArrayPointerBlock = new MemoryBlock(Native.getNativeSize(Long.TYPE));
        // intBlockOffset yields 90, the same offset writeInts uses, so the pointer targets the
        // written ints.
        Pointer localPointer = new Pointer(Pointer.nativeValue(this.intArrayBlock) + intBlockOffset());
        this.intArrayPointerBlock.setPointer(0, localPointer);
        if (this.intArrayHandle != null) {
            try
            {
                this.intArrayHandle.dispose();
            }
            finally {
                this.intArrayHandle = null;
            }
        }
        // args carries this as the outer instance for the new MemoryBlock and the pointer block's
        // address as a boxed long, producing the same encoding as newKeyedBlockB.
        Object[] args = new Object[2];
        MemoryBlock pointerBlock = this.intArrayPointerBlock;
        args[0] = this;
        args[1] = Pointer.nativeValue(pointerBlock);
        this.intArrayHandle = (MemoryBlock) dispatch(args, 922816058, -922816056, System.identityHashCode(this));
    }

    public final void writeInts(int[] paramArrayOfInt)
            throws IOException {
        int step = stepA + 5;
        stepB = step % 128;
        setInt2(paramArrayOfInt.length);
        // The default dispatch opcode gives 90, matching the offset stored in
        // intArrayPointerBlock.
        int i = ((Integer) dispatch(new Object[]{this}, 25448031, -25448031, System.identityHashCode(this))).intValue();
        this.intArrayBlock.write(i, paramArrayOfInt, 0, paramArrayOfInt.length);
        step = stepB + 73;
        stepA = step % 128;
    }

    /**
     * Returns 123, the padding for intBlock, which leaves room for an int at either intReadOffset
     * value.
     */
    private int writeOffset() {
        int step = stepA;
        stepB = (step + 17) % 128;
        stepB = (step + 117) % 128;
        return 123;
    }

    /**
     * Frees the native blocks when the object is collected without close having been called.
     * Because close nulls each field, running it again does not dispose anything twice.
     */
    @Override
    protected final void finalize() {
        int step = stepA + 95;
        stepB = step % 128;
        if (step % 2 == 0) {
            close();
            return;
        }
        close();
    }

    /**
     * The block is 4 + 123 = 127 bytes. The handle stores the address of the int itself XORed with
     * 0x1ed3966a, with no pointer block in between.
     */
    public final void setIntCount(int paramInt) {
        if (this.intBlock != null) {
            int step = stepB + 17;
            stepA = step % 128;
            try
            {
                this.intBlock.dispose();
            }
            finally {
                this.intBlock = null;
            }
            step = stepA + 67;
            stepB = step % 128;
        }
        this.intBlock = new MemoryBlock(Native.getNativeSize(Integer.TYPE) + writeOffset());
        this.intBlock.setInt(intReadOffset(), paramInt);
        if (this.intHandle != null) {
            int step = stepB + 29;
            stepA = step % 128;
            if (step % 2 == 0)
            {
                try
                {
                    this.intHandle.dispose();
                }
                finally {
                    this.intHandle = null;
                }
            }
            else
            {
                try
                {
                    this.intHandle.dispose();
                }
                finally {
                    this.intHandle = null;
                }
                throw new NullPointerException();
            }
            step = stepB + 87;
            stepA = step % 128;
        }
        this.intHandle = newIndirectBlockB(Pointer.nativeValue(this.intBlock) + intReadOffset());
    }

    /**
     * Returns 70 when stepA + 7 is odd and 7 when it is even, then advances stepA.
     */
    private int intReadOffset() {
        int step = stepA + 7;
        int next = step % 128;
        stepB = next;
        int result = step % 2 != 0 ? 70 : 7;
        next += 85;
        stepA = next % 128;
        return result;
    }

    /**
     * Returns 92, which readInt uses both to aim the result pointer and to read the result back.
     */
    private int readIntOffset() {
        int step = stepA;
        stepB = (step + 61) % 128;
        stepB = (step + 83) % 128;
        return 92;
    }

    /**
     * Returns 137 of padding, so the 141-byte result block holds its int at 92 through 95.
     */
    private int readIntOffsetCheck3() {
        int step = stepA;
        stepB = (step + 87) % 128;
        stepB = (step + 7) % 128;
        return 137;
    }

    /**
     * Returns 24 when stepB + 55 is odd and 84 when it is even. The 127-byte padding covers both.
     */
    private int readPointerOffset() {
        int step = stepB + 55;
        int next = step % 128;
        stepA = next;
        int result = step % 2 != 0 ? 24 : 84;
        next += 7;
        stepB = next % 128;
        return result;
    }

    /**
     * Obtains 90 from dispatch opcode 0 (the default case). writeInts uses the same call so that
     * write and pointer agree.
     */
    private int intBlockOffset() {
        return ((Integer) dispatch(new Object[]{this}, 25448031, -25448031, System.identityHashCode(this))).intValue();
    }

    /**
     * Frees the read group in backing, pointer, handle order, nulling each field even if its
     * dispose fails.
     */
    protected final void releaseReadBlocks() {
        int step = stepB + 77;
        stepA = step % 128;
        if (this.readBlock != null) {
            try
            {
                this.readBlock.dispose();
            }
            finally {
                this.readBlock = null;
            }

            step = stepB + 11;
            stepA = step % 128;
        }
        if (this.readPointerBlock != null) {
            try
            {
                this.readPointerBlock.dispose();
            }
            finally {
                this.readPointerBlock = null;
            }
        }
        if (this.readHandle != null) {
            try
            {
                this.readHandle.dispose();
            }
            finally {
                this.readHandle = null;
            }
        }
    }

    /**
     * Rebuilds the read group for paramInt bytes. For example, 10 bytes gives 10 + 127 = 137
     * bytes, with the pointer at readPointerOffset(), and the handle uses the byte-wise scramble.
     */
    public final void setReadLength(int paramInt) {
        this.readLength = paramInt;
        if (this.readBlock != null) {
            int step = stepA + 97;
            stepB = step % 128;
            try
            {
                this.readBlock.dispose();
            }
            finally {
                this.readBlock = null;
            }
        }
        this.readBlock = new MemoryBlock(Native.getNativeSize(Byte.TYPE) * paramInt + intAllocOffset());
        if (this.readPointerBlock != null) {
            int step = stepB + 59;
            stepA = step % 128;
            if (step % 2 != 0)
            {
                try
                {
                    this.readPointerBlock.dispose();
                }
                finally {
                    this.readPointerBlock = null;
                }
            }
            else
            {
                try
                {
                    this.readPointerBlock.dispose();
                }
                finally {
                    this.readPointerBlock = null;
                }
            }
        }
        this.readPointerBlock = new MemoryBlock(Native.getNativeSize(Long.TYPE));
        this.readPointerBlock.setPointer(0, new Pointer(Pointer.nativeValue(this.readBlock) + readPointerOffset()));
        if (this.readHandle != null) {
            int step = stepA + 27;
            stepB = step % 128;
            if (step % 2 == 0)
            {
                try
                {
                    this.readHandle.dispose();
                }
                finally {
                    this.readHandle = null;
                }
            }
            else
            {
                try
                {
                    this.readHandle.dispose();
                }
                finally {
                    this.readHandle = null;
                }
            }
        }
        this.readHandle = newScrambledBlock(Pointer.nativeValue(this.readPointerBlock));
    }

    public final int readInt()
            throws IOException {
        // The native call needs the data, int, read and int-array handles. If any is missing,
        // control falls to the IOException at the end.
        if (this.pointerHandle != null) {
            int step = stepA + 11;
            int next = step % 128;
            stepB = next;
            if (step % 2 == 0) {
                throw new NullPointerException();
            }
            if ((this.intHandle != null) && (this.readHandle != null) && (this.intArrayHandle != null)) {
                next += 93;
                int nextStep = next % 128;
                stepA = nextStep;
                if (next % 2 != 0) {
                    throw new NullPointerException();
                }
                if (this.readIntBlock != null) {
                    nextStep += 17;
                    stepB = nextStep % 128;
                    if (nextStep % 2 != 0)
                    {
                        try
                        {
                            this.readIntBlock.dispose();
                        }
                        finally {
                            this.readIntBlock = null;
                        }
                    }
                    else
                    {
                        try
                        {
                            this.readIntBlock.dispose();
                        }
                        finally {
                            this.readIntBlock = null;
                        }
                        throw new NullPointerException();
                    }
                    step = stepA + 23;
                    stepB = step % 128;
                }
                // The result group is rebuilt on every call, so a previous result block is freed
                // first.
                this.readIntBlock = new MemoryBlock(Native.getNativeSize(Integer.TYPE) + readIntOffsetCheck3());
                if (this.readIntPointerBlock != null)
                    try
                    {
                        this.readIntPointerBlock.dispose();
                    }
                    finally {
                        this.readIntPointerBlock = null;
                    }
                this.readIntPointerBlock = new MemoryBlock(Native.getNativeSize(Long.TYPE));
                MemoryBlock localMemoryBlock = this.readIntPointerBlock;
                // The pointer aims at offset 92 of the result block, the same offset the int is
                // read from below.
                long l = Pointer.nativeValue(this.readIntBlock) + readIntOffset();
                Pointer localPointer = new Pointer(l);
                localMemoryBlock.setPointer(0L, localPointer);
                if (this.readIntHandle != null) {
                    step = stepA + 29;
                    stepB = step % 128;
                    if (step % 2 != 0)
                    {
                        try
                        {
                            this.readIntHandle.dispose();
                        }
                        finally {
                            this.readIntHandle = null;
                        }
                    }
                    else
                    {
                        try
                        {
                            this.readIntHandle.dispose();
                        }
                        finally {
                            this.readIntHandle = null;
                        }
                    }
                }
                Object[] args = new Object[2];
                MemoryBlock pointerBlock = this.readIntPointerBlock;
                args[0] = this;
                args[1] = Pointer.nativeValue(pointerBlock);
                // The result handle uses dispatch opcode 1, the scramble seeded with 411874935.
                this.readIntHandle = (MemoryBlock) dispatch(args, -523118541, 523118542, System.identityHashCode(this));
                // The handles are passed in the order result, data, int, read, int-array.
                KeyLib.INSTANCE._7jmDAo92iTybiQiSZVSgTp(this.readIntHandle, this.pointerHandle, this.intHandle, this.readHandle, this.intArrayHandle);
                int[] arrayOfInt = new int[1];
                // Reads one int from the offset the result pointer targets, so any value the
                // native call writes through that pointer is what is returned.
                this.readIntBlock.read(readIntOffset(), arrayOfInt, 0, 1);
                return arrayOfInt[0];
            }
        }
        // Reached when a required handle is null. The message text comes from unpackText and is
        // interned before being thrown.
        int[] arrayOfInt = {};
        int length = 50 - KeyEvent.getDeadChar(0, 0);
        Object[] message = new Object[1];
        unpackText(arrayOfInt, length, message);
        String str = ((String) message[0]).intern();
        throw new IOException(str);
    }

    /**
     * Frees the groups in the order data, int, read, int-array, result. Each release nulls its
     * fields, so close can run again, for example from finalize.
     */
    public final void close() {
        int step = stepA + 77;
        stepB = step % 128;
        releaseDataBlocks();
        releaseIntBlocks();
        releaseReadBlocks();
        releaseIntArrayBlocks();
        releaseReadIntBlocks();
        step = stepB + 57;
        stepA = step % 128;
    }

    /**
     * Frees the result group. Each field is nulled in a finally block, so a later readInt or close
     * finds nothing left to free.
     */
    protected final void releaseReadIntBlocks() {
        int step = stepA;
        stepB = (step + 37) % 128;
        if (this.readIntBlock != null) {
            step += 19;
            stepB = step % 128;
            try
            {
                this.readIntBlock.dispose();
            }
            finally {
                this.readIntBlock = null;
            }
        }
        if (this.readIntPointerBlock != null) {
            int next = stepB + 45;
            stepA = next % 128;
            if (next % 2 == 0)
            {
                try
                {
                    this.readIntPointerBlock.dispose();
                }
                finally {
                    this.readIntPointerBlock = null;
                }
            }
            else
            {
                try
                {
                    this.readIntPointerBlock.dispose();
                }
                finally {
                    this.readIntPointerBlock = null;
                }
                throw new NullPointerException();
            }
        }
        if (this.readIntHandle != null)
            try
            {
                this.readIntHandle.dispose();
            }
            finally {
                this.readIntHandle = null;
            }
    }

    /**
     * Frees intBlock and intHandle; the int group has no pointer block to release.
     */
    protected final void releaseIntBlocks() {
        int step = stepA + 61;
        stepB = step % 128;
        if (this.intBlock != null) {
            try
            {
                this.intBlock.dispose();
            }
            finally {
                this.intBlock = null;
            }
        }
        if (this.intHandle != null) {
            step = stepA + 79;
            stepB = step % 128;
            if (step % 2 == 0)
            {
                try
                {
                    this.intHandle.dispose();
                }
                finally {
                    this.intHandle = null;
                }
            }
            else
                try
                {
                    this.intHandle.dispose();
                }
                finally {
                    this.intHandle = null;
                }
        }
    }

    /**
     * Frees the int-array group in backing, pointer, handle order, nulling each field.
     */
    protected final void releaseIntArrayBlocks() {
        if (this.intArrayBlock != null) {
            int step = stepA + 47;
            stepB = step % 128;
            if (step % 2 != 0)
            {
                try
                {
                    this.intArrayBlock.dispose();
                }
                finally {
                    this.intArrayBlock = null;
                }
            }
            else
            {
                try
                {
                    this.intArrayBlock.dispose();
                }
                finally {
                    this.intArrayBlock = null;
                }
                throw new NullPointerException();
            }
        }
        if (this.intArrayPointerBlock != null) {
            int step = stepA + 27;
            stepB = step % 128;
            try
            {
                this.intArrayPointerBlock.dispose();
            }
            finally {
                this.intArrayPointerBlock = null;
            }
        }
        if (this.intArrayHandle != null) {
            try
            {
                this.intArrayHandle.dispose();
            }
            finally {
                this.intArrayHandle = null;
            }
        }
    }

    /**
     * Returns a new array of readLength bytes copied from readPointerOffset(), so later writes do
     * not change it. A null readBlock means setReadLength has not run, and an IOException is
     * thrown.
     */
    public final byte[] readBytes()
            throws IOException {
        int step = stepB + 79;
        stepA = step % 128;
        if (this.readBlock != null) {
            byte[] arrayOfByte = new byte[this.readLength];
            int i = readPointerOffset();
            this.readBlock.read(i, arrayOfByte, 0, this.readLength);
            step = stepA + 103;
            stepB = step % 128;
            if (step % 2 == 0) {
                throw new NullPointerException();
            }
            return arrayOfByte;
        }
        int[] arrayOfInt = {};
        int length = 39 - Color.argb(0, 0, 0, 0);
        Object[] message = new Object[1];
        unpackText(arrayOfInt, length, message);
        String str = ((String) message[0]).intern();
        throw new IOException(str);
    }

    /**
     * Returns 119, the data-block padding, which is larger than either readOffset value.
     */
    private int pointerOffset() {
        int step = stepA;
        stepB = (step + 95) % 128;
        stepB = (step + 27) % 128;
        return 119;
    }

    /**
     * Both branches size the read group to the array and copy it at readPointerOffset().
     */
    public final void writeReadBuffer(byte[] paramArrayOfByte)
            throws IOException {
        int step = stepB + 33;
        stepA = step % 128;
        if (step % 2 != 0) {
            setReadLength(paramArrayOfByte.length);
            MemoryBlock localMemoryBlock = this.readBlock;
            int i = readPointerOffset();
            localMemoryBlock.write(i, paramArrayOfByte, 0, paramArrayOfByte.length);
        } else {
            setReadLength(paramArrayOfByte.length);
            MemoryBlock localMemoryBlock = this.readBlock;
            int i = readPointerOffset();
            localMemoryBlock.write(i, paramArrayOfByte, 0, paramArrayOfByte.length);
        }
    }

    /**
     * Supplies the default dispatch result: the boxed int 90, used as the int-array offset.
     */
    private static Object fallbackValue(Object[] args) {
        int step = stepA + 53;
        int next = stepB = step % 128;
        next += 45;
        stepA = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        return 90;
    }

    /**
     * Stores the value XOR 0x4e07b74c in an eight-byte block created through the outer instance in
     * args[0]. XORing again with the same constant restores it.
     */
    private static Object xorKeyedBlock(Object[] args) {
        NativeBuffer3 outer = (NativeBuffer3) args[0];
        long value = ((Number) args[1]).longValue();
        MemoryBlock block = outer.new MemoryBlock(Native.getNativeSize(Long.TYPE));
        block.setLong(0L, value ^ 0x4e07b74cL);
        int step = stepA + 89;
        stepB = step % 128;
        if (step % 2 == 0) {
            throw new NullPointerException();
        }
        return block;
    }

    // Builds a lookup name from the encoded byte table.
    private static void decodeName(byte start, short seed, int count, Object[] out) {
        // Each output char is a running sum, starting at seed + 100, of deltas read from
        // encodedStrings starting at index 4 - start * 2. The output has 1 - count * 3 chars; when
        // count is zero it holds one char computed from seed alone, and the table is never read.
        int value = seed + 100;
        byte[] data = encodedStrings;
        int index = 4 - start * 2;
        int scaled = count * 3;
        byte[] chars = new byte[1 - scaled];
        int last = 0 - scaled;
        int pos;
        if (data == null) {
            index++;
            value += last;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            chars[pos] = (byte) value;
            int nextPos = pos + 1;
            if (pos == last) {
                // String(byte[], int) takes each char's high byte from the second argument, so
                // with 0 every byte maps to the char with the same unsigned value.
                out[0] = new String(chars, 0);
                return;
            }
            byte delta = data[index];
            index++;
            value += delta;
            pos = nextPos;
        }
    }

    /**
     * The unchecked cast to T lets any Throwable be thrown without a throws clause. The declared
     * return type lets callers write throw rethrow(t), although the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * An inner class, so every block is created through an outer NativeBuffer3 instance. JNA's
     * Memory allocates the native bytes at construction and frees them on dispose.
     */
    final class MemoryBlock extends Memory {
        private static int disposeStepA;
        private static int disposeStepB = 1;

        public MemoryBlock(long size) {
            super(size);
        }

        /**
         * Advances the block's own counters around super.dispose(), which releases the native
         * memory.
         */
        @Override
        public final void dispose() {
            int step = disposeStepB + 23;
            disposeStepA = step % 128;
            super.dispose();
            int current = disposeStepB;
            int next = current + 91;
            disposeStepA = next % 128;
        }
    }

}
