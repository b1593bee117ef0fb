/*
 * Holds a record made of an index value, four byte segments of equal length and a PageTable entry,
 * and writes it out as one byte array. The Builder gathers the parts. Most of its reads and some
 * of its writes go through Builder.dispatch, which picks a handler from two selector integers. The
 * private SecureBlob constructor either parses a single serialized array or checks each separate
 * part against the ViewPriority's segment length and index bit width. buildPayload writes the
 * parts back in the same order the parser reads them. Every error message is rebuilt at the point
 * of failure by decodeString from the static byte table.
 */
package util.bytes3;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.IOException;

import util.codec8.ByteProvider;
import util.codec8.CodecUtils;
import util.codec9.Mode;
import util.core.keys.CallbackHandle;

/**
 * As a ByteProvider, callers get the same bytes from toByteArray as from buildPayload. The four
 * segments and layoutPolicy are final, set once by the constructor. tabValue and cipherEntry are
 * volatile, but the constructor also assigns them only once.
 */
public final class SecureBlob extends PrecomputedLabel implements ByteProvider {
    /**
     * sequenceCounter and sequenceIndex are stepped by decodeString, each step taken modulo 128.
     * For example, starting from sequenceIndex 1, the length-from-table path computes 1 + 69 = 70
     * and stores 70 in sequenceCounter.
     */
    private static int sequenceCounter;
    private static int sequenceIndex = 1;
    /**
     * errorCode and versionInfo are stepped modulo 128 by getLayoutPolicy. Their values never
     * reach the returned policy.
     */
    private static int errorCode = 1;
    private static short[] shortData;
    /**
     * keyA, offsetB and offsetC are read only by decodeString. There each is XORed with the same
     * 64-bit constant and narrowed to int before use, giving the length bias, the table offset and
     * the first-character bias.
     */
    private static int keyA = -2045712544;
    private static int offsetB = 1683919548;
    private static int offsetC = -1750167909;
    private static int versionInfo;
    /**
     * decodeString reads this table at offsets given by its callers. Each entry is XORed with the
     * 64-bit constant and cast to byte, so only the constant's low 8 bits affect the result.
     */
    private static byte[] byteData = {61, -54, 58, 115, -34, 61, 32, -112, 59, 49, -46, 44, -52, -36, 43, -37, -110,
            63, -36, -63, 113, -36, -38, 41, -39, 32, 47, -48, -37, -108, 108, 33, -103, 122, 41, -48, -103, 126, -59,
            -41, 32, -45, -48, -33, 47, 47, -44, -107, 107, 38, -98, 106, 58, -64, 39, -126, 101, -38, 61, -43, -35,
            -108, 106, -46, -109, 96, 42, -123, 124, -34, 46, -47, 38, -97, 109, 46, -47, -61, 11, -59, -53, 6, -34, 34,
            -34, 47, 35, -126, 107, 38, -98, 106, 58, -64, 39, 91, 84, -92, -92, 95, 30, -32, -83, 21, -31, -79, 75,
            -84, 9, -18, 81, -74, 94, 86, 31, -31, 89, 24, -21, -95, 14, -9, 85, -91, 90, -83, 20, -128, -82, 88, -115,
            78, 64, -115, 85, -87, 85, -92, -88, 9, -32, -83, 21, -31, -79, 75, -84, 99, 108, -100, -100, 103, 38, -40,
            -107, 45, -39, -119, 115, -108, 49, -42, 105, -114, 102, 110, 39, -39, 97, 32, -45, -103, 54, -49, 109, -99,
            98, -107, 44, -34, -99, 98, 112, -110, -104, -97, 104, -113, 103, 50, -40, -107, 45, -39, -119, 115, -108,
            -57, -56, 56, 56, -61, -126, 124, 49, -119, 125, 45, -41, 48, -107, 114, -51, 42, -62, -54, -125, 125, -59,
            -124, 119, 61, -110, 107, -55, 57, -58, 49, -120, 106, -61, -58, 59, -108, 124, 49, -119, 125, 45, -41, 48,
            96, -126, 124, -112, -62, 35, -108, -40, 45, 110, 96, -128, 111, 104, -105, -112, 98, -61, 61, -108, -112,
            -33, 61, 110, -126, -45, 61, -98, 99, -62, 57, -126, -112, 103, -76, 64, -122, 101, -51, -2, -38, 56, -58,
            42, 120, -122, 36, 41, 105, -110, -46, 46, -60, 58, -42, 32, -45, -36, 38, -39, 120, -123, 40, -42, 43, 38,
            30, 30, 30, 30, 30, 30, 30, 30, 30};
    /**
     * Supplies both sizes used throughout the record: getLayoutDirection() is the length of every
     * segment, and setSoundEffectsEnabled() is the index width in bits.
     */
    private final ViewPriority layoutPolicy;
    /**
     * The index written as the first (bits + 7) / 8 bytes of the payload.
     */
    private volatile long tabValue;
    /**
     * segmentA through segmentD always hold exactly getLayoutDirection() bytes. The constructor
     * rejects inputs of any other length and fills an absent segment with a zero-filled array of
     * that length.
     */
    private final byte[] segmentA;
    private final byte[] segmentB;
    private final byte[] segmentC;
    private final byte[] segmentD;
    /**
     * Serialized after the four segments by buildPayload. The constructor assigns it once, either
     * from the builder or from a newly made PageTable.
     */
    private volatile PageTable cipherEntry;

    // Builds a string from the encoded tables and stores it in out[0].
    private static void decodeString(int lengthSeed, byte xorKey, int firstChar, int dataOffset, short shift,
            Object[] out) {
        int remainder = 2 % 2;
        Mode mode = new Mode();
        StringBuilder builder = new StringBuilder();
        // A computed length of -1 means the real length is stored in the table itself at
        // dataOffset plus the unmasked offsetB. Any other value is used directly as the character
        // count.
        int length = lengthSeed + (int) (keyA ^ 0x340c609d8610e71eL);
        int lengthPending;
        if (length != -1) {
            lengthPending = 0;
        } else {
            lengthPending = 1;
        }
        // On the table path, length is replaced by the masked entry plus the unmasked keyA.
        // Because that sum is cast to byte (or short), the count is limited to that type's range.
        if (lengthPending != 0) {
            int step = sequenceIndex + 69;
            sequenceCounter = step % 128;
            if (step % 2 != 0) {
                throw new NullPointerException();
            }
            byte[] data = SecureBlob.byteData;
            if (data != null) {
                int dataLength = data.length;
                byte[] decoded = new byte[dataLength];
                for (int k = 0; k < dataLength; k++) {
                    // decoded holds the unmasked copy, but it is used only to choose between
                    // byteData and shortData. The length read below indexes the raw byteData and
                    // unmasks it again.
                    decoded[k] = (byte) (int) (data[k] ^ 0x340c609d8610e71eL);
                }
                data = decoded;
            }
            if (data == null) {
                length = (short) ((short) (int) (shortData[dataOffset + (int) (offsetB ^ 0x340c609d8610e71eL)]
                        ^ 0x340c609d8610e71eL) + (int) (keyA ^ 0x340c609d8610e71eL));
            } else {
                length = (byte) ((byte) (int) (SecureBlob.byteData[dataOffset + (int) (offsetB ^ 0x340c609d8610e71eL)]
                        ^ 0x340c609d8610e71eL) + (int) (keyA ^ 0x340c609d8610e71eL));
            }
        }
        // A length of zero or less skips all decoding, so out[0] receives an empty string.
        if (length > 0) {
            int step = sequenceCounter + 93;
            int next = step % 128;
            sequenceIndex = next;
            int cursor;
            int adjust;
            // Both branches end with adjust equal to lengthPending. The start cursor is therefore
            // moved up by one only when the length came from the table.
            resolveCursor: {
                if (step % 2 != 0) {
                    cursor = dataOffset + length - 2 + (int) (offsetB ^ 0x340c609d8610e71eL);
                    if (lengthPending == 0) {
                        adjust = 0;
                        break resolveCursor;
                    }
                } else {
                    cursor = (dataOffset % length >>> 4) - (int) (offsetB - 3750478819368167198L);
                    if ((lengthPending ^ 1) == 1) {
                        adjust = 0;
                        break resolveCursor;
                    }
                }
                next += 73;
                sequenceCounter = next % 128;
                int parity = next % 2;
                adjust = 1;
            }
            // Characters are read backwards from mode.cursor, which is decremented after each
            // read.
            mode.cursor = cursor + adjust;
            // The first character is not read from the table. It is firstChar plus the unmasked
            // offsetC, so it is fixed entirely by the caller.
            mode.current = (char) ((int) (offsetC ^ 0x340c609d8610e71eL) + firstChar);
            builder.append(mode.current);
            mode.previous = mode.current;
            byte[] data = SecureBlob.byteData;
            if (data != null) {
                int step2 = sequenceCounter + 1;
                sequenceIndex = step2 % 128;
                int dataLength;
                byte[] decoded;
                if (step2 % 2 != 0) {
                    dataLength = data.length;
                    decoded = new byte[dataLength];
                } else {
                    dataLength = data.length;
                    decoded = new byte[dataLength];
                }
                for (int k = 0; k < dataLength; k++) {
                    decoded[k] = (byte) (int) (data[k] ^ 0x340c609d8610e71eL);
                }
                data = decoded;
            }
            int useBytes;
            if (data == null) {
                useBytes = 0;
            } else {
                int step3 = sequenceCounter + 125;
                sequenceIndex = step3 % 128;
                int parity = step3 % 2;
                useBytes = 1;
            }
            mode.index = 1;
            // Each later character is the previous character plus the masked table value, offset
            // by shift and XORed with xorKey. This produces length - 1 more characters, one per
            // table entry.
            while (mode.index < length) {
                int step4 = sequenceCounter + 9;
                sequenceIndex = step4 % 128;
                if (step4 % 2 == 0) {
                    throw new ArithmeticException();
                }
                if ((useBytes ^ 1) != 1) {
                    // useBytes is 1 whenever byteData is non-null, which selects the byte table
                    // here. The short table is read only when byteData is null.
                    byte value = (byte) (int) (SecureBlob.byteData[mode.cursor--] ^ 0x340c609d8610e71eL);
                    mode.current = (char) (mode.previous + ((byte) (value + shift) ^ xorKey));
                } else {
                    short value = (short) (int) (shortData[mode.cursor--] ^ 0x340c609d8610e71eL);
                    mode.current = (char) (mode.previous + ((short) (value + shift) ^ xorKey));
                }
                builder.append(mode.current);
                mode.previous = mode.current;
                mode.index++;
            }
        }
        // The result is returned through out[0] because the method itself returns void. Every
        // caller passes a fresh one-element array and interns the string it gets back.
        out[0] = builder.toString();
    }

    /**
     * The tag argument is ignored. This overload lets Builder.build reach the private constructor.
     */
    SecureBlob(Builder builder, byte tag) {
        this(builder);
    }

    /**
     * Returns the final layoutPolicy field. The two counter steps around the read only update
     * errorCode.
     */
    public final ViewPriority getLayoutPolicy() {
        int remainder = 2 % 2;
        int version = SecureBlob.versionInfo;
        int step = version + 87;
        errorCode = step % 128;
        int parity = step % 2;
        ViewPriority layoutPolicy = this.layoutPolicy;
        int step2 = version + 119;
        errorCode = step2 % 128;
        int parity2 = step2 % 2;
        return layoutPolicy;
    }

    /**
     * Lays out the index bytes, segmentA, segmentB, segmentC, segmentD, then the serialized
     * cipherEntry. This is the same order the private constructor parses from a serialized array.
     */
    public final byte[] buildPayload() {
        synchronized (this) {
            int length = layoutPolicy.getLayoutDirection();
            // Rounds the bit width up to whole bytes. For example, 20 bits gives (20 + 7) / 8 = 3
            // bytes, and 16 bits gives exactly 2.
            int bytes = (layoutPolicy.setSoundEffectsEnabled() + 7) / 8;
            // Fixed part only: the index plus four segments of equal length. With 3 index bytes
            // and segments of 32 bytes this is 3 + 4 * 32 = 131 bytes. CodecUtils.concat appends
            // the variable-length entry afterwards.
            byte[] output = new byte[bytes + length + length + length + length];
            // ObjectBytes.toBytes is given the byte count so the index fills exactly the first
            // `bytes` positions. segmentA then starts right after it.
            ObjectBytes.copyInto(output, ObjectBytes.toBytes(tabValue, bytes), 0);
            ObjectBytes.copyInto(output, segmentA, bytes);
            int pointer = bytes + length;
            ObjectBytes.copyInto(output, segmentB, pointer);
            pointer += length;
            ObjectBytes.copyInto(output, segmentC, pointer);
            ObjectBytes.copyInto(output, segmentD, pointer + length);
            try {
                // Serializing cipherEntry is the only step here that can fail with IOException. A
                // failure is rethrown unchecked, so buildPayload declares no checked exception.
                return CodecUtils.concat(output, ObjectBytes.serialize(cipherEntry));
            } catch (IOException e) {
                StringBuilder builder = new StringBuilder();
                int lengthSeed = -97 - Drawable.resolveOpacity(0, 0);
                byte xorKey = (byte) (53 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                float maxVolume = AudioTrack.getMaxVolume();
                int firstChar = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 297691425;
                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                int dataOffset = 498174837 + (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
                short shift = (short) (-1 - TextUtils.lastIndexOf("", '0'));
                Object[] out = new Object[1];
                // The message prefix comes from decodeString with arguments derived from platform
                // calls. e.getMessage() is appended after it, and the original exception is kept
                // as the cause.
                decodeString(lengthSeed, xorKey, firstChar, dataOffset, shift, out);
                String message = builder.append(((String) out[0]).intern()).append(e.getMessage()).toString();
                throw new IllegalStateException(message, e);
            }
        }
    }

    /**
     * buildPayload already locks on this. The outer lock is reentrant and only widens the critical
     * section to include the return value.
     */
    @Override
    public final byte[] toByteArray() throws IOException {
        byte[] payload;
        synchronized (this) {
            payload = buildPayload();
        }
        return payload;
    }

    /**
     * Takes one of two paths. A non-null serialized array is parsed as a whole. Otherwise the
     * record is assembled from the builder's separate fields, each checked against the policy's
     * segment length.
     */
    private SecureBlob(Builder builder) {
        // PrecomputedLabel receives true and the policy's isHapticFeedbackEnabled flag. The policy
        // is read through the builder before the null check below.
        super(true, Builder.readLayoutPolicy(builder).isHapticFeedbackEnabled());
        layoutPolicy = Builder.readLayoutPolicy(builder);
        // A null policy skips to the end of the constructor, which throws NullPointerException
        // with a decoded message.
        if (layoutPolicy != null) {
            int length = layoutPolicy.getLayoutDirection();
            // Selector pair sums to 5, so dispatch runs crumbOf and returns the builder's
            // serialized array. When it is non-null, no separate field setters are consulted.
            byte[] serialized = (byte[]) Builder.dispatch(new Object[]{builder}, -949159395, 949159400,
                    (int) System.currentTimeMillis());
            // A serialized array is accepted only when a CallbackHandle is also set. Its params
            // are needed to turn the stored entry into cipherEntry, so a missing handle ends in
            // the NullPointerException further down.
            if (serialized != null) {
                // Serialized form: index, four segments, then the cipher entry.
                if ((CallbackHandle) Builder.dispatch(new Object[]{builder}, 2145781094, -2145781087,
                        (int) System.currentTimeMillis()) != null) {
                    int bits = layoutPolicy.setSoundEffectsEnabled();
                    // Index byte count for the parse. It must match the (bits + 7) / 8 used by
                    // buildPayload, or every segment boundary would shift.
                    int indexSize = (bits + 7) / 8;
                    tabValue = ObjectBytes.bytesToLong(serialized, 0, indexSize);
                    // Segments are parsed only when ObjectBytes.fitsBits accepts the index for
                    // this bit width. Otherwise control falls through to the
                    // IllegalArgumentException built below.
                    if (ObjectBytes.fitsBits(bits, tabValue)) {
                        // Each copyRange call takes length bytes starting at pointer, which then
                        // advances by length. Segment D therefore ends at indexSize + 4 * length.
                        segmentA = ObjectBytes.copyRange(serialized, indexSize, length);
                        Object[] args = new Object[2];
                        int pointer = indexSize + length;
                        segmentB = ObjectBytes.copyRange(serialized, pointer, length);
                        pointer += length;
                        segmentC = ObjectBytes.copyRange(serialized, pointer, length);
                        pointer += length;
                        segmentD = ObjectBytes.copyRange(serialized, pointer, length);
                        pointer += length;
                        // Everything after the fourth segment is treated as the serialized
                        // PageTable, whatever its length.
                        byte[] rawEntry = ObjectBytes.copyRange(serialized, pointer, serialized.length - pointer);
                        try {
                            // The deserialized entry is stored in args[0] and the callback params
                            // in args[1]. PageTable.dispatch receives both in that order.
                            PageTable entry = (PageTable) (args[0] = (PageTable) ObjectBytes.deserialize(rawEntry,
                                    PageTable.class));
                            args[1] = ((CallbackHandle) Builder.dispatch(new Object[]{builder}, 2145781094,
                                    -2145781087, (int) System.currentTimeMillis())).getParams();
                            // The object returned by PageTable.dispatch becomes cipherEntry, not
                            // the raw deserialized entry. The early return skips the
                            // field-by-field path and its search-data check.
                            cipherEntry = (PageTable) PageTable.dispatch(args, -1154596420, 1154596420,
                                    System.identityHashCode(entry));
                            return;
                        } catch (IOException e) {
                            String message = e.getMessage();
                            throw new IllegalArgumentException(message, e);
                        } catch (ClassNotFoundException e) {
                            String message = e.getMessage();
                            throw new IllegalArgumentException(message, e);
                        }
                    }
                    // Reached when the index does not fit the bit width. The message is decoded
                    // with arguments from platform calls.
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    int lengthSeed = -106 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                    byte xorKey = (byte) (TextUtils.getOffsetAfter("", 0) - 56);
                    int firstChar = (android.os.Process.myTid() >> 22) - 297691420;
                    int dataOffset = Color.rgb(0, 0, 0) + 514951798;
                    short shift = (short) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                    Object[] out = new Object[1];
                    decodeString(lengthSeed, xorKey, firstChar, dataOffset, shift, out);
                    String message = ((String) out[0]).intern();
                    throw new IllegalArgumentException(message);
                }
                // Reached when a serialized array is present but no CallbackHandle is set.
                int lengthSeed = (ViewConfiguration.getDoubleTapTimeout() >> 16) - 114;
                byte xorKey = (byte) (ExpandableListView.getPackedPositionChild(0L) - 61);
                int firstChar = -297691405 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                int dataOffset = 498174570 - TextUtils.indexOf("", '0', 0);
                short shift = (short) TextUtils.indexOf("", "", 0);
                Object[] out = new Object[1];
                decodeString(lengthSeed, xorKey, firstChar, dataOffset, shift, out);
                String message = ((String) out[0]).intern();
                throw new NullPointerException(message);
            }
            // Selector pair sums to 4 (tabValueOf), so the index comes from the builder. It
            // defaults to 0 when setTabValue was never called.
            tabValue = ((Long) Builder.dispatch(new Object[]{builder}, -1647411869, 1647411873,
                    (int) System.currentTimeMillis())).longValue();
            // Selector pair sums to 2 (hashCodeBytesOf). A non-null array must be exactly length
            // bytes long; null yields a zero-filled segment.
            byte[] hashCodeBytes = (byte[]) Builder.dispatch(new Object[]{builder}, -1748723359, 1748723361,
                    (int) System.currentTimeMillis());
            if (hashCodeBytes != null) {
                // Any length other than getLayoutDirection() is rejected. Accepting it would make
                // buildPayload's fixed offsets overlap or leave gaps.
                if (hashCodeBytes.length != length) {
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    int lengthSeed = -71 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    byte xorKey = (byte) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 50);
                    int firstChar = TextUtils.indexOf("", "", 0, 0) - 297691410;
                    int dataOffset = (byte) KeyEvent.getModifierMetaStateMask() + 498174601;
                    long elapsedRealtime2 = SystemClock.elapsedRealtime();
                    short shift = (short) ((elapsedRealtime2 < 0L ? -1 : elapsedRealtime2 == 0L ? 0 : 1) - 1);
                    Object[] out = new Object[1];
                    decodeString(lengthSeed, xorKey, firstChar, dataOffset, shift, out);
                    String message = ((String) out[0]).intern();
                    throw new IllegalArgumentException(message);
                }
                segmentA = hashCodeBytes;
            } else {
                segmentA = new byte[length];
            }
            // segmentB follows the same rule as segmentA: null becomes zero-filled, and a wrong
            // length throws IllegalArgumentException.
            byte[] insetsIgnoringVisibility = Builder.readInsetsIgnoringVisibility(builder);
            if (insetsIgnoringVisibility != null) {
                if (insetsIgnoringVisibility.length != length) {
                    double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    int lengthSeed = -73 - (quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1);
                    byte xorKey = (byte) (68 - View.MeasureSpec.getSize(0));
                    int firstChar = -297691411 - (byte) KeyEvent.getModifierMetaStateMask();
                    long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                    int dataOffset = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 498174653;
                    short shift = (short) (-1 - android.os.Process.getGidForName(""));
                    Object[] out = new Object[1];
                    decodeString(lengthSeed, xorKey, firstChar, dataOffset, shift, out);
                    String message = ((String) out[0]).intern();
                    throw new IllegalArgumentException(message);
                }
                segmentB = insetsIgnoringVisibility;
            } else {
                segmentB = new byte[length];
            }
            // segmentC follows the same rule. The raw insets value is also kept in a local,
            // because it later decides whether a PageTable can be built from the parts.
            byte[] insets = Builder.readInsets(builder);
            if (insets != null) {
                if (insets.length != length) {
                    int lengthSeed = (KeyEvent.getMaxKeyCode() >> 16) - 75;
                    byte xorKey = (byte) (124 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                    int firstChar = -297691410 - TextUtils.indexOf("", "");
                    int dataOffset = 498174705 - View.resolveSize(0, 0);
                    short shift = (short) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                    Object[] out = new Object[1];
                    decodeString(lengthSeed, xorKey, firstChar, dataOffset, shift, out);
                    String message = ((String) out[0]).intern();
                    throw new IllegalArgumentException(message);
                }
                segmentC = insets;
            } else {
                segmentC = new byte[length];
            }
            // segmentD follows the same rule, with a decoded message specific to this segment.
            byte[] overriddenInsets = Builder.readOverriddenInsets(builder);
            if (overriddenInsets != null) {
                if (overriddenInsets.length != length) {
                    int lengthSeed = (android.os.Process.getThreadPriority(0) + 20 >> 6) - 81;
                    byte xorKey = (byte) (-40 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                    int firstChar = -297691410 - View.resolveSize(0, 0);
                    float minVolume = AudioTrack.getMinVolume();
                    int dataOffset = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 498174755;
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    short shift = (short) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                    Object[] out = new Object[1];
                    decodeString(lengthSeed, xorKey, firstChar, dataOffset, shift, out);
                    String message = ((String) out[0]).intern();
                    throw new IllegalArgumentException(message);
                }
                segmentD = overriddenInsets;
            } else {
                segmentD = new byte[length];
            }
            // Selector pair sums to 6 (cipherEntryOf). An entry set through setCipherEntry is used
            // as is.
            PageTable presetEntry = (PageTable) Builder.dispatch(new Object[]{builder}, 1065286884, -1065286878,
                    (int) System.currentTimeMillis());
            if (presetEntry != null) {
                cipherEntry = presetEntry;
            } else {
                // With no preset entry, the choice depends on the index width check and on whether
                // insets and hashCodeBytes were both supplied. Absent arrays become zero-filled
                // segments but cannot be used to build the entry.
                long presetTab = ((Long) Builder.dispatch(new Object[]{builder}, -1647411869, 1647411873,
                        (int) System.currentTimeMillis())).longValue();
                PageTable entry;
                // All three conditions must hold to build the entry from the policy, the index,
                // insets and hashCodeBytes. Otherwise the entry is made from the search data
                // alone.
                if (ObjectBytes.fitsBits(layoutPolicy.setSoundEffectsEnabled(), presetTab) && insets != null
                        && hashCodeBytes != null) {
                    long tab = ((Long) Builder.dispatch(new Object[]{builder}, -1647411869, 1647411873,
                            (int) System.currentTimeMillis())).longValue();
                    entry = new PageTable(layoutPolicy, tab, insets, hashCodeBytes);
                } else {
                    // Selector pair sums to 3 (searchDataOf). With the default search data of -1
                    // this gives new PageTable(0).
                    long entryValue = ((Long) Builder.dispatch(new Object[]{builder}, 463332945, -463332942,
                            (int) System.currentTimeMillis())).longValue() + 1L;
                    entry = new PageTable(entryValue);
                }
                // This must be assigned before the check below, which compares the search data
                // with cipherEntry.getSystemGestureExclusionRects(). A negative search data skips that comparison.
                cipherEntry = entry;
            }
            // A search data that was set must match the cipher entry.
            if (((Long) Builder.dispatch(new Object[]{builder}, 463332945, -463332942, (int) System.currentTimeMillis()))
                    .longValue() >= 0L && ((Long) Builder.dispatch(new Object[]{builder}, 463332945, -463332942,
                    (int) System.currentTimeMillis())).longValue() != cipherEntry.getSystemGestureExclusionRects()) {
                // Decoded message for a search data that is zero or more but differs from the
                // entry's getSystemGestureExclusionRects().
                int lengthSeed = -87 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                byte xorKey = (byte) (-112 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                int firstChar = -297691417 - TextUtils.indexOf("", '0', 0, 0);
                int dataOffset = TextUtils.indexOf("", '0', 0) + 498174800;
                short shift = (short) TextUtils.indexOf("", "", 0, 0);
                Object[] out = new Object[1];
                decodeString(lengthSeed, xorKey, firstChar, dataOffset, shift, out);
                String message = ((String) out[0]).intern();
                throw new IllegalArgumentException(message);
            }
            // Normal exit for the field-by-field path. Only a null policy reaches the throw below.
            return;
        }
        // Only a null ViewPriority gets here. The decoded message goes into a NullPointerException
        // rather than an IllegalArgumentException.
        int lengthSeed = View.resolveSizeAndState(0, 0, 0) - 112;
        byte xorKey = (byte) (35 - TextUtils.indexOf("", ""));
        int firstChar = -297691413 - (ViewConfiguration.getTouchSlop() >> 8);
        int dataOffset = 498174558 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        short shift = (short) (android.os.Process.myTid() >> 22);
        Object[] out = new Object[1];
        decodeString(lengthSeed, xorKey, firstChar, dataOffset, shift, out);
        String message = ((String) out[0]).intern();
        throw new NullPointerException(message);
    }

    /**
     * Mutable holder for the parts of a SecureBlob. Setters return this so calls can be chained,
     * and build() hands the builder to the private constructor, which reads every field back.
     */
    public static final class Builder {
        private static int errorCode = 1;
        private static int versionInfo;
        /**
         * Index value. It defaults to 0 and is stored by dispatch case 1 through setTabValue.
         */
        private long tabValue = 0L;
        /**
         * -1 marks an unset search data. The constructor compares the search data with the entry
         * only when it is zero or more, and uses search data + 1 when building a fallback entry.
         */
        private long searchData = -1L;
        private byte[] hashCodeBytes = null;
        private byte[] insetsIgnoringVisibility = null;
        private byte[] insets = null;
        private byte[] overriddenInsets = null;
        private PageTable cipherEntry = null;
        /**
         * Serialized record parsed by the constructor. When non-null, it overrides the separate
         * segment and entry fields.
         */
        private byte[] crumb = null;
        /**
         * Must be non-null whenever crumb is set, because its getParams() result goes into the
         * entry's reconstruction.
         */
        private CallbackHandle callbackHandle = null;
        private final ViewPriority layoutPolicy;

        /**
         * Chooses a handler from first and second. The salt is System.currentTimeMillis() or an
         * identity hash, depending on the caller. For example, readSearchData passes 463332945 and
         * -463332942, which sum to 3 and select searchDataOf. withSearchData passes a pair summing
         * to 0, which reaches the default case.
         */
        public static Object dispatch(Object[] args, int first, int second, int salt) {
            int notFirst = ~first;
            int notSecond = ~second;
            // The selector works out to first + second.
            switch (first * -317 + second * 319 + (~(second | (~salt | first)) | ~(notFirst | notSecond | salt)) * -318
                    + (~(first | salt) | ~(notSecond | first)) * -318
                    + (~(notFirst | salt) | notSecond) * 318) {
                // Case 1 stores args[1] as the builder's index. Accepting a Number lets the boxed
                // long from setTabValue be read without a specific cast.
                case 1:
                    {
                        Builder builder = (Builder) args[0];
                        long tabValue = ((Number) args[1]).longValue();
                        int remainder = 2 % 2;
                        int version = Builder.versionInfo;
                        int step = version + 81;
                        errorCode = step % 128;
                        int parity = step % 2;
                        builder.tabValue = tabValue;
                        int step2 = version + 63;
                        errorCode = step2 % 128;
                        int parity2 = step2 % 2;
                        return builder;
                    }
                case 2:
                    return hashCodeBytesOf(args);
                case 3:
                    return searchDataOf(args);
                case 4:
                    return tabValueOf(args);
                case 5:
                    return crumbOf(args);
                case 6:
                    return cipherEntryOf(args);
                case 7:
                    return callbackHandleOf(args);
                case 8:
                    return storeOverriddenInsets(args);
                // Sum 0, or any selector not listed, stores search data. Only withSearchData
                // produces 0 here.
                default:
                    return storeSearchData(args);
            }
        }

        /**
         * Case 8: stores the ObjectBytes.copyOf result for args[1] as overriddenInsets and returns
         * the builder for chaining.
         */
        private static Object storeOverriddenInsets(Object[] args) {
            Builder builder = (Builder) args[0];
            byte[] bytes = (byte[]) args[1];
            int remainder = 2 % 2;
            int step = errorCode + 1;
            versionInfo = step % 128;
            int parity = step % 2;
            byte[] copy = ObjectBytes.copyOf(bytes);
            if (parity != 0) {
                builder.overriddenInsets = copy;
                throw new NullPointerException();
            }
            builder.overriddenInsets = copy;
            int code = errorCode;
            // (x ^ y) + ((x & y) << 1) equals x + y, so this is code + 0x71. With code 1 that is
            // 114, which becomes versionInfo.
            int step2 = (code ^ 0x71) + ((code & 0x71) << 1);
            versionInfo = step2 % 128;
            if (step2 % 2 != 0) {
                throw new NullPointerException();
            }
            return builder;
        }

        /**
         * Case 7: returns the builder's CallbackHandle, or null if none was set.
         */
        private static Object callbackHandleOf(Object[] args) {
            Builder builder = (Builder) args[0];
            int remainder = 2 % 2;
            int code = errorCode;
            // ((x | y) << 1) - (x ^ y) also equals x + y. Here it is code + 0x13, so code 1 gives
            // 20.
            int step = ((code | 0x13) << 1) - (code ^ 0x13);
            int next = step % 128;
            versionInfo = next;
            int parity = step % 2;
            CallbackHandle callbackHandle = builder.callbackHandle;
            int step2 = (next ^ 0x2d) + ((next & 0x2d) << 1);
            errorCode = step2 % 128;
            if (step2 % 2 == 0) {
                throw new ArithmeticException();
            }
            return callbackHandle;
        }

        /**
         * Case 6: returns the preset cipher entry, which is null unless setCipherEntry was called.
         */
        private static Object cipherEntryOf(Object[] args) {
            Builder builder = (Builder) args[0];
            int remainder = 2 % 2;
            int code = errorCode;
            int step = (code ^ 0x3d) + ((code & 0x3d) << 1);
            versionInfo = step % 128;
            int parity = step % 2;
            PageTable cipherEntry = builder.cipherEntry;
            if (parity != 0) {
                throw new ArithmeticException();
            }
            // (x & y) + (x | y) is another form of x + y, so step2 is code + 0x15.
            int step2 = (code & 0x15) + (code | 0x15);
            versionInfo = step2 % 128;
            int parity2 = step2 % 2;
            return cipherEntry;
        }

        /**
         * Case 5: returns the serialized array. The constructor treats a non-null result as the
         * whole record.
         */
        private static Object crumbOf(Object[] args) {
            Builder builder = (Builder) args[0];
            int remainder = 2 % 2;
            int now = (int) System.currentTimeMillis();
            int left1 = ~(~now | 0x78cb99ff);
            int left2 = ~(~0x101e1 & now | now ^ 0xfffefe1e);
            int left3 = (left1 & left2 | left1 ^ left2) * -302;
            int left4 = ((left3 | 0xe361dc08) << 1) - (left3 ^ 0xe361dc08);
            int left5 = ~(now ^ 0x78cb99ff | 0x78cb99ff & now) * -604;
            int left6 = ~(now & 0x78ca981e | now ^ 0x78ca981e);
            int later = (int) System.currentTimeMillis();
            int notLater = ~later;
            int right1 = ~(notLater & 0x2d19d405 | notLater ^ 0x2d19d405);
            int right2 = ~(later | 0x555e39d9);
            int right3 = (right1 & right2 | right1 ^ right2) * 333;
            int right4 = (right3 ^ 0xde6e7233) + ((right3 & 0xde6e7233) << 1);
            int right5 = ~(later ^ 0x2d19d405 | 0x2d19d405 & later);
            int notLater2 = ~later;
            int right6 = ~(notLater2 & 0x555e39d9 | notLater2 ^ 0x555e39d9);
            int right7 = -(-((right6 & right5 | right5 ^ right6) * 333));
            byte[] crumb = builder.crumb;
            if ((left4 ^ left5) + ((left5 & left4) << 1) - ~-(-((left6 & 0x4048000c | left6 ^ 0x4048000c) * 302)) - 1
                    <= (right4 ^ right7) + ((right7 & right4) << 1)) {
                throw new ArithmeticException();
            }
            return crumb;
        }

        /**
         * Case 4: returns the index boxed as a Long, which every reader unboxes with longValue().
         */
        private static Object tabValueOf(Object[] args) {
            Builder builder = (Builder) args[0];
            int remainder = 2 % 2;
            int version = Builder.versionInfo;
            int step = (version & 0xb) + (version | 0xb);
            errorCode = step % 128;
            int parity = step % 2;
            long tabValue = builder.tabValue;
            int notNow = ~(int) System.currentTimeMillis();
            int left1 = ~(notNow ^ 0xf1db4a16 | notNow & 0xf1db4a16);
            int left2 = -(-((left1 & 0xa200021 | left1 ^ 0xa200021) * -241));
            int left3 = (left2 ^ 0x12894cb5) + ((left2 & 0x12894cb5) << 1) + 2096731558;
            int left4 = notNow | 0xf1db4a16;
            int left5 = (~(left4 & 0xea320235 | left4 ^ 0xea320235) | 0xe0120214) * 241;
            int later = (int) System.currentTimeMillis();
            int right1 = later | 0x54fd945f;
            int right2 = (right1 & 0x985d7f3e | right1 ^ 0x985d7f3e) * -381;
            int right3 = (right2 ^ 0xfd2c4746) + ((right2 & 0xfd2c4746) << 1);
            int notLater = ~later;
            int right4 = ~(notLater & 0x54fd945f | notLater ^ 0x54fd945f);
            int right5 = right4 & 0x44a08041 | right4 ^ 0x44a08041;
            int right6 = (right5 & 0x88006b20 | right5 ^ 0x88006b20) * 381;
            if ((left3 & left5) + (left5 | left3) <= (right3 & right6) + (right6 | right3) + 435863168) {
                throw new NullPointerException();
            }
            return tabValue;
        }

        /**
         * Case 3: returns the search data boxed as a Long, -1 when never set.
         */
        private static Object searchDataOf(Object[] args) {
            Builder builder = (Builder) args[0];
            int remainder = 2 % 2;
            int version = Builder.versionInfo;
            int step = (version ^ 0x7b) + ((version & 0x7b) << 1);
            errorCode = step % 128;
            int parity = step % 2;
            long searchData = builder.searchData;
            if (parity == 0) {
                throw new NullPointerException();
            }
            return searchData;
        }

        /**
         * Case 2: returns hashCodeBytes, which the constructor uses for segmentA and, with insets,
         * for building a PageTable.
         */
        private static Object hashCodeBytesOf(Object[] args) {
            Builder builder = (Builder) args[0];
            int remainder = 2 % 2;
            int step = versionInfo + 27;
            errorCode = step % 128;
            int parity = step % 2;
            byte[] hashCodeBytes = builder.hashCodeBytes;
            if (parity == 0) {
                throw new ArithmeticException();
            }
            return hashCodeBytes;
        }

        /**
         * Default case: reads args[1] as a Number and stores its long value as the search data.
         */
        private static Object storeSearchData(Object[] args) {
            Builder builder = (Builder) args[0];
            long searchData = ((Number) args[1]).longValue();
            int remainder = 2 % 2;
            int version = Builder.versionInfo;
            int step = (version & 0x73) + (version | 0x73);
            int next = step % 128;
            errorCode = next;
            int parity = step % 2;
            builder.searchData = searchData;
            if (parity == 0) {
                throw new ArithmeticException();
            }
            int step2 = (next & 0x55) + (next | 0x55);
            Builder.versionInfo = step2 % 128;
            if (step2 % 2 != 0) {
                throw new NullPointerException();
            }
            return builder;
        }

        /**
         * The read helpers that call dispatch pass the current time as the salt. Each pair of
         * constants sums to the case number of the field it reads.
         */
        static long readSearchData(Builder builder) {
            return ((Long) dispatch(new Object[]{builder}, 463332945, -463332942, (int) System.currentTimeMillis()))
                    .longValue();
        }

        static PageTable readCipherEntry(Builder builder) {
            return (PageTable) dispatch(new Object[]{builder}, 1065286884, -1065286878,
                    (int) System.currentTimeMillis());
        }

        /**
         * Reads overriddenInsets directly rather than through dispatch. The surrounding arithmetic
         * only updates versionInfo.
         */
        static byte[] readOverriddenInsets(Builder builder) {
            int remainder = 2 % 2;
            int code = errorCode;
            // Equals code + 0xf, since the XOR-plus-shifted-AND form is an addition.
            int step = (code ^ 0xf) + ((code & 0xf) << 1);
            versionInfo = step % 128;
            int parity = step % 2;
            byte[] overriddenInsets = builder.overriddenInsets;
            if (parity != 0) {
                throw new ArithmeticException();
            }
            int step2 = ((code | 0x51) << 1) - (code ^ 0x51);
            versionInfo = step2 % 128;
            int parity2 = step2 % 2;
            return overriddenInsets;
        }

        static byte[] readInsets(Builder builder) {
            int remainder = 2 % 2;
            int code = errorCode;
            int step = code + 1;
            versionInfo = step % 128;
            int parity = step % 2;
            byte[] insets = builder.insets;
            int step2 = (code & 0x7d) + (code | 0x7d);
            versionInfo = step2 % 128;
            if (step2 % 2 != 0) {
                throw new NullPointerException();
            }
            return insets;
        }

        static byte[] readInsetsIgnoringVisibility(Builder builder) {
            int remainder = 2 % 2;
            int version = Builder.versionInfo;
            int step = (version ^ 0x3b) + ((version & 0x3b) << 1);
            errorCode = step % 128;
            int parity = step % 2;
            byte[] insetsIgnoringVisibility = builder.insetsIgnoringVisibility;
            int step2 = (version & 9) + (version | 9);
            errorCode = step2 % 128;
            if (step2 % 2 == 0) {
                throw new NullPointerException();
            }
            return insetsIgnoringVisibility;
        }

        static byte[] readHashCodeBytes(Builder builder) {
            return (byte[]) dispatch(new Object[]{builder}, -1748723359, 1748723361, (int) System.currentTimeMillis());
        }

        static long readTabValue(Builder builder) {
            return ((Long) dispatch(new Object[]{builder}, -1647411869, 1647411873, (int) System.currentTimeMillis()))
                    .longValue();
        }

        static CallbackHandle readCallbackHandle(Builder builder) {
            return (CallbackHandle) dispatch(new Object[]{builder}, 2145781094, -2145781087,
                    (int) System.currentTimeMillis());
        }

        static byte[] readCrumb(Builder builder) {
            return (byte[]) dispatch(new Object[]{builder}, -949159395, 949159400, (int) System.currentTimeMillis());
        }

        /**
         * Reads the policy directly. The constructor calls this twice, once to feed
         * PrecomputedLabel and once to set the final field.
         */
        static ViewPriority readLayoutPolicy(Builder builder) {
            int remainder = 2 % 2;
            int version = Builder.versionInfo;
            int step = version + 85;
            errorCode = step % 128;
            int parity = step % 2;
            ViewPriority layoutPolicy = builder.layoutPolicy;
            if (parity == 0) {
                throw new NullPointerException();
            }
            int step2 = (version ^ 7) + ((version & 7) << 1);
            errorCode = step2 % 128;
            int parity2 = step2 % 2;
            return layoutPolicy;
        }

        /**
         * Passes this builder to the constructor, so every validation described there runs here.
         * IllegalArgumentException and NullPointerException propagate to the caller.
         */
        public final SecureBlob build() {
            int remainder = 2 % 2;
            SecureBlob blob = new SecureBlob(this, (byte) 0);
            int code = errorCode;
            int step = (code ^ 0xd) + ((code & 0xd) << 1);
            versionInfo = step % 128;
            if (step % 2 != 0) {
                throw new NullPointerException();
            }
            return blob;
        }

        public final Builder setCipherEntry(PageTable cipherEntry) {
            int remainder = 2 % 2;
            int version = Builder.versionInfo;
            int step = (version & 9) + (version | 9);
            errorCode = step % 128;
            // Both arms of the ternary test the same thing. An entry whose
            // getSystemGestureExclusionRects() is zero is replaced by a derived one.
            if (step % 2 == 0 ? cipherEntry.getSystemGestureExclusionRects() == 0L
                    : cipherEntry.getSystemGestureExclusionRects() == 0L) {
                // (1L << bits) - 1 is the largest index that fits the bit width. For example, 20
                // bits gives 1048575. The derived entry is built from the given entry and that
                // mask.
                this.cipherEntry = new PageTable(cipherEntry, (1L << layoutPolicy.setSoundEffectsEnabled()) - 1L);
                return this;
            }
            this.cipherEntry = cipherEntry;
            int version2 = Builder.versionInfo;
            int step2 = ((version2 | 0x61) << 1) - (version2 ^ 0x61);
            errorCode = step2 % 128;
            int parity = step2 % 2;
            return this;
        }

        /**
         * Selector pair sums to 8, so storeOverriddenInsets runs. The identity hash is used as the
         * salt.
         */
        public final Builder setOverriddenInsets(byte[] overriddenInsets) {
            return (Builder) dispatch(new Object[]{this, overriddenInsets}, -1174369825, 1174369833,
                    System.identityHashCode(this));
        }

        public final Builder setInsets(byte[] insets) {
            int remainder = 2 % 2;
            int step = versionInfo + 93;
            errorCode = step % 128;
            int parity = step % 2;
            // Stores the ObjectBytes.copyOf result. Its length is checked only later, in the
            // constructor, against getLayoutDirection().
            this.insets = ObjectBytes.copyOf(insets);
            int step2 = versionInfo + 3;
            errorCode = step2 % 128;
            int parity2 = step2 % 2;
            return this;
        }

        /**
         * Stores the ObjectBytes.copyOf result as the source of segmentB.
         */
        public final Builder setInsetsIgnoringVisibility(byte[] insetsIgnoringVisibility) {
            int remainder = 2 % 2;
            int version = Builder.versionInfo;
            int step = ((version | 0x15) << 1) - (version ^ 0x15);
            errorCode = step % 128;
            int parity = step % 2;
            byte[] copy = ObjectBytes.copyOf(insetsIgnoringVisibility);
            if (parity == 0) {
                this.insetsIgnoringVisibility = copy;
                throw new NullPointerException();
            }
            this.insetsIgnoringVisibility = copy;
            return this;
        }

        /**
         * Stores the ObjectBytes.copyOf result as the source of segmentA. It is also one of the
         * two arrays needed to build a PageTable from the parts.
         */
        public final Builder setHashCodeBytes(byte[] hashCodeBytes) {
            int remainder = 2 % 2;
            int step = errorCode + 19;
            Builder.versionInfo = step % 128;
            int parity = step % 2;
            this.hashCodeBytes = ObjectBytes.copyOf(hashCodeBytes);
            int version = Builder.versionInfo;
            int step2 = ((version | 0x75) << 1) - (version ^ 0x75);
            errorCode = step2 % 128;
            if (step2 % 2 == 0) {
                throw new ArithmeticException();
            }
            return this;
        }

        /**
         * Pair sums to 0, so the default case stores the value. A value of zero or more must later
         * equal the entry's getSystemGestureExclusionRects().
         */
        public final Builder withSearchData(long searchData) {
            return (Builder) dispatch(new Object[]{this, searchData}, 981089576, -981089576,
                    System.identityHashCode(this));
        }

        /**
         * Pair sums to 1, so case 1 stores the index. The constructor uses it only when fitsBits
         * accepts it for the policy's width.
         */
        public final Builder setTabValue(long tabValue) {
            return (Builder) dispatch(new Object[]{this, tabValue}, 615970885, -615970884,
                    System.identityHashCode(this));
        }

        /**
         * The policy fixes segment length and index width for everything set later. It is not
         * checked here; a null policy is rejected only when build() runs the constructor.
         */
        public Builder(ViewPriority layoutPolicy) {
            this.layoutPolicy = layoutPolicy;
        }
    }
}
