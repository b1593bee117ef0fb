/*
 * Stages caller data in JNA native memory blocks and passes their addresses to one native routine
 * in CipherLib, which yields a single int. writeBytes, writeAltBytes and writeInts each allocate a
 * block with a fixed leading gap and copy the data after it. They also fill a one-word block with
 * that data address, then keep a third block holding the one-word block's own address, passed
 * through an XOR or byte-mixing transform. writeInt instead transforms the address of the int
 * itself. readInt needs all four transformed addresses; it allocates a result block, calls the
 * native routine and reads the int back. releaseAll, also run from finalize, frees every block.
 */
package util.nativebuf;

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

import util.crypto3.Cursor2;
import util.v.reflect.ReflectionCache;

public final class NativeStream2 {
  @Override
  protected final void finalize() {
    // Runs when the object is collected. Each release step nulls its fields, so blocks already
    // freed by an explicit releaseAll are skipped here.
    releaseAll();
  }

  /**
   * The data lands at offset 98, inside the block of length + 149 bytes that reserveBytes just
   * allocated.
   */
  public final void writeBytes(byte[] bytes) throws IOException {
    reserveBytes(bytes.length);
    this.byteBuffer.write(this.pointerOffset(), bytes, 0, bytes.length);
  }

  /**
   * Each field is nulled in a finally clause, so it is cleared even when dispose throws.
   */
  protected final void releaseBuffers() {
    if(this.byteBuffer != null) {
      try {
        this.byteBuffer.dispose();
      }
      finally {
        this.byteBuffer = null;
      }
    }

    if(this.byteBufferPointer != null) {
      try {
        this.byteBufferPointer.dispose();
      }
      finally {
        this.byteBufferPointer = null;
      }
    }

    if(this.byteBufferAddress != null) {
      try {
        this.byteBufferAddress.dispose();
      }
      finally {
        this.byteBufferAddress = null;
      }
    }
  }

  /**
   * Flips only the low 32 bits of the value, because the constant fits in 31 bits. For example,
   * address 0x1000 is stored as 0x5a4f8477.
   */
  private NativeBlock wrapLongA(long value) {
    NativeBlock block = new NativeBlock(Native.getNativeSize(Long.TYPE));
    block.setLong(0L, value ^ 0x5a4f9477L);
    return block;
  }

  /**
   * Replaces all three byte-data blocks. Any address previously handed out for them no longer
   * points at live memory.
   */
  public final void reserveBytes(int length) {
    this.byteCount = length;
    if(this.byteBuffer != null) {
      try {
        this.byteBuffer.dispose();
      }
      finally {
        this.byteBuffer = null;
      }
    }

    // Allocates room for the 149-byte header plus one byte per element. For length 10 the block
    // has 159 bytes, and the data occupies offsets 98 to 107.
    this.byteBuffer = new NativeBlock(Native.getNativeSize(Byte.TYPE) * length + this.headerSize());
    if(this.byteBufferPointer != null) {
      try {
        this.byteBufferPointer.dispose();
      }
      finally {
        this.byteBufferPointer = null;
      }
    }

    // Must follow the allocation above, because the pointer it stores is computed from
    // byteBuffer's native address plus 98.
    this.byteBufferPointer = new NativeBlock(Native.getNativeSize(Long.TYPE));
    this.byteBufferPointer.setPointer(0L, new Pointer(Pointer.nativeValue(this.byteBuffer) + this.pointerOffset()));
    if(this.byteBufferAddress != null) {
      try {
        this.byteBufferAddress.dispose();
      }
      finally {
        this.byteBufferAddress = null;
      }
    }

    // Transforms the address of the pointer block, not the address of the data, so the native side
    // reaches the data through one indirection.
    this.byteBufferAddress = this.wrapLongA(Pointer.nativeValue(this.byteBufferPointer));
  }

  /**
   * Builds a string of length chars by pairwise table substitution, then XORs every char with
   * 0x359a and stores the string in result[0]. Any failure of a reflective call leaves through
   * break decode and is rethrown unchecked.
   */
  private static void decodeText(byte offset, String encoded, int length, Object[] result) {
    try {
      char[] source = encoded == null ? null : encoded.toCharArray();
      Cursor2 cursor = new Cursor2();
      // Only the local copy receives the mapped table; the static one is left as it is.
      char[] table = NativeStream2.table;
      Throwable failure;
      decode: {
        // Maps every table char through a reflectively loaded static int-to-Character method. The
        // first exception aborts the whole decode.
        if(table != null) {
          int tableLength = table.length;
          char[] mapped = new char[tableLength];
          for(int index = 0; index < tableLength; index++) {
            char mappedChar;
            try {
              Object[] args = {(int) table[index]};
              // The Method is cached under a fixed int key, so the class lookup and getMethod run
              // only on a cache miss.
              Object method = ReflectionCache.cache.get(-1126448152);
              if(method == null) {
                char classKey = (char) (TextUtils.indexOf("", '0', 0, 0) + 1);
                int classOffset = 33 - TextUtils.indexOf("", "", 0, 0);
                long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                method = ((Class) ReflectionCache.loadClass(classKey, classOffset,
                    17 - (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1)))
                    .getMethod("", int.class);
                ReflectionCache.cache.put(-1126448152, method);
              }
              mappedChar = (Character) ((Method) method).invoke(null, args);
            }
            catch(Throwable e) {
              failure = e;
              break decode;
            }
            mapped[index] = mappedChar;
          }
          table = mapped;
        }

        // The key char goes through the same cached method and cache key as the table mapping, so
        // whichever block runs first stores the Method for both.
        char keyChar;
        try {
          Object[] args = {(int) key};
          Object method = ReflectionCache.cache.get(-1126448152);
          if(method == null) {
            method = ((Class) ReflectionCache.loadClass((char) (TextUtils.indexOf("", '0', 0) + 1),
                ExpandableListView.getPackedPositionGroup(0L) + 33,
                15 - TextUtils.lastIndexOf("", '0', 0, 0))).getMethod("", int.class);
            ReflectionCache.cache.put(-1126448152, method);
          }
          keyChar = (Character) ((Method) method).invoke(null, args);
        }
        catch(Throwable e) {
          failure = e;
          break decode;
        }

        // For an odd length the final char is handled alone, by subtracting offset. For length 5,
        // evenLength is 4 and decoded[4] = source[4] - offset.
        char[] decoded = new char[length];
        int evenLength;
        if(length % 2 == 0) {
          evenLength = length;
        }
        else {
          evenLength = length - 1;
          decoded[evenLength] = (char) (source[evenLength] - offset);
        }

        // Walks the input two chars at a time, using cursor.flags as the position.
        if(evenLength > 1) {
          cursor.flags = 0;
          while(cursor.flags < evenLength) {
            cursor.openQuote = source[cursor.flags];
            cursor.closeQuote = source[cursor.flags + 1];
            // A pair of equal chars is shifted down by offset. For an unequal pair, a reflective
            // call returns rowCheck, and the indices below are read from the cursor's fields.
            if(cursor.openQuote != cursor.closeQuote) {
              int rowCheck;
              try {
                Object[] args = {cursor, cursor, (int) keyChar, cursor, cursor, (int) keyChar, cursor, cursor,
                    (int) keyChar, cursor, cursor, (int) keyChar, cursor};
                Object method = ReflectionCache.cache.get(2109707968);
                if(method == null) {
                  long uptimeMillis = SystemClock.uptimeMillis();
                  char classKey = (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1);
                  int classOffset = 17 - KeyEvent.normalizeMetaState(0);
                  long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                  method = ((Class) ReflectionCache.loadClass(classKey, classOffset,
                      (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 15))
                      .getMethod("", Object.class, Object.class, int.class, Object.class, Object.class, int.class,
                          Object.class, Object.class, int.class, Object.class, Object.class, int.class,
                          Object.class);
                  ReflectionCache.cache.put(2109707968, method);
                }
                rowCheck = (Integer) ((Method) method).invoke(null, args);
              }
              catch(Throwable e) {
                failure = e;
                break decode;
              }

              // Treats the table as rows of keyChar entries, each index being row * keyChar +
              // column. When rowCheck differs and the rows differ, each char takes its own row
              // with the other's column.
              if(rowCheck != cursor.startIndex) {
                if(cursor.length != cursor.depth) {
                  int firstIndex = cursor.length * keyChar + cursor.startIndex;
                  int secondIndex = cursor.depth * keyChar + cursor.endIndex;
                  decoded[cursor.flags] = table[firstIndex];
                  decoded[cursor.flags + 1] = table[secondIndex];
                }
                else {
                  // When the rows are equal, both columns step back by one and wrap. With keyChar
                  // 5, column 0 becomes (0 + 4) % 5 = 4.
                  cursor.endIndex = (cursor.endIndex + keyChar - 1) % keyChar;
                  cursor.startIndex = (cursor.startIndex + keyChar - 1) % keyChar;
                  int firstIndex = cursor.length * keyChar + cursor.endIndex;
                  int secondIndex = cursor.depth * keyChar + cursor.startIndex;
                  decoded[cursor.flags] = table[firstIndex];
                  decoded[cursor.flags + 1] = table[secondIndex];
                }
              }
              else {
                // When rowCheck equals startIndex, a second reflective method supplies the first
                // index. The second index still comes from the depth row and the startIndex
                // column.
                int firstIndex;
                try {
                  Object[] args = {cursor, cursor, (int) keyChar, (int) keyChar, cursor, cursor, (int) keyChar,
                      (int) keyChar, cursor, (int) keyChar, cursor};
                  Object method = ReflectionCache.cache.get(346873152);
                  if(method == null) {
                    float complexValue = TypedValue.complexToFloat(0);
                    method = ((Class) ReflectionCache.loadClass((char) ((complexValue > 0.0F ? 1
                        : complexValue == 0.0F ? 0 : -1) + 36833),
                        ViewConfiguration.getScrollBarFadeDuration() >> 16,
                        17 - View.MeasureSpec.getMode(0)))
                        .getMethod("", Object.class, Object.class, int.class, int.class, Object.class,
                            Object.class, int.class, int.class, Object.class, int.class, Object.class);
                    ReflectionCache.cache.put(346873152, method);
                  }
                  firstIndex = (Integer) ((Method) method).invoke(null, args);
                }
                catch(Throwable e) {
                  failure = e;
                  break decode;
                }
                int secondIndex = cursor.depth * keyChar + cursor.startIndex;
                decoded[cursor.flags] = table[firstIndex];
                decoded[cursor.flags + 1] = table[secondIndex];
              }
            }
            else {
              decoded[cursor.flags] = (char) (cursor.openQuote - offset);
              decoded[cursor.flags + 1] = (char) (cursor.closeQuote - offset);
            }
            cursor.flags += 2;
          }
        }

        // The XOR runs over the full length, so it also covers the odd trailing char set before
        // the loop.
        for(int index = 0; index < length; index++) {
          decoded[index] ^= 0x359a;
        }
        result[0] = new String(decoded);
        return;
      }

      // Reached only through break decode. It throws the wrapped cause when one exists, for
      // example the target exception carried by an InvocationTargetException from Method.invoke.
      Throwable cause = failure.getCause();
      if(cause != null) {
        throw cause;
      }
      throw failure;
    }
    catch(Throwable thrown) {
      // Lets checked throwables escape even though decodeText declares none.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Must stay larger than pointerOffset (98), or the data written by writeBytes would run past the
   * end of byteBuffer.
   */
  private int headerSize() {
    return 149;
  }

  private int pointerOffset() {
    return 98;
  }

  /**
   * Routes work by first + second, so hash never affects the branch. For example, 1316582279 +
   * -1316582277 = 2 selects the address transform, 1805951703 + -1805951702 = 1 yields 115, and
   * 1419409945 + -1419409945 = 0 yields 113.
   */
  public static Object dispatch(Object[] args, int first, int second, int hash) {
    int notFirst = ~first;
    int notHash = ~hash;
    int notFirstOrNotHash = notFirst | notHash;
    int notSecond = ~second;
    int notHashOrNotSecond = notHash | notSecond;
    // The selector evaluates to first + second.
    int selector = first * -183 + second * -183
        + (~(notFirstOrNotHash | second) | ~(notHashOrNotSecond | first)) * -184
        + (~notHashOrNotSecond | (~(notFirst | notSecond) | ~notFirstOrNotHash)) * 184
        + (first | second) * 184;
    Object result;
    switch(selector) {
      case 1: {
        result = NativeStream2.unusedDispatch(args);
        break;
      }
      case 2: {
        // args[0] must be a NativeStream2, because NativeBlock is an inner class and needs an
        // enclosing instance.
        NativeStream2 stream = (NativeStream2) args[0];
        long value = ((Number) args[1]).longValue();
        NativeBlock block = stream.new NativeBlock(Native.getNativeSize(Long.TYPE));
        byte[] bytes = new byte[Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)];
        for(int index = 0; index < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); index++) {
          int shift = index * 8;
          // Splits the value into bytes, lowest byte first. The cast to byte keeps only the low 8
          // bits, so sign extension from the signed shift on the top byte does no harm.
          bytes[index] = (byte) ((255L << shift & value) >> shift);
        }

        int mask = 753980482;
        for(int index = 0; index < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); index++) {
          byte original = bytes[index];
          bytes[index] = (byte) (original ^ (byte) (mask & 0xff));
          // The next mask is built from the current mask shifted left by index and shifted right
          // without sign by 31 - index, ORed together and multiplied by the complement of the
          // unmixed byte. Each step therefore depends on the byte just read.
          int shifted = mask << index % (Native.getNativeSize(Integer.TYPE) * 8);
          mask = (mask >>> Native.getNativeSize(Integer.TYPE) * 8 - 1 - index % (Native.getNativeSize(Integer.TYPE) * 8)
              | shifted) * ~(original & 0xff);
        }

        long packed = 0L;
        for(int index = 0; index < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); index++) {
          // Masking with 0xff keeps a negative byte from filling the higher bits of packed with
          // ones.
          packed |= (long) (bytes[index] & 0xff) << index * 8;
        }

        block.setLong(0L, packed);
        result = block;
        break;
      }
      default: {
        result = 113;
      }
    }

    return result;
  }

  /**
   * intBuffer gets 101 + 4 = 105 bytes. addressOffset (84) places the int at offsets 84 to 87, so
   * this value must stay above 88.
   */
  private int bufferOffset() {
    return 101;
  }

  private int addressOffset() {
    return 84;
  }

  protected final void releaseIntBuffers() {
    if(this.intBuffer != null) {
      try {
        this.intBuffer.dispose();
      }
      finally {
        this.intBuffer = null;
      }
    }

    if(this.intBufferAddress != null) {
      try {
        this.intBufferAddress.dispose();
      }
      finally {
        this.intBufferAddress = null;
      }
    }
  }

  /**
   * Unlike the other setters, this one has no separate pointer block. The transformed value is the
   * address of the stored int itself.
   */
  public final void writeInt(int value) {
    if(this.intBuffer != null) {
      try {
        this.intBuffer.dispose();
      }
      finally {
        this.intBuffer = null;
      }
    }

    // Allocates bufferOffset plus the native int size, then writes the int at addressOffset within
    // that block.
    this.intBuffer = new NativeBlock(this.bufferOffset() + Native.getNativeSize(Integer.TYPE));
    this.intBuffer.setInt(this.addressOffset(), value);
    if(this.intBufferAddress != null) {
      try {
        this.intBufferAddress.dispose();
      }
      finally {
        this.intBufferAddress = null;
      }
    }

    // The two constants sum to 2, so dispatch applies the byte-mixing transform with mask
    // 753980482 and returns a new NativeBlock.
    this.intBufferAddress = (NativeBlock) NativeStream2.dispatch(new Object[]{this, Long.valueOf(Pointer.nativeValue(this.intBuffer) + this.addressOffset())}, 1316582279, -1316582277, System.identityHashCode(this));
  }

  /**
   * altBuffer is this many bytes plus one per element. Because dataOffset is 96, data starts 96
   * bytes in and ends 29 bytes before the block's end.
   */
  private int intArrayBufferOffset() {
    return 125;
  }

  /**
   * Same null-after-dispose pattern as releaseBuffers, applied to the three alt-data blocks.
   */
  protected final void releaseAltBuffers() {
    if(this.altBuffer != null) {
      try {
        this.altBuffer.dispose();
      }
      finally {
        this.altBuffer = null;
      }
    }

    if(this.altBufferPointer != null) {
      try {
        this.altBufferPointer.dispose();
      }
      finally {
        this.altBufferPointer = null;
      }
    }

    if(this.altBufferAddress != null) {
      try {
        this.altBufferAddress.dispose();
      }
      finally {
        this.altBufferAddress = null;
      }
    }
  }

  // Splits the value into bytes, XORs them with a rolling mask and packs them back.
  private NativeBlock scrambleLong(long value) {
    NativeBlock block = new NativeBlock(Native.getNativeSize(Long.TYPE));
    byte[] bytes = new byte[Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)];
    for(int index = 0; index < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); index++) {
      int shift = index * 8;
      bytes[index] = (byte) ((255L << shift & value) >> shift);
    }

    // Uses the same mixing steps as dispatch case 2, with a different starting mask, so the two
    // transforms give different results for the same address.
    int mask = 2140279820;
    for(int index = 0; index < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); index++) {
      byte original = bytes[index];
      bytes[index] = (byte) (original ^ (byte) (mask & 0xff));
      int shifted = mask << index % (Native.getNativeSize(Integer.TYPE) * 8);
      mask = (mask >>> Native.getNativeSize(Integer.TYPE) * 8 - 1 - index % (Native.getNativeSize(Integer.TYPE) * 8)
          | shifted) * ~(original & 0xff);
    }

    long packed = 0L;
    for(int index = 0; index < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); index++) {
      packed |= (long) (bytes[index] & 0xff) << index * 8;
    }

    block.setLong(0L, packed);
    return block;
  }

  /**
   * Mirrors reserveBytes for the alt data, but stores the pointer block's address through
   * scrambleLong rather than wrapLongA.
   */
  public final void reserveAltBytes(int length) {
    this.bufferLength = length;
    if(this.altBuffer != null) {
      try {
        this.altBuffer.dispose();
      }
      finally {
        this.altBuffer = null;
      }
    }

    this.altBuffer = new NativeBlock(this.intArrayBufferOffset() + Native.getNativeSize(Byte.TYPE) * length);
    if(this.altBufferPointer != null) {
      try {
        this.altBufferPointer.dispose();
      }
      finally {
        this.altBufferPointer = null;
      }
    }

    this.altBufferPointer = new NativeBlock(Native.getNativeSize(Long.TYPE));
    // The stored pointer targets altBuffer + 96, the same offset that writeAltBytes and readBytes
    // use.
    this.altBufferPointer.setPointer(0L, new Pointer(Pointer.nativeValue(this.altBuffer) + this.dataOffset()));
    if(this.altBufferAddress != null) {
      try {
        this.altBufferAddress.dispose();
      }
      finally {
        this.altBufferAddress = null;
      }
    }

    this.altBufferAddress = this.scrambleLong(Pointer.nativeValue(this.altBufferPointer));
  }

  /**
   * Reallocates the int-array blocks, then writes the ints starting at offset 74.
   */
  public final void writeInts(int[] values) throws IOException {
    this.reserveIntArray(values.length);
    this.intArrayBuffer.write(this.intOffsetB(), values, 0, values.length);
  }

  /**
   * Reached from intFromDispatchA through selector 1. Its 115 sets the size of readBuffer.
   */
  private static Object unusedDispatch(Object[] args) {
    return 115;
  }

  /**
   * The native routine writes its result here, and readInt reads it back from the same offset. 80
   * + 4 fits within readBuffer's 119 bytes.
   */
  private int readOffset() {
    return 80;
  }

  protected final void releaseReadBuffers() {
    if(this.readBuffer != null) {
      try {
        this.readBuffer.dispose();
      }
      finally {
        this.readBuffer = null;
      }
    }

    if(this.readPointer != null) {
      try {
        this.readPointer.dispose();
      }
      finally {
        this.readPointer = null;
      }
    }

    if(this.readAddress != null) {
      try {
        this.readAddress.dispose();
      }
      finally {
        this.readAddress = null;
      }
    }
  }

  // Splits the value into bytes, XORs them with a rolling mask and packs them back.
  private NativeBlock scrambleLongB(long value) {
    NativeBlock block = new NativeBlock(Native.getNativeSize(Long.TYPE));
    byte[] bytes = new byte[Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE)];
    for(int index = 0; index < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); index++) {
      int shift = index * 8;
      bytes[index] = (byte) ((255L << shift & value) >> shift);
    }

    // Same mixing steps as scrambleLong, with its own starting mask. It transforms only the
    // address that readInt passes first to the native call.
    int mask = 128865453;
    for(int index = 0; index < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); index++) {
      byte original = bytes[index];
      bytes[index] = (byte) (original ^ (byte) (mask & 0xff));
      int shifted = mask << index % (Native.getNativeSize(Integer.TYPE) * 8);
      mask = (mask >>> Native.getNativeSize(Integer.TYPE) * 8 - 1 - index % (Native.getNativeSize(Integer.TYPE) * 8)
          | shifted) * ~(original & 0xff);
    }

    long packed = 0L;
    for(int index = 0; index < Native.getNativeSize(Long.TYPE) / Native.getNativeSize(Byte.TYPE); index++) {
      packed |= (long) (bytes[index] & 0xff) << index * 8;
    }

    block.setLong(0L, packed);
    return block;
  }

  private NativeBlock cellFromDispatch(long value) {
    // Uses the same constants as writeInt, so it returns dispatch case 2's transformed block for
    // value.
    return (NativeBlock) NativeStream2.dispatch(new Object[]{this, Long.valueOf(value)}, 1316582279, -1316582277, System.identityHashCode(this));
  }

  public final void reserveIntArray(int length) {
    this.intArrayLength = length;
    if(this.intArrayBuffer != null) {
      try {
        this.intArrayBuffer.dispose();
      }
      finally {
        this.intArrayBuffer = null;
      }
    }

    // The leading gap comes from dispatch's default branch (113), followed by 4 bytes per int. For
    // 3 ints the block has 125 bytes, and the ints sit at offsets 74 to 85.
    this.intArrayBuffer = new NativeBlock(this.intFromDispatchB() + Native.getNativeSize(Integer.TYPE) * length);
    if(this.intArrayPointer != null) {
      try {
        this.intArrayPointer.dispose();
      }
      finally {
        this.intArrayPointer = null;
      }
    }

    this.intArrayPointer = new NativeBlock(Native.getNativeSize(Long.TYPE));
    // Points at intArrayBuffer + 74, the offset that writeInts writes to.
    this.intArrayPointer.setPointer(0L, new Pointer(Pointer.nativeValue(this.intArrayBuffer) + this.intOffsetB()));
    if(this.intArrayAddress != null) {
      try {
        this.intArrayAddress.dispose();
      }
      finally {
        this.intArrayAddress = null;
      }
    }

    this.intArrayAddress = this.wrapLongB(Pointer.nativeValue(this.intArrayPointer));
  }

  protected final void releaseIntArrayBuffers() {
    if(this.intArrayBuffer != null) {
      try {
        this.intArrayBuffer.dispose();
      }
      finally {
        this.intArrayBuffer = null;
      }
    }

    if(this.intArrayPointer != null) {
      try {
        this.intArrayPointer.dispose();
      }
      finally {
        this.intArrayPointer = null;
      }
    }

    if(this.intArrayAddress != null) {
      try {
        this.intArrayAddress.dispose();
      }
      finally {
        this.intArrayAddress = null;
      }
    }
  }

  /**
   * Flips the low 32 bits with a different constant from wrapLongA, used for the int-array pointer
   * block.
   */
  private NativeBlock wrapLongB(long value) {
    NativeBlock block = new NativeBlock(Native.getNativeSize(Long.TYPE));
    block.setLong(0L, value ^ 0x18c8b2b1L);
    return block;
  }

  public final int readInt() throws IOException {
    // Proceeds only if the byte, int, alt and int-array setters have all run since the last
    // release. Otherwise it falls through and throws an IOException.
    if(this.byteBufferAddress != null && this.intBufferAddress != null) {
      if(this.altBufferAddress != null && this.intArrayAddress != null) {
        if(this.readBuffer != null) {
          try {
            this.readBuffer.dispose();
          }
          finally {
            this.readBuffer = null;
          }
        }

        // Sized at 115 from intFromDispatchA plus 4 bytes for the int result.
        this.readBuffer = new NativeBlock(this.intFromDispatchA() + Native.getNativeSize(Integer.TYPE));
        if(this.readPointer != null) {
          try {
            this.readPointer.dispose();
          }
          finally {
            this.readPointer = null;
          }
        }

        this.readPointer = new NativeBlock(Native.getNativeSize(Long.TYPE));
        this.readPointer.setPointer(0L, new Pointer(Pointer.nativeValue(this.readBuffer) + this.readOffset()));
        if(this.readAddress != null) {
          try {
            this.readAddress.dispose();
          }
          finally {
            this.readAddress = null;
          }
        }

        this.readAddress = this.scrambleLongB(Pointer.nativeValue(this.readPointer));
        // Argument order is the transformed read address, then the byte, int, alt and int-array
        // addresses. The read blocks must be built first, because the routine's result is read
        // from readBuffer afterwards.
        CipherLib.INSTANCE._LzawW7AHbNUz3Sznz9Sxmy3KkyryVfFmb(this.readAddress, this.byteBufferAddress, this.intBufferAddress, this.altBufferAddress, this.intArrayAddress);
        int[] values = new int[1];
        // Copies one int from offset 80, where the pointer passed to the native call points.
        this.readBuffer.read(this.readOffset(), values, 0, 1);
        return values[0];
      }
    }

    // The exception message is produced by decodeText. intern returns the canonical copy of that
    // string.
    byte offset = (byte) (TextUtils.lastIndexOf("", '0', 0, 0) + 109);
    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
    int length = 51 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
    Object[] message = new Object[1];
    NativeStream2.decodeText(offset, "", length, message);
    throw new IOException(((String) message[0]).intern());
  }

  /**
   * Frees every group of blocks. Afterwards readInt throws until all four setters run again, and
   * readBytes throws until the alt data is set again.
   */
  public final void releaseAll() {
    this.releaseBuffers();
    this.releaseIntBuffers();
    this.releaseAltBuffers();
    this.releaseIntArrayBuffers();
    this.releaseReadBuffers();
  }

  private int intFromDispatchA() {
    // first + second = 1, so this returns 115.
    return ((Integer) NativeStream2.dispatch(new Object[]{this}, 1805951703, -1805951702, System.identityHashCode(this))).intValue();
  }

  private int intFromDispatchB() {
    // first + second = 0, so the default branch returns 113.
    return ((Integer) NativeStream2.dispatch(new Object[]{this}, 1419409945, -1419409945, System.identityHashCode(this))).intValue();
  }

  private int dataOffset() {
    return 96;
  }

  /**
   * Needs only altBuffer. It returns a new array holding bufferLength bytes copied from offset 96.
   */
  public final byte[] readBytes() throws IOException {
    if(this.altBuffer != null) {
      byte[] bytes = new byte[this.bufferLength];
      this.altBuffer.read(this.dataOffset(), bytes, 0, this.bufferLength);
      return bytes;
    }

    // Without alt data, the error message is decoded as in readInt, and the method throws instead
    // of returning.
    byte offset = (byte) (99 - View.getDefaultSize(0, 0));
    int length = (ViewConfiguration.getTapTimeout() >> 16) + 39;
    Object[] message = new Object[1];
    NativeStream2.decodeText(offset, "", length, message);
    throw new IOException(((String) message[0]).intern());
  }

  public final void writeAltBytes(byte[] bytes) throws IOException {
    // Reallocates the alt blocks at the new length before copying, so bufferLength always matches
    // the array that readBytes will return.
    this.reserveAltBytes(bytes.length);
    this.altBuffer.write(this.dataOffset(), bytes, 0, bytes.length);
  }

  private int intOffsetB() {
    return 74;
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * An inner class, so each block is tied to the NativeStream2 that created it. dispose delegates
   * to Memory, which frees the native allocation.
   */
  final class NativeBlock extends Memory {
    public NativeBlock(long size) {
      super(size);
    }

    @Override
    public final void dispose() {
      super.dispose();
    }
  }

  /**
   * Substitution table read by decodeText. Only a local copy is remapped, so this array stays
   * unchanged.
   */
  private static char[] table = {};
  /**
   * Passed through the reflective mapping in decodeText to obtain keyChar, the row width used for
   * table indices.
   */
  private static char key = '\u98d9';
  private int byteCount;
  /**
   * Byte data with a 149-byte header, the one-word block pointing at its data, and the XOR-wrapped
   * address of that pointer block.
   */
  private NativeBlock byteBuffer;
  private NativeBlock byteBufferPointer;
  private NativeBlock byteBufferAddress;
  /**
   * Holds one int at offset 84, together with the transformed block carrying that int's address.
   */
  private NativeBlock intBuffer;
  private NativeBlock intBufferAddress;
  /**
   * Element count that readBytes copies out. It is set only by reserveAltBytes.
   */
  private int bufferLength;
  /**
   * Alt data with its data at offset 96, the pointer block aimed there, and the mixed address of
   * that pointer block.
   */
  private NativeBlock altBuffer;
  private NativeBlock altBufferPointer;
  private NativeBlock altBufferAddress;
  private int intArrayLength;
  /**
   * Int data at offset 74 after a 113-byte gap, with the pointer block and the XOR-wrapped address
   * of that pointer block.
   */
  private NativeBlock intArrayBuffer;
  private NativeBlock intArrayPointer;
  private NativeBlock intArrayAddress;
  /**
   * Rebuilt on every readInt call: the result block, the pointer to offset 80 inside it, and the
   * mixed address passed first to the native routine.
   */
  private NativeBlock readBuffer;
  private NativeBlock readPointer;
  private NativeBlock readAddress;
}
