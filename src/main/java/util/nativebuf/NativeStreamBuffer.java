/*
 * Manages JNA native memory blocks that hold an output byte buffer, a single int, an input byte
 * buffer and an int array, then hands encoded addresses of them to NativeBridge and reads back one
 * int. Each alloc method frees and replaces its slot's blocks: a padded data block, an 8-byte
 * block holding the data address plus an offset, and an 8-byte block holding that pointer block's
 * address in encoded form; the int slot skips the middle block. readInt requires all four slots to
 * be set first, builds a result slot, calls the bridge and reads the int from the result block.
 * The static counters ringHead and ringTail are shared by every instance, and their parity picks
 * several offsets. disposeAll, also run from finalize, frees every block.
 */
package util.nativebuf;

import android.graphics.Color;
import android.media.AudioTrack;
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

import con.NativeBridge;
import util.v.reflect.ReflectionCache;
import util.crypto3.Holder;

/**
 * Instances own every NativeBlock they allocate. Fields are grouped per slot as data block,
 * pointer block and encoded-address block, and a null field means that part of the slot is not
 * allocated.
 */
public final class NativeStreamBuffer {
    /**
     * Byte count last requested by allocBytes.
     */
    private int capacity = 0;
    private NativeBlock outBuffer = null;
    private NativeBlock outPtrBuf = null;
    private NativeBlock outAddrBuf = null;
    private NativeBlock intSlot = null;
    private NativeBlock intSlotAddr = null;
    /**
     * Byte count last requested by allocInput; readBytes copies exactly this many bytes out of
     * inBuffer.
     */
    private int inSize = 0;
    private NativeBlock inBuffer = null;
    private NativeBlock inPtrBuf = null;
    private NativeBlock inAddrBuf = null;
    /**
     * Element count last passed to allocIntArray.
     */
    private int intCount = 0;
    private NativeBlock intArrayBuf = null;
    private NativeBlock intArrayPtrBuf = null;
    private NativeBlock intArrayAddr = null;
    private NativeBlock readIntBuf = null;
    private NativeBlock readIntPtr = null;
    private NativeBlock readIntAddr = null;

    // The three keys select the operation: 1 encodes a pointer value, 2 yields an offset.
    public static Object dispatch(Object[] args, int k, int k0, int k1) {
        int k4 = ~k0;
        // Working bit by bit over the eight combinations of k, k0 and k1, each bit contributes
        // k_bit + k0_bit, so the expression equals k + k0 and k1 drops out. For example, keys
        // -190336376 and 190336376 give 0, keys -481357782 and 481357783 give 1, and keys
        // 1102142844 and -1102142842 give 2.
        int k10 = k * -501 + k0 * 503 + (~(k0 | k) | ~(k4 | k1)) * -502 + ~(~k1 | k4 | k) * -502
                + (~(~k | k1) | k4) * 502;
        if (k10 != 1) {
            if (k10 != 2) {
                // Any other sum, including the 0 used by ptrOffset and writeBytes, goes to
                // dispatchDefault, which returns 90.
                return dispatchDefault(args);
            }
            // Offset branch: the counter updates only touch ringTail, and the result is the
            // constant 80 used by nativeInt and readInt.
            int i = ringHead;
            int i2 = i + 7;
            ringTail = i2 % 128;
            int i3 = i2 % 2;
            int i4 = i + 9;
            ringTail = i4 % 128;
            int i5 = i4 % 2;
            return 80;
        }
        int i = 0;
        // args[0] supplies the enclosing instance needed to construct the inner NativeBlock;
        // args[1] is the address to encode, accepted as any Number.
        NativeStreamBuffer buffer = (NativeStreamBuffer) args[0];
        long value = ((Number) args[1]).longValue();
        NativeBlock native_$_buf_inst = buffer.new NativeBlock(Native.getNativeSize(Long.TYPE));
        // Splits the address into its 8 bytes, least significant first: byte i2 is (value >> 8*i2)
        // & 0xff.
        byte[] buf = new byte[Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)];
        for (int i2 = 0; i2 < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); i2++) {
            int i3 = i2 * 8;
            buf[i2] = (byte) (int) ((255L << i3 & value) >> i3);
        }
        // Each byte is XORed with the low byte of a running mask. The mask is then rebuilt from
        // two shifted copies of itself and multiplied by the complement of the original byte, so
        // each output byte depends on the starting mask and on every earlier input byte.
        int mask = 1620440778;
        for (int i4 = 0; i4 < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); i4++) {
            int i5 = ringHead + 103;
            ringTail = i5 % 128;
            int i6 = i5 % 2;
            byte b = buf[i4];
            buf[i4] = (byte) (b ^ (byte) (mask & 0xff));
            int i7 = mask << i4 % (Native.getNativeSize(Integer.TYPE) * 8);
            mask = (mask >>> Native.getNativeSize(Integer.TYPE) * 8 - 1 - i4 % (Native.getNativeSize(Integer.TYPE) * 8) | i7)
                    * ~(b & 0xff);
        }
        long k11 = 0L;
        // On the even-parity path the masked bytes are reassembled little-endian into one long,
        // the reverse of the split above.
        while (i < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)) {
            int i8 = ringTail + 11;
            int i9 = i8 % 128;
            ringHead = i9;
            if (i8 % 2 == 0) {
                k11 |= (long) (buf[i] & 0xff) << i * 8;
                i++;
            } else {
                k11 &= (long) (buf[i] & 0x3da1) >> i + 87;
                i += 77;
            }
            i9 += 117;
            ringTail = i9 % 128;
            int i10 = i9 % 2;
        }
        // The encoded long goes at offset 0 of a new 8-byte block, which the caller owns and must
        // dispose.
        native_$_buf_inst.setLong(0L, k11);
        return native_$_buf_inst;
    }

    /**
     * JNA Memory subclass used for every native allocation here. As an inner class, each instance
     * needs an enclosing NativeStreamBuffer, which is why dispatch takes one in args[0].
     */
    final class NativeBlock extends Memory {
        /**
         * Counters shared by all NativeBlocks and updated around each dispose.
         */
        private static int disposeTick = 1;
        private static int disposeStep;

        public NativeBlock(long size) {
            super(size);
        }

        @Override // com.sun.jna.Memory
        public final void dispose() {
            int i = disposeTick;
            int i2 = i & 0x33;
            int i3 = i ^ 0x33 | i2;
            int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
            disposeStep = i4 % 128;
            int i5 = i4 % 2;
            // Frees the native memory behind this block through JNA.
            super.dispose();
            int i6 = disposeStep;
            int i7 = (i6 ^ 0x61 | i6 & 0x61) << 1;
            int i8 = -(~i6 & 0x61 | i6 & ~0x61);
            int i9 = (i7 ^ i8) + ((i8 & i7) << 1);
            disposeTick = i9 % 128;
            if (i9 % 2 == 0) {
                throw new NullPointerException();
            }
        }
    }

    static {
        // initTables runs first, so stringTable and stringKey are set before the other statics.
        // The fields declared further down have no initializers, so these assignments stand;
        // static initializers run in textual order, and adding initializers there would overwrite
        // the values set here.
        initTables();
        stepIndex = 0;
        stepBase = 1;
        // ringHead and ringTail start at 0 and 1. Each update adds an odd constant and reduces
        // modulo 128, which keeps both in 0..127.
        ringHead = 0;
        ringTail = 1;
        charTable = new char[]{};
        // Passed as the third argument to the per-character helper in decodeString.
        seedKey = 6780307136741573351L;
    }

    @Override // java.lang.Object
    protected final void finalize() {
        int i = ringTail + 83;
        ringHead = i % 128;
        int i2 = i % 2;
        // Frees all native blocks if the owner never called disposeAll. Each dispose helper nulls
        // its fields, so an earlier disposeAll leaves nothing to free twice.
        disposeAll();
        int i3 = ringHead + 115;
        ringTail = i3 % 128;
        if (i3 % 2 == 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Padding added to the output buffer; always 113. A buffer for n bytes is therefore n + 113
     * long, which leaves room for data written at offset 90.
     */
    private int sizeOffset() {
        int i = ringTail;
        int i2 = i + 29;
        ringHead = i2 % 128;
        int i3 = i2 % 2;
        int i4 = i + 121;
        ringHead = i4 % 128;
        int i5 = i4 % 2;
        return 113;
    }

    /**
     * Result of dispatch when the keys sum to neither 1 nor 2. It is always 90, the output data
     * offset used by ptrOffset and writeBytes.
     */
    private static Object dispatchDefault(Object[] args) {
        int i = ringHead;
        int i2 = i + 119;
        ringTail = i2 % 128;
        int i3 = i2 % 2;
        int i4 = i + 3;
        ringTail = i4 % 128;
        int i5 = i4 % 2;
        return 90;
    }

    // Builds a string from charTable, each char transformed through reflectively resolved helpers.
    private static void decodeString(int i, int i2, char c, Object[] objArr) {
        try {
            Holder holder = new Holder();
            // jArr holds one long per output char. holder.value is the shared loop index, and it
            // is passed by reference to the reflective helpers.
            long[] jArr = new long[i];
            holder.value = 0;
            Throwable th;
            while (true) {
                // Once the first loop has filled jArr, a second pass narrows each long to a char.
                if (holder.value >= i) {
                    char[] cArr = new char[i];
                    holder.value = 0;
                    while (true) {
                        if (holder.value >= i) {
                            // The result goes into objArr[0] because the method returns void.
                            objArr[0] = new String(cArr);
                            return;
                        }
                        int i3 = stepBase + 115;
                        stepIndex = i3 % 128;
                        int i4 = i3 % 2;
                        // Narrowing to char keeps only the low 16 bits of each long.
                        cArr[holder.value] = (char) (int) jArr[holder.value];
                        try {
                            Object[] objArr2 = new Object[2];
                            objArr2[1] = holder;
                            objArr2[0] = holder;
                            // Each reflective Method is looked up once and memoised in
                            // ReflectionCache under a fixed int key; later calls reuse the cached
                            // entry.
                            Object method = ReflectionCache.cache.get(-1951829393);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass((char) (-1 - ExpandableListView.getPackedPositionChild(0L)),
                                        View.resolveSizeAndState(0, 0, 0) + 17, 16 - Color.alpha(0)))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.cache.put(-1951829393, method);
                            }
                            ((Method) method).invoke(null, objArr2);
                        } catch (Throwable th2) {
                            th = th2;
                            break;
                        }
                    }
                    break;
                }
                int i5 = stepBase + 61;
                stepIndex = i5 % 128;
                int i6 = i5 % 2;
                int i7 = holder.value;
                // Source chars are read from charTable starting at i2, so i2 + i must not exceed
                // charTable.length; an out-of-range index is caught below and rethrown.
                char charAt = charTable[i2 + holder.value];
                long longValue;
                try {
                    Object[] objArr2 = {(int) charAt};
                    Object method = ReflectionCache.cache.get(910864553);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass((char) (android.os.Process.myPid() >> 22),
                                TextUtils.indexOf("", '0') + 377, KeyEvent.getDeadChar(0, 0) + 17))
                                .getMethod("", int.class);
                        ReflectionCache.cache.put(910864553, method);
                    }
                    // The first helper maps the char to a long. The second helper then combines
                    // that long with the index, seedKey and the key char c.
                    longValue = ((Long) ((Method) method).invoke(null, objArr2)).longValue();
                } catch (Throwable th2) {
                    th = th2;
                    break;
                }
                long index = holder.value;
                long seed = seedKey;
                long longValue1;
                try {
                    Object[] objArr2 = new Object[4];
                    objArr2[3] = (int) c;
                    objArr2[2] = seed;
                    objArr2[1] = index;
                    objArr2[0] = longValue;
                    Object method2 = ReflectionCache.cache.get(1085818236);
                    if (method2 == null) {
                        Class forName2 = (Class) ReflectionCache.loadClass((char) (6792 - View.MeasureSpec.getSize(0)),
                                340 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), 17 - View.getDefaultSize(0, 0));
                        Object[] objArr3 = new Object[1];
                        // The second helper's method name is built by decodeConstant rather than
                        // written as a literal.
                        decodeConstant((short) (-1), (byte) 0, (short) 0, objArr3);
                        method2 = forName2.getMethod((String) objArr3[0], Long.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE);
                        ReflectionCache.cache.put(1085818236, method2);
                    }
                    longValue1 = ((Long) ((Method) method2).invoke(null, objArr2)).longValue();
                } catch (Throwable th2) {
                    th = th2;
                    break;
                }
                // i7 was captured before the helper calls, so the value is stored at the index
                // that was current when the iteration began.
                jArr[i7] = longValue1;
                try {
                    Object[] objArr2 = new Object[2];
                    objArr2[1] = holder;
                    objArr2[0] = holder;
                    Object method3 = ReflectionCache.cache.get(-1951829393);
                    if (method3 == null) {
                        float minVolume = AudioTrack.getMinVolume();
                        method3 = ((Class) ReflectionCache.loadClass((char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                17 - View.resolveSizeAndState(0, 0, 0), 16 - View.resolveSize(0, 0)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.cache.put(-1951829393, method3);
                    }
                    ((Method) method3).invoke(null, objArr2);
                    continue;
                } catch (Throwable th2) {
                    th = th2;
                }
                break;
            }
            // Reflection wraps helper failures in InvocationTargetException. The cause is rethrown
            // when present, so callers see the helper's own exception.
            Throwable cause = th.getCause();
            if (cause != null) {
                throw cause;
            }
            throw th;
        } catch (Throwable th4) {
            // rethrowUnchecked lets checked throwables propagate although the method declares
            // none.
            throw rethrowUnchecked(th4);
        }
    }

    /**
     * Frees the output slot's blocks in the order data, pointer, address. Each field is nulled in
     * a finally block, so it is cleared even if dispose throws, and a second call skips it.
     */
    protected final void disposeOutput() {
        int i = ringHead + 109;
        ringTail = i % 128;
        int i2 = i % 2;
        NativeBlock native_$_buf_inst = this.outBuffer;
        if (native_$_buf_inst != null) {
            try {
                native_$_buf_inst.dispose();
            } finally {
                this.outBuffer = null;
            }
        }
        NativeBlock native_$_buf_inst2 = this.outPtrBuf;
        if (native_$_buf_inst2 != null) {
            try {
                native_$_buf_inst2.dispose();
            } finally {
                this.outPtrBuf = null;
            }
            int i3 = ringTail + 31;
            ringHead = i3 % 128;
            int i4 = i3 % 2;
        }
        NativeBlock native_$_buf_inst3 = this.outAddrBuf;
        if (native_$_buf_inst3 != null) {
            try {
                native_$_buf_inst3.dispose();
            } finally {
                this.outAddrBuf = null;
            }
        }
    }

    /**
     * Encodes the output slot's pointer-block address by XOR with 0x79feee55. That constant is
     * positive and fits in 31 bits, so only the low 32 bits change, and the same XOR restores the
     * address.
     */
    private NativeBlock wrapLong(long j) {
        NativeBlock native_$_buf_inst = new NativeBlock(Native.getNativeSize(Long.TYPE));
        native_$_buf_inst.setLong(0L, j ^ 0x79feee55L);
        int i = ringTail + 117;
        ringHead = i % 128;
        int i2 = i % 2;
        return native_$_buf_inst;
    }

    /**
     * Reallocates the output slot for i bytes and frees any previous blocks first. Order matters:
     * the pointer block reads outBuffer's address and the address block reads outPtrBuf's, so each
     * must exist before the next is built.
     */
    public final void allocBytes(int i) {
        int i2 = ringHead + 9;
        int i3 = i2 % 128;
        ringTail = i3;
        int i4 = i2 % 2;
        this.capacity = i;
        NativeBlock native_$_buf_inst = this.outBuffer;
        if (native_$_buf_inst != null) {
            i3 += 7;
            ringHead = i3 % 128;
            int i5 = i3 % 2;
            try {
                if (i5 != 0) {
                    native_$_buf_inst.dispose();
                } else {
                    native_$_buf_inst.dispose();
                }
            } finally {
                this.outBuffer = null;
            }
        }
        // With i = 10 the block is 10 + 113 = 123 bytes.
        this.outBuffer = new NativeBlock((Native.getNativeSize(Byte.TYPE) * i) + sizeOffset());
        NativeBlock native_$_buf_inst2 = this.outPtrBuf;
        if (native_$_buf_inst2 != null) {
            try {
                native_$_buf_inst2.dispose();
            } finally {
                this.outPtrBuf = null;
            }
        }
        this.outPtrBuf = new NativeBlock(Native.getNativeSize(Long.TYPE));
        // The pointer target is the data start plus ptrOffset(), which is 90. That is the offset
        // writeBytes writes at.
        this.outPtrBuf.setPointer(0, new Pointer(Pointer.nativeValue(this.outBuffer) + ptrOffset()));
        if (this.outAddrBuf != null) {
            try {
                this.outAddrBuf.dispose();
            } finally {
                this.outAddrBuf = null;
            }
            int i6 = ringHead + 59;
            ringTail = i6 % 128;
            int i7 = i6 % 2;
        }
        // Encodes outPtrBuf's address, not outBuffer's, so reaching the data from this block takes
        // two steps.
        this.outAddrBuf = wrapLong(Pointer.nativeValue(this.outPtrBuf));
    }

    /**
     * Reallocates the output slot to the array length and copies the bytes in, so earlier contents
     * are lost.
     */
    public final void writeBytes(byte[] bArr) throws IOException {
        int i = ringHead + 29;
        ringTail = i % 128;
        int i2 = i % 2;
        allocBytes(bArr.length);
        // The dispatch keys sum to 0, so the write offset is 90. With bArr.length = 10, bytes
        // 90..99 of the 123-byte block are filled.
        this.outBuffer.write(((Integer) dispatch(new Object[]{this}, -190336376, 190336376, System.identityHashCode(this))).intValue(), bArr, 0, bArr.length);
        int i3 = ringTail + 111;
        ringHead = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Padding for the int slot: 20 or 109, depending on the parity of ringTail + 13. The call also
     * updates ringHead.
     */
    private int intOffset() {
        int i = ringTail + 13;
        ringHead = i % 128;
        if (i % 2 != 0) {
            return 20;
        }
        return 109;
    }

    /**
     * Byte offset of the int inside intSlot: 120 when ringHead + 35 is even, otherwise 76. Each
     * call gets the value for the counter parity at that moment.
     */
    private int slotOffset() {
        int i;
        int i2 = ringHead;
        int i3 = i2 + 35;
        ringTail = i3 % 128;
        if (i3 % 2 == 0) {
            i = 120;
        } else {
            i = 76;
        }
        i2 += 81;
        ringTail = i2 % 128;
        int i4 = i2 % 2;
        return i;
    }

    /**
     * Frees intSlot and intSlotAddr, nulling each field in finally. The int slot has no separate
     * pointer block.
     */
    protected final void disposeIntSlot() {
        int i = ringHead + 77;
        int i2 = i % 128;
        ringTail = i2;
        if (i % 2 == 0 ? this.intSlot != null : this.intSlot != null) {
            i2 += 109;
            ringHead = i2 % 128;
            int i3 = i2 % 2;
            try {
                if (i3 != 0) {
                    this.intSlot.dispose();
                } else {
                    this.intSlot.dispose();
                }
            } finally {
                this.intSlot = null;
            }
        }
        NativeBlock native_$_buf_inst = this.intSlotAddr;
        if (native_$_buf_inst != null) {
            int i4 = ringTail + 109;
            ringHead = i4 % 128;
            int i5 = i4 % 2;
            try {
                if (i5 != 0) {
                    native_$_buf_inst.dispose();
                } else {
                    native_$_buf_inst.dispose();
                }
            } finally {
                this.intSlotAddr = null;
            }
        }
    }

    /**
     * Same byte split, rolling-mask XOR and even-path little-endian reassembly as the pointer
     * branch of dispatch, but with its own starting mask; used for the int slot's address.
     */
    private NativeBlock wrapLongEncoded(long j) {
        NativeBlock native_$_buf_inst = new NativeBlock(Native.getNativeSize(Long.TYPE));
        byte[] bArr = new byte[Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)];
        int i = ringTail + 65;
        ringHead = i % 128;
        int i2 = i % 2;
        int i3 = 0;
        for (int i4 = 0; i4 < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); i4++) {
            int i5 = i4 * 8;
            bArr[i4] = (byte) (int) ((255L << i5 & j) >> i5);
        }
        int i6 = ringHead + 47;
        ringTail = i6 % 128;
        int i7 = i6 % 2;
        int mask = 1285565984;
        for (int i8 = 0; i8 < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); i8++) {
            byte b = bArr[i8];
            bArr[i8] = (byte) (b ^ (byte) (mask & 0xff));
            int i9 = mask << i8 % (Native.getNativeSize(Integer.TYPE) * 8);
            mask = (mask >>> Native.getNativeSize(Integer.TYPE) * 8 - 1 - i8 % (Native.getNativeSize(Integer.TYPE) * 8) | i9)
                    * ~(b & 0xff);
            int i10 = ringTail + 17;
            ringHead = i10 % 128;
            int i11 = i10 % 2;
        }
        long j3 = 0L;
        while (i3 < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)) {
            int i12 = ringTail + 49;
            ringHead = i12 % 128;
            if (i12 % 2 != 0) {
                j3 *= (long) (bArr[i3] & 0x6ca8) >>> (i3 >>> 63);
                i3 += 99;
                continue;
            }
            j3 |= (long) (bArr[i3] & 0xff) << i3 * 8;
            i3++;
        }
        native_$_buf_inst.setLong(0L, j3);
        return native_$_buf_inst;
    }

    /**
     * Replaces the int slot: it allocates 4 + intOffset() bytes, stores i at slotOffset(), and
     * records the encoded address of that int directly, with no intermediate pointer block.
     */
    public final void setIntValue(int i) {
        int i2 = ringHead + 41;
        ringTail = i2 % 128;
        int i3 = i2 % 2;
        NativeBlock native_$_buf_inst = this.intSlot;
        if (native_$_buf_inst != null) {
            try {
                native_$_buf_inst.dispose();
            } finally {
                this.intSlot = null;
            }
        }
        this.intSlot = new NativeBlock(Native.getNativeSize(Integer.TYPE) + intOffset());
        this.intSlot.setInt(slotOffset(), i);
        NativeBlock native_$_buf_inst2 = this.intSlotAddr;
        if (native_$_buf_inst2 != null) {
            int i4 = ringHead + 79;
            ringTail = i4 % 128;
            int i5 = i4 % 2;
            try {
                if (i5 == 0) {
                    native_$_buf_inst2.dispose();
                } else {
                    native_$_buf_inst2.dispose();
                }
            } finally {
                this.intSlotAddr = null;
            }
        }
        // The address encoded is intSlot's base plus slotOffset(), so it points straight at the
        // stored int rather than at a pointer.
        this.intSlotAddr = wrapLongEncoded(Pointer.nativeValue(this.intSlot) + slotOffset());
    }

    /**
     * Always returns 131, the padding allocInput adds to the input buffer.
     */
    private int intSlotSize() {
        int i = ringTail + 105;
        int i2 = ringHead = i % 128;
        int i3 = i % 2;
        int i4 = i2 + 99;
        ringTail = i4 % 128;
        int i5 = i4 % 2;
        return 131;
    }

    /**
     * Data offset in inBuffer: 22 when ringHead + 49 is even, otherwise 88. allocInput, readBytes
     * and writeInputBytes each get the value for the parity at their own call.
     */
    private int inOffset() {
        int i;
        int i2 = ringHead;
        int i3 = i2 + 49;
        ringTail = i3 % 128;
        if (i3 % 2 == 0) {
            i = 22;
        } else {
            i = 88;
        }
        i2 += 113;
        ringTail = i2 % 128;
        int i4 = i2 % 2;
        return i;
    }

    /**
     * Frees the input slot's data, pointer and address blocks, nulling each field in finally so a
     * repeat call skips it.
     */
    protected final void disposeInput() {
        NativeBlock native_$_buf_inst = this.inBuffer;
        if (native_$_buf_inst != null) {
            int i = ringTail + 27;
            ringHead = i % 128;
            int i2 = i % 2;
            try {
                native_$_buf_inst.dispose();
            } finally {
                this.inBuffer = null;
            }
        }
        NativeBlock native_$_buf_inst2 = this.inPtrBuf;
        if (native_$_buf_inst2 != null) {
            try {
                native_$_buf_inst2.dispose();
            } finally {
                this.inPtrBuf = null;
            }
        }
        NativeBlock native_$_buf_inst3 = this.inAddrBuf;
        if (native_$_buf_inst3 != null) {
            int i3 = ringTail + 27;
            ringHead = i3 % 128;
            int i4 = i3 % 2;
            try {
                native_$_buf_inst3.dispose();
            } finally {
                this.inAddrBuf = null;
            }
        }
    }

    /**
     * Third encoding variant, with its own starting mask; here the little-endian reassembly runs
     * for all 8 bytes with no parity branch.
     */
    private NativeBlock wrapLongAlt(long j) {
        NativeBlock native_$_buf_inst = new NativeBlock(Native.getNativeSize(Long.TYPE));
        byte[] bArr = new byte[Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)];
        for (int i = 0; i < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); i++) {
            int i1 = i * 8;
            bArr[i] = (byte) (int) ((255L << i1 & j) >> i1);
        }
        int mask = 524381675;
        for (int i3 = 0; i3 < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); i3++) {
            int i4 = ringHead + 69;
            ringTail = i4 % 128;
            int i5 = i4 % 2;
            byte b = bArr[i3];
            bArr[i3] = (byte) (b ^ (byte) (mask & 0xff));
            int i6 = mask << i3 % (Native.getNativeSize(Integer.TYPE) * 8);
            mask = (mask >>> Native.getNativeSize(Integer.TYPE) * 8 - 1 - i3 % (Native.getNativeSize(Integer.TYPE) * 8) | i6)
                    * ~(b & 0xff);
        }
        long j3 = 0L;
        for (int i7 = 0; i7 < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); i7++) {
            j3 |= (long) (bArr[i7] & 0xff) << i7 * 8;
            int i8 = ringHead + 107;
            ringTail = i8 % 128;
            int i9 = i8 % 2;
        }
        native_$_buf_inst.setLong(0L, j3);
        return native_$_buf_inst;
    }

    /**
     * Reallocates the input slot for i bytes. With i = 16 the data block is 16 + 131 = 147 bytes,
     * and the pointer block points 22 or 88 bytes into it.
     */
    public final void allocInput(int i) {
        this.inSize = i;
        NativeBlock native_$_buf_inst = this.inBuffer;
        if (native_$_buf_inst != null) {
            try {
                native_$_buf_inst.dispose();
            } finally {
                this.inBuffer = null;
            }
        }
        // The data block must be built before the pointer block, and the pointer block before the
        // address block, since each reads the previous block's address.
        this.inBuffer = new NativeBlock((Native.getNativeSize(Byte.TYPE) * i) + intSlotSize());
        NativeBlock native_$_buf_inst2 = this.inPtrBuf;
        if (native_$_buf_inst2 != null) {
            int i2 = ringTail + 65;
            ringHead = i2 % 128;
            int i3 = i2 % 2;
            try {
                native_$_buf_inst2.dispose();
            } finally {
                this.inPtrBuf = null;
            }
        }
        this.inPtrBuf = new NativeBlock(Native.getNativeSize(Long.TYPE));
        this.inPtrBuf.setPointer(0, new Pointer(Pointer.nativeValue(this.inBuffer) + inOffset()));
        if (this.inAddrBuf != null) {
            try {
                this.inAddrBuf.dispose();
            } finally {
                this.inAddrBuf = null;
            }
        }
        this.inAddrBuf = wrapLongAlt(Pointer.nativeValue(this.inPtrBuf));
        int i4 = ringTail + 109;
        ringHead = i4 % 128;
        int i5 = i4 % 2;
    }

    /**
     * Copies inSize bytes starting at inOffset() out of inBuffer. If allocInput has not run, it
     * throws IOException with a message built by decodeString.
     */
    public final byte[] readBytes() throws IOException {
        int i = ringHead + 3;
        ringTail = i % 128;
        if (i % 2 == 0) {
            throw new NullPointerException();
        }
        NativeBlock native_$_buf_inst = this.inBuffer;
        if (native_$_buf_inst != null) {
            byte[] bArr = new byte[this.inSize];
            // Even at offset 88, inSize bytes end 43 bytes before the end of the inSize + 131 byte
            // block.
            native_$_buf_inst.read(inOffset(), bArr, 0, this.inSize);
            int i3 = ringTail + 21;
            ringHead = i3 % 128;
            int i4 = i3 % 2;
            return bArr;
        }
        int length = 38 - android.os.Process.getGidForName("");
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int start = 1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
        char c = (char) (TextUtils.lastIndexOf("", '0', 0) + 7093);
        Object[] objArr = new Object[1];
        decodeString(length, start, c, objArr);
        // The decoded message is interned before it is wrapped in the exception.
        throw new IOException(((String) objArr[0]).intern());
    }

    /**
     * Reallocates the input slot to the array length, then copies the array in; on the even-parity
     * path it lands at inOffset().
     */
    public final void writeInputBytes(byte[] bArr) throws IOException {
        int i = ringTail + 123;
        ringHead = i % 128;
        if (i % 2 != 0) {
            allocInput(bArr.length);
            this.inBuffer.write(1 - inOffset(), bArr, 1, bArr.length);
            return;
        }
        allocInput(bArr.length);
        this.inBuffer.write(inOffset(), bArr, 0, bArr.length);
    }

    /**
     * Always 101: the padding allocIntArray adds after the int area.
     */
    private int intArrayOffset() {
        int i = ringHead;
        int i2 = i + 75;
        ringTail = i2 % 128;
        int i3 = i2 % 2;
        int i4 = i + 75;
        ringTail = i4 % 128;
        int i5 = i4 % 2;
        return 101;
    }

    /**
     * Byte offset of the int array data: 62 when ringTail + 23 is odd, otherwise 88. Both
     * allocIntArray and writeIntArray call it.
     */
    private int intArrayPtrOffset() {
        int i = ringTail + 23;
        ringHead = i % 128;
        if (i % 2 != 0) {
            return 62;
        }
        return 88;
    }

    /**
     * Frees the int array slot's three blocks, nulling each field in finally.
     */
    protected final void disposeIntArray() {
        int i = ringTail + 29;
        ringHead = i % 128;
        int i1 = i % 2;
        if (this.intArrayBuf != null) {
            try {
                this.intArrayBuf.dispose();
            } finally {
                this.intArrayBuf = null;
            }
        }
        if (this.intArrayPtrBuf != null) {
            try {
                this.intArrayPtrBuf.dispose();
            } finally {
                this.intArrayPtrBuf = null;
            }
        }
        NativeBlock native_$_buf_inst = this.intArrayAddr;
        if (native_$_buf_inst != null) {
            int i2 = ringHead + 9;
            ringTail = i2 % 128;
            int i4 = i2 % 2;
            try {
                if (i4 == 0) {
                    native_$_buf_inst.dispose();
                } else {
                    native_$_buf_inst.dispose();
                }
            } finally {
                this.intArrayAddr = null;
            }
        }
    }

    /**
     * Reallocates the int array slot for i ints. For 5 ints the data block is 20 + 101 = 121
     * bytes, and the ints start at 62 or 88, ending by byte 108.
     */
    public final void allocIntArray(int i) {
        this.intCount = i;
        NativeBlock native_$_buf_inst = this.intArrayBuf;
        if (native_$_buf_inst != null) {
            try {
                native_$_buf_inst.dispose();
            } finally {
                this.intArrayBuf = null;
            }
        }
        this.intArrayBuf = new NativeBlock((Native.getNativeSize(Integer.TYPE) * i) + intArrayOffset());
        NativeBlock native_$_buf_inst2 = this.intArrayPtrBuf;
        if (native_$_buf_inst2 != null) {
            int i2 = ringHead + 89;
            ringTail = i2 % 128;
            int i3 = i2 % 2;
            try {
                if (i3 != 0) {
                    native_$_buf_inst2.dispose();
                } else {
                    native_$_buf_inst2.dispose();
                }
            } finally {
                this.intArrayPtrBuf = null;
            }
        }
        this.intArrayPtrBuf = new NativeBlock(Native.getNativeSize(Long.TYPE));
        this.intArrayPtrBuf.setPointer(0, new Pointer(Pointer.nativeValue(this.intArrayBuf) + intArrayPtrOffset()));
        if (this.intArrayAddr != null) {
            try {
                this.intArrayAddr.dispose();
            } finally {
                this.intArrayAddr = null;
            }
            int i5 = ringHead + 5;
            ringTail = i5 % 128;
            int i7 = i5 % 2;
        }
        // The keys sum to 1, so dispatch encodes intArrayPtrBuf's address into a new 8-byte
        // NativeBlock; wrapLongBuf makes the same call.
        this.intArrayAddr = (NativeBlock) dispatch(new Object[]{this, Long.valueOf(Pointer.nativeValue(this.intArrayPtrBuf))}, -481357782, 481357783, System.identityHashCode(this));
    }

    /**
     * Reallocates the int array slot to the array length and copies the ints in.
     */
    public final void writeIntArray(int[] iArr) throws IOException {
        int i = ringTail + 89;
        ringHead = i % 128;
        int i3 = i % 2;
        allocIntArray(iArr.length);
        // Memory.write with an int[] takes a byte offset, so the ints go at byte
        // intArrayPtrOffset() onward, 4 bytes each in native byte order.
        this.intArrayBuf.write(intArrayPtrOffset(), iArr, 0, iArr.length);
        int i4 = ringTail + 7;
        ringHead = i4 % 128;
        int i6 = i4 % 2;
    }

    /**
     * Padding for the result block: 35 when ringHead + 111 is even, otherwise 95.
     */
    private int intArrayReadOffset() {
        int i = ringHead;
        int i2 = i + 111;
        ringTail = i2 % 128;
        int i3 = i2 % 2 == 0 ? 35 : 95;
        i += 61;
        ringTail = i % 128;
        int i4 = i % 2;
        return i3;
    }

    /**
     * Frees the result slot's data, pointer and address blocks, nulling each field in finally.
     */
    protected final void disposeReadInt() {
        int i = ringTail + 45;
        int i2 = i % 128;
        ringHead = i2;
        if (i % 2 != 0 ? this.readIntBuf != null : this.readIntBuf != null) {
            i2 += 117;
            ringTail = i2 % 128;
            int i3 = i2 % 2;
            disposed: {
                try {
                    if (i3 != 0) {
                        this.readIntBuf.dispose();
                        break disposed;
                    }
                    this.readIntBuf.dispose();
                } finally {
                    this.readIntBuf = null;
                }
                throw new NullPointerException();
            }
            int i4 = ringHead + 119;
            ringTail = i4 % 128;
            int i5 = i4 % 2;
        }
        NativeBlock native_$_buf_inst = this.readIntPtr;
        if (native_$_buf_inst != null) {
            try {
                native_$_buf_inst.dispose();
            } finally {
                this.readIntPtr = null;
            }
        }
        NativeBlock native_$_buf_inst2 = this.readIntAddr;
        if (native_$_buf_inst2 != null) {
            try {
                native_$_buf_inst2.dispose();
            } finally {
                this.readIntAddr = null;
            }
        }
        int i9 = ringHead + 35;
        ringTail = i9 % 128;
        int i11 = i9 % 2;
    }

    /**
     * Fourth encoding variant, with its own starting mask, used for the result slot's
     * pointer-block address.
     */
    private NativeBlock wrapLongSwapped(long j) {
        NativeBlock native_$_buf_inst = new NativeBlock(Native.getNativeSize(Long.TYPE));
        byte[] bArr = new byte[Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)];
        for (int i = 0; i < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); i++) {
            int i1 = i * 8;
            bArr[i] = (byte) (int) ((255L << i1 & j) >> i1);
            int i2 = ringHead + 121;
            ringTail = i2 % 128;
            int i4 = i2 % 2;
        }
        int mask = 660450955;
        for (int i6 = 0; i6 < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); i6++) {
            int i7 = ringHead + 67;
            ringTail = i7 % 128;
            int i9 = i7 % 2;
            byte b2 = bArr[i6];
            bArr[i6] = (byte) (b2 ^ (byte) (mask & 0xff));
            int i10 = mask << i6 % (Native.getNativeSize(Integer.TYPE) * 8);
            mask = (mask >>> Native.getNativeSize(Integer.TYPE) * 8 - 1 - i6 % (Native.getNativeSize(Integer.TYPE) * 8) | i10)
                    * ~(b2 & 0xff);
            int i11 = ringHead + 103;
            ringTail = i11 % 128;
            int i13 = i11 % 2;
        }
        long j3 = 0L;
        for (int i14 = 0; i14 < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); i14++) {
            int i15 = ringHead + 111;
            ringTail = i15 % 128;
            int i16 = i15 % 2;
            j3 |= (long) (bArr[i14] & 0xff) << i14 * 8;
        }
        native_$_buf_inst.setLong(0L, j3);
        return native_$_buf_inst;
    }

    /**
     * All four input address blocks must exist, meaning allocBytes, setIntValue, allocInput and
     * allocIntArray (or their write methods) must have run; otherwise it throws IOException. Each
     * call rebuilds the result slot and frees the previous one.
     */
    public final int readInt() throws IOException {
        if (this.outAddrBuf != null && this.intSlotAddr != null && this.inAddrBuf != null) {
            int i = ringTail;
            int i2 = i + 55;
            ringHead = i2 % 128;
            if (i2 % 2 == 0 ? this.intArrayAddr != null : this.intArrayAddr != null) {
                i += 47;
                int i3 = i % 128;
                ringHead = i3;
                int i4 = i % 2;
                NativeBlock native_$_buf_inst = this.readIntBuf;
                if (native_$_buf_inst != null) {
                    i3 += 77;
                    ringTail = i3 % 128;
                    int i5 = i3 % 2;
                    try {
                        native_$_buf_inst.dispose();
                    } finally {
                        this.readIntBuf = null;
                    }
                    int i6 = ringTail + 75;
                    ringHead = i6 % 128;
                    int i7 = i6 % 2;
                }
                // The result block is 4 + intArrayReadOffset() bytes.
                this.readIntBuf = new NativeBlock(Native.getNativeSize(Integer.TYPE) + intArrayReadOffset());
                NativeBlock native_$_buf_inst2 = this.readIntPtr;
                if (native_$_buf_inst2 != null) {
                    try {
                        native_$_buf_inst2.dispose();
                    } finally {
                        this.readIntPtr = null;
                    }
                }
                this.readIntPtr = new NativeBlock(Native.getNativeSize(Long.TYPE));
                // readIntPtr holds the result block's address plus nativeInt(), which is 80.
                this.readIntPtr.setPointer(0, new Pointer(Pointer.nativeValue(this.readIntBuf) + nativeInt()));
                NativeBlock native_$_buf_inst3 = this.readIntAddr;
                if (native_$_buf_inst3 != null) {
                    try {
                        native_$_buf_inst3.dispose();
                    } finally {
                        this.readIntAddr = null;
                    }
                }
                // Only this pointer block's address is encoded; the bridge receives the result
                // slot through it.
                this.readIntAddr = wrapLongSwapped(Pointer.nativeValue(this.readIntPtr));
                // Argument order is result, output, int slot, input, int array. Each argument is
                // an 8-byte block holding an encoded address.
                NativeBridge._5yVB6izTkTYrFhXFnPkGbcRMcLK2jnk2D(this.readIntAddr, this.outAddrBuf, this.intSlotAddr, this.inAddrBuf, this.intArrayAddr);
                int[] iArr = new int[1];
                // The keys sum to 2, so the int is read at offset 80, the same place readIntPtr
                // points to.
                this.readIntBuf.read(((Integer) dispatch(new Object[]{this}, 1102142844, -1102142842, System.identityHashCode(this))).intValue(), iArr, 0, 1);
                return iArr[0];
            }
        }
        // Failure path: the message is built by decodeString and interned, then thrown as an
        // IOException.
        int length = TextUtils.indexOf("", "", 0) + 50;
        int start = 38 - (byte) KeyEvent.getModifierMetaStateMask();
        char c = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
        Object[] objArr = new Object[1];
        decodeString(length, start, c, objArr);
        throw new IOException(((String) objArr[0]).intern());
    }

    /**
     * Frees every slot in a fixed order. Repeating the call frees nothing more, because each
     * helper skips fields that are already null.
     */
    public final void disposeAll() {
        int i = ringTail + 35;
        ringHead = i % 128;
        int i3 = i % 2;
        disposeOutput();
        disposeIntSlot();
        disposeInput();
        disposeIntArray();
        disposeReadInt();
    }

    /**
     * The keys sum to 2, so this always yields 80.
     */
    private int nativeInt() {
        return ((Integer) dispatch(new Object[]{this}, 1102142844, -1102142842, System.identityHashCode(this))).intValue();
    }

    /**
     * The keys sum to 1, so this produces the same encoding allocIntArray uses for intArrayAddr.
     */
    private NativeBlock wrapLongBuf(long j) {
        return (NativeBlock) dispatch(new Object[]{this, Long.valueOf(j)}, -481357782, 481357783, System.identityHashCode(this));
    }

    /**
     * Byte deltas summed by decodeConstant.
     */
    private static byte[] stringTable;
    private static int stringKey;
    /**
     * Counters updated in decodeString's loops, kept apart from ringHead and ringTail.
     */
    private static int stepIndex;
    private static int stepBase;
    private static int ringHead;
    private static int ringTail;
    /**
     * Source chars read by decodeString starting at its i2 argument.
     */
    private static char[] charTable;
    private static long seedKey;

    /**
     * Called from the static block before the remaining statics are assigned.
     */
    static void initTables() {
        stringTable = new byte[]{};
        stringKey = 45;
    }

    /**
     * The keys sum to 0, so dispatch falls to dispatchDefault and this returns 90.
     */
    private int ptrOffset() {
        return ((Integer) dispatch(new Object[]{this}, -190336376, 190336376, System.identityHashCode(this))).intValue();
    }

    /**
     * Builds b*3 + 1 bytes. The first byte comes from s2 (plus s + 4 if stringTable is null), and
     * each later byte adds the next stringTable entry, starting at index s + 5. The String(byte[],
     * int) constructor turns each byte into a char with high byte 0. With b = 0 the loop stops
     * after one byte and never reads stringTable.
     */
    private static void decodeConstant(short s, byte b, short s2, Object[] objArr) {
        int i = s + 4;
        int b2 = b * 3;
        byte[] bArr = stringTable;
        int i2 = 97 - (s2 * 3);
        byte[] bArr2 = new byte[b2 + 1];
        int i3 = -1;
        if (bArr == null) {
            i2 += i;
        }
        while (true) {
            i3++;
            bArr2[i3] = (byte) i2;
            i++;
            if (i3 == b2) {
                objArr[0] = new String(bArr2, 0);
                return;
            }
            i2 += bArr[i];
        }
    }

    /**
     * T is erased, so the cast does no check and any Throwable, including a checked one, is thrown
     * undeclared. The RuntimeException return type lets callers write throw rethrowUnchecked(t) to
     * end a path.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
