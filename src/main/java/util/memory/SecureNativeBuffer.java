/*
 * Keeps five native memory regions: one byte array, three int arrays and a single int result. Each
 * region is allocated through JNA with extra padding and holds its data at a fixed offset inside.
 * For each region the class also keeps a long-sized segment that holds the data address plus
 * offset, and a third segment that holds the address of that pointer segment in masked form. The
 * write methods reallocate a region and then copy a Java array in, and the read methods copy it
 * back out. computeResult needs all four input regions, builds the result region, passes the five
 * masked pointers to BufferVerifier.Checker.verify and returns the int stored in the result
 * region.
 */
package util.memory;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.sun.jna.Memory;
import com.sun.jna.Native;

import java.io.IOException;

import util.auth.crypto.LockState;
import util.auth.crypto.CounterStateD;

@SuppressWarnings("ALL")
public class SecureNativeBuffer {
    /**
     * One of the four 16-bit key parts that decrypt mixes into every round. The static initializer
     * sets them through initKeys before any method can run.
     */
    private static char keyPart0;
    private static char keyPart1;
    private static char keyPart3;
    private static char keyPart2;
    /**
     * Character pool that unscramble slices by start and length. It is set once by initKeys.
     */
    private static char[] scrambledChars;

    /**
     * Element count from the latest allocateBytes call. readBytes sizes its result from it, so it
     * must match the allocated region.
     */
    private int byteCount = 0;
    /**
     * Native region holding the bytes at byteDataOffset, with byteDataPadding extra bytes of room.
     */
    private SecureNativeBuffer.MemorySegment byteData = null;
    /**
     * Long-sized segment whose slot 0 holds the address of byteData plus byteDataOffset.
     */
    private SecureNativeBuffer.MemorySegment byteDataPointer = null;
    /**
     * Long-sized segment holding the address of byteDataPointer in masked form. computeResult
     * requires this field to be non-null.
     */
    private SecureNativeBuffer.MemorySegment maskedByteDataPointer = null;
    /**
     * The three int regions follow the same layout as the byte region: count, data region, pointer
     * segment and masked pointer segment.
     */
    private int firstIntCount = 0;
    private SecureNativeBuffer.MemorySegment firstIntData = null;
    private SecureNativeBuffer.MemorySegment firstIntDataPointer = null;
    private SecureNativeBuffer.MemorySegment maskedFirstIntDataPointer = null;
    private int secondIntCount = 0;
    private SecureNativeBuffer.MemorySegment secondIntData = null;
    private SecureNativeBuffer.MemorySegment secondIntDataPointer = null;
    private SecureNativeBuffer.MemorySegment maskedSecondIntDataPointer = null;
    private int thirdIntCount = 0;
    private SecureNativeBuffer.MemorySegment thirdIntData = null;
    private SecureNativeBuffer.MemorySegment thirdIntDataPointer = null;
    private SecureNativeBuffer.MemorySegment maskedThirdIntDataPointer = null;
    /**
     * Result region holding one int at resultDataOffset. It is rebuilt on every computeResult
     * call.
     */
    private SecureNativeBuffer.MemorySegment resultData = null;
    private SecureNativeBuffer.MemorySegment resultDataPointer = null;
    private SecureNativeBuffer.MemorySegment maskedResultDataPointer = null;

    static {
        // Runs before any instance exists, so decrypt and unscramble always see their keys and
        // pool set.
        initKeys();
    }

    @Override
    protected void finalize() {
        // Frees native memory that was not disposed explicitly once the object is collected. The
        // dispose helpers null each field they release, so an earlier disposeAll call makes this a
        // no-op.
        disposeAll();
    }

    // Each data buffer is allocated with extra padding; the stored pointer is moved forward by the matching offset.
    private int byteDataPadding() {
        return 99;
    }

    /**
     * Data starts 78 bytes into a region padded by 99. For example, 10 bytes need 109 bytes in
     * total; the data fills 78 to 87 and 21 spare bytes remain after it.
     */
    private int byteDataOffset() {
        return 78;
    }

    /**
     * Releases the data, pointer and masked segments in that order. Each field is nulled in a
     * finally block, so a failing dispose still clears the field, and later reads throw
     * IOException instead of touching freed memory.
     */
    protected void disposeByteData() {
        if (this.byteData != null) {
            try {
                this.byteData.dispose();
            } finally {
                this.byteData = null;
            }
        }
        if (this.byteDataPointer != null) {
            try {
                this.byteDataPointer.dispose();
            } finally {
                this.byteDataPointer = null;
            }
        }
        if (this.maskedByteDataPointer != null) {
            try {
                this.maskedByteDataPointer.dispose();
            } finally {
                this.maskedByteDataPointer = null;
            }
        }
    }

    /**
     * Stores address XOR 0x5136d760 in a fresh long-sized segment at offset 0. The XOR constant
     * fits in 31 bits, so only the low half of the address changes, and applying the same XOR
     * again restores it.
     */
    private SecureNativeBuffer.MemorySegment maskBytePointer(final long address) {
        SecureNativeBuffer.MemorySegment memorySegment = new SecureNativeBuffer.MemorySegment(Native.getNativeSize(Long.TYPE));
        long address1 = address ^ 0x5136d760L;
        try {
            // The writer method is looked up by a decrypted name and must take (long offset, long
            // value).
            SecureNativeBuffer.MemorySegment.class.getMethod(decrypt("", ExpandableListView.getPackedPositionType(0L) + 7).intern(), Long.TYPE, Long.TYPE)
                    .invoke(memorySegment, 0L, address1);
        } catch (Throwable e) {
            // A reflective call wraps the target's exception in InvocationTargetException. The
            // cause is rethrown unwrapped when present; otherwise the lookup failure itself is
            // rethrown.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e);
        }
        return memorySegment;
    }

    /**
     * Replaces the byte region with room for n bytes. It then records the data address in
     * byteDataPointer and masks the pointer's own address. Call it before readBytes; writeBytes
     * calls it itself.
     */
    public void allocateBytes(int n) {
        // A class name is resolved once and reused for every Class.forName lookup below. Its
        // static method returns a segment's native address, and its long constructor wraps a raw
        // address.
        final String className = unscramble(new int[]{}, false, "").intern();
        // The count is recorded before allocation, so a failure while allocating leaves byteCount
        // updated but byteData null.
        this.byteCount = n;
        if (this.byteData != null) {
            try {
                this.byteData.dispose();
            } finally {
                this.byteData = null;
            }
        }
        // Size is n native bytes plus padding. When n is 0, the region still has 99 bytes.
        this.byteData = new SecureNativeBuffer.MemorySegment(Native.getNativeSize(Byte.TYPE) * n + byteDataPadding());
        if (this.byteDataPointer != null) {
            try {
                this.byteDataPointer.dispose();
            } finally {
                this.byteDataPointer = null;
            }
        }
        this.byteDataPointer = new SecureNativeBuffer.MemorySegment(Native.getNativeSize(Long.TYPE));
        final MemorySegment memorySegment = this.byteData;
        try {
            // Gets the native base address of the new region and moves it forward by the offset.
            // It then wraps the address and writes it into slot 0 of byteDataPointer, so the
            // pointer segment refers to the first data byte, not to the base.
            long address = (Long) Class.forName(className)
                    .getMethod(unscramble(new int[]{}, false, "").intern(), Class.forName(className))
                    .invoke(null, memorySegment);
            address += byteDataOffset();
            final Object instance = Class.forName(className).getDeclaredConstructor(Long.TYPE).newInstance(address);
            SecureNativeBuffer.MemorySegment.class.getMethod(decrypt("", KeyEvent.normalizeMetaState(0) + 10).intern(), Long.TYPE, Class.forName(className))
                    .invoke(this.byteDataPointer, 0L, instance);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e);
        }
        if (this.maskedByteDataPointer != null) {
            try {
                this.maskedByteDataPointer.dispose();
            } finally {
                this.maskedByteDataPointer = null;
            }
        }
        // The address masked here is that of byteDataPointer itself, not the data. The masked
        // segment therefore leads to the pointer segment, which in turn leads to the data.
        long address;
        try {
            address = (Long) Class.forName(className)
                    .getMethod(unscramble(new int[]{}, false, "").intern(), Class.forName(className))
                    .invoke(null, this.byteDataPointer);
        } catch (Throwable e2) {
            Throwable cause = e2.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e2);
        }
        this.maskedByteDataPointer = this.maskBytePointer(address);
    }

    /**
     * Copies byteCount bytes starting at byteDataOffset into a new array. It throws IOException
     * when the region was never allocated or has been disposed. A count of 0 returns an empty
     * array.
     */
    public byte[] readBytes() throws IOException {
        final MemorySegment memorySegment = this.byteData;
        if (memorySegment == null) {
            throw new IOException(unscramble(new int[]{}, false, "").intern());
        }
        final byte[] dst = new byte[byteCount];
        final long offset = byteDataOffset();
        final int count = byteCount;
        try {
            // The reader method is resolved by a decrypted name and must take (long offset, byte[]
            // dst, int index, int count).
            SecureNativeBuffer.MemorySegment.class.getMethod(decrypt("", TextUtils.getCapsMode("", 0, 0) + 4).intern(), Long.TYPE, byte[].class, Integer.TYPE, Integer.TYPE)
                    .invoke(memorySegment, offset, dst, 0, count);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e);
        }
        return dst;
    }

    /**
     * Reallocates to src.length before copying. Any earlier contents, pointer and masked pointer
     * are therefore released and rebuilt, and byteCount follows the new length.
     */
    public void writeBytes(final byte[] src) throws IOException {
        allocateBytes(src.length);
        final MemorySegment memorySegment = this.byteData;
        final long offset = byteDataOffset();
        final int length = src.length;
        try {
            // The copy writes at the same offset that readBytes reads from and that
            // byteDataPointer records. Changing one of the three alone would break the round trip.
            SecureNativeBuffer.MemorySegment.class.getMethod(decrypt("", 4 - MotionEvent.axisFromString("")).intern(), Long.TYPE, byte[].class, Integer.TYPE, Integer.TYPE)
                    .invoke(memorySegment, offset, src, 0, length);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e);
        }
    }

    private int firstIntDataPadding() {
        // Spare bytes added to the first int region.
        return 111;
    }

    private int firstIntDataOffset() {
        // Offset 88 within 111 padding bytes. For 3 ints of 4 bytes, the region is 123 bytes and
        // the data fills 88 to 99.
        return 88;
    }

    /**
     * Same release order and null-in-finally rule as disposeByteData, here for the first int
     * region.
     */
    protected void disposeFirstIntData() {
        if (this.firstIntData != null) {
            try {
                this.firstIntData.dispose();
            } finally {
                this.firstIntData = null;
            }
        }
        if (this.firstIntDataPointer != null) {
            try {
                this.firstIntDataPointer.dispose();
            } finally {
                this.firstIntDataPointer = null;
            }
        }
        if (this.maskedFirstIntDataPointer != null) {
            try {
                this.maskedFirstIntDataPointer.dispose();
            } finally {
                this.maskedFirstIntDataPointer = null;
            }
        }
    }

    // Splits the address into bytes, XORs them with a rolling key and stores the recombined value.
    private MemorySegment maskFirstIntPointer(final long n) {
        // The byte count is JNA's native long size divided by its byte size, so all three loops
        // cover every byte of the long address, lowest byte first.
        MemorySegment memorySegment = new MemorySegment(Native.getNativeSize(Long.TYPE));
        final byte[] array = new byte[Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)];
        for (int i = 0; i < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); ++i) {
            // Masks byte i into the low 8 bits. The byte cast keeps only those bits, so the sign
            // from the arithmetic shift on the top byte does not matter.
            array[i] = (byte)((n & 255L << 8 * i) >> 8 * i);
        }
        // Seed for the key chain. Its low byte is 0x7D (960366973 mod 256 is 125), so address byte
        // 0 is XORed with 0x7D.
        int k = 960366973;
        for (int j = 0; j < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); ++j) {
            final byte original = array[j];
            array[j] = (byte)(original ^ (byte)(k & 0xFF));
            // The next key combines k shifted left by j with k shifted right by 31 - j. At j = 0
            // the right part is 0 for this positive seed, so the combined value is just k.
            int shifted = k << j % (Native.getNativeSize(Integer.TYPE) * 8);
            int wrapped = k >>> 8 * Native.getNativeSize(Integer.TYPE) - j % (Native.getNativeSize(Integer.TYPE) * 8) - 1;
            // Multiplying by ~(original & 0xFF), which equals -(original + 1), makes each later
            // key byte depend on the unmasked byte before it. Unmasking must therefore run in the
            // same order and recover each byte before computing the next key.
            k = (shifted | wrapped) * ~(original & 0xFF);
        }
        // Reassembles the masked bytes in the order they were taken, byte l going to bits 8l to
        // 8l+7. The & 0xFF stops sign extension from setting higher bits.
        long n5 = 0L;
        for (int l = 0; l < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); ++l) {
            n5 |= (long)(array[l] & 0xFF) << 8 * l;
        }
        try {
            // Stores the masked value at offset 0 through the same (long, long) writer used by the
            // other mask helpers.
            MemorySegment.class.getMethod(decrypt("", View.getDefaultSize(0, 0) + 7).intern(), Long.TYPE, Long.TYPE)
                    .invoke(memorySegment, 0L, n5);
        } catch (Throwable e2) {
            Throwable cause = e2.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e2);
        }
        return memorySegment;
    }

    /**
     * Same sequence as allocateBytes for the first int region. It records the count, reallocates
     * 4n + 111 bytes, writes the data address plus 88 into the pointer segment, then masks the
     * pointer segment's address with maskFirstIntPointer.
     */
    public void allocateFirstInts(int n) {
        final String className = unscramble(new int[]{}, false, "").intern();
        this.firstIntCount = n;
        if (this.firstIntData != null) {
            try {
                this.firstIntData.dispose();
            } finally {
                this.firstIntData = null;
            }
        }
        // Size scales by the native int size, so each element takes 4 bytes here, unlike the
        // 1-byte elements of the byte region.
        this.firstIntData = new MemorySegment(Native.getNativeSize(Integer.TYPE) * n + firstIntDataPadding());
        if (this.firstIntDataPointer != null) {
            try {
                this.firstIntDataPointer.dispose();
            } finally {
                this.firstIntDataPointer = null;
            }
        }
        this.firstIntDataPointer = new MemorySegment(Native.getNativeSize(Long.TYPE));
        final MemorySegment memorySegment = this.firstIntData;
        try {
            long address = (Long) Class.forName(className)
                    .getMethod(unscramble(new int[]{}, false, "").intern(), Class.forName(className))
                    .invoke(null, memorySegment);
            // The offset must equal firstIntDataOffset as used by readFirstInts and
            // writeFirstInts, or the recorded pointer would not point at the stored ints.
            address += firstIntDataOffset();
            final Object instance = Class.forName(className).getDeclaredConstructor(Long.TYPE).newInstance(address);
            SecureNativeBuffer.MemorySegment.class.getMethod(decrypt("", 10 - Color.argb(0, 0, 0, 0)).intern(), Long.TYPE, Class.forName(className))
                    .invoke(this.firstIntDataPointer, 0L, instance);
        } catch (Throwable e2) {
            Throwable cause2 = e2.getCause();
            if (cause2 != null) {
                throw rethrow(cause2);
            }
            throw rethrow(e2);
        }
        if (this.maskedFirstIntDataPointer != null) {
            try {
                this.maskedFirstIntDataPointer.dispose();
            } finally {
                this.maskedFirstIntDataPointer = null;
            }
        }
        // The masked value is taken from the address of firstIntDataPointer, not from
        // firstIntData.
        long address2;
        try {
            address2 = (Long) Class.forName(className)
                    .getMethod(unscramble(new int[]{}, false, "").intern(), Class.forName(className))
                    .invoke(null, this.firstIntDataPointer);
        } catch (Throwable e2) {
            Throwable cause2 = e2.getCause();
            if (cause2 != null) {
                throw rethrow(cause2);
            }
            throw rethrow(e2);
        }
        this.maskedFirstIntDataPointer = this.maskFirstIntPointer(address2);
    }

    /**
     * Returns firstIntCount ints read from offset 88. It throws IOException if the region is
     * absent, for example after disposeFirstIntData or disposeAll.
     */
    public int[] readFirstInts() throws IOException {
        final MemorySegment memorySegment = this.firstIntData;
        if (memorySegment == null) {
            throw new IOException(decrypt("", 46 - (ViewConfiguration.getEdgeSlop() >> 16)).intern());
        }
        final int[] dst = new int[firstIntCount];
        final long offset = firstIntDataOffset();
        final int count = firstIntCount;
        try {
            SecureNativeBuffer.MemorySegment.class.getMethod(decrypt("", ExpandableListView.getPackedPositionChild(0L) + 5).intern(), Long.TYPE, int[].class, Integer.TYPE, Integer.TYPE)
                    .invoke(memorySegment, offset, dst, 0, count);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e);
        }
        return dst;
    }

    /**
     * Reallocates to src.length and then copies all of src to offset 88. Previous values are not
     * kept.
     */
    public void writeFirstInts(final int[] src) throws IOException {
        allocateFirstInts(src.length);
        final MemorySegment memorySegment = this.firstIntData;
        final long offset = firstIntDataOffset();
        final int length = src.length;
        try {
            // The int writer is resolved by a decrypted name and must take (long offset, int[]
            // src, int index, int count).
            SecureNativeBuffer.MemorySegment.class.getMethod(decrypt("", Drawable.resolveOpacity(0, 0) + 5).intern(), Long.TYPE, int[].class, Integer.TYPE, Integer.TYPE)
                    .invoke(memorySegment, offset, src, 0, length);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e);
        }
    }

    private int secondIntDataPadding() {
        // Spare bytes added to the second int region.
        return 105;
    }

    private int secondIntDataOffset() {
        // Offset 82 within 105 padding bytes. For 5 ints, the region is 20 + 105 = 125 bytes and
        // the data fills 82 to 101.
        return 82;
    }

    /**
     * Same release order and null-in-finally rule as the other dispose helpers, for the second int
     * region.
     */
    protected void disposeSecondIntData() {
        if (this.secondIntData != null) {
            try {
                this.secondIntData.dispose();
            } finally {
                this.secondIntData = null;
            }
        }
        if (this.secondIntDataPointer != null) {
            try {
                this.secondIntDataPointer.dispose();
            } finally {
                this.secondIntDataPointer = null;
            }
        }
        if (this.maskedSecondIntDataPointer != null) {
            try {
                this.maskedSecondIntDataPointer.dispose();
            } finally {
                this.maskedSecondIntDataPointer = null;
            }
        }
    }

    /**
     * Like maskBytePointer but with XOR constant 0x4aeff76d. This is an involution: masking the
     * result again returns the original address.
     */
    private MemorySegment maskSecondIntPointer(final long n) {
        MemorySegment memorySegment = new MemorySegment(Native.getNativeSize(Long.TYPE));
        long address = n ^ 0x4aeff76dL;
        try {
            SecureNativeBuffer.MemorySegment.class.getMethod(decrypt("", 7 - TextUtils.getOffsetBefore("", 0)).intern(), Long.TYPE, Long.TYPE)
                    .invoke(memorySegment, 0L, address);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e);
        }
        return memorySegment;
    }

    /**
     * Mirrors allocateFirstInts for the second region: count, 4n + 105 bytes, pointer segment set
     * to the base address plus 82, then the masked address of the pointer segment.
     */
    public void allocateSecondInts(final int n) {
        final String className = unscramble(new int[]{}, false, "").intern();
        this.secondIntCount = n;
        if (this.secondIntData != null) {
            try {
                this.secondIntData.dispose();
            } finally {
                this.secondIntData = null;
            }
        }
        this.secondIntData = new MemorySegment(Native.getNativeSize(Integer.TYPE) * n + secondIntDataPadding());
        if (this.secondIntDataPointer != null) {
            try {
                this.secondIntDataPointer.dispose();
            } finally {
                this.secondIntDataPointer = null;
            }
        }
        this.secondIntDataPointer = new MemorySegment(Native.getNativeSize(Long.TYPE));
        final MemorySegment memorySegment = this.secondIntData;
        try {
            long address = (Long) Class.forName(className)
                    .getMethod(unscramble(new int[]{}, false, "").intern(), Class.forName(className))
                    .invoke(null, memorySegment);
            // This offset has to stay equal to secondIntDataOffset for reads and writes to meet
            // the recorded pointer.
            address += secondIntDataOffset();
            final Object instance = Class.forName(className).getDeclaredConstructor(Long.TYPE).newInstance(address);
            SecureNativeBuffer.MemorySegment.class.getMethod(decrypt("", 9 - ImageFormat.getBitsPerPixel(0)).intern(), Long.TYPE, Class.forName(className))
                    .invoke(this.secondIntDataPointer, 0L, instance);
        } catch (Throwable e3) {
            Throwable cause3 = e3.getCause();
            if (cause3 != null) {
                throw rethrow(cause3);
            }
            throw rethrow(e3);
        }
        if (this.maskedSecondIntDataPointer != null) {
            try {
                this.maskedSecondIntDataPointer.dispose();
            } finally {
                this.maskedSecondIntDataPointer = null;
            }
        }
        // As with the other regions, the address of secondIntDataPointer is what gets masked.
        long address2;
        try {
            address2 = (Long) Class.forName(className)
                    .getMethod(unscramble(new int[]{}, false, "").intern(), Class.forName(className))
                    .invoke(null, this.secondIntDataPointer);
        } catch (Throwable e5) {
            final Throwable cause5 = e5.getCause();
            if (cause5 != null) {
                throw rethrow(cause5);
            }
            throw rethrow(e5);
        }
        this.maskedSecondIntDataPointer = this.maskSecondIntPointer(address2);
    }

    /**
     * Reads secondIntCount ints from offset 82, or throws IOException when the region is missing.
     * Its message is built by unscramble with reversal turned on.
     */
    public int[] readSecondInts() throws IOException {
        final MemorySegment memorySegment = this.secondIntData;
        if (memorySegment == null) {
            throw new IOException(unscramble(new int[]{}, true, "").intern());
        }
        final int[] dst = new int[secondIntCount];
        final long offset = secondIntDataOffset();
        final int count = secondIntCount;
        try {
            SecureNativeBuffer.MemorySegment.class.getMethod(decrypt("", 3 - MotionEvent.axisFromString("")).intern(), Long.TYPE, int[].class, Integer.TYPE, Integer.TYPE)
                    .invoke(memorySegment, offset, dst, 0, count);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e);
        }
        return dst;
    }

    /**
     * Replaces the second region with one sized to array.length and copies the values to offset
     * 82.
     */
    public void writeSecondInts(final int[] array) throws IOException {
        allocateSecondInts(array.length);
        final MemorySegment memorySegment = this.secondIntData;
        final long offset = secondIntDataOffset();
        final int length = array.length;
        try {
            SecureNativeBuffer.MemorySegment.class.getMethod(decrypt("", 5 - TextUtils.getTrimmedLength("")).intern(), Long.TYPE, int[].class, Integer.TYPE, Integer.TYPE)
                    .invoke(memorySegment, offset, array, 0, length);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e);
        }
    }

    private int thirdIntDataPadding() {
        // Spare bytes added to the third int region.
        return 109;
    }

    private int thirdIntDataOffset() {
        // Offset 84 within 109 padding bytes. For 2 ints, the region is 117 bytes and the data
        // fills 84 to 91.
        return 84;
    }

    /**
     * Releases the third region's three segments and nulls each field even if a dispose call
     * throws.
     */
    protected void disposeThirdIntData() {
        if (this.thirdIntData != null) {
            try {
                this.thirdIntData.dispose();
            } finally {
                this.thirdIntData = null;
            }
        }
        if (this.thirdIntDataPointer != null) {
            try {
                this.thirdIntDataPointer.dispose();
            } finally {
                this.thirdIntDataPointer = null;
            }
        }
        if (this.maskedThirdIntDataPointer != null) {
            try {
                this.maskedThirdIntDataPointer.dispose();
            } finally {
                this.maskedThirdIntDataPointer = null;
            }
        }
    }

    /**
     * Same byte-chain masking as maskFirstIntPointer with a different seed. The low byte of
     * 792322592 is 0x20 (remainder 32 after dividing by 256), so byte 0 is XORed with 0x20.
     */
    private MemorySegment maskThirdIntPointer(final long n) {
        MemorySegment memorySegment = new MemorySegment(Native.getNativeSize(Long.TYPE));
        final byte[] array = new byte[Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)];
        for (int i = 0; i < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); ++i) {
            array[i] = (byte)((n & 255L << 8 * i) >> 8 * i);
        }
        int k = 792322592;
        for (int j = 0; j < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); ++j) {
            final byte original = array[j];
            array[j] = (byte)(original ^ (byte)(k & 0xFF));
            int shifted = k << j % (Native.getNativeSize(Integer.TYPE) * 8);
            // As in the first mask helper, the right shift is 31 - j rather than 32 - j, and the
            // next key is this value times -(original + 1).
            int wrapped = k >>> 8 * Native.getNativeSize(Integer.TYPE) - j % (Native.getNativeSize(Integer.TYPE) * 8) - 1;
            k = (shifted | wrapped) * ~(original & 0xFF);
        }
        // Reassembles little-endian: masked byte l lands in bits 8l to 8l+7 of the stored long.
        long n6 = 0L;
        for (int l = 0; l < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); ++l) {
            n6 |= (long)(array[l] & 0xFF) << 8 * l;
        }
        try {
            MemorySegment.class.getMethod(decrypt("", (ViewConfiguration.getScrollDefaultDelay() >> 16) + 7).intern(), Long.TYPE, Long.TYPE)
                    .invoke(memorySegment, 0L, n6);
        } catch (Throwable e2) {
            Throwable cause = e2.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e2);
        }
        return memorySegment;
    }

    /**
     * Rebuilds the third region with 4n + 109 bytes, points the pointer segment at the base
     * address plus 84 and masks the pointer segment's address.
     */
    public void allocateThirdInts(int n) {
        final String className = unscramble(new int[]{}, false, "").intern();
        this.thirdIntCount = n;
        if (this.thirdIntData != null) {
            try {
                this.thirdIntData.dispose();
            } finally {
                this.thirdIntData = null;
            }
        }
        this.thirdIntData = new MemorySegment(Native.getNativeSize(Integer.TYPE) * n + thirdIntDataPadding());
        if (this.thirdIntDataPointer != null) {
            try {
                this.thirdIntDataPointer.dispose();
            } finally {
                this.thirdIntDataPointer = null;
            }
        }
        this.thirdIntDataPointer = new MemorySegment(Native.getNativeSize(Long.TYPE));
        final MemorySegment memorySegment = this.thirdIntData;
        try {
            long address = (Long) Class.forName(className)
                    .getMethod(unscramble(new int[]{}, false, "").intern(), Class.forName(className))
                    .invoke(null, memorySegment);
            // This offset must match thirdIntDataOffset, which the read and write methods use.
            address += thirdIntDataOffset();
            final Object instance = Class.forName(className).getDeclaredConstructor(Long.TYPE).newInstance(address);
            SecureNativeBuffer.MemorySegment.class.getMethod(decrypt("", KeyEvent.keyCodeFromString("") + 10).intern(), Long.TYPE, Class.forName(className))
                    .invoke(this.thirdIntDataPointer, 0L, instance);
        } catch (Throwable e2) {
            Throwable cause2 = e2.getCause();
            if (cause2 != null) {
                throw rethrow(cause2);
            }
            throw rethrow(e2);
        }
        if (this.maskedThirdIntDataPointer != null) {
            try {
                this.maskedThirdIntDataPointer.dispose();
            } finally {
                this.maskedThirdIntDataPointer = null;
            }
        }
        long address2;
        try {
            address2 = (Long) Class.forName(className)
                    .getMethod(unscramble(new int[]{}, false, "").intern(), Class.forName(className))
                    .invoke(null, this.thirdIntDataPointer);
        } catch (Throwable e2) {
            Throwable cause2 = e2.getCause();
            if (cause2 != null) {
                throw rethrow(cause2);
            }
            throw rethrow(e2);
        }
        this.maskedThirdIntDataPointer = this.maskThirdIntPointer(address2);
    }

    /**
     * Copies thirdIntCount ints from offset 84. It throws IOException when the region was never
     * allocated or has been disposed.
     */
    public int[] readThirdInts() throws IOException {
        final MemorySegment memorySegment = this.thirdIntData;
        if (memorySegment == null) {
            throw new IOException(decrypt("", 36 - (ViewConfiguration.getWindowTouchSlop() >> 8)).intern());
        }
        final int[] dst = new int[thirdIntCount];
        long address = thirdIntDataOffset();
        final int count = this.thirdIntCount;
        try {
            SecureNativeBuffer.MemorySegment.class.getMethod(decrypt("", 4 - ExpandableListView.getPackedPositionGroup(0L)).intern(), Long.TYPE, int[].class, Integer.TYPE, Integer.TYPE)
                    .invoke(memorySegment, address, dst, 0, count);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e);
        }
        return dst;
    }

    /**
     * Reallocates for src.length and writes src at offset 84. This discards the earlier
     * third-region segments.
     */
    public void writeThirdInts(final int[] src) throws IOException {
        this.allocateThirdInts(src.length);
        final MemorySegment memorySegment = this.thirdIntData;
        final long offset = thirdIntDataOffset();
        final int length = src.length;
        try {
            SecureNativeBuffer.MemorySegment.class.getMethod(decrypt("", 5 - ExpandableListView.getPackedPositionType(0L)).intern(), Long.TYPE, int[].class, Integer.TYPE, Integer.TYPE)
                    .invoke(memorySegment, offset, src, 0, length);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e);
        }
    }

    private int resultDataPadding() {
        // Spare bytes around the single result int.
        return 123;
    }

    private int resultDataOffset() {
        // The result int sits at offset 82 of a 4 + 123 = 127 byte region, filling bytes 82 to 85.
        return 82;
    }

    /**
     * Releases the result region's segments. computeResult recreates them, so calling this between
     * computeResult calls is harmless.
     */
    protected void disposeResultData() {
        if (this.resultData != null) {
            try {
                this.resultData.dispose();
            } finally {
                this.resultData = null;
            }
        }
        if (this.resultDataPointer != null) {
            try {
                this.resultDataPointer.dispose();
            } finally {
                this.resultDataPointer = null;
            }
        }
        if (this.maskedResultDataPointer != null) {
            try {
                this.maskedResultDataPointer.dispose();
            } finally {
                this.maskedResultDataPointer = null;
            }
        }
    }

    /**
     * Same byte-chain masking as the first and third helpers. The seed 1065675120 has low byte
     * 0x70 (remainder 112 after dividing by 256), so byte 0 is XORed with 0x70.
     */
    private MemorySegment maskResultPointer(final long n) {
        MemorySegment memorySegment = new MemorySegment(Native.getNativeSize(Long.TYPE));
        final byte[] array = new byte[Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)];
        for (int i = 0; i < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); ++i) {
            array[i] = (byte)((n & 255L << 8 * i) >> 8 * i);
        }
        int k = 1065675120;
        for (int j = 0; j < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); ++j) {
            final byte original = array[j];
            array[j] = (byte)(original ^ (byte)(k & 0xFF));
            int shifted = k << j % (Native.getNativeSize(Integer.TYPE) * 8);
            int wrapped = k >>> 8 * Native.getNativeSize(Integer.TYPE) - j % (Native.getNativeSize(Integer.TYPE) * 8) - 1;
            // k is updated from the unmasked byte, so the chain can only be undone front to back.
            k = (shifted | wrapped) * ~(original & 0xFF);
        }
        // Bytes are recombined lowest first into the long that gets stored.
        long n5 = 0L;
        for (int l = 0; l < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); ++l) {
            n5 |= (long)(array[l] & 0xFF) << 8 * l;
        }
        try {
            float length = PointF.length(0.0F, 0.0F);
            MemorySegment.class.getMethod(decrypt("", 7 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)).intern(), Long.TYPE, Long.TYPE)
                    .invoke(memorySegment, 0L, n5);
        } catch (Throwable e2) {
            Throwable cause = e2.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e2);
        }
        return memorySegment;
    }

    /**
     * Needs the byte region and all three int regions allocated. Any missing masked pointer raises
     * the same IOException. The method then builds a fresh result region, hands all five masked
     * pointers to the verifier and reads back the int at the result offset.
     */
    public int computeResult() throws IOException {
        final String className = unscramble(new int[]{}, false, "").intern();
        // The checks test the masked pointer fields, which allocate* sets last. A region whose
        // allocation failed before masking therefore also counts as missing.
        if (this.maskedByteDataPointer == null) {
            throw new IOException(decrypt("", 49 - TextUtils.indexOf("", '0')).intern());
        }
        if (this.maskedFirstIntDataPointer == null || this.maskedSecondIntDataPointer == null) {
            throw new IOException(decrypt("", 49 - TextUtils.indexOf("", '0')).intern());
        }
        if (this.maskedThirdIntDataPointer == null) {
            throw new IOException(decrypt("", 49 - TextUtils.indexOf("", '0')).intern());
        }
        // A new result region is made on every call, so masked pointers from an earlier call no
        // longer refer to live memory.
        if (this.resultData != null) {
            try {
                this.resultData.dispose();
            } finally {
                this.resultData = null;
            }
        }
        this.resultData = new MemorySegment(Native.getNativeSize(Integer.TYPE) + resultDataPadding());
        if (this.resultDataPointer != null) {
            try {
                this.resultDataPointer.dispose();
            } finally {
                this.resultDataPointer = null;
            }
        }
        this.resultDataPointer = new MemorySegment(Native.getNativeSize(Long.TYPE));
        final MemorySegment data = this.resultData;
        try {
            // Records the result data address plus 82 in resultDataPointer, in the same way the
            // input regions record theirs.
            long address = (Long) Class.forName(className)
                    .getMethod(unscramble(new int[]{}, false, "").intern(), Class.forName(className))
                    .invoke(null, data);
            address += resultDataOffset();
            final Object instance = Class.forName(className).getDeclaredConstructor(Long.TYPE).newInstance(address);
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            SecureNativeBuffer.MemorySegment.class.getMethod(decrypt("", (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 10).intern(),
                    Long.TYPE, Class.forName(className))
                    .invoke(this.resultDataPointer, 0L, instance);
        } catch (Throwable e3) {
            Throwable cause = e3.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e3);
        }
        if (this.maskedResultDataPointer != null) {
            try {
                this.maskedResultDataPointer.dispose();
            } finally {
                this.maskedResultDataPointer = null;
            }
        }
        // The address of resultDataPointer is masked, matching how the input regions are handed
        // over.
        long address2;
        try {
            address2 = (Long) Class.forName(className)
                    .getMethod(unscramble(new int[]{}, false, "").intern(), Class.forName(className))
                    .invoke(null, this.resultDataPointer);
        } catch (Throwable e3) {
            Throwable cause = e3.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e3);
        }
        this.maskedResultDataPointer = this.maskResultPointer(address2);
        // Argument order is result first, then byte, first, second and third. The verifier
        // receives only masked pointer segments, never the data regions directly.
        BufferVerifier.Checker.verify(this.maskedResultDataPointer, this.maskedByteDataPointer, this.maskedFirstIntDataPointer,
                this.maskedSecondIntDataPointer, this.maskedThirdIntDataPointer);
        // One-element array that receives the single int copied from offset 82 of the result
        // region.
        final int[] array = {0};
        final MemorySegment create = this.resultData;
        final long address = resultDataOffset();
        try {
            // Reads exactly one int from resultDataOffset. This is the same spot resultDataPointer
            // was set to, so the value is whatever is stored there when verify returns.
            MemorySegment.class.getMethod(decrypt("", 4 - (ViewConfiguration.getEdgeSlop() >> 16)).intern(), Long.TYPE, int[].class, Integer.TYPE, Integer.TYPE)
                    .invoke(create, address, array, 0, array.length);
        } catch (Throwable e3) {
            Throwable cause = e3.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e3);
        }
        return array[0];
    }

    /**
     * Frees all five regions in a fixed order. Each helper skips null fields, so repeated calls do
     * nothing further. Afterwards every read method and computeResult throws IOException.
     */
    public void disposeAll() {
        disposeByteData();
        disposeFirstIntData();
        disposeSecondIntData();
        disposeThirdIntData();
        disposeResultData();
    }

    /**
     * Decodes chars two at a time. Each pair gets 16 rounds: the right char loses a mix of the
     * left char, sum and keyPart0 and keyPart1, then the left char loses a mix of the new right
     * char and keyPart2 and keyPart3. The output is cut to length characters.
     */
    private static String decrypt(String s, int length) {
        char[] chars = s != null ? s.toCharArray() : null;
        String result;
        // LockState.position is a shared static cursor. The lock keeps concurrent decodes from
        // moving it under each other.
        synchronized (LockState.lock) {
            char[] out = new char[chars.length];
            LockState.position = 0;
            char[] pair = new char[2];
            while (LockState.position < chars.length) {
                pair[0] = chars[LockState.position];
                // Reads position + 1, so the input must have an even number of chars for the last
                // pair to exist.
                pair[1] = chars[LockState.position + 1];
                // Char arithmetic wraps modulo 65536. sum starts at 58224 and drops by 40503 per
                // round, so after the first round it is 17721.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    char right = pair[1];
                    char left = pair[0];
                    char newRight = (char) (right - (left + sum ^ (left << 4) + keyPart0 ^ (left >>> 5) + keyPart1));
                    pair[1] = newRight;
                    int mix = newRight + sum ^ (newRight << 4) + keyPart2;
                    pair[0] = (char) (left - ((newRight >>> 5) + keyPart3 ^ mix));
                    sum -= 40503;
                }
                out[LockState.position] = pair[0];
                out[LockState.position + 1] = pair[1];
                LockState.position += 2;
            }
            // Only the first length decoded chars are kept. length must not exceed the decoded
            // array size, or the String constructor throws.
            result = new String(out, 0, length);
        }
        return result;
    }

    /**
     * spec holds start, length, delta and rotation in that order. The method copies that slice of
     * scrambledChars and then applies up to four steps in a fixed order: flag decoding, left
     * rotation, reversal and subtraction of delta.
     */
    private static String unscramble(int[] spec, boolean reverse, String flags) {
        try {
            byte[] flagBytes = flags != null ? flags.getBytes("") : null;
            String result;
            // CounterStateD.position is a shared static cursor, guarded here in the same way
            // decrypt guards LockState.
            synchronized (CounterStateD.lock) {
                int start = spec[0];
                int length = spec[1];
                int delta = spec[2];
                int rotation = spec[3];
                char[] source = SecureNativeBuffer.scrambledChars;
                char[] chars = new char[length];
                System.arraycopy(source, start, chars, 0, length);
                if (flagBytes != null) {
                    char[] decoded = new char[length];
                    CounterStateD.position = 0;
                    char previous = '\0';
                    while (CounterStateD.position < length) {
                        // Each char is doubled, plus 1 when its flag byte is 1, minus the previous
                        // decoded char. For example, chars 5 and 9 with flags 0 and 1 give 10,
                        // then 18 + 1 - 10 = 9.
                        if (flagBytes[CounterStateD.position] == 1) {
                            // flagBytes is indexed up to length - 1, so when flags are given they
                            // must supply at least length bytes.
                            decoded[CounterStateD.position] = (char) ((chars[CounterStateD.position] << 1) + 1 - previous);
                        } else {
                            decoded[CounterStateD.position] = (char) ((chars[CounterStateD.position] << 1) - previous);
                        }
                        previous = decoded[CounterStateD.position];
                        CounterStateD.position++;
                    }
                    chars = decoded;
                }
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    // Rotates left by rotation places. With "abcde" and rotation 2, split is 3;
                    // "ab" moves to positions 3 and 4 and "cde" moves to 0 to 2, giving "cdeab".
                    int split = length - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    CounterStateD.position = 0;
                    while (CounterStateD.position < length) {
                        reversed[CounterStateD.position] = chars[length - CounterStateD.position - 1];
                        CounterStateD.position++;
                    }
                    chars = reversed;
                }
                // Subtracts delta from every char, so delta 3 turns 'd' into 'a'. Values of 0 or
                // below skip this step.
                if (delta > 0) {
                    CounterStateD.position = 0;
                    while (CounterStateD.position < length) {
                        chars[CounterStateD.position] = (char) (chars[CounterStateD.position] - spec[2]);
                        CounterStateD.position++;
                    }
                }
                result = new String(chars);
            }
            return result;
        } catch (Throwable e) {
            // Any failure, including an encoding lookup error from getBytes or an index error from
            // a short spec, is rethrown unchanged through rethrow.
            throw rethrow(e);
        }
    }

    /**
     * Sets the four key parts used by decrypt and the pool used by unscramble. The static
     * initializer calls it, so both are in place before any instance method runs.
     */
    static void initKeys() {
        keyPart0 = '\ud3cc';
        keyPart1 = '\ufb02';
        keyPart3 = '\u5fa4';
        keyPart2 = '\u9e44';
        scrambledChars = new char[]{};
    }

    // Rethrows any throwable without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked exception passes through methods that
        // do not declare it. Declaring a RuntimeException return lets callers write throw
        // rethrow(e), which tells the compiler control does not continue.
        throw (T) thrown;
    }

    /**
     * JNA Memory subclass used for every region and pointer segment. Its constructor allocates the
     * requested number of native bytes, and dispose releases them through Memory's own logic.
     */
    class MemorySegment extends Memory {

        public MemorySegment(final long n) {
            super(n);
        }

        @Override
        public void dispose() {
            // Delegates unchanged to Memory's release, so the dispose helpers in the outer class
            // go through the standard JNA free path.
            super.dispose();
        }
    }

}
