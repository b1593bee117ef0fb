/*
 * Allocates JNA native memory for five groups (a data byte region, one int, a second byte region,
 * an int array and a one-int result) and hands scrambled addresses of them to a native routine
 * that fills the result. Each encode method frees its group's old blocks, then allocates a padded
 * block, usually a pointer block aimed at a fixed offset inside it, and a handle block holding
 * that address transformed by a constant XOR or a keyed byte-wise scramble. decodeInt needs four
 * handles present, builds the result group, calls NativeBridge.instance and reads the int back.
 * releaseAll, also run from finalize, disposes every group.
 */
package util.nativebuf;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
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

/**
 * Keeps native memory blocks for a data buffer, an int, a byte buffer, an int array
 * and a result, and hands their scrambled pointers to native code.
 */
public final class NativeBuffer {

    // ── Shared state ──────────────────────────────────────────────────────

    private static int _createCount  = 0;
    /**
     * _createCount and _stepCount are stepped modulo 128 only inside decodeString, while
     * _pageCounter and _disposeCount are stepped by nearly every instance method; all four are
     * static and unsynchronized, so every NativeBuffer and every thread shares and overwrites
     * them.
     */
    private static int _stepCount    = 1;
    private static int _pageCounter  = 1;
    private static int _disposeCount = 0;

    /**
     * Key material read only by decodeString: each char of _k0 is mapped through a reflected
     * method into the lookup alphabet, and _k1 is mapped the same way into the alphabet's row
     * width.
     */
    private static char[] _k0 = {};
    private static char _k1   = '\u98d9';


    // ── Allocation tracking ───────────────────────────────────────────────

    private int _bufferMode     = 0;

    // Pair 1: primary data block + pointer
    private NativeBlock _dataBlock    = null;
    /**
     * The data group chains three blocks: _dataHandle holds the XOR-masked address of
     * _dataPtrBlock, and _dataPtrBlock holds an address inside _dataBlock.
     */
    private NativeBlock _dataPtrBlock = null;
    private NativeBlock _dataHandle   = null;

    // Pair 2: int value block + handle
    private NativeBlock _intBlock      = null;
    /**
     * The int group has no pointer block: _intHandle holds the scrambled address of the int value
     * itself inside _intBlock.
     */
    private NativeBlock _intHandle     = null;

    // Pair 3: byte array block + pointer
    private int         _byteCount     = 0;
    /**
     * _byteCount, set by encodeBytes(int), is the number of bytes decodeBytes copies back out of
     * _byteBlock.
     */
    private NativeBlock _byteBlock     = null;
    private NativeBlock _bytePtrBlock  = null;
    private NativeBlock _byteHandle    = null;

    // Pair 4: int vector block + pointer
    private int         _vecCount      = 0;
    /**
     * Filled by encodeIntArray; _vecHandle is built by dispatch's seed-1578708444 branch from the
     * address of _vecPtrBlock.
     */
    private NativeBlock _vecBlock      = null;
    private NativeBlock _vecPtrBlock   = null;
    private NativeBlock _vecHandle     = null;

    // Pair 5: result block + pointer
    private NativeBlock _longBlock     = null;
    /**
     * Rebuilt on every successful decodeInt; the native routine receives _longHandle first and
     * decodeInt reads its int out of _longBlock.
     */
    private NativeBlock _longPtrBlock  = null;
    private NativeBlock _longHandle    = null;


    // ── Pointer scrambling ────────────────────────────────────────────────

    // Picks one of three pointer scrambling variants from the key arguments.
    public static Object dispatch(Object[] args, int _b, int _c, int _d) {
        // The selector expression is a bitwise identity that, checked bit by bit over all eight
        // bit combinations, equals _b + _c, so _d never affects it. Example: -1432048427 +
        // 1432048428 gives 1, 1462384403 + -1462384401 gives 2, and -2076341015 + 2076341015 gives
        // 0. args must hold a NativeBuffer and a Number.
        int _notB = ~_b;
        int _mixBD = ~(_notB | _d);
        int _notC = ~_c;
        int _notD = ~_d;
        int _selector = _b * 141 + _c * -139 + (~(_notB | _c) | _mixBD) * -280 + (_mixBD | ~(_notC | _d)) * 140
                + (~(_b | (_notD | _notC)) | (~(_c | (_notB | _notD)) | ~(_notB | _notC | _d))) * 140;
        // Selector 1 goes to _PTR_WRAP's plain XOR; selector 2 and every other value use the keyed
        // byte scramble with different seeds.
        if (_selector != 1) {
            int _j = 0;
            if (_selector != 2) {
                // Reached for selector 0 from decodeInt and wrapPointerA.
                NativeBuffer _buf = (NativeBuffer) args[0];
                long _val = ((Number) args[1]).longValue();
                // NativeBlock is an inner class, so it is created through the buffer taken from
                // args rather than through this static method.
                NativeBlock _blk = _buf.new NativeBlock((long) Native.getNativeSize(long.class));
                byte[] _bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
                // Splits the value into native-long-size bytes, low byte first: byte i is bits 8i
                // to 8i+7.
                for (int _i = 0; _i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); _i++) {
                    int _shift = _i * 8;
                    _bytes[_i] = (byte) (int) ((255L << _shift & _val) >> _shift);
                }
                // The low 8 bits of this seed are 0x87, so the first byte is XORed with 0x87;
                // later keys depend on the bytes already seen.
                int _seed = 1116275591;
                int _i = 0;
                while (_i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
                    byte _cur = _bytes[_i];
                    _bytes[_i] = (byte) (_cur ^ (byte) (_seed & 0xff));
                    // The next seed joins a left shift by i with an unsigned right shift by 31
                    // minus i, then multiplies by the complement of the byte as it was before XOR,
                    // so each key byte depends on every earlier input byte.
                    int _rotated = _seed << _i % (Native.getNativeSize(int.class) * 8);
                    _seed = (_seed >>> Native.getNativeSize(int.class) * 8 - 1 - _i % (Native.getNativeSize(int.class) * 8)
                            | _rotated) * ~(_cur & 0xff);
                    _i++;
                    int _step = _pageCounter + 45;
                    _disposeCount = _step % 128;
                    int _parity = _step % 2;
                }
                long _result = 0L;
                // Reassembles the scrambled bytes low byte first, mirroring the split above.
                for (; _j < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); _j++) {
                    _result |= (long) (_bytes[_j] & 0xff) << _j * 8;
                }
                _blk.setLong(0L, _result);
                int _step = _pageCounter + 5;
                _disposeCount = _step % 128;
                int _parity = _step % 2;
                return _blk;
            }
            // Selector 2 branch, from encodeIntArray and wrapPointerB; the same scramble as above,
            // but this seed's low byte is 0xDC.
            NativeBuffer _buf = (NativeBuffer) args[0];
            long _val = ((Number) args[1]).longValue();
            NativeBlock _blk = _buf.new NativeBlock((long) Native.getNativeSize(long.class));
            byte[] _bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
            for (int _i = 0; _i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); _i++) {
                int _step = _disposeCount + 35;
                _pageCounter = _step % 128;
                int _parity = _step % 2;
                int _shift = _i * 8;
                _bytes[_i] = (byte) (int) ((255L << _shift & _val) >> _shift);
            }
            int _seed = 1578708444;
            for (int _i = 0; _i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); _i++) {
                byte _cur = _bytes[_i];
                _bytes[_i] = (byte) (_cur ^ (byte) (_seed & 0xff));
                int _rotated = _seed << _i % (Native.getNativeSize(int.class) * 8);
                _seed = (_seed >>> Native.getNativeSize(int.class) * 8 - 1 - _i % (Native.getNativeSize(int.class) * 8)
                        | _rotated) * ~(_cur & 0xff);
            }
            long _result = 0L;
            while (_j < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
                int _step = _disposeCount + 7;
                int _next = _pageCounter = _step % 128;
                int _parity = _step % 2;
                _result |= (long) (_bytes[_j] & 0xff) << _j * 8;
                _j++;
                int _step2 = _next + 95;
                _disposeCount = _step2 % 128;
                int _parity2 = _step2 % 2;
            }
            _blk.setLong(0L, _result);
            return _blk;
        }
        // Selector 1, from encodeBytes(int) and wrapPointerC.
        return _PTR_WRAP(args);
    }


    // ── Finalizer ─────────────────────────────────────────────────────────

    @Override
    protected final void finalize() {
        // Frees every native block when the garbage collector finalizes the buffer, so the memory
        // is returned even if releaseAll was never called.
        int _step = _disposeCount + 23;
        _pageCounter = _step % 128;
        int _parity = _step % 2;
        releaseAll();
        int _step2 = _disposeCount + 73;
        _pageCounter = _step2 % 128;
        int _parity2 = _step2 % 2;
    }


    // ── Size constants ────────────────────────────────────────────────────

    private int _dataOffset() {
        // Padding added to the data block size; the block is the payload length plus 111 bytes.
        int _step = _pageCounter + 11;
        int _next = _disposeCount = _step % 128;
        int _parity = _step % 2;
        int _step2 = _next + 7;
        _pageCounter = _step2 % 128;
        int _parity2 = _step2 % 2;
        return 111;
    }

    private int _dataPtrOffset() {
        // Offset inside _dataBlock that _dataPtrBlock points at and where encodeBytes(byte[])
        // writes.
        int _step = _pageCounter + 11;
        int _next = _disposeCount = _step % 128;
        int _parity = _step % 2;
        int _step2 = _next + 71;
        _pageCounter = _step2 % 128;
        int _parity2 = _step2 % 2;
        return 82;
    }


    // ── Block dispose helpers ─────────────────────────────────────────────

    protected final void releaseDataBlocks() {
        // Disposes the data group's three blocks in order; each field is cleared in a finally so
        // it is nulled even if dispose throws.
        int _base = _pageCounter;
        int _step = _base + 3;
        _disposeCount = _step % 128;
        int _parity = _step % 2;
        NativeBlock _b = _dataBlock;
        if (_b != null) {
            _base += 59;
            _disposeCount = _base % 128;
            int _parity2 = _base % 2;
            try {
                if (_parity2 != 0) {
                    _b.dispose();
                } else {
                    _b.dispose();
                }
            } finally {
                _dataBlock = null;
            }
        }
        NativeBlock _p = _dataPtrBlock;
        if (_p != null) {
            int _step2 = _disposeCount + 71;
            _pageCounter = _step2 % 128;
            int _parity3 = _step2 % 2;
            try {
                if (_parity3 == 0) {
                    _p.dispose();
                } else {
                    _p.dispose();
                }
            } finally {
                _dataPtrBlock = null;
            }
        }
        NativeBlock _h = _dataHandle;
        if (_h != null) {
            int _step3 = _disposeCount + 59;
            _pageCounter = _step3 % 128;
            int _parity4 = _step3 % 2;
            try {
                if (_parity4 != 0) {
                    _h.dispose();
                    return;
                }
                _h.dispose();
            } finally {
                _dataHandle = null;
            }
            throw new NullPointerException();
        }
    }

    private NativeBlock wrapDataPointer(long _address) {
        // The mask fits in 32 bits, so only the low 32 bits of the address change and the high
        // half passes through unchanged.
        NativeBlock _blk = new NativeBlock((long) Native.getNativeSize(long.class));
        _blk.setLong(0L, _address ^ 0x7f31bde0L);
        int _step = _disposeCount + 65;
        _pageCounter = _step % 128;
        int _parity = _step % 2;
        return _blk;
    }


    // ── Public API ────────────────────────────────────────────────────────

    public final void encodeData(int _size) {
        // Replaces the data group: the old block is freed before the new one is assigned, so a
        // repeated call does not leak the earlier allocation.
        _bufferMode = _size;
        NativeBlock _dBlk = _dataBlock;
        if (_dBlk != null) {
            int _step = _pageCounter + 81;
            _disposeCount = _step % 128;
            int _parity = _step % 2;
            try {
                if (_parity != 0) {
                    _dBlk.dispose();
                } else {
                    _dBlk.dispose();
                }
            } finally {
                _dataBlock = null;
            }
            int _step2 = _pageCounter + 119;
            _disposeCount = _step2 % 128;
            int _parity2 = _step2 % 2;
        }
        // Example: _size 10 gives a 121-byte block (10 plus 111 padding), with the payload
        // starting at offset 82.
        _dataBlock = new NativeBlock((long) Native.getNativeSize(byte.class) * _size + _dataOffset());
        // The pointer block holds the address of _dataBlock plus 82 and must be rebuilt because
        // the new _dataBlock has a new address.
        NativeBlock _dPtr = _dataPtrBlock;
        if (_dPtr != null) {
            try {
                _dPtr.dispose();
            } finally {
                _dataPtrBlock = null;
            }
        }
        (_dataPtrBlock = new NativeBlock((long) Native.getNativeSize(long.class)))
                .setPointer(0L, new Pointer(Pointer.nativeValue(_dataBlock) + _dataPtrOffset()));
        NativeBlock _dHnd = _dataHandle;
        if (_dHnd != null) {
            int _step = _pageCounter + 65;
            _disposeCount = _step % 128;
            int _parity = _step % 2;
            try {
                _dHnd.dispose();
            } finally {
                _dataHandle = null;
            }
        }
        // The handle masks the address of the pointer block, not of the data, so native code must
        // unmask it and then follow one more pointer.
        _dataHandle = wrapDataPointer(Pointer.nativeValue(_dataPtrBlock));
    }

    // Decodes an obfuscated string into result[0].
    private static void decodeString(byte _keyByte, String _chars, int _len, Object[] _result) {
        // Decodes pairs of chars by lookup in an alphabet built from _k0 with row width _fb from
        // _k1, and stores the decoded string in _result[0]. Helper methods are found by reflection
        // through ReflectionCache; any failure leaves the labelled block and is rethrown
        // unchecked.
        try {
            char[] _chars0 = _chars == null ? null : _chars.toCharArray();
            Cursor2 _st = new Cursor2();
            // Replaces _master with a mapped copy in which each char has been passed through the
            // reflected single-int method.
            char[] _master = _k0;
            Throwable _failure;
            decode: {
                if (_master != null) {
                    int _count = _master.length;
                    char[] _mapped = new char[_count];
                    for (int _i = 0; _i < _count; _i++) {
                        int _step = _createCount + 51;
                        _stepCount = _step % 128;
                        int _parity = _step % 2;
                        char _fk = _master[_i];
                        char _decoded;
                        try {
                            Object[] _a = {(int) _fk};
                            // The resolved Method is cached under a fixed key, so the class lookup
                            // and getMethod run only the first time; later calls reuse it.
                            Object _m = ReflectionCache.cache.get(-1126448152);
                            if (_m == null) {
                                float _maxVolume = AudioTrack.getMaxVolume();
                                _m = ((Class) ReflectionCache.loadClass((char) (1 - (_maxVolume > 0.0F ? 1 : _maxVolume == 0.0F ? 0 : -1)),
                                        33 - TextUtils.getCapsMode("", 0, 0),
                                        16 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)))
                                        .getMethod("", int.class);
                                ReflectionCache.cache.put(-1126448152, _m);
                            }
                            _decoded = (Character) ((Method) _m).invoke(null, _a);
                        } catch (Throwable _ex) {
                            _failure = _ex;
                            break decode;
                        }
                        _mapped[_i] = _decoded;
                    }
                    _master = _mapped;
                }
                // Maps _k1 through the same cached method to get _fb, the row width used to turn a
                // row and column into an alphabet index.
                char _fk = _k1;
                char _fb;
                try {
                    Object[] _a = {(int) _fk};
                    Object _m = ReflectionCache.cache.get(-1126448152);
                    if (_m == null) {
                        long _packed = ExpandableListView.getPackedPositionForChild(0, 0);
                        _m = ((Class) ReflectionCache.loadClass((char) (-1
                                - (_packed < 0L ? -1 : _packed == 0L ? 0 : 1)),
                                33 - Color.red(0), 16 - (ViewConfiguration.getJumpTapTimeout() >> 16)))
                                .getMethod("", int.class);
                        ReflectionCache.cache.put(-1126448152, _m);
                    }
                    _fb = (Character) ((Method) _m).invoke(null, _a);
                } catch (Throwable _ex) {
                    _failure = _ex;
                    break decode;
                }
                // For an odd _len the last char has no partner, so it is decoded alone by
                // subtracting _keyByte and the pair loop stops one short.
                char[] _out = new char[_len];
                int _iEnd;
                if (_len % 2 == 0) {
                    _iEnd = _len;
                } else {
                    _iEnd = _len - 1;
                    _out[_iEnd] = (char) (_chars0[_iEnd] - _keyByte);
                }
                // Walks the input two chars at a time, using _st.flags as the pair's start index
                // and storing both chars in openQuote and closeQuote.
                if (_iEnd > 1) {
                    _st.flags = 0;
                    while (_st.flags < _iEnd) {
                        _st.openQuote = _chars0[_st.flags];
                        _st.closeQuote = _chars0[_st.flags + 1];
                        // Distinct chars: the reflected 13-argument helper, given the cursor and
                        // _fb, leaves positions in the cursor's fields and returns a value
                        // compared against startIndex.
                        if (_st.openQuote != _st.closeQuote) {
                            int _closePos;
                            try {
                                Object[] _a = new Object[13];
                                _a[12] = _st;
                                _a[11] = (int) _fb;
                                _a[10] = _st;
                                _a[9] = _st;
                                _a[8] = (int) _fb;
                                _a[7] = _st;
                                _a[6] = _st;
                                _a[5] = (int) _fb;
                                _a[4] = _st;
                                _a[3] = _st;
                                _a[2] = (int) _fb;
                                _a[1] = _st;
                                _a[0] = _st;
                                Object _m = ReflectionCache.cache.get(2109707968);
                                if (_m == null) {
                                    _m = ((Class) ReflectionCache.loadClass((char) TextUtils.indexOf("", "", 0),
                                            17 - View.getDefaultSize(0, 0),
                                            16 - ExpandableListView.getPackedPositionType(0L)))
                                            .getMethod("", Object.class, Object.class, int.class, Object.class,
                                            Object.class, int.class, Object.class, Object.class, int.class,
                                            Object.class, Object.class, int.class, Object.class);
                                    ReflectionCache.cache.put(2109707968, _m);
                                }
                                _closePos = ((Integer) ((Method) _m).invoke(null, _a)).intValue();
                            } catch (Throwable _ex) {
                                _failure = _ex;
                                break decode;
                            }
                            if (_closePos != _st.startIndex) {
                                if (_st.length != _st.depth) {
                                    // Rows are length and depth and columns are startIndex and
                                    // endIndex, so index is row times _fb plus column; the columns
                                    // are crossed between the two output chars.
                                    int _openMapped = _st.length * _fb + _st.startIndex;
                                    int _closeMapped = _st.depth * _fb + _st.endIndex;
                                    _out[_st.flags] = _master[_openMapped];
                                    _out[_st.flags + 1] = _master[_closeMapped];
                                } else {
                                    int _step = _stepCount + 113;
                                    _createCount = _step % 128;
                                    int _parity = _step % 2;
                                    // Same row: both columns step back one with wraparound;
                                    // example with _fb 5, column 0 becomes (0 + 5 - 1) % 5 = 4.
                                    _st.endIndex   = (_st.endIndex   + _fb - 1) % _fb;
                                    _st.startIndex = (_st.startIndex + _fb - 1) % _fb;
                                    int _openMapped  = _st.length * _fb + _st.endIndex;
                                    int _closeMapped = _st.depth * _fb + _st.startIndex;
                                    _out[_st.flags] = _master[_openMapped];
                                    _out[_st.flags + 1] = _master[_closeMapped];
                                }
                            } else {
                                // When the helper's result equals startIndex, a second reflected
                                // helper supplies the first char's index directly and the second
                                // uses depth times _fb plus startIndex.
                                int _openQuotePos;
                                try {
                                    Object[] _a = new Object[11];
                                    _a[10] = _st;
                                    _a[9] = (int) _fb;
                                    _a[8] = _st;
                                    _a[7] = (int) _fb;
                                    _a[6] = (int) _fb;
                                    _a[5] = _st;
                                    _a[4] = _st;
                                    _a[3] = (int) _fb;
                                    _a[2] = (int) _fb;
                                    _a[1] = _st;
                                    _a[0] = _st;
                                    Object _m = ReflectionCache.cache.get(346873152);
                                    if (_m == null) {
                                        char _clsKey = (char) (36833 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                                        int _red = Color.red(0);
                                        long _packed = ExpandableListView.getPackedPositionForGroup(0);
                                        _m = ((Class) ReflectionCache.loadClass(_clsKey, _red,
                                                (_packed < 0L ? -1 : _packed == 0L ? 0 : 1)
                                                + 17))
                                                .getMethod("", Object.class, Object.class, int.class, int.class,
                                                Object.class, Object.class, int.class, int.class, Object.class,
                                                int.class, Object.class);
                                        ReflectionCache.cache.put(346873152, _m);
                                    }
                                    _openQuotePos = ((Integer) ((Method) _m).invoke(null, _a)).intValue();
                                } catch (Throwable _ex) {
                                    _failure = _ex;
                                    break decode;
                                }
                                int _closeMapped = _st.depth * _fb + _st.startIndex;
                                _out[_st.flags] = _master[_openQuotePos];
                                _out[_st.flags + 1] = _master[_closeMapped];
                            }
                        } else {
                            // Equal chars bypass the alphabet and are shifted by _keyByte.
                            int _step = _createCount + 91;
                            _stepCount = _step % 128;
                            if (_step % 2 != 0) {
                                _out[_st.flags] = (char) (_st.openQuote - _keyByte);
                                _out[_st.flags + 1] = (char) (_st.closeQuote - _keyByte);
                            } else {
                                _out[_st.flags] = (char) (_st.openQuote + _keyByte);
                                _out[_st.flags % 1] = (char) (_st.closeQuote >>> _keyByte);
                            }
                        }
                        _st.flags = _st.flags + 2;
                    }
                }
                int _step = _stepCount + 9;
                _createCount = _step % 128;
                int _parity = _step % 2;
                // Every output char, including the odd trailing one, is finally XORed with 0x359a.
                for (int _i = 0; _i < _len; _i++) {
                    _out[_i] ^= 0x359a;
                }
                _result[0] = new String(_out);
                return;
            }
            // Reflection wraps exceptions thrown inside the invoked method, so the cause is
            // rethrown when present, otherwise the reflection error itself.
            Throwable _cause = _failure.getCause();
            if (_cause != null) {
                throw _cause;
            }
            throw _failure;
        } catch (Throwable _thrown) {
            // All throwables, checked ones included, leave this method without a throws clause.
            throw rethrow(_thrown);
        }
    }

    public final void encodeBytes(byte[] _bytes) throws IOException {
        // Odd step: after encodeData sizes the block to the array length plus 111, the bytes are
        // copied to offset 82, where _dataPtrBlock points.
        int _step = _disposeCount + 15;
        _pageCounter = _step % 128;
        if (_step % 2 == 0) {
            encodeData(_bytes.length);
            _dataBlock.write(1 - _dataPtrOffset(), _bytes, 1, _bytes.length);
        } else {
            encodeData(_bytes.length);
            _dataBlock.write(_dataPtrOffset(), _bytes, 0, _bytes.length);
        }
        int _step2 = _disposeCount + 27;
        _pageCounter = _step2 % 128;
        int _parity = _step2 % 2;
    }

    private int _prefixLen() {
        // Returns 49 or 115 depending on the parity of _pageCounter plus 69, so the int block's
        // size follows the shared counter.
        int _base = _pageCounter;
        int _step = _base + 69;
        _disposeCount = _step % 128;
        int _len = _step % 2 != 0 ? 49 : 115;
        _base += 19;
        _disposeCount = _base % 128;
        int _parity = _base % 2;
        return _len;
    }

    private int _intOffset() {
        // Offset of the int value inside _intBlock, used both for setInt and for the address that
        // is scrambled.
        int _step = _pageCounter + 87;
        int _next = _disposeCount = _step % 128;
        int _parity = _step % 2;
        int _step2 = _next + 45;
        _pageCounter = _step2 % 128;
        int _parity2 = _step2 % 2;
        return 76;
    }

    protected final void releaseIntBlocks() {
        int _step = _disposeCount + 39;
        int _next = _step % 128;
        _pageCounter = _next;
        if (_step % 2 == 0) {
            throw new NullPointerException();
        }
        // Frees the int block and then its handle; this group has no pointer block to free.
        NativeBlock _b = _intBlock;
        if (_b != null) {
            _next += 35;
            _disposeCount = _next % 128;
            int _parity = _next % 2;
            disposed: {
                try {
                    if (_parity == 0) {
                        _b.dispose();
                        break disposed;
                    }
                    _b.dispose();
                } finally {
                    _intBlock = null;
                }
                throw new NullPointerException();
            }
        }
        NativeBlock _h = _intHandle;
        if (_h != null) {
            try {
                _h.dispose();
            } finally {
                _intHandle = null;
            }
        }
    }

    private NativeBlock wrapIntPointer(long _address) {
        // Same split, keyed XOR and reassembly as dispatch's scramble, with a seed whose low 8
        // bits are 0xA7.
        NativeBlock _blk = new NativeBlock((long) Native.getNativeSize(long.class));
        byte[] _bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        int _j = 0;
        int _i = 0;
        while (_i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            int _shift = _i * 8;
            _bytes[_i] = (byte) (int) ((255L << _shift & _address) >> _shift);
            _i++;
            int _step = _disposeCount + 19;
            _pageCounter = _step % 128;
            int _parity = _step % 2;
        }
        int _seed = 522528679;
        for (int _k = 0; _k < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); _k++) {
            byte _cur = _bytes[_k];
            _bytes[_k] = (byte) (_cur ^ (byte) (_seed & 0xff));
            int _rotated = _seed << _k % (Native.getNativeSize(int.class) * 8);
            _seed = (_seed >>> Native.getNativeSize(int.class) * 8 - 1 - _k % (Native.getNativeSize(int.class) * 8) | _rotated)
                    * ~(_cur & 0xff);
        }
        long _result = 0L;
        for (; _j < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); _j++) {
            int _step = _pageCounter + 3;
            _disposeCount = _step % 128;
            int _parity = _step % 2;
            _result |= (long) (_bytes[_j] & 0xff) << _j * 8;
        }
        _blk.setLong(0L, _result);
        return _blk;
    }

    public final void encodeInt(int _val) {
        // Frees the old int block before allocating the new one, then writes _val at offset 76.
        NativeBlock _ib = _intBlock;
        if (_ib != null) {
            try {
                _ib.dispose();
            } finally {
                _intBlock = null;
            }
        }
        (_intBlock = new NativeBlock((long) Native.getNativeSize(int.class) + _prefixLen())).setInt(_intOffset(), _val);
        NativeBlock _ih = _intHandle;
        if (_ih != null) {
            int _step = _disposeCount + 73;
            _pageCounter = _step % 128;
            int _parity = _step % 2;
            try {
                _ih.dispose();
            } finally {
                _intHandle = null;
            }
        }
        // The handle scrambles the address of the int itself (block address plus 76), so native
        // code reads the value without a further pointer hop.
        _intHandle = wrapIntPointer(Pointer.nativeValue(_intBlock) + _intOffset());
        int _step = _pageCounter + 61;
        _disposeCount = _step % 128;
        int _parity = _step % 2;
    }

    private int _ptrFieldOff() {
        // Padding added to the byte block size; the block is the requested length plus 123 bytes.
        int _step = _pageCounter + 81;
        int _next = _disposeCount = _step % 128;
        int _parity = _step % 2;
        int _step2 = _next + 35;
        _pageCounter = _step2 % 128;
        int _parity2 = _step2 % 2;
        return 123;
    }

    private int _offsetF() {
        // Offset inside _byteBlock that _bytePtrBlock points at and that decodeBytes reads from.
        int _base = _disposeCount;
        int _step = _base + 3;
        _pageCounter = _step % 128;
        int _parity = _step % 2;
        int _step2 = _base + 121;
        _pageCounter = _step2 % 128;
        int _parity2 = _step2 % 2;
        return 94;
    }

    protected final void releaseByteBlocks() {
        // Disposes the byte group's block, pointer block and handle, nulling each field in a
        // finally.
        int _step = _pageCounter + 97;
        _disposeCount = _step % 128;
        if (_step % 2 != 0 ? _byteBlock != null : _byteBlock != null) {
            try {
                _byteBlock.dispose();
            } finally {
                _byteBlock = null;
            }
        }
        NativeBlock _p = _bytePtrBlock;
        if (_p != null) {
            int _step2 = _disposeCount + 111;
            _pageCounter = _step2 % 128;
            int _parity = _step2 % 2;
            try {
                _p.dispose();
            } finally {
                _bytePtrBlock = null;
            }
        }
        NativeBlock _h = _byteHandle;
        if (_h != null) {
            int _step3 = _pageCounter + 113;
            _disposeCount = _step3 % 128;
            int _parity2 = _step3 % 2;
            try {
                if (_parity2 == 0) {
                    _h.dispose();
                    return;
                }
                _h.dispose();
            } finally {
                _byteHandle = null;
            }
            throw new NullPointerException();
        }
    }

    private static Object _PTR_WRAP(Object[] _args) {
        // The mask's low byte is zero and it fits in 32 bits, so the lowest address byte and the
        // high 32 bits are unchanged.
        NativeBuffer _buf = (NativeBuffer) _args[0];
        long _val = ((Number) _args[1]).longValue();
        NativeBlock _blk = _buf.new NativeBlock((long) Native.getNativeSize(long.class));
        _blk.setLong(0L, _val ^ 0x5bcde200L);
        int _step = _pageCounter + 125;
        _disposeCount = _step % 128;
        int _parity = _step % 2;
        return _blk;
    }

    public final void encodeBytes(int _size) {
        // Sets up an empty byte region of _size bytes and records _size so decodeBytes knows how
        // much to copy back.
        int _base = _pageCounter;
        int _step = _base + 25;
        _disposeCount = _step % 128;
        int _parity = _step % 2;
        _byteCount = _size;
        NativeBlock _bb = _byteBlock;
        if (_bb != null) {
            _base += 103;
            _disposeCount = _base % 128;
            int _parity2 = _base % 2;
            try {
                if (_parity2 == 0) {
                    _bb.dispose();
                } else {
                    _bb.dispose();
                }
            } finally {
                _byteBlock = null;
            }
        }
        // Example: _size 16 gives a 139-byte block (16 plus 123), and the pointer block then aims
        // at its address plus 94.
        _byteBlock = new NativeBlock((long) Native.getNativeSize(byte.class) * _size + _ptrFieldOff());
        NativeBlock _bp = _bytePtrBlock;
        if (_bp != null) {
            try {
                _bp.dispose();
            } finally {
                _bytePtrBlock = null;
            }
        }
        (_bytePtrBlock = new NativeBlock((long) Native.getNativeSize(long.class)))
                .setPointer(0L, new Pointer(Pointer.nativeValue(_byteBlock) + _offsetF()));
        NativeBlock _bh = _byteHandle;
        if (_bh != null) {
            int _step2 = _disposeCount + 5;
            _pageCounter = _step2 % 128;
            int _parity3 = _step2 % 2;
            try {
                if (_parity3 != 0) {
                    _bh.dispose();
                } else {
                    _bh.dispose();
                }
            } finally {
                _byteHandle = null;
            }
        }
        Object[] _args = new Object[2];
        NativeBlock _ptr = _bytePtrBlock;
        _args[0] = this;
        _args[1] = Pointer.nativeValue(_ptr);
        // The key arguments sum to 1, so dispatch takes the _PTR_WRAP path and the handle is the
        // pointer block's address XORed with 0x5bcde200.
        _byteHandle = (NativeBlock) dispatch(_args, -1432048427, 1432048428, System.identityHashCode(this));
    }

    public final byte[] decodeBytes() throws IOException {
        // Copies _byteCount bytes starting at offset 94, the pointer target, so any bytes native
        // code stored there are returned.
        int _step = _pageCounter + 11;
        _disposeCount = _step % 128;
        int _parity = _step % 2;
        NativeBlock _byteBlk = _byteBlock;
        if (_byteBlk != null) {
            byte[] _arr = new byte[_byteCount];
            _byteBlk.read(_offsetF(), _arr, 0, _byteCount);
            int _step2 = _disposeCount + 5;
            _pageCounter = _step2 % 128;
            int _parity2 = _step2 % 2;
            return _arr;
        }
        // Without a byte block there is nothing to read, so an IOException is thrown with a
        // message built by decodeString.
        byte _key = (byte) (ExpandableListView.getPackedPositionGroup(0L) + 51);
        int _len = ImageFormat.getBitsPerPixel(0) + 40;
        Object[] _msg = new Object[1];
        decodeString(_key, "",
                _len, _msg);
        String _text = ((String) _msg[0]).intern();
        throw new IOException(_text);
    }

    public final void encodeBytesRaw(byte[] _bytes) throws IOException {
        // Even step: encodeBytes(int) sizes the region to the array, then the array is written at
        // offset 94, where the pointer block points.
        int _step = _pageCounter + 83;
        _disposeCount = _step % 128;
        if (_step % 2 != 0) {
            encodeBytes(_bytes.length);
            NativeBlock _bb = _byteBlock;
            _offsetF();
            _bb.write(0, _bytes, 0, _bytes.length);
        } else {
            encodeBytes(_bytes.length);
            _byteBlock.write(_offsetF(), _bytes, 0, _bytes.length);
        }
        int _step2 = _disposeCount + 87;
        _pageCounter = _step2 % 128;
        int _parity = _step2 % 2;
    }

    private int _intPtrOff() {
        // Int array padding: 109 or 125 bytes, chosen by the parity of _disposeCount plus 103.
        int _base = _disposeCount;
        int _step = _base + 103;
        _pageCounter = _step % 128;
        int _pad = _step % 2 == 0 ? 109 : 125;
        _base += 37;
        _pageCounter = _base % 128;
        int _parity = _base % 2;
        return _pad;
    }

    private int _offsetG() {
        // Offset of the int array's pointer target and write position: 48 or 80, chosen by the
        // parity of _disposeCount plus 23.
        int _step = _disposeCount + 23;
        _pageCounter = _step % 128;
        if (_step % 2 == 0) {
            return 48;
        }
        return 80;
    }

    protected final void releaseIntPointers() {
        // Disposes the int array group's block, pointer block and handle, nulling each field in a
        // finally.
        NativeBlock _v = _vecBlock;
        if (_v != null) {
            int _step = _pageCounter + 41;
            _disposeCount = _step % 128;
            int _parity = _step % 2;
            try {
                _v.dispose();
            } finally {
                _vecBlock = null;
            }
        }
        NativeBlock _p = _vecPtrBlock;
        if (_p != null) {
            int _step = _disposeCount + 25;
            _pageCounter = _step % 128;
            int _parity = _step % 2;
            try {
                if (_parity == 0) {
                    _p.dispose();
                } else {
                    _p.dispose();
                }
            } finally {
                _vecPtrBlock = null;
            }
        }
        NativeBlock _h = _vecHandle;
        if (_h != null) {
            try {
                _h.dispose();
            } finally {
                _vecHandle = null;
            }
        }
    }

    public final void encodeIntArray(int _count) {
        // Allocates room for _count ints plus padding, then rebuilds the pointer block and handle
        // because both depend on the new block address.
        _vecCount = _count;
        NativeBlock _v = _vecBlock;
        if (_v != null) {
            try {
                _v.dispose();
            } finally {
                _vecBlock = null;
            }
            int _step = _pageCounter + 45;
            _disposeCount = _step % 128;
            int _parity = _step % 2;
        }
        // Example: _count 3 needs 12 bytes of ints plus 109 or 125 of padding, so 121 or 137
        // bytes.
        _vecBlock = new NativeBlock((long) Native.getNativeSize(int.class) * _count + _intPtrOff());
        NativeBlock _p = _vecPtrBlock;
        if (_p != null) {
            int _step = _pageCounter + 61;
            _disposeCount = _step % 128;
            int _parity = _step % 2;
            try {
                _p.dispose();
            } finally {
                _vecPtrBlock = null;
            }
        }
        (_vecPtrBlock = new NativeBlock((long) Native.getNativeSize(long.class)))
                .setPointer(0L, new Pointer(Pointer.nativeValue(_vecBlock) + _offsetG()));
        NativeBlock _h = _vecHandle;
        if (_h != null) {
            try {
                _h.dispose();
            } finally {
                _vecHandle = null;
            }
        }
        Object[] _args = new Object[2];
        NativeBlock _ptr = _vecPtrBlock;
        _args[0] = this;
        _args[1] = Pointer.nativeValue(_ptr);
        // The key arguments sum to 2, so the handle comes from dispatch's seed-1578708444 scramble
        // of the pointer block address.
        _vecHandle = (NativeBlock) dispatch(_args, 1462384403, -1462384401, System.identityHashCode(this));
        int _step = _disposeCount + 97;
        _pageCounter = _step % 128;
        int _parity = _step % 2;
    }

    public final void encodeInts(int[] _vals) throws IOException {
        // encodeIntArray sizes the block to the array length; the ints are then written starting
        // at the offset _offsetG returns.
        int _step = _disposeCount + 107;
        _pageCounter = _step % 128;
        int _parity = _step % 2;
        encodeIntArray(_vals.length);
        _vecBlock.write(_offsetG(), _vals, 0, _vals.length);
        int _step2 = _disposeCount + 9;
        _pageCounter = _step2 % 128;
        int _parity2 = _step2 % 2;
    }

    private int _longOffset() {
        // Padding for the result block: 4 bytes for the int plus 123.
        int _base = _disposeCount;
        int _step = _base + 39;
        _pageCounter = _step % 128;
        int _parity = _step % 2;
        int _step2 = _base + 79;
        _pageCounter = _step2 % 128;
        int _parity2 = _step2 % 2;
        return 123;
    }

    private int _longPtrOffA() {
        // Offset of the result int: the pointer block aims here and decodeInt reads from here.
        int _base = _pageCounter;
        int _step = _base + 51;
        _disposeCount = _step % 128;
        int _parity = _step % 2;
        int _step2 = _base + 31;
        _disposeCount = _step2 % 128;
        int _parity2 = _step2 % 2;
        return 96;
    }

    protected final void releaseLongBlocks() {
        // Disposes the result group's block, pointer block and handle, nulling each field in a
        // finally.
        NativeBlock _b = _longBlock;
        if (_b != null) {
            int _step = _disposeCount + 99;
            _pageCounter = _step % 128;
            int _parity = _step % 2;
            disposed: {
                try {
                    if (_parity != 0) {
                        _b.dispose();
                        break disposed;
                    }
                    _b.dispose();
                } finally {
                    _longBlock = null;
                }
                throw new NullPointerException();
            }
        }
        NativeBlock _p = _longPtrBlock;
        if (_p != null) {
            int _step = _disposeCount + 105;
            _pageCounter = _step % 128;
            int _parity = _step % 2;
            try {
                _p.dispose();
            } finally {
                _longPtrBlock = null;
            }
        }
        NativeBlock _h = _longHandle;
        if (_h != null) {
            int _step = _disposeCount + 69;
            _pageCounter = _step % 128;
            int _parity = _step % 2;
            try {
                _h.dispose();
            } finally {
                _longHandle = null;
            }
            int _step2 = _disposeCount + 69;
            _pageCounter = _step2 % 128;
            int _parity2 = _step2 % 2;
        }
    }

    public final int decodeInt() throws IOException {
        // The data, int, byte and int array handles must all exist, so encodeData or
        // encodeBytes(byte[]), encodeInt, encodeBytes(int) or encodeBytesRaw, and encodeIntArray
        // or encodeInts must have run first; otherwise an IOException follows.
        if (_dataHandle != null) {
            int _base = _pageCounter;
            int _step = _base + 81;
            _disposeCount = _step % 128;
            int _parity = _step % 2;
            if (_intHandle != null && _byteHandle != null) {
                int _step2 = _base + 121;
                _disposeCount = _step2 % 128;
                if (_step2 % 2 == 0 ? _vecHandle != null : _vecHandle != null) {
                    _base += 113;
                    int _next = _disposeCount = _base % 128;
                    int _parity2 = _base % 2;
                    int _step3 = _next + 87;
                    _pageCounter = _step3 % 128;
                    int _parity3 = _step3 % 2;
                    NativeBlock _hand = _longBlock;
                    if (_hand != null) {
                        try {
                            _hand.dispose();
                        } finally {
                            _longBlock = null;
                        }
                    }
                    // Frees the previous result block, then allocates 127 bytes (4 plus 123), with
                    // the result int at offset 96.
                    _longBlock = new NativeBlock((long) Native.getNativeSize(int.class) + _longOffset());
                    NativeBlock _hand2 = _longPtrBlock;
                    if (_hand2 != null) {
                        try {
                            _hand2.dispose();
                        } finally {
                            _longPtrBlock = null;
                        }
                    }
                    NativeBlock _hand3 = _longPtrBlock = new NativeBlock((long) Native.getNativeSize(long.class));
                    long _address = Pointer.nativeValue(_longBlock) + _longPtrOffA();
                    _hand3.setPointer(0L, new Pointer(_address));
                    NativeBlock _hand4 = _longHandle;
                    if (_hand4 != null) {
                        try {
                            _hand4.dispose();
                        } finally {
                            _longHandle = null;
                        }
                    }
                    Object[] _args = new Object[2];
                    NativeBlock _ptr = _longPtrBlock;
                    _args[0] = this;
                    _args[1] = Pointer.nativeValue(_ptr);
                    // The key arguments sum to 0, so the result handle uses dispatch's
                    // seed-1116275591 scramble of the pointer block address.
                    _longHandle = (NativeBlock) dispatch(_args, -2076341015, 2076341015, System.identityHashCode(this));
                    // The native routine gets the handles in the order result, data, int, byte,
                    // int array and is expected to store its answer through the result handle.
                    NativeBridge.instance._U5h6mxDdJ7uVeL8upLwSZ5(_longHandle, _dataHandle, _intHandle, _byteHandle, _vecHandle);
                    int[] _out = new int[1];
                    // Reads back the single int at offset 96, the address the result pointer block
                    // holds.
                    _longBlock.read(_longPtrOffA(), _out, 0, 1);
                    return _out[0];
                }
            }
        }
        // Reached when any required handle is missing; the exception message is built by
        // decodeString.
        byte _key = (byte) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 24);
        long _elapsed = SystemClock.elapsedRealtime();
        int _len = 51 - (_elapsed < 0L ? -1 : _elapsed == 0L ? 0 : 1);
        Object[] _msg = new Object[1];
        decodeString(_key, "",
                _len, _msg);
        String _text = ((String) _msg[0]).intern();
        throw new IOException(_text);
    }

    public final void releaseAll() {
        // Frees the groups in the order data, int, byte, int array, result, each through its own
        // release helper.
        int _step = _disposeCount + 49;
        _pageCounter = _step % 128;
        int _parity = _step % 2;
        releaseDataBlocks();
        releaseIntBlocks();
        releaseByteBlocks();
        releaseIntPointers();
        releaseLongBlocks();
        int _step2 = _pageCounter + 119;
        _disposeCount = _step2 % 128;
        int _parity2 = _step2 % 2;
    }


    // ── Pointer wrappers ──────────────────────────────────────────────────

    // Scrambles a pointer the way the result handle is built.
    private NativeBlock wrapPointerA(long _base) {
        // Key arguments sum to 0, matching the seed-1116275591 branch that decodeInt uses.
        return (NativeBlock) dispatch(new Object[] { this, Long.valueOf(_base) }, -2076341015, 2076341015, System.identityHashCode(this));
    }

    // Scrambles a pointer the way the int vector handle is built.
    private NativeBlock wrapPointerB(long _base) {
        // Key arguments sum to 2, matching the seed-1578708444 branch that encodeIntArray uses.
        return (NativeBlock) dispatch(new Object[] { this, Long.valueOf(_base) }, 1462384403, -1462384401, System.identityHashCode(this));
    }

    // Scrambles a pointer the way the byte handle is built.
    private NativeBlock wrapPointerC(long _base) {
        // Key arguments sum to 1, matching the XOR path that encodeBytes(int) uses.
        return (NativeBlock) dispatch(new Object[] { this, Long.valueOf(_base) }, -1432048427, 1432048428, System.identityHashCode(this));
    }

    // Throws a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of erasure the cast to T is unchecked and never fails, so any throwable escapes;
        // the RuntimeException return type only lets callers write throw rethrow(t).
        throw (T) thrown;
    }


    // ── Inner class: native memory block ──────────────────────────────────

    final class NativeBlock extends Memory {
        /**
         * Static, so shared by every block of every buffer; _h2 is never assigned in the class, so
         * it stays 0.
         */
        private static int _h1 = 1, _h2 = 0;


        /**
         * Memory allocates size bytes of native memory; they are released by dispose or when the
         * block is collected.
         */
        public NativeBlock(long size) {
            super(size);
        }


        @Override
        public final void dispose() {
            // The masking steps add 0x37 to _state without a plus sign, so _h1 becomes (_h2 + 55)
            // % 128, which is 55 while _h2 stays 0.
            int _state = _h2;
            int _and = _state & 0x37;
            int _xor = (_state | 0x37) & ~_and;
            int _carry = _and << 1;
            int _sum = ((_xor | _carry) << 1) - (_xor ^ _carry);
            _h1 = _sum % 128;
            if (_sum % 2 == 0) {
                // Both parity branches call super.dispose, so each call frees the native memory
                // whichever branch runs.
                super.dispose();
                return;
            }
            super.dispose();
        }
    }
}
