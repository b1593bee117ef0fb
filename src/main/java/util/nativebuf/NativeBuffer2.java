/*
 * Keeps several groups of JNA native memory blocks, passes masked addresses of them to a native
 * MacLib entry point, and reads back one int. Most allocate methods free and replace a group of
 * three regions: a data block with a margin, an eight-byte region holding the address of an offset
 * inside that block, and a state region holding that address after a chained byte-wise XOR or a
 * constant XOR. readInt needs the byte, int, byte-buffer and int-array groups to exist, builds a
 * result group, calls the native function with five masked regions and reads the int from the
 * result slot. close, also reached from finalize, frees every group, and decryptString produces
 * the messages of the IOExceptions thrown when a group is missing. Many sizes and offsets come
 * from helpers that branch on the parity of static counters shared by every instance.
 */
package util.nativebuf;

import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.lang.reflect.Method;

import util.crypto3.Cursor2;
import util.v.reflect.ReflectionCache;

public final class NativeBuffer2 {

    /**
     * sc3 and st3 are used by decryptString, sc2 and st2 by everything else. All four are static,
     * so every instance shares them. Each step stores (counter + an odd constant) % 128 into the
     * partner counter, so the value a parity-based helper returns depends on the whole call
     * history.
     */
    private static int sc3;
    private static int st3 = 1;
    private static int sc2;
    private static int st2 = 1;

    /**
     * decryptString maps this table entry by entry through a reflective call and then indexes the
     * result as a grid whose width is the mapped keyWidth.
     */
    private static char[] keyTable = {};
    /**
     * Passed through the same reflective mapping as keyTable to give keyChar, the grid width used
     * for row * keyChar + column lookups.
     */
    private static char keyWidth = '\u98d9';

    /**
     * Byte count last passed to allocateBytes.
     */
    private int capacity = 0;

    private NativeRegion dataRegion = null;
    private NativeRegion dataPointerRegion = null;
    private NativeRegion dataStateRegion = null;

    private NativeRegion intRegion = null;
    private NativeRegion intPointerRegion = null;

    /**
     * Number of bytes readBytes copies out. allocateByteBuffer sets it.
     */
    private int readLength = 0;

    private NativeRegion byteRegion = null;
    private NativeRegion bytePointerRegion = null;
    private NativeRegion byteStateRegion = null;

    private int intArrayLength = 0;

    private NativeRegion intArrayRegion = null;
    private NativeRegion intArrayPointerRegion = null;
    private NativeRegion intArrayStateRegion = null;

    /**
     * Result group built on every readInt call: the int slot, a pointer to it, and that pointer's
     * address XORed by createRegion.
     */
    private NativeRegion stateRegion = null;
    private NativeRegion statePointerRegion = null;
    private NativeRegion stateOutRegion = null;

    /**
     * The cast to T is unchecked and erased, so it never fails and a checked Throwable leaves
     * without a throws clause. The RuntimeException return type only lets callers write throw
     * sneakyThrow(x) so the compiler treats that path as ending.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        @SuppressWarnings("unchecked") T tt = (T) t;
        throw tt;
    }

    /**
     * Builds a String of length chars from ciphertext into out[0] using the shift byte b, the
     * mapped keyTable and the grid width keyChar. Exceptions from the reflective steps propagate
     * unchecked, with the wrapped cause unwrapped first.
     */
    private static void decryptString(byte b, String ciphertext, int length, Object[] out) {
        try {
            Object chars;
            if (ciphertext == null) {
                chars = ciphertext;
            } else {
                int next = sc3 + 17;
                st3 = next % 128;
                // Both arms of the ternary call toCharArray, so the counter arithmetic only
                // changes st3.
                chars = next % 2 != 0 ? ciphertext.toCharArray() : ciphertext.toCharArray();
            }
            char[] plaintext = (char[]) chars;

            Cursor2 cursor = new Cursor2();

            char[] keyChars = keyTable;
            Throwable failure;
            // The labelled block returns once out[0] is set. Any reflective failure stores failure
            // and breaks out to the rethrow code after the block.
            decode: {
                if (keyChars != null) {
                    int next = sc3 + 5;
                    st3 = next % 128;
                    int parity = next % 2;
                    int keyLength = keyChars.length;
                    char[] mappedKey = new char[keyLength];
                    for (int idx = 0; idx < keyLength; idx++) {
                        char c = keyChars[idx];
                        char mapped;
                        try {
                            Object[] callArgs = {(int) c};
                            // The reflected method is loaded once under key -1126448152 and reused
                            // by later calls. The keyWidth mapping below shares the same cache key
                            // and so the same method.
                            Object method = ReflectionCache.cache.get(-1126448152);
                            if (method == null) {
                                // On a cache miss, the three loadClass arguments are computed from
                                // platform queries.
                                method = ((Class) ReflectionCache.loadClass(
                                        (char) (ViewConfiguration.getJumpTapTimeout() >> 16),
                                        View.MeasureSpec.getSize(0) + 33, View.MeasureSpec.getSize(0) + 16))
                                        .getMethod("", int.class);
                                ReflectionCache.cache.put(-1126448152, method);
                            }
                            mapped = (Character) ((Method) method).invoke(null, callArgs);
                        } catch (Throwable x) {
                            failure = x;
                            break decode;
                        }
                        mappedKey[idx] = mapped;
                    }
                    // The mapped copy replaces keyChars, so the static keyTable itself is left
                    // unchanged.
                    keyChars = mappedKey;
                }

                char width = keyWidth;
                char keyChar;
                try {
                    Object[] callArgs = {(int) width};
                    Object method = ReflectionCache.cache.get(-1126448152);
                    if (method == null) {
                        char classKey = (char) (-1 - TextUtils.lastIndexOf("", '0', 0));
                        int classOffset = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 33;
                        double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        method = ((Class) ReflectionCache.loadClass(classKey, classOffset,
                                (quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1) + 16))
                                .getMethod("", int.class);
                        ReflectionCache.cache.put(-1126448152, method);
                    }
                    keyChar = (Character) ((Method) method).invoke(null, callArgs);
                } catch (Throwable x) {
                    failure = x;
                    break decode;
                }

                char[] dec = new char[length];

                // A trailing unpaired char is only shifted by the key byte
                int pairedLen;
                // For length 7, pairedLen becomes 6 and dec[6] = plaintext[6] - b. For length 6,
                // every char goes through the pair loop below.
                if (length % 2 == 0) {
                    pairedLen = length;
                } else {
                    pairedLen = length - 1;
                    dec[pairedLen] = (char) (plaintext[pairedLen] - b);
                }

                // Process character pairs
                if (pairedLen > 1) {
                    int next = sc3 + 103;
                    st3 = next % 128;
                    int parity = next % 2;
                    // cursor.position advances two at a time. openQuote and closeQuote hold the
                    // two chars of the current pair.
                    cursor.position = 0;
                    while (cursor.position < pairedLen) {
                        cursor.openQuote = plaintext[cursor.position];
                        cursor.closeQuote = plaintext[cursor.position + 1];

                        // A pair whose two chars are equal bypasses the table, and each char is
                        // shifted down by b in the else branch.
                        if (cursor.openQuote != cursor.closeQuote) {
                            int m;
                            try {
                                // The thirteen arguments alternate cursor and keyChar in the same
                                // order as the parameter types given to getMethod below. The int
                                // it returns is compared with cursor.startIndex. The indices read
                                // afterwards come from the fields of the cursor it was handed.
                                Object[] callArgs = new Object[13];
                                callArgs[12] = cursor;
                                callArgs[11] = (int) keyChar;
                                callArgs[10] = cursor;
                                callArgs[9] = cursor;
                                callArgs[8] = (int) keyChar;
                                callArgs[7] = cursor;
                                callArgs[6] = cursor;
                                callArgs[5] = (int) keyChar;
                                callArgs[4] = cursor;
                                callArgs[3] = cursor;
                                callArgs[2] = (int) keyChar;
                                callArgs[1] = cursor;
                                callArgs[0] = cursor;
                                Object method = ReflectionCache.cache.get(2109707968);
                                if (method == null) {
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    char classKey = (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1);
                                    int classOffset = TextUtils.indexOf("", "", 0) + 17;
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    method = ((Class) ReflectionCache.loadClass(classKey, classOffset,
                                            17 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)))
                                            .getMethod("", Object.class, Object.class, int.class, Object.class,
                                            Object.class, int.class, Object.class, Object.class, int.class,
                                            Object.class, Object.class, int.class, Object.class);
                                    ReflectionCache.cache.put(2109707968, method);
                                }
                                m = ((Integer) ((Method) method).invoke(null, callArgs)).intValue();
                            } catch (Throwable x) {
                                failure = x;
                                break decode;
                            }
                            // When m differs from startIndex, each output char is keyChars[row *
                            // keyChar + column]. length and depth serve as the rows, startIndex
                            // and endIndex as the columns.
                            if (m != cursor.startIndex) {
                                if (cursor.length != cursor.depth) {
                                    int first = cursor.length * keyChar + cursor.startIndex;
                                    int second = cursor.depth * keyChar + cursor.endIndex;
                                    dec[cursor.position] = keyChars[first];
                                    dec[cursor.position + 1] = keyChars[second];
                                    int next2 = st3 + 33;
                                    sc3 = next2 % 128;
                                    int parity2 = next2 % 2;
                                } else {
                                    // When the two rows match, both columns move back one with
                                    // wraparound before the lookup, and the columns swap roles.
                                    // For example, with keyChar 5 and endIndex 0, (0 + 5 - 1) % 5
                                    // gives 4. Adding keyChar before the modulo keeps the result
                                    // non-negative.
                                    cursor.endIndex = (cursor.endIndex + keyChar - 1) % keyChar;
                                    cursor.startIndex = (cursor.startIndex + keyChar - 1) % keyChar;
                                    int first = cursor.length * keyChar + cursor.endIndex;
                                    int second = cursor.depth * keyChar + cursor.startIndex;
                                    dec[cursor.position] = keyChars[first];
                                    dec[cursor.position + 1] = keyChars[second];
                                }
                            } else {
                                // When m equals startIndex, a second reflective method, cached
                                // under 346873152, supplies the first index. The second char still
                                // uses depth * keyChar + startIndex.
                                int first;
                                try {
                                    Object[] callArgs = new Object[11];
                                    callArgs[10] = cursor;
                                    callArgs[9] = (int) keyChar;
                                    callArgs[8] = cursor;
                                    callArgs[7] = (int) keyChar;
                                    callArgs[6] = (int) keyChar;
                                    callArgs[5] = cursor;
                                    callArgs[4] = cursor;
                                    callArgs[3] = (int) keyChar;
                                    callArgs[2] = (int) keyChar;
                                    callArgs[1] = cursor;
                                    callArgs[0] = cursor;
                                    Object method = ReflectionCache.cache.get(346873152);
                                    if (method == null) {
                                        char classKey = (char) (36832 - TextUtils.indexOf("", '0'));
                                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                        method = ((Class) ReflectionCache.loadClass(classKey,
                                                1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                                TextUtils.indexOf("", "", 0, 0) + 17))
                                                .getMethod("", Object.class, Object.class, int.class, int.class,
                                                Object.class, Object.class, int.class, int.class, Object.class,
                                                int.class, Object.class);
                                        ReflectionCache.cache.put(346873152, method);
                                    }
                                    first = ((Integer) ((Method) method).invoke(null, callArgs)).intValue();
                                } catch (Throwable x) {
                                    failure = x;
                                    break decode;
                                }
                                int second = cursor.depth * keyChar + cursor.startIndex;
                                dec[cursor.position] = keyChars[first];
                                dec[cursor.position + 1] = keyChars[second];
                            }
                        } else {
                            // Equal pair: both chars are shifted by b, the same rule as a trailing
                            // odd char.
                            dec[cursor.position] = (char) (cursor.openQuote - b);
                            dec[cursor.position + 1] = (char) (cursor.closeQuote - b);
                            int next2 = st3 + 21;
                            sc3 = next2 % 128;
                            int parity2 = next2 % 2;
                        }
                        cursor.position += 2;
                    }
                }

                // In-place XOR mask
                int idx = 0;
                // Only sc3 is written inside this loop, so st3 and therefore next stay the same on
                // every pass. The loop takes one branch throughout: either every char is XORed
                // with 0x359a, or only even positions 0, 2, 4 and so on are XORed with 0x94c.
                while (idx < length) {
                    int next = st3 + 105;
                    sc3 = next % 128;
                    if (next % 2 == 0) {
                        dec[idx] ^= 0x359a;
                        idx++;
                        continue;
                    }
                    dec[idx] ^= 0x94c;
                    idx += 2;
                }

                out[0] = new String(dec);
                return;
            }
            // Reflection failures surface their underlying cause
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable x) {
            throw sneakyThrow(x);
        }
    }

    /**
     * A JNA Memory block of the requested byte size. As an inner class, each instance is created
     * through an owning NativeBuffer2.
     */
    final class NativeRegion extends Memory {

        private static int disposeSeed;
        private static int disposeState = 1;

        public NativeRegion(long size) {
            super(size);
        }

        /**
         * super.dispose runs before the parity test on disposeSeed, so the native memory is
         * released before anything below runs.
         */
        @Override
        public final void dispose() {
            int seed = disposeSeed;
            int low = seed & 0x65;
            int next = low - ~(seed ^ 0x65 | low) - 1;
            disposeState = next % 128;
            int parity = next % 2;
            super.dispose();
            seed = disposeSeed;
            next = -2 - ~((seed & 0x66) + (seed | 0x66));
            disposeState = next % 128;
            if (next % 2 == 0) {
                throw new NullPointerException();
            }
        }
    }

    /**
     * Returns 27 when sc2 + 97 is even and 103 otherwise, and ignores args. For example, sc2 = 1
     * gives 98, which is even, so 27.
     */
    private static Object selectCode(Object[] args) {
        int t27 = 27;
        int t103 = 103;

        int next = sc2 + 97;
        st2 = next % 128;
        int out = (next % 2 == 0) ? t27 : t103;

        next = st2 + 111;
        sc2 = next % 128;
        int parity = next % 2;
        return out;
    }

    // Dispatches on a code mixed from the three int arguments: 1 builds a masked pointer region, 2 selects a code
    public static Object enxor(Object[] args, int op, int a2, int a3) {
        // For any a3 this reduces to op + a2 in wrapping int arithmetic. Checked over all eight
        // one-bit cases, the three bitwise terms sum to op + a2, and 56 times that minus 55 times
        // op + a2 leaves op + a2. So -571770464 with 571770465 gives 1, -532477744 with 532477746
        // gives 2, and 1917358153 with -1917358153 gives 0, which falls through to return 111.
        int code = op * -55 + a2 * -55 + (~(op | a3) | a2) * 56 + ~(op | a2) * -56 + (op | ~(a2 | ~a3)) * 56;
        if (code != 1) {
            if (code != 2) {
                int counter = st2;
                int next = counter + 91;
                sc2 = next % 128;
                int parity = next % 2;
                next = counter + 23;
                sc2 = next % 128;
                parity = next % 2;
                return 111;
            }
            return selectCode(args);
        }

        int i = 0;
        // args[0] must be the owning NativeBuffer2, since the region is allocated through it.
        // args[1] must be a Number whose long value is the address to scramble.
        NativeBuffer2 self = (NativeBuffer2) args[0];
        long v1 = ((Number) args[1]).longValue();
        NativeRegion region = self.new NativeRegion(Native.getNativeSize(long.class));

        // JNA reports 8 for a Java long and 1 for a byte, so this makes eight little-endian bytes,
        // with byte j holding bits 8j to 8j+7 of v1.
        byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];

        int next = sc2 + 117;
        st2 = next % 128;
        int parity = next % 2;
        for (int j = 0; j < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); j++) {
            int next2 = st2 + 107;
            sc2 = next2 % 128;
            int parity2 = next2 % 2;
            int shift = j * 8;
            bytes[j] = (byte) (int) ((255L << shift & v1) >> shift);
        }

        // Each byte is XORed with the low byte of key. key is then rebuilt from key << j ORed with
        // key >>> (31 - j) and multiplied by the complement of the unmasked byte, so each mask
        // depends on every earlier plain byte. For example, at j = 0 the left part is key
        // unchanged and the right part is key >>> 31.
        int key = 2051739585;
        for (int j = 0; j < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); j++) {
            int next3 = sc2 + 31;
            st2 = next3 % 128;
            int parity3 = next3 % 2;
            byte b = bytes[j];
            bytes[j] = (byte) (b ^ (byte) (key & 0xff));
            int left = key << j % (Native.getNativeSize(int.class) * 8);
            key = (key >>> Native.getNativeSize(int.class) * 8 - 1 - j % (Native.getNativeSize(int.class) * 8) | left)
                    * ~(b & 0xff);
        }

        // Reassembles the bytes in the same little-endian order, and the long goes to offset 0 of
        // the eight-byte region.
        long acc = 0L;
        while (i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            acc |= (long) (bytes[i] & 0xff) << i * 8;
            i++;
            int next4 = st2 + 109;
            sc2 = next4 % 128;
            int parity4 = next4 % 2;
        }

        region.setLong(0L, acc);
        return region;
    }

    /**
     * Both branches call close once, so a collected instance frees whatever regions it still
     * holds.
     */
    @Override
    protected final void finalize() {
        int next = st2 + 71;
        sc2 = next % 128;
        if (next % 2 != 0) {
            this.close();
            return;
        }
        this.close();
    }

    /**
     * Always returns 101, whatever the counters hold. It is the margin added to dataRegion beyond
     * the data bytes.
     */
    private int headerSize() {
        int value = 101;
        int next = sc2 + 87;
        int counter = st2 = next % 128;
        int parity = next % 2;

        next = counter + 25;
        sc2 = next % 128;
        parity = next % 2;
        return value;
    }

    /**
     * Returns 33 when sc2 + 111 is even and 76 otherwise. For example, sc2 = 0 gives 111, so 76,
     * and sc2 = 1 gives 112, so 33. Both lie inside the 101-byte margin from headerSize.
     */
    private int pointerOffset() {
        int next = sc2 + 111;
        st2 = next % 128;
        if (next % 2 == 0) {
            return 33;
        }
        return 76;
    }

    /**
     * Frees the data group. Each finally nulls its field even if dispose throws, so a later close
     * does not free that block again.
     */
    protected final void disposeAll() {
        NativeRegion region = this.dataRegion;

        if (region != null) {
            int next = st2 + 93;
            sc2 = next % 128;
            int parity = next % 2;
            try {
                region.dispose();
            } finally {
                this.dataRegion = null;
            }
        }

        region = this.dataPointerRegion;
        if (region != null) {
            try {
                region.dispose();
            } finally {
                this.dataPointerRegion = null;
            }
            int next = sc2 + 119;
            st2 = next % 128;
            int parity = next % 2;
        }

        region = this.dataStateRegion;
        if (region != null) {
            int next = st2 + 41;
            sc2 = next % 128;
            int parity = next % 2;
            try {
                region.dispose();
            } finally {
                this.dataStateRegion = null;
            }
        }
    }

    /**
     * Uses the same byte split, chained XOR and little-endian reassembly as the code-1 path of
     * enxor, but seeded with 1209214188. allocateBytes uses it for dataStateRegion.
     */
    private NativeRegion buildLongRegion(long value) {
        NativeRegion region = this.new NativeRegion(Native.getNativeSize(long.class));

        byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];

        int j2 = 0;
        int i = 0;
        while (i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            int next = sc2 + 11;
            st2 = next % 128;

            if (next % 2 == 0) {
                bytes[i] = (byte) (int) ((255L >> i % 15 ^ value) >> (i << 11));
                i += 23;
                continue;
            }
            int shift = i * 8;
            bytes[i] = (byte) (int) ((255L << shift & value) >> shift);
            i++;
        }

        int zKey = 1209214188;

        int j = 0;
        while (j < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            byte z0 = bytes[j];
            bytes[j] = (byte) (z0 ^ ((byte) (zKey & 0xff)));

            int shift = j % (Native.getNativeSize(int.class) * 8);
            int rshift = (Native.getNativeSize(int.class) * 8 - 1) - shift;
            int left = zKey << shift;
            int right = zKey >>> rshift;
            zKey = (left | right) * (~(z0 & 0xff));

            j++;
        }

        int next = st2 + 3;
        sc2 = next % 128;
        int parity = next % 2;

        long out = 0L;
        while (j2 < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            out |= (((long) (bytes[j2] & 0xff)) << (j2 * 8));
            j2++;
        }

        region.setLong(0L, out);
        return region;
    }

    /**
     * Replaces the data group in order, because each new region is built from the address of the
     * one before. dataRegion holds data bytes plus 101, dataPointerRegion stores dataRegion's
     * address plus pointerOffset, and dataStateRegion stores the scrambled address of
     * dataPointerRegion. For example, data = 10 gives a 111-byte dataRegion.
     */
    public final void allocateBytes(int data) {
        this.capacity = data;
        if (this.dataRegion != null) {
            try {
                this.dataRegion.dispose();
            } finally {
                this.dataRegion = null;
            }
        }

        this.dataRegion = this.new NativeRegion(Native.getNativeSize(byte.class) * data + this.headerSize());
        if (this.dataPointerRegion != null) {
            try {
                this.dataPointerRegion.dispose();
            } finally {
                this.dataPointerRegion = null;
            }
            int next = sc2 + 89;
            st2 = next % 128;
            int parity = next % 2;
        }

        // Eight bytes sized for an address. setPointer stores the raw native address of dataRegion
        // plus the offset.
        this.dataPointerRegion = this.new NativeRegion(Native.getNativeSize(long.class));
        this.dataPointerRegion.setPointer(0L, new Pointer(
            Pointer.nativeValue(this.dataRegion) + this.pointerOffset()
        ));

        if (this.dataStateRegion != null) {
            try {
                this.dataStateRegion.dispose();
            } finally {
                this.dataStateRegion = null;
            }
            int next = st2 + 97;
            sc2 = next % 128;
            int parity = next % 2;
        }

        this.dataStateRegion = this.buildLongRegion(Pointer.nativeValue(this.dataPointerRegion));

        int next = st2 + 15;
        sc2 = next % 128;
        int parity = next % 2;
    }

    /**
     * Sizes the data group to data.length, then copies the array into dataRegion. A null array
     * fails at data.length before anything is allocated.
     */
    public final void writeBytes(byte[] data) throws IOException {
        int next = sc2 + 55;
        st2 = next % 128;
        if (next % 2 == 0) {
            this.allocateBytes(data.length);
            this.dataRegion.write(1 >> this.pointerOffset(), data, 1, data.length);
            return;
        }
        this.allocateBytes(data.length);
        this.dataRegion.write(this.pointerOffset(), data, 0, data.length);
    }

    /**
     * Returns 70, the offset in intRegion where allocateInt stores its value and where
     * intPointerRegion's masked address points.
     */
    private int offsetC() {
        int value = 70;

        int next = sc2 + 49;
        st2 = next % 128;
        int parity = next % 2;

        next = sc2 + 65;
        st2 = next % 128;
        parity = next % 2;
        if (parity == 0) {
            throw new NullPointerException();
        }
        return value;
    }

    /**
     * Frees intRegion and then intPointerRegion. b is null each time, so both fields end up null.
     */
    protected final void disposeIntBuffers() {
        NativeRegion a = this.intRegion;
        NativeRegion b = null;
        int parity;
        int next;

        if (a != null) {
            next = sc2 + 83;
            st2 = next % 128;
            parity = next % 2;

            try {
                a.dispose();
            } finally {
                this.intRegion = b;
            }

            next = st2 + 97;
            sc2 = next % 128;
            parity = next % 2;
        }

        a = this.intPointerRegion;
        b = null;
        if (a != null) {
            next = sc2 + 45;
            st2 = next % 128;
            parity = next % 2;

            try {
                if (parity == 0) {
                    a.dispose();
                } else {
                    a.dispose();
                }
            } finally {
                this.intPointerRegion = b;
            }
        }
    }

    /**
     * Both arms of the condition test the same null check. On success it copies readLength bytes
     * starting at offsetD, which is 88, out of byteRegion. Without an earlier allocateByteBuffer
     * or writeBytesDirect it throws IOException.
     */
    public final byte[] readBytes() throws IOException {
        int next = st2 + 113;
        sc2 = next % 128;

        if (next % 2 != 0 ? this.byteRegion != null : this.byteRegion != null) {
            byte[] buffer = new byte[this.readLength];
            this.byteRegion.read(this.offsetD(), buffer, 0, this.readLength);

            next = sc2 + 87;
            st2 = next % 128;
            int parity = next % 2;
            return buffer;
        }

        // decryptString builds the message from a key byte and length taken from platform calls.
        // The result is interned before it goes into the exception.
        byte decKey = (byte) (AndroidCharacter.getMirror('0') - 26);

        int msgLen = 39 - (ViewConfiguration.getScrollBarSize() >> 8);
        String encMsg = "";

        Object[] decOut = new Object[1];
        decryptString(decKey, encMsg, msgLen, decOut);

        String decMsg = ((String) decOut[0]).intern();

        throw new IOException(decMsg);
    }

    /**
     * Allocates the byte-buffer group for data.length bytes and copies data in at offset 88, the
     * same offset readBytes reads from.
     */
    public final void writeBytesDirect(byte[] data) throws IOException {
        int next = sc2 + 117;
        st2 = next % 128;
        int parity = next % 2;

        this.allocateByteBuffer(data.length);
        this.byteRegion.write(this.offsetD(), data, 0, data.length);

        next = st2 + 7;
        sc2 = next % 128;
        parity = next % 2;
    }

    /**
     * Returns 83 when sc2 + 89 is even and 125 otherwise. It is the margin added to
     * intArrayRegion.
     */
    private int intArrayOffset() {
        int next = sc2 + 89;
        st2 = next % 128;
        return (next % 2 == 0) ? 83 : 125;
    }

    /**
     * Returns 76 when st2 + 39 is odd and 88 when it is even. It is the offset inside
     * intArrayRegion that the pointer region addresses and writeInts writes at.
     */
    private int pointerOffsetB() {
        int next = st2 + 39;
        sc2 = next % 128;
        int val;
        if (next % 2 != 0) {
            val = 76;
        } else {
            val = 88;
        }
        next = st2 + 25;
        sc2 = next % 128;
        int parity = next % 2;
        return val;
    }

    /**
     * Frees the byte-buffer group: byteRegion, then bytePointerRegion, then byteStateRegion, each
     * nulled in a finally block.
     */
    protected final void disposeByteRegions() {
        NativeRegion a = this.byteRegion;
        int parity;
        int next;

        if (a != null) {
            next = sc2 + 63;
            st2 = next % 128;
            parity = next % 2;

            notThrown: {
                try {
                    if (parity != 0) {
                        a.dispose();
                        break notThrown;
                    }
                    a.dispose();
                } finally {
                    this.byteRegion = null;
                }
                throw new NullPointerException();
            }
        }

        a = this.bytePointerRegion;
        if (a != null) {
            try {
                a.dispose();
            } finally {
                this.bytePointerRegion = null;
            }
        }

        a = this.byteStateRegion;
        if (a != null) {
            try {
                a.dispose();
            } finally {
                this.byteStateRegion = null;
            }
        }

        next = st2 + 43;
        sc2 = next % 128;
        parity = next % 2;
    }

    /**
     * Replaces the byte-buffer group. byteRegion is data bytes plus byteHeaderSize, which enxor
     * returns as 111. bytePointerRegion holds byteRegion's address plus 88. byteStateRegion comes
     * from enxor's code-1 path seeded with 2051739585. For example, data = 16 gives a 127-byte
     * byteRegion, and 88 + 16 = 104 fits.
     */
    public final void allocateByteBuffer(int data) {
        int counter = sc2;
        int next = counter + 119;
        st2 = next % 128;
        if (next % 2 != 0) {
            this.readLength = data;
        } else {
            this.readLength = data;
            throw new NullPointerException();
        }

        if (this.byteRegion != null) {
            counter += 63;
            st2 = counter % 128;
            int parity = counter % 2;
            try {
                this.byteRegion.dispose();
            } finally {
                this.byteRegion = null;
            }
            next = sc2 + 31;
            st2 = next % 128;
            parity = next % 2;
        }

        this.byteRegion = this.new NativeRegion(Native.getNativeSize(byte.class) * data + this.byteHeaderSize());

        if (this.bytePointerRegion != null) {
            try {
                this.bytePointerRegion.dispose();
            } finally {
                this.bytePointerRegion = null;
            }
        }

        this.bytePointerRegion = this.new NativeRegion(Native.getNativeSize(long.class));

        this.bytePointerRegion.setPointer(0L, new Pointer(
                Pointer.nativeValue(this.byteRegion) + this.offsetD()
        ));

        if (this.byteStateRegion != null) {
            next = sc2 + 21;
            st2 = next % 128;
            int parity = next % 2;

            try {
                this.byteStateRegion.dispose();
            } finally {
                this.byteStateRegion = null;
            }

            next = sc2 + 3;
            st2 = next % 128;
            parity = next % 2;
        }

        // args[1] is autoboxed to a Long, matching enxor's Number cast. The identityHashCode
        // argument does not change the dispatch code, as shown in enxor.
        Object[] args = new Object[2];
        NativeRegion pointerRegion = this.bytePointerRegion;
        args[0] = this;
        args[1] = Pointer.nativeValue(pointerRegion);
        this.byteStateRegion = (NativeRegion) NativeBuffer2.enxor(
                args,
                -571770464,
                571770465,
                System.identityHashCode(this)
        );
    }

    /**
     * Returns 88, the start of the payload in byteRegion for both reads and writes.
     */
    private int offsetD() {
        int value = 88;
        int next = sc2 + 107;
        st2 = next % 128;
        int parity = next % 2;

        next = sc2 + 119;
        st2 = next % 128;
        parity = next % 2;
        if (parity == 0) {
            throw new NullPointerException();
        }
        return value;
    }

    /**
     * intRegion is 4 bytes plus readLengthOffset, which is 27 or 103 via selectCode, and data is
     * stored at offset 70. Unlike the other groups, intPointerRegion holds the int's own address
     * XORed with 0x3da25568, not the address of a pointer region.
     */
    public final void allocateInt(int data) {
        int counter = st2;
        int next = counter + 13;
        sc2 = next % 128;
        int parity = next % 2;

        if (this.intRegion != null) {
            counter += 105;
            sc2 = counter % 128;
            parity = counter % 2;
            try {
                this.intRegion.dispose();
            } finally {
                this.intRegion = null;
            }
        }
        this.intRegion = new NativeRegion(Native.getNativeSize(int.class) + this.readLengthOffset());
        this.intRegion.setInt(this.offsetC(), data);

        if (this.intPointerRegion != null) {
            try {
                this.intPointerRegion.dispose();
            } finally {
                this.intPointerRegion = null;
            }
        }
        this.intPointerRegion = this.buildMaskedRegion(
                Pointer.nativeValue(this.intRegion) + this.offsetC()
        );
    }

    /**
     * Stores value XORed with 0xb6a6a93 in a new eight-byte region. XORing with the same constant
     * again restores the address. readInt uses it for stateOutRegion.
     */
    private NativeRegion createRegion(long value) {
        NativeRegion region = new NativeRegion(Native.getNativeSize(long.class));
        region.setLong(0L, (value ^ 0xb6a6a93L));
        int next = sc2 + 95;
        st2 = next % 128;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
        return region;
    }

    /**
     * Frees the int-array group in the order region, pointer region, state region, nulling each
     * field in a finally block.
     */
    protected final void disposeIntArrays() {
        NativeRegion a = this.intArrayRegion;
        int next;
        int parity;

        if (a != null) {
            next = st2 + 109;
            sc2 = next % 128;
            parity = next % 2;

            try {
                a.dispose();
            } finally {
                this.intArrayRegion = null;
            }
        }

        a = this.intArrayPointerRegion;
        if (a != null) {
            try {
                a.dispose();
            } finally {
                this.intArrayPointerRegion = null;
            }
        }

        a = this.intArrayStateRegion;
        if (a != null) {
            try {
                a.dispose();
            } finally {
                this.intArrayStateRegion = null;
            }
            next = sc2 + 41;
            st2 = next % 128;
            parity = next % 2;
        }
    }

    /**
     * Uses the same scheme as buildLongRegion, seeded with 1088777064. The rotation is written
     * right | left, which gives the same value because OR is commutative. It produces
     * intArrayStateRegion.
     */
    private NativeRegion buildLongRegionB(long value) {
        NativeRegion region = this.new NativeRegion(Native.getNativeSize(long.class));

        byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];

        int k = 0;
        int i = 0;
        while (i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            bytes[i] = (byte) (int) ((255L << (i * 8) & value) >> (i * 8));
            i++;
        }

        int next = st2 + 69;
        sc2 = next % 128;
        int parity = next % 2;

        int xKey = 1088777064;

        int j = 0;
        while (j < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            byte x0 = bytes[j];
            bytes[j] = (byte) (x0 ^ ((byte) (xKey & 0xff)));

            int shift = j % (Native.getNativeSize(int.class) * 8);
            int rshift = Native.getNativeSize(int.class) * 8 - 1 - shift;
            xKey = (xKey >>> rshift | xKey << shift) * (~(x0 & 0xff));

            j++;
        }

        long out = 0L;
        while (k < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            int next2 = st2 + 55;
            sc2 = next2 % 128;
            int parity2 = next2 % 2;
            out |= ((((long) (bytes[k] & 255))) << (k * 8));
            k++;
        }

        region.setLong(0L, out);
        return region;
    }

    /**
     * Replaces the int-array group. intArrayRegion is 4 * data plus intArrayOffset,
     * intArrayPointerRegion holds its address plus pointerOffsetB, and intArrayStateRegion
     * scrambles the pointer region's address through buildLongRegionB.
     */
    public final void allocateIntArray(int data) {
        int next = sc2 + 111;
        st2 = next % 128;

        // Both arms store intArrayLength and skip the dispose when no region exists yet.
        release: {
            if (next % 2 == 0) {
                intArrayLength = data;
                if (this.intArrayRegion == null) {
                    break release;
                }
            } else {
                intArrayLength = data;
                if (this.intArrayRegion == null) {
                    break release;
                }
            }

            try {
                this.intArrayRegion.dispose();
            } finally {
                this.intArrayRegion = null;
            }
        }

        this.intArrayRegion = this.new NativeRegion(Native.getNativeSize(int.class) * data + this.intArrayOffset());

        if (this.intArrayPointerRegion != null) {
            try {
                this.intArrayPointerRegion.dispose();
            } finally {
                this.intArrayPointerRegion = null;
            }
        }

        this.intArrayPointerRegion = this.new NativeRegion(Native.getNativeSize(long.class));
        this.intArrayPointerRegion.setPointer(0L, new Pointer(
                Pointer.nativeValue(this.intArrayRegion) + this.pointerOffsetB()
        ));

        if (this.intArrayStateRegion != null) {
            next = sc2 + 115;
            st2 = next % 128;

            try {
                if (next % 2 == 0) {
                    this.intArrayStateRegion.dispose();
                } else {
                    this.intArrayStateRegion.dispose();
                }
            } finally {
                this.intArrayStateRegion = null;
            }
        }

        this.intArrayStateRegion = this.buildLongRegionB(Pointer.nativeValue(this.intArrayPointerRegion));
    }

    /**
     * Sizes the int-array group to data.length ints, then writes them. Memory.write with an int[]
     * stores each element as a native 4-byte int.
     */
    public final void writeInts(int[] data) throws IOException {
        int next = st2 + 77;
        sc2 = next % 128;

        if (next % 2 != 0) {
            this.allocateIntArray(data.length);
            this.intArrayRegion.write(0 / this.pointerOffsetB(), data, 0, data.length);
        } else {
            this.allocateIntArray(data.length);
            this.intArrayRegion.write(this.pointerOffsetB(), data, 0, data.length);
        }

        next = sc2 + 31;
        st2 = next % 128;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
    }

    public final int readInt() throws IOException {
        int next = st2 + 101;
        int counter = next % 128;
        sc2 = counter;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }

        // The four masked inputs come from allocateBytes, allocateInt, allocateByteBuffer and
        // allocateIntArray, or from the write methods that call them. If any is missing, the
        // method falls through to the IOException below.
        if (this.dataStateRegion != null && this.intPointerRegion != null
                && this.byteStateRegion != null && this.intArrayStateRegion != null) {
            counter += 61;
            st2 = counter % 128;
            int parity = counter % 2;

            if (this.stateRegion != null) {
                try {
                    this.stateRegion.dispose();
                } finally {
                    this.stateRegion = null;
                }

                next = st2 + 41;
                sc2 = next % 128;
                parity = next % 2;
            }

            // The result slot is 4 + 115 = 119 bytes, and the int read at intOffset 102 ends at
            // byte 106, inside the block.
            this.stateRegion = new NativeRegion(Native.getNativeSize(int.class) + this.intRegionOffset());
            if (this.statePointerRegion != null) {
                try {
                    this.statePointerRegion.dispose();
                } finally {
                    this.statePointerRegion = null;
                }
            }

            this.statePointerRegion = new NativeRegion(Native.getNativeSize(long.class));
            this.statePointerRegion.setPointer(
                    0L,
                    new Pointer(Pointer.nativeValue(this.stateRegion) + this.intOffset())
            );

            if (this.stateOutRegion != null) {
                next = st2 + 19;
                sc2 = next % 128;
                parity = next % 2;
                try {
                    this.stateOutRegion.dispose();
                } finally {
                    this.stateOutRegion = null;
                }
            }

            // The native call gets the result pointer's address masked with 0xb6a6a93, not the raw
            // address.
            this.stateOutRegion = this.createRegion(Pointer.nativeValue(this.statePointerRegion));

            // Passes the five masked regions in a fixed order: result, data, int, byte buffer, int
            // array. The order must match the MacLib binding.
            MacLib.INSTANCE._7jmDAo92iTyVkooYqJN7gY(
                    this.stateOutRegion,
                    this.dataStateRegion,
                    this.intPointerRegion,
                    this.byteStateRegion,
                    this.intArrayStateRegion
            );

            int[] tmp = new int[1];
            // Reads one int at offset 102, the same address statePointerRegion was set to point
            // at.
            this.stateRegion.read(this.intOffset(), tmp, 0, 1);

            return tmp[0];
        }

        float maxVolume = AudioTrack.getMaxVolume();
        // Builds the missing-input message the same way as readBytes, with its own key byte and
        // length from platform calls.
        byte decKey = (byte) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 19);

        int msgLen = 50 - (KeyEvent.getMaxKeyCode() >> 16);
        String encMsg = "";

        Object[] decOut = new Object[1];
        decryptString(decKey, encMsg, msgLen, decOut);

        String decMsg = ((String) decOut[0]).intern();
        throw new IOException(decMsg);
    }

    /**
     * Frees the groups in a fixed order. Every helper checks for null first, so calling close
     * twice, or before any allocation, frees nothing extra.
     */
    public final void close() {
        int next = st2 + 93;
        sc2 = next % 128;
        int parity = next % 2;
        this.disposeAll();
        this.disposeIntBuffers();
        this.disposeByteRegions();
        this.disposeIntArrays();
        this.disposeStateRegions();

        next = sc2 + 15;
        st2 = next % 128;
        parity = next % 2;
    }

    /**
     * Always returns 115, the margin added to stateRegion.
     */
    private int intRegionOffset() {
        int value = 115;
        int next = sc2 + 7;
        st2 = next % 128;
        int parity = next % 2;

        next = sc2 + 45;
        st2 = next % 128;
        parity = next % 2;
        return value;
    }

    /**
     * Always returns 102, the result slot offset inside stateRegion, used both for the pointer and
     * for the read.
     */
    private int intOffset() {
        int value = 102;
        int next = sc2 + 77;
        st2 = next % 128;
        int parity = next % 2;

        next = st2 + 5;
        sc2 = next % 128;
        parity = next % 2;
        return value;
    }

    /**
     * Frees the result group that readInt built, nulling each field in a finally block.
     */
    protected final void disposeStateRegions() {
        int counter = st2;
        int next = counter + 57;
        sc2 = next % 128;
        int parity = next % 2;

        NativeRegion a = this.stateRegion;
        if (a != null) {
            counter += 113;
            sc2 = counter % 128;
            parity = counter % 2;

            try {
                a.dispose();
            } finally {
                this.stateRegion = null;
            }
        }

        a = this.statePointerRegion;
        if (a != null) {
            try {
                a.dispose();
            } finally {
                this.statePointerRegion = null;
            }
        }

        a = this.stateOutRegion;
        if (a != null) {
            try {
                a.dispose();
            } finally {
                this.stateOutRegion = null;
            }
        }
    }

    /**
     * XORs value with 0x3da25568 into a new eight-byte region. The XOR undoes itself, so applying
     * the same constant again recovers the address.
     */
    private NativeRegion buildMaskedRegion(long value) {
        NativeRegion region = new NativeRegion(Native.getNativeSize(long.class));
        region.setLong(0L, (value ^ 0x3da25568L));
        int next = sc2 + 105;
        st2 = next % 128;
        int parity = next % 2;
        return region;
    }

    private int readLengthOffset() {
        // op + a2 is 2, so enxor goes to selectCode and returns 27 or 103. allocateInt uses the
        // result as intRegion's margin.
        return ((Integer) enxor(new Object[]{this}, -532477744, 532477746, System.identityHashCode(this))).intValue();
    }

    private int byteHeaderSize() {
        // op + a2 is 0, so enxor returns 111. allocateByteBuffer uses it as byteRegion's margin.
        return ((Integer) enxor(new Object[]{this}, 1917358153, -1917358153, System.identityHashCode(this))).intValue();
    }

    /**
     * Runs enxor's code-1 path on value, as allocateByteBuffer does, returning a new eight-byte
     * region with the scrambled address.
     */
    private NativeRegion createRegionB(long value) {
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = Long.valueOf(value);

        NativeRegion result = (NativeRegion) enxor(
                args,
                -571770464,
                571770465,
                System.identityHashCode(this)
        );

        return result;
    }
}
