/*
 * Keeps four groups of off-heap JNA memory filled from Java ints and arrays, and hands scrambled
 * addresses of them to one native routine whose int result is read back. Each setter frees its
 * previous blocks and allocates a padded block. It stores the payload at a fixed offset inside
 * that block, records a pointer to the offset in an 8-byte block, and keeps an encoded copy of
 * that pointer block's address. readInt needs allocate, setCount, setBufferSize and setCapacity
 * (or the write methods that call them) to have run first; it then adds an output slot and calls
 * the routine. disposeAll, also run from finalize, frees every block, and error messages come from
 * decryptString, a reflection-driven table lookup.
 */
package util.nativebuf;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.lang.reflect.Method;

import util.crypto3.Span;
import util.v.reflect.ReflectionCache;

public final class SecureBuffer {
    private static byte[] keyBytes;
    private static int keyOffset;
    private static char[] dataChars;
    private static int seedValue;
    private static boolean flagA;
    private static boolean flagB;

    static {
        // initKeyBytes runs first, then the alphabet, seed and flags used by decryptString are
        // fixed; nothing else assigns these private statics, so flagB stays true.
        initKeyBytes();
        dataChars = new char[]{};
        seedValue = 2080790298;
        flagA = true;
        flagB = true;
    }

    /**
     * size, count and length record the element counts last passed to allocate, setBufferSize and
     * setCapacity; readBytes uses count to know how many bytes to copy back.
     */
    private int size = 0;
    /**
     * First group: dataBlock holds the payload, addrBlock holds a pointer 80 bytes into it, and
     * sizeBlock holds an encoded copy of addrBlock's own address.
     */
    private NativeBlock dataBlock = null;
    private NativeBlock addrBlock = null;
    private NativeBlock sizeBlock = null;
    /**
     * valueBlock holds a single int at offset 98 and ptrBlock holds that int's address XORed by
     * encodeLong; this group has no intermediate pointer block.
     */
    private NativeBlock valueBlock = null;
    private NativeBlock ptrBlock = null;
    private int count = 0;
    /**
     * The body group mirrors the data group, with payload offset 68 and decodeLong as the encoder.
     */
    private NativeBlock bodyBlock = null;
    private NativeBlock bodyAddr = null;
    private NativeBlock bodyPtr = null;
    private int length = 0;
    /**
     * The index group stores ints at offset 88 and encodes indexAddr's address with encodeLongB.
     */
    private NativeBlock indexBlock = null;
    private NativeBlock indexAddr = null;
    private NativeBlock indexPtr = null;
    /**
     * The read group is rebuilt on each readInt: readBlock is read back at offset 102, readAddr
     * points there, and readPtr holds readAddr's address masked by maskLong.
     */
    private NativeBlock readBlock = null;
    private NativeBlock readAddr = null;
    private NativeBlock readPtr = null;

    /**
     * Frees native memory if the object is collected without disposeAll; because every dispose
     * path nulls its field, running both does not free a block twice.
     */
    @Override
    protected final void finalize() {
        disposeAll();
    }

    /**
     * XORs with a 32-bit constant, so only the low 32 bits of the address change and the high half
     * passes through; setCount keeps the returned 8-byte block in ptrBlock and frees it on the
     * next reset or in disposeAll.
     */
    private NativeBlock encodeLong(long value) {
        NativeBlock block = new NativeBlock(Native.getNativeSize(long.class));
        long encoded = value ^ 0x249BCCC7L;
        block.setLong(0, encoded);
        return block;
    }

    /**
     * Same scheme as encodeLong with a different constant; readInt uses it for readPtr.
     */
    private NativeBlock maskLong(long value) {
        NativeBlock block = new NativeBlock(Native.getNativeSize(long.class));
        long masked = value ^ 0x56D3B79CL;
        block.setLong(0, masked);
        return block;
    }

    /**
     * Splits the value into 8 little-endian bytes, XORs each with the low byte of a running key,
     * and reassembles them. After each byte the key is shifted left by i with the key shifted
     * right by 31 - i OR-ed in, then multiplied by the complement of the plain byte, so each
     * output byte depends on all lower plain bytes. Example: at i = 0 the step leaves key | (key
     * >>> 31).
     */
    private NativeBlock encodeLongB(long value) {
        NativeBlock block = new NativeBlock(Native.getNativeSize(long.class));
        byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
            // Masking, then shifting right by i*8 and casting to byte takes byte i; the cast drops
            // the sign extension the arithmetic shift brings in at i = 7.
            bytes[i] = (byte) ((value & (0xFFL << (i * 8))) >> (i * 8));
        }
        int key = 1057019057;
        for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
            byte original = bytes[i];
            byte encoded = (byte) (original ^ (byte) (key & 0xFF));
            key = (key << (i % (Native.getNativeSize(int.class) * 8))) | (key >>> (Native.getNativeSize(int.class) * 8 - 1 - i % (Native.getNativeSize(int.class) * 8)));
            bytes[i] = encoded;
            // The multiplier ranges from -1 for a plain byte of 0 to -256 for 0xFF, and the
            // product wraps in int arithmetic.
            key *= ~(original & 0xFF);
        }
        long encoded = 0;
        for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
            // Masking with 0xFF before widening keeps a negative byte from setting all the higher
            // bits of the result.
            encoded |= ((long) bytes[i] & 0xFF) << (i * 8);
        }
        block.setLong(0, encoded);
        return block;
    }

    /**
     * Same transform as encodeLongB with another starting key; allocate applies it to addrBlock's
     * address, and changing the key or the step order changes the value the native routine
     * receives as sizeBlock.
     */
    private NativeBlock allocateFromLong(long value) {
        NativeBlock block = new NativeBlock(Native.getNativeSize(long.class));
        byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
            bytes[i] = (byte) ((value & (0xFFL << (i * 8))) >> (i * 8));
        }
        int key = 1525053808;
        for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
            byte original = bytes[i];
            byte encoded = (byte) (original ^ (byte) (key & 0xFF));
            key = (key << (i % (Native.getNativeSize(int.class) * 8))) | (key >>> (Native.getNativeSize(int.class) * 8 - 1 - i % (Native.getNativeSize(int.class) * 8)));
            bytes[i] = encoded;
            key *= ~(original & 0xFF);
        }
        long encoded = 0;
        for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
            encoded |= ((long) bytes[i] & 0xFF) << (i * 8);
        }
        block.setLong(0, encoded);
        return block;
    }

    /**
     * Applies the same forward byte transform as encodeLongB, not its inverse, with its own
     * starting key; setBufferSize stores the result in bodyPtr.
     */
    private NativeBlock decodeLong(long value) {
        NativeBlock block = new NativeBlock(Native.getNativeSize(long.class));
        byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
            bytes[i] = (byte) ((value & (0xFFL << (i * 8))) >> (i * 8));
        }
        int key = 682528411;
        for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
            byte original = bytes[i];
            byte decoded = (byte) (original ^ (byte) (key & 0xFF));
            key = (key << (i % (Native.getNativeSize(int.class) * 8))) | (key >>> (Native.getNativeSize(int.class) * 8 - 1 - i % (Native.getNativeSize(int.class) * 8)));
            bytes[i] = decoded;
            key *= ~(original & 0xFF);
        }
        long decoded = 0;
        for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
            decoded |= ((long) bytes[i] & 0xFF) << (i * 8);
        }
        block.setLong(0, decoded);
        return block;
    }

    /**
     * Padding for the data block: n + 121 bytes hold n payload bytes starting at offset 80, so
     * this must stay above that offset.
     */
    private int scrambleOffsetA() {
        return 121;
    }

    /**
     * Padding for the int index block: 4n + 135 bytes hold n ints starting at offset 88.
     */
    private int scrambleOffsetB() {
        return 135;
    }

    /**
     * Padding for the body block: n + 111 bytes hold n bytes starting at offset 68.
     */
    private int scrambleOffsetC() {
        return 111;
    }

    /**
     * Byte offset of the body payload, shared by setBufferSize, writeData and readBytes, so all
     * three agree on where the bytes live.
     */
    private int scrambleOffsetD() {
        return 68;
    }

    /**
     * Extra space in valueBlock, sized 153 + 4 bytes so the int stored at offset 98 fits.
     */
    private int writeOffset() {
        return 153;
    }

    /**
     * Extra space in readBlock, 151 + 4 bytes, covering the int read at offset 102.
     */
    private int seedOffset() {
        return 151;
    }

    /**
     * Offset of the first int in indexBlock, used both for indexAddr and by writeInts.
     */
    private int sizeOffsetB() {
        return 88;
    }

    /**
     * -1898561386 + 1898561388 = 2, so resolveOffset returns 80, the data payload offset.
     */
    private int sizeOffset() {
        return ((Integer) resolveOffset(new Object[]{this}, -1898561386, 1898561388, System.identityHashCode(this))).intValue();
    }

    /**
     * The two numbers sum to 1, giving 98, where setCount stores its int.
     */
    private int writeOffsetB() {
        return ((Integer) resolveOffset(new Object[]{this}, -1625626717, 1625626718, System.identityHashCode(this))).intValue();
    }

    /**
     * The numbers cancel to 0, which falls to the default of 102, the slot readInt reads.
     */
    private int seedOffsetB() {
        return ((Integer) resolveOffset(new Object[]{this}, 1333119110, -1333119110, System.identityHashCode(this))).intValue();
    }

    // Selects an offset from the sum of the two numbers; args and salt do not change the result.
    public static Object resolveOffset(Object[] args, int first, int second, int salt) {
        // Plain int addition; any sum other than 1 or 2, including one that wraps, gives 102.
        int selector = first + second;
        if (selector == 1) {
            return 98;
        }
        if (selector == 2) {
            return 80;
        }
        return 102;
    }

    /**
     * Replaces the whole data group, freeing the old blocks before making new ones, so earlier
     * addresses from this group no longer hold. The new block has room for sizeValue bytes plus
     * padding but is not filled here; writeBytes does that.
     */
    public final void allocate(int sizeValue) {
        this.size = sizeValue;
        if (dataBlock != null) {
            // try/finally nulls the field even if dispose throws, so the same block is never
            // disposed twice.
            try {
                dataBlock.dispose();
            } finally {
                dataBlock = null;
            }
        }
        dataBlock = new NativeBlock(Native.getNativeSize(byte.class) * sizeValue + scrambleOffsetA());
        if (addrBlock != null) {
            try {
                addrBlock.dispose();
            } finally {
                addrBlock = null;
            }
        }
        addrBlock = new NativeBlock(Native.getNativeSize(long.class));
        // addrBlock stores the address of the payload start, 80 bytes into dataBlock.
        addrBlock.setPointer(0, new Pointer(Pointer.nativeValue(dataBlock) + sizeOffset()));
        if (sizeBlock != null) {
            try {
                sizeBlock.dispose();
            } finally {
                sizeBlock = null;
            }
        }
        // sizeBlock encodes the address of addrBlock, not of dataBlock, so the payload is one
        // pointer hop away from the decoded value.
        sizeBlock = allocateFromLong(Pointer.nativeValue(addrBlock));
    }

    public final void writeBytes(byte[] data) throws IOException {
        // Resizes to exactly data.length bytes first; an empty array leaves a 121-byte block with
        // nothing written, and a null array throws NullPointerException before anything is freed.
        allocate(data.length);
        dataBlock.write(sizeOffset(), data, 0, data.length);
    }

    /**
     * Unlike the other groups there is no pointer block here: ptrBlock encodes the int's own
     * address, 98 bytes into valueBlock.
     */
    public final void setCount(int countValue) {
        if (valueBlock != null) {
            try {
                valueBlock.dispose();
            } finally {
                valueBlock = null;
            }
        }
        valueBlock = new NativeBlock(writeOffset() + Native.getNativeSize(int.class));
        valueBlock.setInt(writeOffsetB(), countValue);
        if (ptrBlock != null) {
            try {
                ptrBlock.dispose();
            } finally {
                ptrBlock = null;
            }
        }
        ptrBlock = encodeLong(Pointer.nativeValue(valueBlock) + writeOffsetB());
    }

    /**
     * Mirrors allocate for the body group: bodyAddr points 68 bytes into a block of countValue +
     * 111 bytes, and bodyPtr holds bodyAddr's address after decodeLong.
     */
    public final void setBufferSize(int countValue) {
        this.count = countValue;
        if (bodyBlock != null) {
            try {
                bodyBlock.dispose();
            } finally {
                bodyBlock = null;
            }
        }
        bodyBlock = new NativeBlock(Native.getNativeSize(byte.class) * countValue + scrambleOffsetC());
        if (bodyAddr != null) {
            try {
                bodyAddr.dispose();
            } finally {
                bodyAddr = null;
            }
        }
        bodyAddr = new NativeBlock(Native.getNativeSize(long.class));
        bodyAddr.setPointer(0, new Pointer(Pointer.nativeValue(bodyBlock) + scrambleOffsetD()));
        if (bodyPtr != null) {
            try {
                bodyPtr.dispose();
            } finally {
                bodyPtr = null;
            }
        }
        bodyPtr = decodeLong(Pointer.nativeValue(bodyAddr));
    }

    /**
     * Copies count bytes from offset 68 of bodyBlock, so it returns what writeData stored, or
     * whatever the block holds if only setBufferSize ran.
     */
    public final byte[] readBytes() throws IOException {
        if (bodyBlock != null) {
            byte[] buffer = new byte[count];
            bodyBlock.read(scrambleOffsetD(), buffer, 0, count);
            return buffer;
        } else {
            // The message text is built by decryptString; MeasureSpec.getSize(0) is 0, so
            // expectedSize is 127.
            String tag = decryptString(null, View.MeasureSpec.getSize(0) + 127, null, "");
            throw new IOException(tag.intern());
        }
    }

    /**
     * Sizes the body group to data.length, then copies data to the offset readBytes reads from, so
     * writeData followed by readBytes returns the same bytes.
     */
    public final void writeData(byte[] data) throws IOException {
        setBufferSize(data.length);
        bodyBlock.write(scrambleOffsetD(), data, 0, data.length);
    }

    /**
     * Sizes indexBlock for capacityValue ints of Native.getNativeSize(int.class) bytes each plus
     * 135 bytes of padding, and records the payload start, 88 bytes in, through indexAddr and the
     * encodeLongB-encoded indexPtr.
     */
    public final void setCapacity(int capacityValue) {
        this.length = capacityValue;
        if (indexBlock != null) {
            try {
                indexBlock.dispose();
            } finally {
                indexBlock = null;
            }
        }
        indexBlock = new NativeBlock(Native.getNativeSize(int.class) * capacityValue + scrambleOffsetB());
        if (indexAddr != null) {
            try {
                indexAddr.dispose();
            } finally {
                indexAddr = null;
            }
        }
        indexAddr = new NativeBlock(Native.getNativeSize(long.class));
        indexAddr.setPointer(0, new Pointer(Pointer.nativeValue(indexBlock) + sizeOffsetB()));
        if (indexPtr != null) {
            try {
                indexPtr.dispose();
            } finally {
                indexPtr = null;
            }
        }
        indexPtr = encodeLongB(Pointer.nativeValue(indexAddr));
    }

    public final void writeInts(int[] data) throws IOException {
        // Copies the ints to offset 88 in native byte order.
        setCapacity(data.length);
        indexBlock.write(sizeOffsetB(), data, 0, data.length);
    }

    /**
     * Checks only the encoded handles; each is set together with its blocks, so the check fails
     * unless all four setters have run since the last disposeAll.
     */
    public final int readInt() throws IOException {
        if (sizeBlock != null && ptrBlock != null && bodyPtr != null && indexPtr != null) {
            if (readBlock != null) {
                try {
                    readBlock.dispose();
                } finally {
                    readBlock = null;
                }
            }
            // A fresh output slot on every call; the previous call's readBlock is freed first, so
            // only the latest result lives here.
            readBlock = new NativeBlock(Native.getNativeSize(int.class) + seedOffset());
            if (readAddr != null) {
                try {
                    readAddr.dispose();
                } finally {
                    readAddr = null;
                }
            }
            readAddr = new NativeBlock(Native.getNativeSize(long.class));
            readAddr.setPointer(0, new Pointer(Pointer.nativeValue(readBlock) + seedOffsetB()));
            if (readPtr != null) {
                try {
                    readPtr.dispose();
                } finally {
                    readPtr = null;
                }
            }
            readPtr = maskLong(Pointer.nativeValue(readAddr));
            // The routine receives the five encoded values in this order, and the four input
            // groups stay allocated during the call because nothing here frees them.
            CompressLib.INSTANCE._U5h6mxDdJ7ujKUwfDRzqSP(readPtr, sizeBlock, ptrBlock, bodyPtr, indexPtr);
            int[] result = new int[1];
            // Reads one int from offset 102, the spot readAddr points to.
            readBlock.read(seedOffsetB(), result, 0, 1);
            return result[0];
        }
        // Reached when any input group is missing; Color.green(0) is 0, so decryptString gets
        // expectedSize 127 as in readBytes.
        String tag = decryptString(null, Color.green(0) + 127, null, "");
        throw new IOException(tag.intern());
    }

    /**
     * Frees all five groups; a second call does nothing because every freed field is nulled, and
     * readInt then throws until the setters run again.
     */
    public final void disposeAll() {
        disposeBlocksA();
        disposeBlocksB();
        disposeBlocksC();
        disposeBlocksD();
        disposeBlocksE();
    }

    /**
     * Frees the data group; each field is nulled even if its dispose throws.
     */
    protected final void disposeBlocksA() {
        if (dataBlock != null) {
            try {
                dataBlock.dispose();
            } finally {
                dataBlock = null;
            }
        }
        if (addrBlock != null) {
            try {
                addrBlock.dispose();
            } finally {
                addrBlock = null;
            }
        }
        if (sizeBlock != null) {
            try {
                sizeBlock.dispose();
            } finally {
                sizeBlock = null;
            }
        }
    }

    /**
     * Frees setCount's int block and its encoded address.
     */
    protected final void disposeBlocksB() {
        if (valueBlock != null) {
            try {
                valueBlock.dispose();
            } finally {
                valueBlock = null;
            }
        }
        if (ptrBlock != null) {
            try {
                ptrBlock.dispose();
            } finally {
                ptrBlock = null;
            }
        }
    }

    /**
     * Frees the body group; readBytes then throws until setBufferSize or writeData runs.
     */
    protected final void disposeBlocksC() {
        if (bodyBlock != null) {
            try {
                bodyBlock.dispose();
            } finally {
                bodyBlock = null;
            }
        }
        if (bodyAddr != null) {
            try {
                bodyAddr.dispose();
            } finally {
                bodyAddr = null;
            }
        }
        if (bodyPtr != null) {
            try {
                bodyPtr.dispose();
            } finally {
                bodyPtr = null;
            }
        }
    }

    /**
     * Frees the index group built by setCapacity.
     */
    protected final void disposeBlocksD() {
        if (indexBlock != null) {
            try {
                indexBlock.dispose();
            } finally {
                indexBlock = null;
            }
        }
        if (indexAddr != null) {
            try {
                indexAddr.dispose();
            } finally {
                indexAddr = null;
            }
        }
        if (indexPtr != null) {
            try {
                indexPtr.dispose();
            } finally {
                indexPtr = null;
            }
        }
    }

    /**
     * Frees readInt's output slot, which readInt rebuilds on each call.
     */
    protected final void disposeBlocksE() {
        if (readBlock != null) {
            try {
                readBlock.dispose();
            } finally {
                readBlock = null;
            }
        }
        if (readAddr != null) {
            try {
                readAddr.dispose();
            } finally {
                readAddr = null;
            }
        }
        if (readPtr != null) {
            try {
                readPtr.dispose();
            } finally {
                readPtr = null;
            }
        }
    }

    /**
     * Non-static inner JNA Memory subclass, so each block keeps a reference to its SecureBuffer;
     * native memory is allocated on construction.
     */
    final class NativeBlock extends Memory {
        public NativeBlock(long size) {
            super(size);
        }

        /**
         * Makes dispose public and final; every free in SecureBuffer goes through it.
         */
        @Override
        public final void dispose() {
            super.dispose();
        }
    }

    /**
     * Builds a string by reading a source array back to front, looking each value up in a remapped
     * copy of dataChars and subtracting a key. Methods are loaded by reflection once and cached in
     * ReflectionCache under fixed int keys. With the flags as set by the static initializer, the
     * seedBytes branch at the end is taken. Any failure is rethrown unchecked through sneakyThrow.
     */
    private static String decryptString(String key, int expectedSize, int[] data, String seed) {
        try {
            byte[] seedBytes = seed != null ? seed.getBytes("") : null;
            char[] keyChars = key != null ? key.toCharArray() : null;
            Span span = new Span();
            char[] alphabet = SecureBuffer.dataChars;
            // Each alphabet char is replaced by the result of a static one-int-argument method,
            // looked up once and reused for later chars and later calls.
            if (alphabet != null) {
                char[] mapped = new char[alphabet.length];
                for (int i = 0; i < mapped.length; i++) {
                    char c = alphabet[i];
                    char mappedChar;
                    try {
                        Object method = ReflectionCache.cache.get(-379601298);
                        if (method == null) {
                            char classSeed = (char) (KeyEvent.getMaxKeyCode() >> 16);
                            float complexToFloat = TypedValue.complexToFloat(0);
                            method = ((Class) ReflectionCache.loadClass(classSeed,
                                    49 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                    (ViewConfiguration.getScrollDefaultDelay() >> 16) + 17))
                                    .getMethod("", int.class);
                            ReflectionCache.cache.put(-379601298, method);
                        }
                        // A failure inside the invoked method arrives wrapped; unwrap passes on
                        // its cause instead.
                        mappedChar = (Character) ((Method) method).invoke(null, (int) c);
                    } catch (Throwable e) {
                        throw unwrap(e);
                    }
                    mapped[i] = mappedChar;
                }
                alphabet = mapped;
            }
            int seedKey;
            try {
                Object method = ReflectionCache.cache.get(-756206033);
                if (method == null) {
                    char classSeed = (char) KeyEvent.keyCodeFromString("");
                    long uptimeMillis = SystemClock.uptimeMillis();
                    Class cls = (Class) ReflectionCache.loadClass(classSeed,
                            218 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                            18 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                    method = cls.getMethod(buildName((short) 0, (byte) 1, (short) -1), int.class);
                    ReflectionCache.cache.put(-756206033, method);
                }
                // The key comes from another cached static method applied to seedValue and is
                // subtracted from every output char.
                seedKey = ((Integer) ((Method) method).invoke(null, SecureBuffer.seedValue)).intValue();
            } catch (Throwable e) {
                throw unwrap(e);
            }
            // flagB false with flagA true reads keyChars, flagB false with flagA false reads data,
            // otherwise seedBytes is read; the keyChars and data branches subtract expectedSize
            // from the source value before indexing, the seedBytes branch adds it.
            if (!SecureBuffer.flagB) {
                if (SecureBuffer.flagA) {
                    span.end = keyChars.length;
                    char[] decoded = new char[span.end];
                    span.start = 0;
                    // span.start is not incremented here; the loop depends on the reflectively
                    // invoked two-argument method, called with span twice, to advance it.
                    while (span.start < span.end) {
                        decoded[span.start] = (char) (alphabet[keyChars[span.end - 1 - span.start] - expectedSize] - seedKey);
                        try {
                            Object method = ReflectionCache.cache.get(487726371);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.loadClass((char) Color.red(0),
                                        98 - KeyEvent.keyCodeFromString(""),
                                        18 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                                method = cls.getMethod(buildName((short) 0, (byte) 0, (short) -1), Object.class, Object.class);
                                ReflectionCache.cache.put(487726371, method);
                            }
                            ((Method) method).invoke(null, span, span);
                        } catch (Throwable e) {
                            throw unwrap(e);
                        }
                    }
                    return new String(decoded);
                }
                span.end = data.length;
                char[] decoded = new char[span.end];
                // This branch advances span.start itself, with no reflective call.
                for (span.start = 0; span.start < span.end; span.start++) {
                    decoded[span.start] = (char) (alphabet[data[span.end - 1 - span.start] - expectedSize] - seedKey);
                }
                return new String(decoded);
            }
            span.end = seedBytes.length;
            char[] decoded = new char[span.end];
            span.start = 0;
            while (span.start < span.end) {
                // Output position i takes source position end - 1 - i, so the source is reversed
                // before lookup.
                decoded[span.start] = (char) (alphabet[seedBytes[span.end - 1 - span.start] + expectedSize] - seedKey);
                try {
                    Object method = ReflectionCache.cache.get(487726371);
                    if (method == null) {
                        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                        Class cls = (Class) ReflectionCache.loadClass(
                                (char) (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1),
                                (byte) KeyEvent.getModifierMetaStateMask() + 99, 18 - TextUtils.indexOf("", ""));
                        // Shares cache key 487726371 with the keyChars branch, so whichever branch
                        // runs first stores the method both use.
                        method = cls.getMethod(buildName((short) 0, (byte) 0, (short) -1), Object.class, Object.class);
                        ReflectionCache.cache.put(487726371, method);
                    }
                    ((Method) method).invoke(null, span, span);
                } catch (Throwable e) {
                    throw unwrap(e);
                }
            }
            return new String(decoded);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Method.invoke wraps exceptions from the target in InvocationTargetException; this returns
     * the cause so the original exception surfaces, or the throwable itself when it has no cause.
     */
    private static Throwable unwrap(Throwable thrown) {
        Throwable cause = thrown.getCause();
        return cause != null ? cause : thrown;
    }

    /**
     * Called from the static initializer; buildName reads keyBytes, which here is an empty array
     * rather than null.
     */
    static void initKeyBytes() {
        keyBytes = new byte[]{};
        keyOffset = 244;
    }

    /**
     * Produces a name 1 - 4 * lengthSeed chars long, starting at 115 - 4 * valueSeed and
     * subtracting later keyBytes entries for each further char. Every caller passes lengthSeed 0,
     * so the length is 1 and the loop returns after storing the first value without reading
     * keyBytes; valueSeed 1 gives 111 and valueSeed 0 gives 115.
     */
    private static String buildName(short lengthSeed, byte valueSeed, short indexSeed) {
        int value = 115 - valueSeed * 4;
        int nameLength = 1 - lengthSeed * 4;
        int index = indexSeed + 4;
        byte[] source = keyBytes;
        byte[] result = new byte[nameLength];
        int position = 0;
        if (source == null) {
            value = -value + index;
        }
        while (true) {
            int next = position + 1;
            result[position] = (byte) value;
            if (next == nameLength) {
                // The deprecated String(byte[], int hibyte) constructor maps each byte b to char
                // (hibyte << 8) | (b & 0xFF), so with hibyte 0 each char equals the unsigned byte.
                return new String(result, 0);
            }
            index++;
            value = -source[index] + value;
            position = next;
        }
    }

    /**
     * Casting to the inferred type T lets a checked throwable leave without a throws clause; the
     * RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler sees
     * that path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
